import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows either an image or a text string centred on the canvas for a fixed time. The constructor
 * turns the duration into two absolute deadlines, and update compares the clock against them to
 * latch activated one second before expiry and finished at expiry. keyPressed can end a
 * dismissable sprite early, and draw paints the image or the name as text.
 */
public final class TimedSprite {

    private Image image = null;
    /**
     * Both times are absolute milliseconds set once in the constructor.
     */
    private long expireTime = 0L;
    private long activateTime = 0L;
    public boolean finished = false;
    private boolean dismissable = false;
    private boolean activated = false;
    private boolean fromFile = true;
    private int x;
    private int y;
    private String name;

    public TimedSprite(String spriteName, long duration, int[] offsets, boolean dismiss, boolean isFileBased) {
        x = 0;
        y = 0;
        name = "";
        fromFile = isFileBased;
        dismissable = dismiss;
        name = spriteName;
        if (fromFile) {
            try {
                image = Image.createImage(name + ".png");
                System.out.println("CARGADO " + name);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                System.out.println("NO CARGADO " + name);
            }
        }
        if (fromFile) {
            // The image is centred by moving its top-left corner back by half its size, while text
            // is placed at the centre point itself.
            x = GameCanvas.centerX - (image.getWidth() / 2);
            y = GameCanvas.centerY - (image.getHeight() / 2);
        } else {
            x = GameCanvas.centerX;
            y = GameCanvas.centerY;
        }
        expireTime = System.currentTimeMillis() + duration;
        // Example: a 3000 ms duration activates 2000 ms after construction and finishes at 3000
        // ms; a duration under 1000 ms makes activateTime already past, so the first update
        // activates it.
        activateTime = System.currentTimeMillis() + (duration - 1000L);
    }

    public final void keyPressed(int gameAction) {
        // Only dismissable sprites end early, and only on the fire action.
        if (gameAction == Canvas.FIRE && dismissable) {
            finished = true;
        }
    }

    public final void update() {
        // Both flags latch: once true they are not checked or cleared again.
        if (!activated) {
            if (System.currentTimeMillis() < activateTime) {
                activated = false;
            } else {
                activated = true;
            }
        }
        if (!finished) {
            if (System.currentTimeMillis() < expireTime) {
                finished = false;
            } else {
                finished = true;
            }
        }
    }

    public final void draw(Graphics g) {
        // A text sprite never loads an image, so only a file-based sprite needs one.
        if (fromFile && image == null) {
            return;
        }
        if (fromFile) {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            GameCanvas.textRenderer.drawText(g, name, x, y);
        }
    }
}
