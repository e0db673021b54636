import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the sound /<id>.mid once while sound is on. A phone that cannot play is no error.
 */
public final class Sound {
    private static boolean enabled = true;
    private static Player player;

    public static void setEnabled(boolean on) {
        enabled = on;

        if (!on) stop();
    }

    public void play(int id) {
        stop();

        if (!enabled) return;

        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/" + id + ".mid"), "audio/midi");
            player.start();
        } catch (Exception e) {
        }
    }

    public static void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
