/*
 * From the main menu, three RIGHTs reach the fourth choice, credits. LEFT_SOFT and DOWN must leave
 * the state unchanged after 200 ms. FIRE returns to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CreditsTest {

    @Test
    public void onlyFireReturnsToTheMainMenu() {
        Phone phone = Phone.start();
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_MAIN_CREDITOS);
        phone.press(Phone.LEFT_SOFT);
        phone.press(Phone.DOWN);
        Phone.pause(200);
        assertEquals(GameCanvas.STATE_NAV_MENU_MAIN_CREDITOS, phone.state());
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_MENU);
    }
}
