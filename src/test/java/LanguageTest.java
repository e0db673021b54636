/*
 * Checks that choosing the language at the first screen and in the options saves option 1 and
 * shows the new texts at once.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LanguageTest extends Phone {
    @Test
    public void languageChosenAtStartAndInOptionsShowsAtOnce() {
        start();
        waitForMenu(1);
        down();
        fire();
        waitForMenu(2);
        assertEquals("Spielen", text(11));
        assertEquals(1, Gfx.getValue(1));
        fire();
        waitForMenu(4);
        fire();
        waitForMenu(5);
        down();
        fire();
        waitForMenu(9);
        // Second row of the options page, then right: language 1 becomes 2.
        down();
        right();
        assertEquals("Jouer", text(11));
        assertEquals(2, Gfx.getValue(1));
    }
}
