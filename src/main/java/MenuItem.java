/*
 * Draws one menu entry: a sprite at a set position with its text centered on the sprite.
 * setPosition must run first, because it places the sprite and computes the text center. On each
 * paint the focus flag picks the sprite frame, and the item's type decides whether the sprite is
 * drawn when unfocused. A focused type 1 item can also draw a bar that grows and shrinks across
 * the sprite while animating is set.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuItem {
   private String text = "";
   public boolean focused;
   private Sprite item;
   private int posX;
   private int posY;
   private int centerX;  //posX + imageWidth/2;
   private int centerY;  //posY + imageHeight/2;

   private boolean enabled = true;
   private byte type;

   private boolean animating = false;
   private boolean expanding = true;
   private boolean shrinking = false;
   private int barWidth = 0;
   private byte barStep = 5;

   public MenuItem(Sprite item, String text, byte type) {
      this.item = item;
      this.type = type;
      this.text = text;
      focused = false;
   }

   /**
    * position[0] is x and position[1] is y; the center uses the sprite's frame size.
    */
   public final void setPosition(int[] position) {
      posX = position[0];
      posY = position[1];
      item.frameOffsetX = posX;
      item.frameOffsetY = posY;
      centerX = posX + item.frameWidth / 2;
      centerY = posY + item.frameHeight / 2;
   }

   /**
    * Focus always selects frame 0. Only type 1 switches to frame 1 when unfocused, so a type 0
    * item keeps its last frame.
    */
   private void updateItem() {
      if (focused) {
         item.setFrame((byte) 0);
      } else if (type == 1) {
         item.setFrame((byte) 1);
      }
   }

   public final void focus() {
      focused = true;
   }

   public final void unfocus() {
      focused = false;
   }

   public final void paint(Graphics g) {
      updateItem();
      if (item != null && enabled) {
         // A type 0 sprite shows only while focused, so an unfocused type 0 item shows just its
         // text.
         if (type == 0 && item.currentFrame == 0) {
            if (focused)
               item.drawFrame(g, posX, posY);
         } else if (type == 1) {
            item.drawFrame(g, posX, posY);
            if (focused && animating) {
               // With a step of 5 and a frame width of 20, the bar widths run 5, 10, 15, then 20
               // and 15 in the same call, then 10, 5 and 0, after which it grows again.
               if (expanding) {
                  barWidth += barStep;
                  g.setColor(255, barWidth + 100, barWidth + 50);
                  g.fillRect(posX, posY, barWidth, item.frameHeight);
                  if (barWidth >= item.frameWidth) {
                     shrinking = true;
                     expanding = false;
                  }
               }
               if (shrinking) {
                  barWidth -= barStep;
                  g.setColor(255, barWidth + 100, barWidth + 50);
                  g.fillRect(posX, posY, barWidth, item.frameHeight);
                  // True once barWidth is zero or less.
                  if (posX + barWidth <= posX) {
                     shrinking = false;
                     expanding = true;
                  }
               }
            }
         }
      }
      // The text is drawn centered on the sprite whenever the item is enabled, focused or not.
      if (focused && enabled) {
         GameCanvas.textRenderer.drawText(g, text, centerX, centerY);
      } else if (!focused && enabled) {
         GameCanvas.textRenderer.drawText(g, text, centerX, centerY);
      }
   }
}
