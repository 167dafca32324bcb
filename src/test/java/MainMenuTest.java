/*
 * Checks the main menu's paging and what each of its four choices opens. It also checks that a
 * released Menu rebuilds its arrows when reset. Both tests share one started phone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {

    private static Phone phone;

    @BeforeClass
    public static void start() {
        phone = Phone.start();
    }

    @Test
    public void arrowsPageTheFourChoicesStoppingAtTheEndsAndFireOpensEach() {
        // UP on the first choice stays at 0. Five DOWNs from 0 stop at 3, and LEFT then steps back
        // to 2, so the arrows page in both directions with clamping.
        phone.press(Phone.UP);
        assertEquals(0, phone.selected());
        for (int i = 0; i < 5; i++) {
            phone.press(Phone.DOWN);
        }
        assertEquals(3, phone.selected());
        phone.press(Phone.LEFT);
        assertEquals(2, phone.selected());

        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_INICIO);
        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_NAV_MAIN_MENU);
        // Right after coming back, FIRE opens settings, the first choice, so the selection must
        // have returned to 0.
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_SETTINGS);
        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_NAV_MAIN_MENU);
        phone.press(Phone.RIGHT);
        // The second choice opens the question panel, which only the exit menu leaves.
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_PANEL_QUESTION);
        phone.leavePanel();
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_MAIN_CREDITOS);
    }

    @Test
    public void aReleasedMenuResetAsKindOneWithArrowsBuildsThemAgain() {
        String[] button = {"/BotonMenu"};
        Menu menu = new Menu(-1, -1, "", Config.mainMenuOptions, (byte) 0, (byte) 1, button, 2, 2, true);
        // After release, reset with the same arguments followed by layout must give the menu both
        // arrows again.
        menu.release();
        menu.reset(-1, -1, "", Config.mainMenuOptions, (byte) 0, (byte) 1, button, 2, 2, true);
        menu.layout();
        assertNotNull(Phone.field(menu, "leftArrow"));
        assertNotNull(Phone.field(menu, "rightArrow"));
    }
}
