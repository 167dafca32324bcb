import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Bagdad the way the phone does, in MicroEmulator's headless mode on its default 176x220
 * device, and presses its keys through GameCanvas as the device sends them.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    final Bagdad midlet;
    final GameCanvas canvas;

    private Phone(Bagdad midlet) {
        this.midlet = midlet;
        this.canvas = (GameCanvas) field(midlet, "gameCanvas");
    }

    /** Starts the MIDlet and waits for the main menu. */
    static Phone start() {
        Headless.main(new String[] {"--appclassloader", "system", "Bagdad"});
        Phone phone = new Phone((Bagdad) MIDletBridge.getCurrentMIDlet());
        phone.waitFor(GameCanvas.STATE_NAV_MAIN_MENU);
        return phone;
    }

    void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        pause(60);
    }

    /** Presses a key and waits for the state it leads to, with the screen built and input on. */
    void press(int keyCode, byte state) {
        press(keyCode);
        waitFor(state);
    }

    void waitFor(byte state) {
        long end = System.currentTimeMillis() + 10000;
        while (byteField(canvas, "currentState") != state || !canvas.inputReady) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + byteField(canvas, "currentState") + ", expected " + state);
            }
            pause(20);
        }
        pause(60);
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static byte byteField(Object owner, String name) {
        return ((Byte) field(owner, name)).byteValue();
    }
}
