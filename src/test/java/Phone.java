import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Bagdad the way the phone does, in MicroEmulator's headless mode on its default 176x220
 * device, and presses its keys through GameCanvas with the device's key codes.
 */
final class Phone {
    /**
     * The device's own key codes, which are negative and differ from the Canvas game actions.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    final Bagdad midlet;
    final GameCanvas canvas;

    private Phone(Bagdad midlet) {
        this.midlet = midlet;
        // The canvas is read from the MIDlet's private field, so renaming that field breaks every
        // test.
        this.canvas = (GameCanvas) field(midlet, "gameCanvas");
    }

    /** Starts the MIDlet and waits for the main menu. */
    static Phone start() {
        // The system class loader lets the tests and the MIDlet share the same classes, so
        // GameCanvas statics are the ones the game uses.
        Headless.main(new String[] {"--appclassloader", "system", "Bagdad"});
        Phone phone = new Phone((Bagdad) MIDletBridge.getCurrentMIDlet());
        phone.waitFor(GameCanvas.STATE_NAV_MAIN_MENU);
        return phone;
    }

    void press(int keyCode) {
        hold(keyCode, 0);
    }

    /**
     * After each release, 60 ms pass so the game loop sees it before the next key.
     */
    void hold(int keyCode, long millis) {
        canvas.keyPressed(keyCode);
        pause(millis);
        canvas.keyReleased(keyCode);
        pause(60);
    }

    /** Presses a key and waits for the state it leads to, with the screen built and input on. */
    void press(int keyCode, byte state) {
        press(keyCode);
        waitFor(state);
    }

    /** From a panel, the exit menu's second choice goes back to the main menu. */
    void leavePanel() {
        press(LEFT_SOFT, GameCanvas.STATE_EXIT_MENU);
        press(RIGHT);
        press(FIRE, GameCanvas.STATE_NAV_MAIN_MENU);
    }

    byte state() {
        return byteField(canvas, "currentState");
    }

    /** The choice selected in the menu on screen. */
    byte selected() {
        return byteField(field(canvas, "menuScreen"), "selected");
    }

    PanelScreen panel() {
        return (PanelScreen) field(canvas, "panelScreen");
    }

    byte picture() {
        return byteField(panel(), "index");
    }

    void waitFor(final byte state) {
        // The state alone is not enough: input must also be on, and 60 ms more pass before the
        // next key.
        waitUntil("state " + state, () -> state() == state && canvas.inputReady);
        pause(60);
    }

    /** Waits for the panel's reveal effect to end: a key pressed during it only cuts it short. */
    void waitForReveal() {
        waitUntil("the end of the reveal", () -> !((Boolean) field(panel(), "revealing")).booleanValue());
    }

    static void waitUntil(String what, BooleanSupplier done) {
        // Polls every 20 ms for at most ten seconds, then fails naming what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what);
            }
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** The image's pixels as 0xAARRGGBB, row by row. */
    static int[] pixels(Image image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        return rgb;
    }

    static Object field(Object owner, String name) {
        try {
            // Finds only fields declared on the object's own class, not inherited ones.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static byte byteField(Object owner, String name) {
        // Throws ClassCastException if the field does not hold a byte.
        return ((Byte) field(owner, name)).byteValue();
    }
}
