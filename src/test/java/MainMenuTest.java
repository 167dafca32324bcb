import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void arrowsPageTheFourChoicesStoppingAtTheEndsAndFireOpensEach() {
        Phone phone = Phone.start();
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
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_MAIN_MENU);
        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_NAV_MAIN_MENU);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_PANEL_QUESTION);
        phone.leavePanel();
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_MAIN_CREDITOS);
    }
}
