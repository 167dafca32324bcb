/*
 * Shows a titled, scrolling block of wrapped text. wrapLines splits the paragraphs into words and
 * packs them into at most 50 line buffers, measuring words up to a chosen index in bold. Key
 * presses and releases only set scroll flags and speed. update, called each frame, turns these
 * into a clamped scrollY and a scroll percentage. paint then draws the background chosen by mode,
 * an optional header, and the lines offset by scrollY. setLayout must run before update and paint
 * so that the margins and starting scroll position exist.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ListScreen {
   private Sprite icon;
   private String title;
   private String[] paragraphs;
   private int textX;
   private int textY;
   private int startY;
   /**
    * Lowest value scrollY may take; update recomputes it each frame as minus contentOffset.
    */
   private int scrollTarget;
   /**
    * How far the text must move up before its end shows, or minus marginTop when it fits.
    */
   private int contentOffset;
   /**
    * Upper cap for scrollY, the screen height.
    */
   private int bottomLimit;
   private int textCenterX;
   /**
    * Y at which the text is drawn; it starts at marginTop and drops as the text moves up.
    */
   private int scrollY;
   /**
    * Subtracted from scrollY on each update while a scroll key is held, so a positive value moves
    * the text up.
    */
   private int scrollSpeed;
   private boolean scrollingUp;
   private boolean scrollingDown;
   /**
    * Set by the fire key or key 5; nothing in this class clears it.
    */
   public boolean reachedEnd;
   private int scrollStep;
   private int contentHeight;
   public boolean showHeader;
   private int marginLeft;
   private int marginRight;
   private int marginTop;
   private int marginBottom;
   public StringBuffer lineBuffer;
   //Houses all the words
   public Vector words;
   //Houses the words that are inside a line
   public StringBuffer[] lines;
   public int lineCount;
   //Indicates what line the cursor must show
   public int cursorLine;
   //Number of pixels the text has been scrolled
   private int overflow;
   //Indicates how much of the text has been scrolled
   public byte scrollPercent;
   /**
    * 0 draws the icon if one is set, 1 fills a colored rectangle, and any other value draws no
    * background.
    */
   public byte mode;

   public ListScreen(String[] text, String titleText) {
      this.icon = null;
      this.paragraphs = null;
      this.textX = 0;
      this.textY = 0;
      this.startY = 0;
      this.scrollTarget = 0;
      this.contentOffset = 0;
      this.bottomLimit = 0;
      this.textCenterX = 0;
      this.scrollY = 0;
      this.scrollSpeed = 8;
      this.scrollingUp = false;
      this.scrollingDown = false;
      this.reachedEnd = false;
      this.scrollStep = 4;
      this.contentHeight = 0;
      this.showHeader = true;
      this.lineBuffer = new StringBuffer();
      this.words = new Vector();
      // Only the array is created here; wrapLines allocates all 50 buffers, and clear expects them
      // to exist.
      this.lines = new StringBuffer[50];
      this.lineCount = 0;
      this.cursorLine = 0;
      this.overflow = 0;
      this.scrollPercent = 0;
      this.mode = 0;
      this.paragraphs = text;
      this.title = titleText;
      this.textCenterX = GameCanvas.centerX;
      this.bottomLimit = GameCanvas.screenHeight;
   }

   public final void setLayout(int left, int right, int top, int bottom) {
      // scrollY and startY both start at the top margin, which is the highest position the text
      // can have.
      this.scrollY = top;
      this.marginLeft = left;
      this.marginRight = right;
      this.marginTop = top;
      this.marginBottom = bottom;
      this.startY = top;
   }

   public final void handleKey(int gameAction, int keyCode) {
      if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) { //down
         scrollingDown = true;
         scrollSpeed = scrollStep;
      } else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) { //up
         // scrollY below startY means the text has moved up, so there is room to scroll back.
         if (scrollY < startY) {
            scrollingUp = true;
            scrollSpeed = -scrollStep;
         } else {
            scrollingUp = false;
            scrollSpeed = 0;
         }
         if (scrollY >= bottomLimit) {
            scrollY -= scrollStep;
         }
      } else if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
         reachedEnd = true;
      }
   }

   public final void handleKeyReleased(int gameAction, int keyCode) {
      if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) { //down
         scrollingDown = false;
         scrollSpeed = 0;
         scrollTarget = contentOffset;
      } else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
         scrollingUp = false;
         scrollSpeed = 0;
         scrollTarget = contentOffset;
      }
   }

   private void splitWords() {
      // StringBuffer.delete clamps its end to the length, so passing capacity empties the whole
      // buffer.
      lineBuffer.delete(0, lineBuffer.capacity()); //Clear the buffer
      words.removeAllElements();
      // Splits on single spaces, so "ab cd" yields "ab" and "cd", two spaces in a row add an empty
      // word, and each paragraph ends with a "\n" marker word.
      for (int i = 0; i < paragraphs.length; i++) {
         int checkSize = paragraphs[i].length();
         for (int j = 0; j < checkSize; j++) {
            if (paragraphs[i].charAt(j) != ' ') {
               lineBuffer.append(paragraphs[i].charAt(j));
               //If j is the last char in the paragraph
               if (j == paragraphs[i].length() - 1) {
                  words.addElement(lineBuffer.toString());
                  //Clear lineBuffer
                  lineBuffer.delete(0, lineBuffer.capacity());
               }
            } else {
               words.addElement(lineBuffer.toString());
               lineBuffer.delete(0, lineBuffer.capacity());
            }
         }
         words.addElement("\n");
      }
   }

   public final void clear() {
      for (byte i = 0; i < 50; i++) {
         this.lines[i].delete(0, this.lines[i].capacity());
      }
      this.words.removeAllElements();
      if (this.icon != null) {
         this.icon.unload();
         this.icon = null;
      }
   }

   /**
    * Words up to curWord are measured in bold and later ones in normal weight. cursorLine is the
    * line holding curWord, or -1 if there is none. A word that overflows the width drops the
    * trailing space from the current line and is retried on the next line; "\n" only advances.
    * A word wider than the whole width is put on an empty line by itself and overflows it.
    * With width 100, words of 40, 40 and 40 give two lines. At most 50 lines are available.
    */
   public final void wrapLines(int curWord) {
      cursorLine = -1;
      splitWords();
      int curLine = 0;
      int lineWidth = 0;
      // Fresh buffers on each call, so lines from an earlier wrap are dropped.
      for (byte i = 0; i < 50; i++) {
         this.lines[i] = new StringBuffer();
      }
      int margins = this.marginLeft + this.marginRight;
      // With a screen width of 240 and margins of 10 and 72, the text width is 158 pixels.
      int textWidth = GameCanvas.screenWidth - margins;
      int wordsTotal = words.size();
      for (int curPos = 0; curPos < wordsTotal; curPos++) {
         if (curPos <= curWord) {
            lineWidth += GameCanvas.boldWidth(new StringBuffer().append(words.elementAt(curPos).toString()).append(" ").toString());
            // When a word is retried on the next line this check runs again, so cursorLine ends on
            // the line where curWord is placed.
            if (curPos == curWord)
               cursorLine = curLine;
         } else {
            lineWidth += GameCanvas.normalWidth(new StringBuffer().append(words.elementAt(curPos).toString()).append(" ").toString());
         }
         // The != test on "\n" compares references. It works because splitWords adds this same
         // interned literal and String.toString returns the same object.
         if ((lineWidth <= textWidth || this.lines[curLine].length() == 0) && words.elementAt(curPos).toString() != "\n") {
            String tmpWord = new StringBuffer().append(words.elementAt(curPos).toString()).append(" ").toString();
            lines[curLine] = this.lines[curLine].append(tmpWord);
         } else {
            // An empty paragraph leaves the line empty, with no trailing space to drop.
            if (this.lines[curLine].length() > 0) {
               this.lines[curLine].deleteCharAt(this.lines[curLine].length() - 1);
            }
            curLine++;
            lineWidth = 0;
            if (words.elementAt(curPos).toString() != "\n") {
               // Stepping back makes the loop place the same word again on the fresh line.
               curPos--;
            }
         }
      }
      // Each paragraph ends with "\n", which closes its last line, so curLine counts every filled
      // line.
      this.lineCount = curLine;
   }

   public final void update() {
      // Each line takes the font height plus 2 pixels.
      this.contentHeight = (this.lineCount * GameCanvas.textRenderer.getFontHeight()) + (this.lineCount * 2);
      if (this.contentHeight < GameCanvas.screenHeight - (this.marginTop + this.marginBottom)) {
         this.contentOffset = -this.marginTop;
      } else {
         // With a screen height of 200, margins of 20 and 20 and content 320 high, the offset is
         // 320 - 20 - 160 = 140, so scrollY may fall to -140.
         this.contentOffset = (this.contentHeight - this.marginTop) - (GameCanvas.screenHeight - (this.marginTop + this.marginBottom));
      }
      this.scrollTarget = -this.contentOffset;
      if (this.scrollingUp || this.scrollingDown) {
         // Moving past the top margin snaps back to startY instead of overshooting.
         if (this.scrollY - this.scrollSpeed > this.startY) {
            this.scrollY = this.startY;
         } else {
            this.scrollY -= this.scrollSpeed;
         }
      }
      if (this.scrollY >= this.bottomLimit) this.scrollY = this.bottomLimit;
      // Stops upward scrolling once the top is reached, even while the key is held.
      if (this.scrollingUp && this.scrollY >= this.startY) {
         this.scrollSpeed = 0;
      }
      // Keeps the text from scrolling past its end. When the content fits, the target equals
      // marginTop, so the text cannot move at all.
      if (this.scrollY < this.scrollTarget) {
         this.scrollY = this.scrollTarget;
      }
      int viewHeight = GameCanvas.screenHeight - this.marginBottom - this.marginTop;
      this.overflow = this.marginTop - this.scrollY;
      if (this.contentHeight - viewHeight - 1 <= 0) {
         this.scrollPercent = 0;
      } else {
         // Continuing the example, overflow runs from 0 to 160 and the percentage from 0 to 100,
         // which fits in a byte.
         this.scrollPercent = (byte) ((this.overflow * 100) / (this.contentHeight - viewHeight));
      }
   }

   public final void paint(Graphics g) {
      switch (mode) {
         case 0:
            if (icon != null) icon.drawFrame(g, textX, textY);
            break;
         case 1:
            g.setColor(0x9c004a);
            g.fillRect(GameCanvas.offsetX, GameCanvas.offsetY, GameCanvas.screenWidth - GameCanvas.offsetX, GameCanvas.screenHeight - GameCanvas.offsetY);
            break;
      }
      if (showHeader) {
         // drawHorizon adds half a font height, so the rule sits a quarter font height below the
         // title's y. Passing 0 and 0 selects its default quarter-width ends.
         Drawable.drawHorizon(g, 0, 0, marginTop - Config.rowHeight / 2 - (GameCanvas.fontHeight >> 2));
         GameCanvas.textRenderer.drawText(g, title, GameCanvas.centerX, marginTop - Config.rowHeight / 2);
         Drawable.drawLabel(g, Config.dialogs[2], (byte) 0, -1);
      }
      // The view is the screen minus the margins, and scrollY sets where the first line is drawn.
      GameCanvas.textRenderer.drawTextLines(g, lines, lineCount, cursorLine, textCenterX, scrollY, GameCanvas.screenWidth - (marginLeft + marginRight), GameCanvas.screenHeight - (marginTop + marginBottom), marginLeft, marginTop, marginBottom);
   }
}
