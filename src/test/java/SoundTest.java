/*
 * Turns sound off at the start prompt, then checks that neither the menu music nor a miss creates
 * a player. Sound is then switched in the pause menu and in the options. Turning it on starts a
 * player, and turning it off clears the player at once.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SoundTest extends Phone {
    static Object player() {
        return field(Sound.class, "player");
    }

    static void playing() {
        waitFor(() -> player() != null);
    }

    /**
     * Waits 300 ms so that a sound would have had time to start, then expects no player.
     */
    static void silent() {
        sleep(300);
        assertNull(player());
    }

    @Test
    public void soundOffInStartPauseAndOptionsSilencesEveryEvent() {
        start();
        waitForMenu(1);
        fire();
        waitForMenu(2);
        down();
        fire();
        waitForMenu(4);
        assertEquals(1, Gfx.getValue(2));
        fire();
        waitForMenu(5);
        silent(); // menu music
        openPuzzle();
        fire();
        silent(); // a miss

        ok();
        down();
        fire();
        assertEquals(0, Gfx.getValue(2));
        playing();
        fire();
        assertEquals(1, Gfx.getValue(2));
        assertNull("turning sound off stops", player());
        down();
        down();
        fire();
        waitForMenu(5);
        silent();

        down();
        fire();
        waitForMenu(9);
        up();
        up();
        left();
        assertEquals(0, Gfx.getValue(2));
        playing();
        right();
        assertEquals(1, Gfx.getValue(2));
        assertNull(player());
    }
}
