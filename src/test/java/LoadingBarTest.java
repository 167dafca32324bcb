/*
 * Lets the exit menu's first choice start the move into the main menu, and waits until the loading
 * bar is full. It then compares the back buffer with the loading text drawn alone at the same
 * spot. It also looks for at least one pixel in the bar's colour band.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LoadingBarTest {

    @Test
    public void barAndLoadingTextArePaintedWhileMovingIntoTheMainMenu() {
        Phone phone = Phone.start();
        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_EXIT_MENU);
        phone.press(Phone.FIRE);
        // A full bar is the moment when fading is on and fadeTimer has reached fadeDuration.
        Phone.waitUntil("a full loading bar", () -> GameCanvas.fading && GameCanvas.fadeTimer == GameCanvas.fadeDuration);
        int[] screen = Phone.pixels((Image) Phone.field(phone.canvas, "backBuffer"));

        // The same text drawn alone where paint puts it: each of its full white pixels is on screen.
        Image text = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        Graphics graphics = text.getGraphics();
        // The reference image is filled with the Graphics default colour, black in MIDP, so only
        // the text's own pixels are white.
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The two halves of fontHeight cancel, so the text is centred on screenHeight - 20, which
        // is 200 on the 220-pixel screen.
        int y = GameCanvas.screenHeight - 20 - (GameCanvas.fontHeight / 2);
        GameCanvas.textRenderer.drawText(graphics, Config.loadingText, GameCanvas.centerX, y + GameCanvas.fontHeight / 2);
        int[] expected = Phone.pixels(text);
        int white = 0, progress = 0;
        for (int i = 0; i < screen.length; i++) {
            // Every fully white pixel of the reference must also be white on screen. Counting them
            // guards against a check that passes on an empty reference.
            if ((expected[i] & 0xffffff) == 0xffffff) {
                white++;
                assertTrue("loading text at pixel " + i, (screen[i] & 0xffffff) == 0xffffff);
            }
            int r = (screen[i] >> 16) & 0xff, g = (screen[i] >> 8) & 0xff, b = screen[i] & 0xff;
            // A pixel counts toward the bar when blue ≥ 150, green ≤ 50 and red is between 73 and
            // 146. For example, 0x6000C0 (r 96, g 0, b 192) counts.
            if (b >= 150 && g <= 50 && r >= 73 && r <= 146) {
                progress++;
            }
        }
        assertTrue(white > 0);
        assertTrue("progress bar", progress > 0);
    }
}
