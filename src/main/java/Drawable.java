import javax.microedition.lcdui.Graphics;

public final class Drawable {

   public Sprite items[];
   private int offsetX;
   private int offsetY;
   private int[][] itemOffsets;

   public byte kind = -1;
   public byte[][] itemSizes = null;

   /**
    * With sizes null every Sprite is built with the values 1 and 1; otherwise sizes[i] supplies
    * both values for files[i], so sizes needs at least files.length rows of two entries. Null
    * files leaves items null, so paint draws nothing.
    */
   public Drawable(String[] files, byte[][] sizes, byte maxFrames, byte type) {
      this.kind = type;
      if (files == null) return;

      this.items = new Sprite[files.length];
      if (sizes != null) {
         this.itemSizes = new byte[files.length][2];
      }
      for (int i = 0; i < files.length; i++) {
         if (sizes != null) {
            this.itemSizes[i][0] = sizes[i][0];
            this.itemSizes[i][1] = sizes[i][1];
         }
         if (sizes == null) {
            this.items[i] = new Sprite(files[i], 1, 1);
         } else {
            this.items[i] = new Sprite(files[i], this.itemSizes[i][0], this.itemSizes[i][1]);
         }
         this.items[i].setFrame((byte) 0);
      }
   }

   /**
    * Items ends up null, which turns paint into a no-op; itemOffsets is kept.
    */
   public final void clear() {
      if (this.items != null) {
         for (byte i = 0; i < this.items.length; i++) {
            if (this.items[i] != null) {
               this.items[i].unload();
            }
         }
      }
      this.items = null;
   }

   /**
    * Requires items to be non-null. With offsets, each item gets its own offset, which paint adds
    * to (x, y), and offsets needs one row per item. With null offsets only item 0's frame offset
    * is set, and every item is painted at (x, y). A later call with null offsets does not clear
    * offsets stored earlier.
    */
   public final void setPosition(int x, int y, int[][] offsets) {
      this.offsetX = x;
      this.offsetY = y;
      if (offsets != null) {
         this.itemOffsets = new int[this.items.length][2];
         for (int i = 0; i < this.items.length; i++) {
            this.itemOffsets[i][0] = offsets[i][0];
            this.itemOffsets[i][1] = offsets[i][1];
            this.items[i].frameOffsetX = this.itemOffsets[i][0];
            this.items[i].frameOffsetY = this.itemOffsets[i][1];
         }
      } else {
         this.items[0].frameOffsetX = this.offsetX;
         this.items[0].frameOffsetY = this.offsetY;
      }
   }

   public final void paint(Graphics g) {
      if (this.items == null) return;

      if (this.itemOffsets == null) {
         for (int i = 0; i < this.items.length; i++) {
            this.items[i].drawFrame(g, this.offsetX, this.offsetY);
         }
      } else {
         for (int i = 0; i < this.items.length; i++) {
            this.items[i].drawFrame(g, this.offsetX + this.itemOffsets[i][0], this.offsetY + this.itemOffsets[i][1]);
         }
      }
   }

   public static void drawBackground(Graphics g) {
      int[] colorStart = {103, 0, 53};
      int[] colorEnd = {0, 0, 0};
      byte fixedChannels[] = {0, 0, 0};
      drawGradientBar(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, (byte) 0, (byte) 0, true, false, colorStart, colorEnd, fixedChannels);
   }

