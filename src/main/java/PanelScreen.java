/*
 * Runs a slideshow panel that shows one entry image at a time, loaded from the given resource
 * paths, with header, coin-slot and bar sprites, an optional scrollable text list per entry, a
 * sliding row of labels and left/right arrows. The host feeds input through keyPressed and
 * keyReleased, which only set flags, the entry index and a pending state. It calls update once per
 * tick to run the auto-play timer or manual selection, move an expanded panel, animate the labels,
 * step the reveal transition and apply state changes, then calls paint to draw. index picks both
 * the image and the list; dirty asks paint for a full redraw, and revealing makes paint draw
 * transition frames instead. hide and show must alternate, because both toggle the pause flag and
 * show pushes the auto-play deadline past the hidden time.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PanelScreen {
	/**
	 * Sprite holding the current entry image; its frame offset is the panel's on-screen position,
	 * and it is resized while expanded.
	 */
	private Sprite panelSprite;

	//interface resources
	private Sprite header;
	/** scroll indicator **/
	private Sprite indicator;
	/**
	 * Copy of the resource paths, one per entry; names[index] is loaded on every entry change.
	 */
	private String[] names;
	/**
	 * Only its nullness is read: once setLists fills it, FIRE no longer requests expansion.
	 */
	private String texts[][];
	//automatic slideshow mode
	private boolean autoPlay = true;

	//controls the menu expansion
	private boolean active = false;
	/**
	 * True while deadline holds the end of the current auto-play interval; advanceAuto clears it
	 * when the interval ends so the next call starts a new one.
	 */
	private boolean timerStarted = false;
	//menu needs the update
	private boolean needsRefresh = false;
	/**
	 * Held-key flags set in keyPressed and cleared in keyReleased; movePanel reads them to move
	 * the expanded panel, and drawArrows turns an arrow red while its key is held.
	 */
	private boolean rightPressed = false, leftPressed = false, upPressed = false,
			downPressed = false;
	//dialog animation states
	private boolean bobUp = true;
	/**
	 * Toggled, never set, by pause, resume, hide and show, so each pair of calls must alternate.
	 */
	private boolean paused = false;
	/**
	 * Set when the key that keyDirection maps to -1 is pressed while no transition runs; read by
	 * the caller.
	 */
	public boolean finished = false;
	//the whole screen needs to be redrawn
	private boolean dirty = true;
	/**
	 * Milliseconds an entry stays after its transition; restored into delay whenever a transition
	 * is skipped.
	 */
	private int baseDelay = 2000;
	/**
	 * Length of the next auto-play interval; selectEntry lengthens it by the transition time.
	 */
	private int delay = baseDelay;
	//number of entries
	private byte entryCount = 0;
	//current entry index
	private byte index = 0;//index of the current menu to draw
	/**
	 * Absolute time at which advanceAuto moves to the next entry; a value of 0 makes advanceAuto
	 * restart the interval without advancing.
	 */
	private long deadline = 0;
	/**
	 * pause stores the time here, and resume adds the elapsed time to deadline so paused time does
	 * not count toward the interval.
	 */
	private long pauseStart;
	private long pausedFor;

	/**
	 * Resting top-left of the panel from the constructor offsets; collapsing returns here and
	 * movePanel clamps against it.
	 */
	private int areaX, areaY;

	/**
	 * Unexpanded frame size, used as the panel clip in drawMain.
	 */
	private int areaWidth, areaHeight;
	//movement step for menu movements
	private byte moveStep = 4;
	//iniitial position of bobbing dialog
	private int bobY = GameCanvas.screenHeight + GameCanvas.fontHeight / 2 + 1;
	private int listMarginLeft = 0, listMarginTop = 0, listMarginRight = 0, listMarginBottom = 0;
	/**
	 * One scrollable text per entry; null means an image-only panel, the only kind that can expand
	 * and that draws the bar.
	 */
	private ListScreen[] lists = null;
	/**
	 * Panel offset saved by hide and restored by show when the panel is expanded.
	 */
	private int[] savedPos = new int[2];
	/**
	 * revealDuration is the transition length chosen in selectEntry; revealEnd is its absolute end
	 * time, set when updateReveal arms the transition.
	 */
	private long revealDuration = 0, revealEnd = 0;
	/**
	 * nextStep is set once per transition, so with a 1 ms interval every update after the first
	 * millisecond performs a step.
	 */
	private long stepInterval = 1, nextStep = 0;
	/**
	 * Percent of transition time still left, from 100 down to 0, used to place the slide.
	 */
	private byte progress = 0;
	private boolean revealArmed = false;
	private boolean revealing = false;
	/**
	 * stepped is true once nextStep is set; orderReady is false until the first step picks
	 * randomOrder or the fade start alpha.
	 */
	private boolean stepped, orderReady = true;
	private int slideX = 0;
	/**
	 * 0 reveals cells or rows in random order, 1 in list order.
	 */
	private int randomOrder = 0;
	/**
	 * Direction of the last left/right press; chooses the slide direction in manual mode.
	 */
	private boolean movingRight = false, movingLeft = false;

	/**
	 * Top-left offset of each grid cell inside the panel, filled by initGrid and indexed by
	 * chosen.
	 */
	private int[][] cellPositions = null;
	private int[] rowOffsets = null;
	/**
	 * Integer indices not yet revealed in the current cell or row transition; each step removes
	 * one.
	 */
	private Vector freeCells = new Vector(), freeRows = new Vector();
	/**
	 * Cell or row revealed by the latest step; drawPanel draws only that one.
	 */
	private int chosen = 0;
	private int rowHeight = Config.revealCellHeight, colWidth = Config.revealCellWidth;
	/**
	 * Transition kind picked by selectEntry: 0 and 1 slide, 2 reveals cells, 3 reveals 3-pixel
	 * rows, 4 fades.
	 */
	private byte mode = 0;
	/**
	 * Expanded size is the frame size plus expandPercent percent, e.g. a 100-pixel-wide frame
	 * expands to 100*40/100+100 = 140.
	 */
	private int expandedWidth = 0, expandedHeight = 0;
	private int expandPercent = 40;
	private byte speed = 0;
	private GameCanvas canvas = null;
	/**
	 * keyPressed writes pendingState; update applies it at its end through changeState.
	 */
	private byte state = 0, pendingState = 0;
	/**
	 * ARGB buffer allocated only when selectEntry picks the fade mode.
	 */
	private int[] pixels = null;
	private int alpha = 0;
	private boolean enabled = true;
	private String coinPath = "/ranura-monedas";
	private Sprite coinMenu;
	private String barPath = "/barra-inf";
	private Sprite barMenu;
	/**
	 * anchorY is the top from which the bar is drawn, one default panel height lower.
	 */
	public int anchorY = 0, anchorX = 0;

	/**
	 * Loads the first entry at once, so files must be non-empty; that image's frame size fixes the
	 * area size, the expanded size and the reveal grid.
	 */
	public PanelScreen(GameCanvas game, String[] files, String headerPath,
			int offsetX, int offsetY, boolean autoPlay, int delay,
			boolean enabled) {
		coinMenu = new Sprite(coinPath, 1, 1);
		barMenu = new Sprite(barPath, 1, 1);
		anchorY = offsetY;
		anchorX = 0;
		//assign the canvas
		canvas = game;
		this.enabled = enabled;

		index = 0;
		names = new String[files.length];
		// Copying keeps later changes to the caller's array out of the entry list.
		System.arraycopy(files, 0, names, 0, files.length);
		//create menu sprite
		header = new Sprite(headerPath, 1, 1);
		panelSprite = new Sprite(names[index], 1, 1);
		panelSprite.frameOffsetX = offsetX;
		panelSprite.frameOffsetY = offsetY;
		header.frameOffsetX = 0;//es fijo ya siempre por eso no uso offsetX
		header.frameOffsetY = 0;

		//assign initial coordinates
		areaX = offsetX;
		areaY = offsetY;
		//assign the size of the main area
		areaWidth = panelSprite.frameWidth;
		areaHeight = panelSprite.frameHeight;
		//assign autoplay
		this.autoPlay = autoPlay;
		this.delay = delay;

		entryCount = (byte) names.length;
		// With 40 percent, a 100 by 50 frame gives an expanded size of 140 by 70.
		expandedWidth = panelSprite.frameWidth * expandPercent / 100
				+ panelSprite.frameWidth;
		expandedHeight = panelSprite.frameHeight * expandPercent / 100
				+ panelSprite.frameHeight;
		speed = 10;

		// Needs panelSprite loaded, since the grid is cut from its frame size.
		initGrid();
	}

	/**
	 * Refills the pool with every cell index so a new cell transition can reveal each cell exactly
	 * once.
	 */
	private void resetCells() {
		freeCells.removeAllElements();
		for (int i = 0; i < cellPositions.length; i++) {
			Integer val = new Integer(i);
			freeCells.addElement(val);
		}
	}

	/**
	 * Puts every third index into the row pool, matching the 3-pixel strips drawPanel draws; with
	 * rowOffsets of length 9 the pool holds 0, 3 and 6, and since j advances with i, rowOffsets[i]
	 * = i for those entries.
	 */
	private void resetRows() {
		freeRows.removeAllElements();
		int i = 0, j = 0;
		while (i < rowOffsets.length) {
			if (i % 3 == 0) {
				Integer val = new Integer(i);
				rowOffsets[j] = i;
				freeRows.addElement(val);
			}
			i++;
			j++;
		}
	}

	/**
	 * Integer division drops partial cells; a 100 by 50 frame with 20 by 20 cells gives 5 columns
	 * and 2 rows, and cell 7 sits at (7%5*20, 7/5*20) = (40, 20).
	 */
	private void initGrid() {
		int cols = panelSprite.frameWidth / colWidth;
		int rows = panelSprite.frameHeight / rowHeight;
		int total = cols * rows;
		cellPositions = new int[total][2];
		// precompute cell coordinates
		for (int i = 0; i < cellPositions.length; i++) {
			Integer val = new Integer(i);
			cellPositions[i][0] = (i % cols) * colWidth;
			cellPositions[i][1] = (i / cols) * rowHeight;
			freeCells.addElement(val);
		}

		rowOffsets = new int[panelSprite.frameHeight - 1];
		resetRows();
	}

	/**
	 * Must be called for list panels, since paint draws nothing while lists exist and indicator is
	 * null.
	 */
	public final void setIndicator(String indPath, int offsetX, int offsetY) {
		indicator = new Sprite(indPath, 1, 1);
		indicator.frameOffsetX = offsetX;
		indicator.frameOffsetY = offsetY;
	}

	public final void setHeaderPosition(int offsetX, int offsetY) {
		header.frameOffsetX = offsetX;
		header.frameOffsetY = offsetY;
	}

	public final int getHeaderHeight() {
		return header.frameHeight;
	}

	/**
	 * After this, paint returns at once because header and panelSprite are null.
	 */
	public final void dispose() {
		names = null;
		if (header != null) {
			header.unload();
			header = null;
		}
		if (panelSprite != null) {
			panelSprite.unload();
			panelSprite = null;
		}
		if (indicator != null) {
			indicator.unload();
			indicator = null;
		}
		if (coinMenu != null){
			coinMenu.unload();
			coinMenu = null;
		}
		if (barMenu != null){
			barMenu.unload();
			barMenu = null;
		}
	}
	/**
	 * Builds one ListScreen per entry with the given margins, word-wrap setting and no header;
	 * setting texts here also stops FIRE from expanding the panel.
	 */
	public final void setLists(String[][] items, int marginLeft, int marginRight,
			int marginTop, int marginBottom) {
		listMarginLeft = marginLeft;
		listMarginTop = marginTop;
		listMarginRight = marginRight;
		listMarginBottom = marginBottom;
		int len = names.length;
		// items must have at least names.length rows, and Config.lastBoldWords at least as many
		// entries, one per list.
		texts = new String[len][items[0].length];
		System.arraycopy(items, 0, texts, 0, len);

		//convert the incoming string array to scrollables
		lists = new ListScreen[len];
		for (byte i = 0; i < len; i++) {
			lists[i] = new ListScreen(items[i], Config.gameTitle);
			lists[i].setLayout(listMarginLeft, listMarginRight, listMarginTop, listMarginBottom);
			lists[i].wrapLines(Config.lastBoldWords[i]);
			lists[i].showHeader = false;
			canvas.tickFade();
		}
	}

	/**
	 * Only records input: image and index changes take effect in the next update through
	 * needsRefresh or pendingState.
	 */
	public final void keyPressed(int gameAction, int keyCode) {
		byte direction;
		// A -1 direction either finishes the screen or, during a transition, ends it now by
		// zeroing revealEnd and deadline so the full entry is redrawn and its interval restarts.
		if ((direction = GameCanvas.keyDirection(gameAction, keyCode)) == -1) {
			if (!revealing) {
				dirty = true;
				finished = true;
				return;
			}
			revealEnd = deadline = 0;
			delay = baseDelay;
			return;
		}

		//UP MENU
		if (direction == 1){
			// In auto-play this key toggles pause; pausing during a transition also cuts it short
			// and gives the entry a fresh baseDelay interval.
			if (autoPlay) {
				//pause the demo
				if (!paused) {
					if (revealing) {
						pause();
						revealEnd = 0;
						deadline = System.currentTimeMillis() + baseDelay;
						delay = baseDelay;
					} else
						pause();
				} else
					resume();

				dirty = true;//force redraw
			} else {
				// In manual mode only the last entry wraps back to the first; on other entries
				// this key does nothing.
				if (index == entryCount - 1) {
					index = 0;
					needsRefresh = true;
					if (lists != null)
						lists[index].setLayout(listMarginLeft, listMarginRight, listMarginTop,
								listMarginBottom);
				}
			}
			return;
		}

		if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {//siguente 
			// Left and right act only in state 0; when the panel is collapsed in manual mode they
			// step index without wrapping, and when expanded their flags move the panel in
			// movePanel.
			if (state == 0) {
				rightPressed = true;
				movingRight = true;
				movingLeft = false;
				//handle no autoplay mode
				if (!autoPlay & !active) {
					if (index < entryCount - 1 && !autoPlay) {
						index++;
						needsRefresh = true;
						if (lists != null)
							lists[index].setLayout(listMarginLeft, listMarginRight,
									listMarginTop, listMarginBottom);
					}
				}

			}
		} else if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {//anterior
			if (state == 0) {
				leftPressed = true;
				movingLeft = true;
				movingRight = false;
				//handle no autoplay mode
				if (!autoPlay & !active) {
					if (index > 0) {
						index--;
						needsRefresh = true;
						if (lists != null)
							lists[index].setLayout(listMarginLeft, listMarginRight,
									listMarginTop, listMarginBottom);
					}
				}
			}
		} else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2)
			upPressed = true;
		else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			downPressed = true;
		}

		// Every key other than FIRE or 5 also goes to the current list so it can scroll, and 0
		// toggles whether the label row slides in or out.
		if (gameAction != Canvas.FIRE && keyCode != Canvas.KEY_NUM5) {
			if (keyCode == Canvas.KEY_NUM0) {
				bobUp = !bobUp;
			}
			if (lists != null) {
				lists[index].handleKey(gameAction, keyCode);
				return;

			}
		} else {
			// FIRE asks for expansion only on image panels, outside a transition, while paused or
			// in manual mode and in state 0; otherwise in auto-play it skips the current
			// transition.
			if ((texts == null && !revealing && (autoPlay & paused || !autoPlay))
					&& state == 0) {
				//if enabled and can enter the menu							
				if (enabled) {
					//not yet active, then enable it!
					if (!active) {
						pendingState = 1;
					}
					//otherwise, deactivate it!
					else {
						pendingState = 2;
					}
				}
			} else if (autoPlay) {
				revealEnd = deadline = 0;
				delay = baseDelay;
			}
		}
	}

	/**
	 * Clears the held flag and forces a redraw so the arrow color resets; the release also goes to
	 * the current list.
	 */
	public final void keyReleased(int gameAction, int keyCode) {
		if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
			rightPressed = false;
			dirty = true;
		} else if (gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
			leftPressed = false;
			dirty = true;
		} else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			upPressed = false;
			dirty = true;
		} else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			downPressed = false;
			dirty = true;
		}
		if (lists != null) {
			lists[index].handleKeyReleased(gameAction, keyCode);
			return;
		}
	}

	private void pause() {
		paused = !paused;
		pauseStart = System.currentTimeMillis();
	}

	private void resume() {
		paused = !paused;
		pausedFor = System.currentTimeMillis() - pauseStart;
		deadline += pausedFor;
	}

	/**
	 * Unloads the sprites but keeps the objects, so show can reload them; the panel offset is
	 * saved for an expanded panel.
	 */
	public final void hide() {
		paused = !paused;
		pauseStart = System.currentTimeMillis();
		dirty = false;
		if (header != null)
			header.unload();
		if (panelSprite != null) {
			panelSprite.unload();
			panelSprite.clearAlternate();
		}
		if (indicator != null)
			indicator.unload();
		savedPos[0] = panelSprite.frameOffsetX;
		savedPos[1] = panelSprite.frameOffsetY;
	}

	/**
	 * Adds the hidden time to deadline, so auto-play resumes with the interval it had left.
	 */
	public final void show() {
		paused = !paused;
		pausedFor = System.currentTimeMillis() - pauseStart;
		deadline += pausedFor;

		if (header != null)
			header.reload();
		if (panelSprite != null) {
			panelSprite.loadImage(names[index]);
			panelSprite.frameOffsetX = areaX;
			panelSprite.frameOffsetY = areaY;
			if (active) {
				panelSprite.resize(expandedWidth, expandedHeight);
				panelSprite.frameOffsetX = savedPos[0];
				panelSprite.frameOffsetY = savedPos[1];
			}
		}
		if (indicator != null)
			indicator.reload();
		dirty = true;
	}

	/**
	 * The only caller passes !active, so isactive true means expand and false means collapse, and
	 * the final flip of active agrees with it.
	 */
	private void toggleExpand(byte index, boolean isactive) {
		if (!enabled)
			return;
		//list menus are not expanded
		if (lists != null)
			return;
		
		if (isactive) {
			panelSprite.resize(expandedWidth, expandedHeight);
			//center the expanded menu
			panelSprite.frameOffsetX = GameCanvas.centerX + areaX / 2
			//calculo de X con corrimiento
					- panelSprite.frameWidth / 2;
			// Centers the enlarged frame, shifted by half of areaX and a quarter of areaY; with
			// centerX 120, areaX 20 and width 140, x = 120 + 10 - 70 = 60.
			panelSprite.frameOffsetY = GameCanvas.centerY + areaY / 4
			//calculo de Y con corrimiento
					- panelSprite.frameHeight / 2;
			// Expanding pauses auto-play and collapsing resumes it, so the slideshow does not
			// advance under an expanded panel.
			if (this.autoPlay && !paused) {
				pause();
			}
		} else {
			panelSprite.loadImage(names[index]);
			if (this.autoPlay && paused) {
				resume();
			}
			panelSprite.frameOffsetX = areaX;
			panelSprite.frameOffsetY = areaY;
		}
		active = !active;
		dirty = true;
	}

	/**
	 * Loads the entry, collapses the panel and resets every transition field before picking a
	 * random mode and its timings.
	 */
	private void selectEntry(byte index) {
		pixels = null;
		panelSprite.loadImage(names[index]);
		panelSprite.frameOffsetX = areaX;
		panelSprite.frameOffsetY = areaY;
		needsRefresh = false;
		active = false;
		dirty = true;
		orderReady = false;
		randomOrder = 0;
		chosen = 0;
		revealArmed = false;
		stepped = false;
		revealing = true;
		int maxMode;
		// The fade mode 4 is only within the random range when Bagdad.Alpha is at least 200.
		if (Bagdad.Alpha >= 200)//dependemos del nivel de alpha
			maxMode = 4;
		else
			maxMode = 3;
		//random sprite effects selection
		this.mode = (byte) Config.randomInt(0, maxMode);
		if (autoPlay && mode != 0 && mode != 1) {
			if (mode == 2) {
				delay = Config.cellRevealDelay;
				revealDuration = Config.cellRevealDelay + baseDelay;
			} else if (mode == 3) {
				delay = 5000;
				revealDuration = 5000 + baseDelay;
			} else if (mode == 4) {
				delay = 5000;
				revealDuration = 5000 + baseDelay;
				pixels = new int[panelSprite.frameWidth * panelSprite.frameHeight];
			}
		} else if (autoPlay) {
			// Auto slides last 500 ms plus a random extra; an extra of 1500 gives 2000 ms, and
			// with baseDelay 2000 the interval becomes 4000 ms.
			revealDuration = 500 + Config.randomInt(0, 3000);
			delay = (int) (revealDuration + baseDelay);
		} else {
			//manual sliding transition
			revealDuration = baseDelay / 4;
			delay = baseDelay;
		}
		// Pools are refilled only in auto-play, since manual mode always slides.
		if (autoPlay) {
			resetCells();
			resetRows();
		}
	}

	/**
	 * Any change between two different states succeeds; only entering state 0 does work, toggling
	 * the expansion.
	 */
	private void changeState(byte state) {
		boolean transition = false;
		switch (state) {
		case 0:
			if (this.state == 2 || this.state == 1)
				transition = enterStateZero();
			break;
		case 1:
			if (this.state == 2 || this.state == 0)
				transition = enterStateOne();
			break;
		case 2:
			if (this.state == 1 || this.state == 0)
				transition = enterStateTwo();
			break;
		}
		if (transition)
			this.state = state;
	}

	private boolean enterStateZero() {
		panelSprite.clearAlternate();
		this.toggleExpand(index, !this.active);
		return true;
	}

	private static boolean enterStateOne() {
		return true;
	}

	private static boolean enterStateTwo() {
		return true;
	}

	/**
	 * Keeps states 1 and 2 for exactly one update: FIRE sets pendingState, the next update enters
	 * 1 or 2, and the following one resets pendingState so changeState returns to 0 and toggles
	 * expansion.
	 */
	private void resetPending() {
		if (lists != null)
			return;
		switch (this.state) {
		case 1:
			pendingState = 0;
			return;
		case 2:
			pendingState = 0;
			return;
		}
	}

	/**
	 * Arms the transition on the first call after selectEntry, ends it when revealEnd passes, and
	 * otherwise advances the slide, cell, row or fade step.
	 */
	private void updateReveal() {
		if (!this.revealArmed && revealing) {
			this.revealEnd = System.currentTimeMillis() + this.revealDuration;
			this.revealArmed = true;
		}
		if (this.revealArmed && System.currentTimeMillis() >= this.revealEnd) {
			this.revealArmed = false; // disarm
			revealing = false;
			dirty = true;
		}

		// With revealEnd at 0 this returns at once, which is how every early end or skip stops the
		// steps below.
		if (System.currentTimeMillis() >= this.revealEnd) {
			if (!active) {
				leftPressed = false;
				rightPressed = false;
			}
			return;
		}

		if (!autoPlay || mode == 0 || mode == 1) {
			dirty = true;//force redraw mask
			// With revealDuration 2000 and 500 ms left, progress is 25; on a 240-pixel screen x is
			// 60, so slideX is 64 or -60, moving toward 4 or 0 as time runs out.
			progress = (byte) (100L * (revealEnd - System.currentTimeMillis())
					/ revealDuration);
			int x = progress * GameCanvas.screenWidth / 100;
			if (!autoPlay) {
				if (movingLeft)
					slideX = x + 4;
				else if (movingRight)
					slideX = -x;
				else
					slideX = x + 4;
			} else {
				if (mode == 0)
					slideX = x + 4;
				else if (mode == 1)
					slideX = -x;
			}
		} else if (mode == 2) {
			if (!stepped) {
				nextStep = System.currentTimeMillis() + stepInterval;
				stepped = true;
			}
			// Each step takes one free cell; when none remain, revealEnd becomes 0 and the next
			// call ends the transition.
			if (System.currentTimeMillis() >= nextStep) {
				dirty = true;
				int size = freeCells.size();
				if (!orderReady) {
					randomOrder = Config.randomInt(0, 1);
					orderReady = true;
				}
				if (randomOrder == 0) {
					if (!freeCells.isEmpty()) {
						int index = Config.randomInt(0, size - 1);
						Integer val = (Integer) freeCells.elementAt(index);
						chosen = val;
						freeCells.removeElementAt(index);
					} else
						revealEnd = 0;
				} else if (!freeCells.isEmpty()) {
					Integer val = (Integer) freeCells.firstElement();
					chosen = val;
					freeCells.removeElement(val);
				} else
					revealEnd = 0;
				stepped = true;
			}
		} else if (mode == 3) {
			if (!stepped) {
				nextStep = System.currentTimeMillis() + stepInterval;
				stepped = true;
			}
			if (System.currentTimeMillis() >= nextStep) {
				dirty = true;
				int size = freeRows.size();
				if (!freeRows.isEmpty()) {
					if (!orderReady) {
						randomOrder = Config.randomInt(0, 1);
						orderReady = true;
					}
					if (randomOrder == 0) {
						int index = Config.randomInt(0, size - 1);
						Integer val = (Integer) freeRows.elementAt(index);
						chosen = val;
						freeRows.removeElementAt(index);
					} else {
						Integer val = (Integer) freeRows.firstElement();
						chosen = val;
						freeRows.removeElement(val);
					}
				} else
					revealEnd = 0;
				stepped = true;
			}
		} else if (mode == 4) {//fade
			if (!stepped) {
				nextStep = System.currentTimeMillis() + stepInterval;
				stepped = true;
			}
			if (!orderReady) {
				//take the starting alpha from the first pixel
				alpha = (pixels[0] >> 24) & 0xFF;
				orderReady = true;
			}
			if (System.currentTimeMillis() >= nextStep) {
				//step the alpha down
				if (alpha > 0)
					alpha--;
				//apply alpha to all pixels
				if (alpha > 0) {//we have alpha to use
					for (int j = 0; j < pixels.length; j++) {
						//update alpha channel in ARGB packing
						pixels[j] -= (alpha & 0xFF) << 24;
					}
				} else
					revealEnd = 0;
				dirty = true;
				stepped = true;
			} else revealEnd = 0;
		}
	}

	/**
	 * Order matters: a new entry is chosen before updateReveal so its transition arms in the same
	 * tick, and resetPending runs before changeState so states 1 and 2 last one tick.
	 */
	public final void update() {
		if (autoPlay)
			advanceAuto();
		else
			refreshPending();
		movePanel();
		//clear the pending state change
		resetPending();
		updateBob();
		if (lists != null)
			lists[index].update();

		updateReveal();
		//update state
		if (state != pendingState)
			changeState(pendingState);
	}

	/**
	 * While expanded, each held key moves the panel 4 pixels, clamped so its edges never cross the
	 * resting area; with areaY 20, default height 100 and expanded height 140, the top stays
	 * within -20 to 20.
	 */
	private void movePanel() {
		if (active) {
			if (downPressed) {
				//move the menu down
				int limitY = areaY;
				if (panelSprite.frameOffsetY + moveStep < limitY) {
					panelSprite.frameOffsetY = panelSprite.frameOffsetY
							+ moveStep;
					dirty = true;
				} else {
					panelSprite.frameOffsetY = areaY;
					dirty = true;
				}
			} else if (upPressed) {
				//move the menu up
				if (panelSprite.frameOffsetY + panelSprite.frameHeight
						- moveStep > areaY + panelSprite.defaultFrameHeight) {
					panelSprite.frameOffsetY = panelSprite.frameOffsetY
							- moveStep;
					dirty = true;
				} else {
					panelSprite.frameOffsetY = areaY
							+ panelSprite.defaultFrameHeight
							- panelSprite.frameHeight;
					dirty = true;
				}
			}
			if (leftPressed) {
				//move the menu left
				if (panelSprite.frameOffsetX + panelSprite.frameWidth
						- moveStep <= areaX + panelSprite.defaultFrameWidth) {
					panelSprite.frameOffsetX = areaX
							+ panelSprite.defaultFrameWidth
							- panelSprite.frameWidth;
					dirty = true;
				} else {
					panelSprite.frameOffsetX = panelSprite.frameOffsetX
							- moveStep;
					dirty = true;
				}

			} else if (rightPressed) {
				//move the menu right
				if (panelSprite.frameOffsetX + moveStep < areaX) {
					panelSprite.frameOffsetX = panelSprite.frameOffsetX
							+ moveStep;
					dirty = true;

				} else {
					panelSprite.frameOffsetX = areaX;
					dirty = true;
				}

			}
		}
	}

	/**
	 * Moves the label row one pixel per update; with screen height 320 and font height 16 it rises
	 * to 311 when bobUp, and otherwise sinks to 329, past the limit of 328 below which drawLabels
	 * draws.
	 */
	private void updateBob() {
		if (this.bobUp) {
			if (bobY >= GameCanvas.screenHeight - GameCanvas.fontHeight / 2) {
				bobY--;
				dirty = true;
			}
		} else {
			if (bobY <= GameCanvas.screenHeight + GameCanvas.fontHeight / 2) {
				bobY++;
				dirty = true;
			} else
				bobY = GameCanvas.screenHeight + GameCanvas.fontHeight / 2 + 1;
		}
	}

	/**
	 * When the interval ends, the next entry is selected, wrapping from the last to the first.
	 */
	private void advanceAuto() {
		if (!paused) {
			if (!timerStarted) {
				deadline = System.currentTimeMillis() + delay;
				timerStarted = true;
			}

			if (System.currentTimeMillis() >= deadline) {
				timerStarted = false;
				if (deadline != 0) {
					if (index < entryCount - 1) {
						index++;
					} else {
						index = 0;
					}
					selectEntry(index);
				}
			}
		}
	}

	/**
	 * Manual mode loads the entry that keyPressed picked; selectEntry clears needsRefresh.
	 */
	private void refreshPending() {
		if (needsRefresh)
			selectEntry(index);
	}

	/**
	 * Nothing is drawn after dispose, or for a list panel without an indicator.
	 */
	public final void paint(Graphics g) {
		if (header == null || panelSprite == null
				|| (lists != null && indicator == null))
			return;

		// The full redraw waits until the transition ends, so this class does not paint over cells
		// or rows already revealed.
		if (dirty && !revealing) {
			drawMain(g);
			dirty = false;
		}
		//draw labels
		if (lists == null)
			drawLabels(g);
		//draw list area
		if (lists != null)
			drawListArea(g);
		//draw current menu				
		if (revealing)
			drawPanel(g);
	}

	/**
	 * Fills the background, then draws the panel clipped to its resting area minus any header
	 * overlap; in states 1 and 2 the alternate frame is drawn.
	 */
	private void drawMain(Graphics g) {
		//draw intro menu background
		g.setColor(0x9C004A);
		g.fillRect(GameCanvas.offsetX, GameCanvas.offsetY, GameCanvas.screenWidth
				- GameCanvas.offsetX, GameCanvas.screenHeight - GameCanvas.offsetY);

		//header
		if (lists == null)
			header.drawFrame(g, header.frameOffsetX, header.frameOffsetY);
		
		int clipX1 = g.getClipX();
		int clipY1 = g.getClipY();
		int clipW1 = g.getClipWidth();
		int clipH1 = g.getClipHeight();
		
		//panel content
		g.setClip(areaX, areaY, areaWidth, areaHeight - getOverlap());
		if (state == 1 || state == 2)
			panelSprite.drawAlternate(g, panelSprite.frameOffsetX,
					panelSprite.frameOffsetY);
		else
			panelSprite.drawFrame(g, panelSprite.frameOffsetX,
					panelSprite.frameOffsetY);
			
		// restore clip
		g.setClip(clipX1, clipY1, clipW1, clipH1);
		
		if (!active) {
			if (lists == null)
				coinMenu.drawFrame(g, (panelSprite.frameOffsetX
						+ panelSprite.frameWidth - coinMenu.frameWidth),
						(panelSprite.frameOffsetY + panelSprite.frameHeight - coinMenu.frameHeight));
			else {
				// When the panel bottom passes the header top, the coin is placed at frameHeight +
				// borderSize - overlap - coin height, the bottom edge that drawBorder uses.
				int posY = 0;
				if ((panelSprite.frameOffsetY + panelSprite.frameHeight) > header.frameOffsetY)
					posY = panelSprite.frameHeight + Config.borderSize * 2
							- Config.borderSize - getOverlap()
							- coinMenu.frameHeight;
				else
					posY = (panelSprite.frameOffsetY + panelSprite.frameHeight - coinMenu.frameHeight);
				coinMenu.drawFrame(g, (panelSprite.frameOffsetX
						+ panelSprite.frameWidth - coinMenu.frameWidth), posY);
			}
		}		

		if (lists == null && barMenu != null)
			barMenu.drawFrame(
					g,
					anchorX,
					anchorY
							+ panelSprite.defaultFrameHeight);
			
		//arrows
		if (!autoPlay && !active && state == 0)
			drawArrows(g);
	}

	/**
	 * The header is clipped to start at its own top, then the list, border, scroll indicator and
	 * labels are drawn over it.
	 */
	private void drawListArea(Graphics g) {
		int clipX1 = g.getClipX();
		int clipY1 = g.getClipY();
		int clipW1 = g.getClipWidth();
		int clipH1 = g.getClipHeight();
		g.setClip(GameCanvas.offsetX, header.frameOffsetY, GameCanvas.screenWidth,
				GameCanvas.screenHeight);
		
		header.drawFrame(g, header.frameOffsetX, header.frameOffsetY);
		// restore clip
		g.setClip(clipX1, clipY1, clipW1, clipH1);
		lists[index].paint(g);
		drawBorder(g);
		drawIndicator(g);
		drawLabels(g);
	}

	private void drawIndicator(Graphics g) {
		// draw the box indicator
		byte scrollHeight = (byte) (indicator.frameHeight);
		// The indicator travels header height minus its height minus 4; with 200, 20 and 50
		// percent it sits 88 pixels down.
		int indicatorY = (header.frameHeight - scrollHeight - 4)
				* lists[index].scrollPercent / 100;
		indicator.drawFrame(g, indicator.frameOffsetX, indicator.frameOffsetY
				+ indicatorY);
	}

	private void drawBorder(Graphics g) {
		byte size = (byte) Config.borderSize; // grosor
		g.setColor(0xffffff);
		// Each pass draws one rectangle inset by i, giving a border Config.borderSize minus
		// Config.borderInset pixels thick.
		for (int i = Config.borderInset; i < size; i++)
			g.drawRect(i, i, GameCanvas.screenWidth - (byte) (i * 2 + 1),
					panelSprite.frameHeight + size * 2
							- (byte) (i * 2 + 1) - getOverlap()); // drawRect pinta fuera; hay que compensar con el grosor.
	}

	//part of the panel covered by the header on small screens
	private int getOverlap() {
		// On screens under 320 pixels high with lists, a panel bottom at 250 and header top at 240
		// gives an overlap of 14 pixels.
		int offset = 0;
		if (GameCanvas.screenHeight < 320) {
			if (lists != null) {
				offset = (panelSprite.frameOffsetY + panelSprite.frameHeight - header.frameOffsetY)
						+ 4;
			}
		}

		return offset;
	}

	/**
	 * Draws only the current transition frame: the slide clipped to the panel rectangle, a single
	 * cell, or a single 3-pixel row, then coin, bar, labels and arrows on top.
	 */
	private void drawPanel(Graphics g) {
		//draw the current transition frame
		if (!autoPlay || (autoPlay & (mode == 0 || mode == 1))) {
			int clipX1 = g.getClipX(); // get old clip
			int clipY1 = g.getClipY();
			int clipW1 = g.getClipWidth();
			int clipH1 = g.getClipHeight();

			g.setClip(panelSprite.frameOffsetX, panelSprite.frameOffsetY,
					panelSprite.frameWidth, panelSprite.frameHeight
							- getOverlap());

			panelSprite.drawFrame(g, slideX, panelSprite.frameOffsetY);
			g.setClip(clipX1, clipY1, clipW1, clipH1);
		} else if (mode == 2) {
			panelSprite.drawClipped(g, //
					panelSprite.frameOffsetX + cellPositions[chosen][0], //
					panelSprite.frameOffsetY + cellPositions[chosen][1], //
					colWidth, //cell width
					rowHeight); //cell height			
		} else if (mode == 3) {
			if (chosen >= 0 && chosen < rowOffsets.length)
				panelSprite.drawClipped(g, //
						panelSprite.frameOffsetX, //
						panelSprite.frameOffsetY + rowOffsets[chosen], //
						panelSprite.frameWidth, //row width
						3); //row height	
		}
		
		if (lists == null)
			coinMenu.drawFrame(g, (panelSprite.frameOffsetX
					+ panelSprite.frameWidth - coinMenu.frameWidth),
					(panelSprite.frameOffsetY + panelSprite.frameHeight - coinMenu.frameHeight));
		else {
			int posy = 0;
			if ((panelSprite.frameOffsetY + panelSprite.frameHeight) > header.frameOffsetY)
				posy = panelSprite.frameHeight + Config.borderSize * 2
						- Config.borderSize - getOverlap()
						- coinMenu.frameHeight;
			else
				posy = (panelSprite.frameOffsetY + panelSprite.frameHeight - coinMenu.frameHeight);
			coinMenu.drawFrame(g, (panelSprite.frameOffsetX
					+ panelSprite.frameWidth - coinMenu.frameWidth), posy);
		}		
		
		if (lists == null && barMenu != null)
			barMenu.drawFrame(
					g,
					anchorX,
					anchorY
							+ panelSprite.defaultFrameHeight);

		//draw labels
		drawLabels(g);
		//arrows
		if (!autoPlay)
			drawArrows(g);
	}

	/**
	 * Draws nothing while the label row is below its hidden limit; the middle label shows only for
	 * image panels that can expand.
	 */
	private void drawLabels(Graphics g) {
		if (bobY < GameCanvas.screenHeight + GameCanvas.fontHeight / 2) {
			//top data title(text)
			Drawable.drawLabel(g, Config.dialogs[0], (byte) -1, bobY);

			//top right data auto play
			if (autoPlay) {
				if (paused)
					Drawable.drawLabel(g, Config.dialogs[5], (byte) 1, bobY);
				else
					Drawable.drawLabel(g, Config.dialogs[4], (byte) 1, bobY);
			}

			//midle left function menu (abrir/cerrar)
			if (lists == null && enabled) {
				String parm = "";
				if (active)
					parm = Config.dialogs[9];
				else if (autoPlay & paused || !autoPlay)
					parm = Config.dialogs[8];

				if (parm != "")
					Drawable.drawLabel(g, parm, (byte) 0, bobY);
			}

			//label for the last entry
			if (index == entryCount - 1 && !autoPlay)
				Drawable.drawLabel(g, Config.dialogs[10], (byte) 1, bobY);
		}
	}

	/**
	 * Draws a filled arrowhead from vertical lines that grow away from the tip, which sits size/2
	 * pixels from p1; right true puts the wide side on the right, so the arrow points left. A
	 * black copy shifted one pixel down and toward the tip is drawn first as a shadow.
	 */
	private static void drawArrow(Graphics g, int[] p1, int[] p2,
			int color, boolean right) {
		int size = p2[1] - p1[1];
		int shadowOffset = 0;
		int shadowDirection = 0;
		//sombra
		g.setColor(0);
		for (int j = size - 1; j >= size / 2; j--) {
			if (right) {
				shadowOffset = j;
				shadowDirection = -1;
			} else {
				shadowOffset = -j;
				shadowDirection = 1;
			}
			g.drawLine(p1[0] + shadowOffset + shadowDirection, p1[1] + j + 1,
					p2[0] + shadowOffset + shadowDirection, p2[1] - j + 1);//drawline desede arriba x,y y abajo x,y
		}
		//arrow body
		g.setColor(color);
		for (int j = size - 1; j >= size / 2; j--) {
			if (right)
				shadowOffset = j;

			else
				shadowOffset = -j;

			g.drawLine(p1[0] + shadowOffset, p1[1] + j,
					p2[0] + shadowOffset, p2[1] - j);
		}
	}

	/**
	 * Arrows are 10 pixels tall at the screen edges, centered on the panel; the left one shows
	 * only after the first entry and the right one only before the last.
	 */
	private void drawArrows(Graphics g) {
		int midRay = 0;
		//izquierda
		midRay = (panelSprite.frameOffsetY + panelSprite.frameHeight / 2);
		int[] pointA1 = { GameCanvas.offsetX, midRay - 5 };
		int[] pointB1 = { GameCanvas.offsetX, midRay + 5 };
		int colorA1 = 0xffddaa;
		if (leftPressed)
			colorA1 = 0xff0000;
		if (index <= 0)
			colorA1 = 0xffffff;
		if (index > 0)
			drawArrow(g, pointA1, pointB1, colorA1, true);

		//derecha
		int[] pointA2 = { GameCanvas.screenWidth - GameCanvas.offsetX,
				midRay - 5 };
		int[] pointB2 = { GameCanvas.screenWidth - GameCanvas.offsetX,
				midRay + 5 };
		int colorA2 = 0xffddaa;
		if (rightPressed)
			colorA2 = 0xff0000;
		if (index < entryCount - 1) {
			drawArrow(g, pointA2, pointB2, colorA2, false);
		}
	}
}
