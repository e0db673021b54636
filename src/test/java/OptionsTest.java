/*
 * Checks that the theme row offers only unlocked themes, one more once the first set is solved,
 * and that the next two rows open pages 14 and 15 and return.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class OptionsTest extends Phone {
    @Test
    public void onlyUnlockedThemesAndTheAboutAndCreditsPages() {
        startToMenu();
        down();
        fire();
        waitForMenu(9);
        times(2, Phone::down);
        right();
        assertEquals("one theme before any set is complete", 0, Gfx.getValue(3));
        back();
        waitForMenu(5);

        // Scores for ids 0 to 14, the whole first set.
        solved(0, 14);
        fire();
        waitForMenu(9);
        right();
        right();
        assertEquals("the first set opens one more", 1, Gfx.getValue(3));
        left();
        assertEquals(0, Gfx.getValue(3));

        down();
        fire();
        waitForMenu(14);
        back();
        waitForMenu(9);
        down();
        fire();
        waitForMenu(15);
        back();
        waitForMenu(9);
    }
}
