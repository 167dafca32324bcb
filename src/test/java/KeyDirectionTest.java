/*
 * keyDirection(gameAction, keyCode) returns +1 for the right soft key (-7) and -1 for the left
 * soft key (-6). It returns 0 for FIRE, the arrows and KEY_NUM5, whatever game action comes with
 * them.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeyDirectionTest {

    @Test
    public void softKeysAreNextAndPreviousAndOtherKeysNeither() {
        assertEquals(1, GameCanvas.keyDirection(0, Phone.RIGHT_SOFT));
        assertEquals(-1, GameCanvas.keyDirection(0, Phone.LEFT_SOFT));
        assertEquals(0, GameCanvas.keyDirection(Canvas.FIRE, Phone.FIRE));
        assertEquals(0, GameCanvas.keyDirection(Canvas.RIGHT, Phone.RIGHT));
        assertEquals(0, GameCanvas.keyDirection(Canvas.LEFT, Phone.LEFT));
        assertEquals(0, GameCanvas.keyDirection(0, Canvas.KEY_NUM5));
    }
}
