/*
 * Tests Sprite's frame bounds and checks that a TimedSprite built from text draws it. The MIDlet
 * is started only so that images and fonts can load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest {

    @BeforeClass
    public static void startForImages() {
        Phone.start();
    }

    @Test
    public void aFrameOutOfRangeKeepsTheCurrentOne() {
        Sprite sprite = new Sprite("/BotonMenu", 2, 2);
        sprite.setFrame((byte) 1);
        assertEquals(1, sprite.currentFrame);
        // Frames 2 and -1 are both ignored, so frame 1 set above must stay current.
        sprite.setFrame((byte) 2);
        assertEquals(1, sprite.currentFrame);
        sprite.setFrame((byte) -1);
        assertEquals(1, sprite.currentFrame);
    }

    @Test
    public void aTimedSpriteMadeOfTextDrawsItsText() {
        Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        Graphics graphics = screen.getGraphics();
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The text is drawn onto a black screen, and at least one fully white pixel must show up.
        new TimedSprite("Bagdad", 2000L, new int[] {0, 0, 0}, true, false).draw(graphics);
        int[] rgb = Phone.pixels(screen);
        int text = 0;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xffffff) == 0xffffff) {
                text++;
            }
        }
        assertTrue(text > 0);
    }
}
