/*
 * Starts the MIDlet and checks that the canvas is the current display on the 176x220 screen. The
 * main menu must hold every option with the first one selected and focused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

    @Test
    public void theLogoPassesAndTheMainMenuOpensOnItsFirstChoice() {
        Phone phone = Phone.start();
        assertSame(phone.canvas, Display.getDisplay(phone.midlet).getCurrent());
        assertEquals(176, GameCanvas.screenWidth);
        assertEquals(220, GameCanvas.screenHeight);
        Menu menu = (Menu) Phone.field(phone.canvas, "menuScreen");
        assertEquals(Config.mainMenuOptions.length, Phone.byteField(menu, "count"));
        assertEquals(0, Phone.byteField(menu, "selected"));
        assertTrue(((MenuItem[]) Phone.field(menu, "items"))[0].focused);
    }
}
