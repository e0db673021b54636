/*
 * Checks the pause menu: the clock stops while paused, fire resumes, its third row opens help
 * inside the game and back returns to the pause, then down and fire leave for the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest extends Phone {
    @Test
    public void pauseMenuResumesShowsHelpAndLeaves() {
        startToMenu();
        openPuzzle();
        ok();
        assertTrue(GameScreen.paused);
        int stopped = elapsed();
        // 1.2 seconds, more than one second of clock.
        sleep(1200);
        assertEquals("the clock stops while paused", stopped, elapsed());
        fire();
        assertFalse(GameScreen.paused);

        ok();
        times(2, Phone::down);
        fire();
        assertTrue(GameScreen.inMenu);
        right();
        assertEquals(1, field(GameMenuScreen.class, "selectedTab"));
        back();
        assertFalse(GameScreen.inMenu);
        assertTrue(GameScreen.paused);
        down();
        fire();
        waitForMenu(5);
    }
}
