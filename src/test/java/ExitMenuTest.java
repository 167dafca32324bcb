/*
 * Walks the exit menu from the main menu and from a question panel. Its first choice goes back to
 * the screen it was opened from. Its second choice leaves a panel for the main menu, or ends the
 * MIDlet when opened from the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitMenuTest {

    @Test
    public void backReturnsWhereItOpenedAndExitLeavesThePanelOrEndsTheMidlet() {
        Phone phone = Phone.start();
        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_EXIT_MENU);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_MENU);

        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_PANEL_QUESTION);
        PanelScreen panel = phone.panel();
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        // A key pressed during the panel's reveal only cuts it short, so the test waits for the
        // reveal to end before opening the exit menu.
        phone.waitForReveal();
        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_EXIT_MENU);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_PANEL_QUESTION);
        // The same PanelScreen object, still on picture 2, shows that going back keeps the panel
        // instead of rebuilding it.
        assertSame(panel, phone.panel());
        assertEquals(2, phone.picture());

        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_EXIT_MENU);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_MENU);

        phone.press(Phone.LEFT_SOFT, GameCanvas.STATE_EXIT_MENU);
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE);
        // The MIDlet counts as destroyed once MicroEmulator no longer has a context for it. After
        // that the canvas's running flag must be false.
        Phone.waitUntil("the MIDlet to be destroyed", () -> MIDletBridge.getMIDletContext(phone.midlet) == null);
        assertFalse(phone.canvas.running);
    }
}
