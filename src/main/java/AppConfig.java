import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas, loads the saved data and opens the logo screen.
 */
public class AppConfig extends MIDlet {
    public static int screenWidth;
    public static int screenHeight;
    public static Sound sound;
    static AppConfig midlet;
    static Navigator canvas;

    protected void startApp() {
        if (canvas != null) return;

        midlet = this;
        canvas = new Navigator();
        canvas.setFullScreenMode(true);
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        sound = new Sound();
        Gfx.load();
        Display.getDisplay(this).setCurrent(canvas);
        Navigator.navigate(0);
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Sound.stop();
        canvas = null;
    }

    public static String getProperty(String name) {
        return midlet.getAppProperty(name);
    }

    /**
     * Returns 0 when the phone took the request and 1 when it refused it.
     */
    public static int openUrl(String url) {
        try {
            midlet.platformRequest(url);
            return 0;
        } catch (ConnectionNotFoundException e) {
            return 1;
        }
    }
}
