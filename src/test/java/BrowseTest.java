/*
 * Enters the photo browser through the settings menu's second choice. LEFT and RIGHT move the
 * picture index but stop at 0 and at the last path. RIGHT_SOFT leaves picture 0 alone and wraps
 * from the last picture back to 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BrowseTest {

    @Test
    public void leftAndRightChangeThePictureUpToTheEndsAndRightSoftKeyWrapsFromTheLast() {
        Phone phone = Phone.start();
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_SETTINGS);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_PANEL_PHOTO);
        int last = Config.photoPaths.length - 1;

        phone.press(Phone.LEFT);
        assertEquals(0, phone.picture());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, phone.picture());
        // There are last + 1 presses, one more than the index needs, so this also checks that
        // RIGHT stops at the last picture.
        for (int i = 0; i <= last; i++) {
            phone.press(Phone.RIGHT);
        }
        assertEquals(last, phone.picture());
        phone.press(Phone.LEFT);
        assertEquals(last - 1, phone.picture());
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(0, phone.picture());
    }
}
