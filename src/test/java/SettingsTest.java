/*
 * Runs the game twice with file storage under a new temporary home directory. Values set in the
 * first run must be read back after the restart: language, sound, theme, a score of 1500 and the
 * solved count.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import org.junit.Test;

public class SettingsTest extends Phone {
    @Test
    public void settingsScoresAndProgressAreKeptAcrossARestart() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        start("--rms", "file");
        waitForMenu(1);
        // Down then fire picks the second language, stored as 1 and shown after the restart as
        // "Spielen".
        down();
        fire();
        waitForMenu(2);
        down();
        fire();
        waitForMenu(4);
        fire();
        waitForMenu(5);
        // Puzzles 0 to 14 make the solved count of 15 checked after the restart.
        solved(0, 14);
        Gfx.setRecord(3, 1500);
        down();
        fire();
        waitForMenu(9);
        times(2, Phone::up); // the options keep the cursor of the sound question
        times(2, Phone::down);
        right();
        stop();

        start("--rms", "file");
        waitForMenu(1);
        assertEquals("the saved language shows at once", "Spielen", text(11));
        assertEquals(1, Gfx.getValue(1));
        assertEquals("sound off", 1, Gfx.getValue(2));
        assertEquals("theme", 1, Gfx.getValue(3));
        assertEquals(1500, Gfx.getScore(3));
        assertEquals(15, Gfx.getSolvedCount(0));
        assertEquals("the language choice starts on the saved one", 1, field(menu(), "cursor"));
    }
}
