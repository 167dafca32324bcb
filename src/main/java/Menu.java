/*
 * Builds a selectable row or column of items from text labels and sprite sheets, tracks which one
 * is highlighted, and paints it over the screen with a title, extra drawables and optional arrow
 * sprites. Either the constructor or reset stores labels, sprites and the origin; layout must then
 * run before the items exist, since it computes each item's position once, creates the MenuItem
 * objects and focuses the current selection. After that, handleKey moves the highlight or records
 * a choice in the public selectionMade and result fields, and paint draws everything in a fixed
 * back-to-front order. release drops the items and unloads the arrow sprites so that a later reset
 * can rebuild them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Menu {

    /**
     * Created lazily by layout from labels, one per label; stays null until then and after reset
     * or release, and paint and select skip the items while it is null.
     */
    private MenuItem[] items = null;
    private Sprite[] sprites = null;
    private int spacingY = 0;
    private int spacingX = 0;
    /**
     * One {x, y} pair per item, filled once by layout and cleared by reset and release so that the
     * next layout recomputes it.
     */
    private int[][] positions = null;
    private byte count;
    private byte selected;
    public boolean selectionMade;
    /**
     * Mode 0 makes layout drop spacingX so items stack vertically; mode 1 drops spacingY so they
     * run horizontally.
     */
    private byte layoutMode = 0;
    private byte kind;
    private int originX;
    private int originY;
    private String[] labels = null;
    /**
     * Copied into result when a key maps to direction -1; selectionMade is raised then only if
     * this value is not -1.
     */
    public byte defaultResult = -10;
    public byte result = -1;
    private Vector entries = null;
    private String title = null;
    private int titleX = 0;
    private int titleY = 0;
    private boolean hasArrows = false;
    public boolean opaque = true;
    private String rightArrowPath = "/FlechaDer";
    private String leftArrowPath = "/FlechaIzq";
    private Sprite leftArrow = null;
    private Sprite rightArrow = null;
    private int leftArrowX = 0;
    private int leftArrowY = 0;
    private int rightArrowX = 0;
    private int rightArrowY = 0;
    /**
     * Gates refresh, which walks the entries only while this is true.
     */
    private boolean dirty = false;

    public Menu(int startX, int startY, String menuTitle, String[] itemLabels, byte initialSelection, byte menuType, String[] spritePaths, int totalFrames, int columns, boolean enableArrows) {
        count = 0;
        entries = new Vector();
        labels = null;
        selected = initialSelection;
        kind = menuType;
        title = menuTitle;
        hasArrows = enableArrows;
        if (spritePaths != null) {
            sprites = new Sprite[spritePaths.length];
            for (int i = 0; i < spritePaths.length; i++) {
                sprites[i] = new Sprite(spritePaths[i], totalFrames, columns);
            }
            // A start coordinate of -1 centres the first sprite's frame, e.g. centerX 120 and a
            // 40-pixel frame give originX 100; without sprite paths the origin is left at its
            // previous value.
            if (startX == -1) {
                originX = GameCanvas.centerX - (sprites[0].frameWidth / 2);
            } else {
                originX = startX;
            }
            if (startY == -1) {
                originY = GameCanvas.centerY + Config.menuOffsetY;
            } else {
                originY = startY;
            }
        }
        if (hasArrows) {
            leftArrow = new Sprite(leftArrowPath, 2, 2);
            rightArrow = new Sprite(rightArrowPath, 2, 2);
            leftArrow.setFrame((byte) 0);
            rightArrow.setFrame((byte) 0);
        }
        if (kind == 1 && hasArrows) {
            leftArrow.setFrame((byte) 0);
            rightArrow.setFrame((byte) 0);
        }
        spacingY = Config.menuSpacingY;
        spacingX = Config.menuSpacingX;
        if (itemLabels != null) {
            // The count is held in a byte, so more than 127 labels would wrap the value.
            count = (byte) itemLabels.length;
            labels = new String[count];
            for (int i = 0; i < count; i++) {
                labels[i] = itemLabels[i];
            }
        }
    }

    /**
     * Reuses this Menu for a new set of items; layout has to run afterwards because items and
     * positions are cleared here, while arrow sprites already loaded are kept rather than
     * reloaded.
     */
    public final void reset(int startX, int startY, String menuTitle, String[] itemLabels, byte initialSelection, byte menuType, String[] spritePaths, int totalFrames, int columns, boolean enableArrows) {
        count = 0;
        entries.removeAllElements();
        items = null;
        labels = null;
        positions = null;
        selectionMade = false;
        selected = initialSelection;
        kind = menuType;
        title = menuTitle;
        hasArrows = enableArrows;
        spacingY = Config.menuSpacingY;
        spacingX = Config.menuSpacingX;
        if (itemLabels != null) {
            count = (byte) itemLabels.length;
            labels = new String[count];
            for (int i = 0; i < count; i++) {
                labels[i] = itemLabels[i];
            }
        }
        // Arrows kept from before go back to frame 0; missing ones are built further down,
        // already at frame 0.
        if (kind == 1 && hasArrows && leftArrow != null) {
            leftArrow.setFrame((byte) 0);
            rightArrow.setFrame((byte) 0);
        }
        // Sprites are always replaced; with no paths they stay null, and the origin keeps whatever
        // value it had before.
        sprites = null;
        if (spritePaths != null) {
            sprites = new Sprite[spritePaths.length];
            for (int i = 0; i < spritePaths.length; i++) {
                sprites[i] = new Sprite(spritePaths[i], totalFrames, columns);
            }
            if (startX == -1) {
                originX = GameCanvas.centerX - (sprites[0].frameWidth / 2);
            } else {
                originX = startX;
            }
            if (startY == -1) {
                originY = GameCanvas.centerY + Config.menuOffsetY;
            } else {
                originY = startY;
            }
        }
        if (hasArrows && leftArrow == null) {
            leftArrow = new Sprite(leftArrowPath, 2, 2);
            rightArrow = new Sprite(rightArrowPath, 2, 2);
            leftArrow.setFrame((byte) 0);
            rightArrow.setFrame((byte) 0);
        }
    }

    public final void setTitlePosition(int x, int y) {
        titleX = x;
        titleY = y;
    }

    public final void addEntry(Drawable entry) {
        entries.addElement(entry);
    }

    public final void layout() {
        switch (layoutMode) {
            case 0:
                spacingX = 0;
                break;
            case 1:
                spacingY = 0;
                break;
        }

        // Kind 0 zeroes both spacings, so every item sits on the origin and only the top-painted
        // one is seen.
        if (kind == 0) {
            spacingX = 0;
            spacingY = 0;
        }

        // Example: origin (100, 80), spacingY 30 and layout mode 0 put item 2 at (100, 140).
        if (positions == null) {
            positions = new int[count][2];

            for (int i = 0; i < count; i++) {
                positions[i][0] = originX + (spacingX * i);
                positions[i][1] = originY + (spacingY * i);
            }
        }

        // Arrows flank the first item: the left arrow ends at its left edge and the right arrow
        // starts one sprites[0] frame width to its right.
        if (count != 0 && hasArrows) {
            leftArrowX = positions[0][0] - leftArrow.frameWidth;
            rightArrowX = positions[0][0] + sprites[0].frameWidth;
            leftArrowY = positions[0][1];
            rightArrowY = positions[0][1];
        }

        if (items == null && labels != null) {
            items = new MenuItem[count];

            for (int i = 0; i < count; i++) {

                // One sprite per item, or a single sprite shared by all items
                if (sprites.length > 1) {
                    items[i] = new MenuItem(sprites[i], labels[i], (byte) 0);
                } else {
                    items[i] = new MenuItem(sprites[0], labels[i], (byte) 1);
                }

                items[i].setPosition(positions[i]);
            }
        }

        // Re-applies the stored selection, so the selected item is focused and, for kind 0, the
        // arrow frames match its place in the list.
        select(selected);
    }

    /**
     * The sprites array and entries survive, but arrows are nulled so a later reset with arrows
     * builds fresh ones.
     */
    public final void release() {
        items = null;
        positions = null;
        labels = null;

        if (leftArrow != null) {
            leftArrow.unload();
            leftArrow = null;
        }
        if (rightArrow != null) {
            rightArrow.unload();
            rightArrow = null;
        }

        System.gc();
    }

    /**
     * Moves both arrows beside the item at index, using the same offsets as layout.
     */
    private void updateArrows(byte index) {
        if (hasArrows) {
            leftArrowX = positions[index][0] - leftArrow.frameWidth;
            rightArrowX = positions[index][0] + sprites[0].frameWidth;
            leftArrowY = positions[index][1];
            rightArrowY = positions[index][1];
        }
    }

    public final void handleKey(int gameAction, int keyCode) {
        byte direction;

        // A direction of -1 ends handling at once, so none of the movement or fire checks below
        // run for that key.
        if ((direction = GameCanvas.keyDirection(gameAction, keyCode)) == -1) {
            if (defaultResult != -1) {
                selectionMade = true;
            }

            result = defaultResult;
            return;
        }

        // Direction 1 records the current selection as the result, and the key checks below still
        // run afterwards.
        if (direction == 1) {
            selectionMade = true;
            result = selected;
        }

        if (keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.UP || gameAction == Canvas.LEFT) {

            // At the first item a back key does nothing; the selection does not wrap around to the
            // end.
            if (selected - 1 >= 0) {
                select((byte) (selected - 1));
                updateArrows(selected);
                return;
            }

        } else if (keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.DOWN || gameAction == Canvas.RIGHT) {

            // At the last item a forward key does nothing, mirroring the lower bound above.
            if (selected + 1 < count) {
                select((byte) (selected + 1));
                updateArrows(selected);
                return;
            }

        } else if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {

            selectionMade = true;
            result = selected;
        }
    }

    /**
     * The item at the old index is unfocused before selected changes, so only one item stays
     * focused at a time.
     */
    private void select(byte index) {

        if (index >= 0 && items != null) {
            items[selected].unfocus();
        }

        selected = index;

        if (items != null) {
            items[selected].focus();
        }

        // Arrow frame 0 marks the end of the list in that direction
        if (kind == 0) {

            // Example with count 3: index 1 sets both arrows to frame 1, index 0 sets the left
            // arrow to 0, and index 2 sets the right arrow to 0; with a single item, index 0 takes
            // the first-item branch.
            if (selected != 0 && selected != count - 1) {
                leftArrow.setFrame((byte) 1);
                rightArrow.setFrame((byte) 1);

            } else {

                if (selected == 0) {
                    leftArrow.setFrame((byte) 0);
                    rightArrow.setFrame((byte) 1);

                } else if (selected == count - 1) {
                    rightArrow.setFrame((byte) 0);
                    leftArrow.setFrame((byte) 1);
                }
            }
        }
    }

    public final void refresh() {
        if (dirty) {
            byte i = 0;

            while (i < entries.size()) {
                entries.elementAt(i++);
            }
        }
    }

    /**
     * Paints the background, then the added entries, then the title band and text, then the items,
     * with the arrows last.
     */
    public final void paint(Graphics g) {
        // Kind 0 and non-opaque menus first fill the rectangle that runs from the canvas offset to
        // the screen size with a solid colour.
        if (kind == 0 || !opaque) {
            g.setColor(0x9C004A);
            g.fillRect(GameCanvas.offsetX, GameCanvas.offsetY, GameCanvas.screenWidth - GameCanvas.offsetX, GameCanvas.screenHeight - GameCanvas.offsetY);
        }

        if (!entries.isEmpty()) {

            for (int i = 0; i < entries.size(); i++) {
                ((Drawable) entries.elementAt(i)).paint(g);
            }
        }

        // The title must not be null; an empty title skips both the band and the text.
        if (title.compareTo("") != 0) {
            // The band is placed a quarter of a font height above titleY so that it sits behind
            // the text line.
            Drawable.drawHorizon(g, 0, 0, titleY - (GameCanvas.fontHeight >> 2));
            GameCanvas.textRenderer.drawText(g, title, titleX, titleY);
        }

        byte selectedIndex = 0;

        if (items != null) {

            // Kind 2 paints only the focused item, hiding all the others.
            if (kind == 2) {

                for (int i = 0; i < count; i++) {

                    if (items[i].focused) {
                        items[i].paint(g);
                    }
                }

            } else {

                // Highlighted item is painted last so it stays on top
                for (int i = 0; i < count; i++) {

                    if (!items[i].focused) {
                        items[i].paint(g);

                    } else {
                        // If no item is focused, selectedIndex stays 0 and item 0 is painted a
                        // second time below.
                        selectedIndex = (byte) i;
                    }
                }

                items[selectedIndex].paint(g);
            }
        }

        // Arrows appear only once layout has created the items.
        if (items != null && hasArrows) {
            leftArrow.drawFrame(g, leftArrowX, leftArrowY);
            rightArrow.drawFrame(g, rightArrowX, rightArrowY);
        }
    }
}