   /**
    * Draws one horizontal line per row, from top to bottom. The line at row uses i = height - 1 - row, so
    * the top row is furthest along the gradient. Per channel, the bottom row takes the smaller of
    * the two values. With height 10, start 103 and end 0, red is 92 on the top row and 0 on the
    * bottom row. Because grad stops at 90, the larger value is never fully reached. A height of -1
    * means font height plus incY. Lines reach incX past each side and sit incY higher.
    */
   public static void drawGradientBar(Graphics g, int x, int y, int width, int height, byte incX, byte incY, boolean fill, boolean outline, int[] colorStart, int[] colorEnd, byte[] fixedChannels) {
      if (height == -1)
         height = GameCanvas.fontHeight + incY;
      int row = 0;
      if (fill) {
         for (int i = height - 1; i >= 0; i--) {
            int grad = (i * 100 / height);
            int red;
            int green;
            int blue;
            //RED
            if (colorEnd[0] - colorStart[0] > 0)
               red = colorStart[0] + (((colorEnd[0] - colorStart[0]) * grad) / 100);
            else
               red = colorEnd[0] + (((colorStart[0] - colorEnd[0]) * grad) / 100);

            // A fixedChannels entry of 1 pins that channel to colorStart.
            if (fixedChannels[0] == 1)
               red = colorStart[0];

            //GREEN
            grad = (i * 100 / height);
            if (colorEnd[1] - colorStart[1] > 0)
               green = colorStart[1] + (((colorEnd[1] - colorStart[1]) * grad) / 100);
            else
               green = colorEnd[1] + (((colorStart[1] - colorEnd[1]) * grad) / 100);

            if (fixedChannels[1] == 1)
               green = colorStart[1];

            //BLUE
            grad = (i * 100 / height);
            if (colorEnd[2] - colorStart[2] > 0)
               blue = colorStart[2] + (((colorEnd[2] - colorStart[2]) * grad) / 100);
            else
               blue = colorEnd[2] + (((colorStart[2] - colorEnd[2]) * grad) / 100);

            if (fixedChannels[2] == 1)
               blue = colorStart[2];
            g.setColor(red, green, blue);
            g.drawLine(x - incX, y + row - incY, x + width + incX, y + row - incY);
            row++;
         }
      }
      // This leaves the outline color set on g even when outline is false.
      g.setColor(147, 57, 80);
      if (outline)
         g.drawRect(x - incX, y - incY, width + (incX * 2), height - 1);
   }

   /**
    * When x0 and x1 are both 0, the raised section spans the middle half of the screen. The
    * outline rises 16 pixels above a baseline moved down by half the font height.
    */
   public static void drawHorizon(Graphics g, int x0, int x1, int y) {
      if (x0 == 0 && x1 == 0) {
         x0 = GameCanvas.screenWidth / 4;
         x1 = 3 * GameCanvas.screenWidth / 4;
      }
      y += (GameCanvas.fontHeight / 2);
      g.setColor(0xffffff);
      g.drawLine(0, y, x0, y);
      g.drawLine(x0, y, x0 + 3, y - 3);
      g.drawLine(x0 + 3, y - 3, x0 + 3, y - 5);
      g.drawLine(x0 + 3, y - 5, x0, y - 13);
      g.drawLine(x0, y - 13, x0 + 1, y - 15);
      g.drawLine(x0 + 1, y - 15, x0 + 4, y - 16);
      g.drawLine(x0 + 4, y - 16, x1 - 4, y - 16);
      g.drawLine(x1 - 4, y - 16, x1 - 3, y - 15);
      g.drawLine(x1 - 3, y - 15, x1 - 3, y - 13);
      g.drawLine(x1 - 3, y - 13, x1 - 5, y - 11);
      g.drawLine(x1 - 5, y - 11, x1, y);
      g.drawLine(x1, y, GameCanvas.screenWidth, y);
   }

   /**
    * align -1 places the label 4 pixels in from the left, 0 centers it, and any other value places it
    * 4 pixels in from the right. A y of -1 puts the label half a font height above the bottom
    * edge. x is the text center.
    */
   public static void drawLabel(Graphics g, String str, byte align, int y) {
      int[] colorStart = {195, 134, 150};
      int[] colorEnd = {215, 154, 170};
      byte fixedChannels[] = {0, 0, 0};
      int x;
      int strWidth = GameCanvas.normalWidth(str);
      if (y == -1) y = GameCanvas.screenHeight - GameCanvas.fontHeight / 2;
      if (align == -1)
         x = GameCanvas.offsetX + strWidth / 2 + 4;
      else if (align == 0)
         x = GameCanvas.centerX;
      else
         x = GameCanvas.screenWidth - strWidth / 2 - 4;
      drawGradientBar(g, x - strWidth / 2 - 1, y - GameCanvas.fontHeight / 2, strWidth, -1, (byte) 1, (byte) 0, true, true, colorStart, colorEnd, fixedChannels);
      GameCanvas.textRenderer.drawText(g, str, x, y);
   }
}
