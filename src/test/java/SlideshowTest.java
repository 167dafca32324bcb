/*
 * In the slideshow, pictures advance on their own. RIGHT_SOFT pauses the slideshow and a second
 * press resumes it.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SlideshowTest {

    @Test
    public void picturesAdvanceOnTheirOwnAndRightSoftKeyPausesAndResumes() {
        Phone phone = Phone.start();
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_SETTINGS);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_PANEL_PHOTO);
        assertEquals(0, phone.picture());
        Phone.waitUntil("the second picture", () -> phone.picture() == 1);
        Phone.pause(100);

        phone.press(Phone.RIGHT_SOFT);
        long deadline = ((Long) Phone.field(phone.panel(), "deadline")).longValue();
        // Sleeps until a second past the deadline read from the panel. Picture 1 still showing
        // proves the pause held.
        Phone.pause(deadline - System.currentTimeMillis() + 1000);
        assertEquals(1, phone.picture());

        phone.press(Phone.RIGHT_SOFT);
        Phone.waitUntil("the third picture", () -> phone.picture() == 2);
    }
}
