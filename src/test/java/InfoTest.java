/*
 * Opens the start menu (the third main-menu choice). Its first two choices each show a ListScreen
 * headed by the choice's own label, with the matching info paragraphs. FIRE on a text returns to
 * the start menu, and the third choice or LEFT_SOFT returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class InfoTest {

    /**
     * Reads the canvas's private listScreen by reflection. assertSame requires the very array held
     * in Config, not a copy with equal contents.
     */
    private static void assertText(Phone phone, String header, String[] paragraphs) {
        ListScreen list = (ListScreen) Phone.field(phone.canvas, "listScreen");
        assertEquals(header, Phone.field(list, "title"));
        assertSame(paragraphs, Phone.field(list, "paragraphs"));
    }

    @Test
    public void firstTwoChoicesOpenTheTextsAndTheThirdOrLeftSoftKeyGoBack() {
        Phone phone = Phone.start();
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_INICIO);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_MAIN_INFOMENU);
        assertText(phone, Config.startMenuOptions[0], Config.firstInfoLines);
        // FIRE closes an info text and returns to the start menu.
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_INICIO);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_INICIO_INFOMENU2);
        assertText(phone, Config.startMenuOptions[1], Config.secondInfoLines);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_INICIO);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_MENU);

        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MENU_INICIO);
        // The second route back: LEFT_SOFT on the start menu goes straight to the main menu
        // without selecting the third choice.
        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_NAV_MAIN_MENU);
    }
}
