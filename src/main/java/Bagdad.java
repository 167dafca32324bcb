/*
 * Starts the game as a MIDlet: on the first start it builds one GameCanvas, makes it the current
 * screen and resets Alpha, while setDisplayable lets callers swap in another screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Bagdad extends MIDlet {

   private Display display = null;
   private GameCanvas gameCanvas;

   public static int Alpha = 0;

   public void pauseApp() {
   }

   public void startApp() throws MIDletStateChangeException {
      // The null check means a later startApp call, such as a resume, keeps the existing canvas
      // instead of building a new one.
      if (this.display == null) {
         gameCanvas = new GameCanvas(this);
         this.display = Display.getDisplay(this);
         this.display.setCurrent(gameCanvas);
         Alpha = 0;
      }
   }

   public void setDisplayable(Displayable displayable) {
      // Relies on display being set by the first startApp.
      this.display.setCurrent(displayable);
   }

   public void destroyApp(boolean unconditional) {
   }
}
