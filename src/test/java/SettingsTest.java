/*
 * The settings menu's first choice opens the photo panel with autoPlay on, and its second choice
 * opens it with autoPlay off. LEFT_SOFT returns to the main menu.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {

    /**
     * Reads the panel's private autoPlay flag by reflection.
     */
    private static boolean autoPlay(Phone phone) {
        return ((Boolean) Phone.field(phone.panel(), "autoPlay")).booleanValue();
    }

    @Test
    public void firstChoiceOpensTheSlideshowSecondTheBrowserAndLeftSoftKeyGoesBack() {
        Phone phone = Phone.start();
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_SETTINGS);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_PANEL_PHOTO);
        assertTrue(autoPlay(phone));
        phone.leavePanel();

        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_SETTINGS);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_PANEL_PHOTO);
        assertFalse(autoPlay(phone));
        phone.leavePanel();

        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_SETTINGS);
        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_NAV_MAIN_MENU);
    }
}
