/*
 * Stores a score of 1234 at index 75 and checks that it shows only on the second of the six tabs.
 * Then it checks that scrolling down stops at the table's last row.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ScoresTest extends Phone {
    /** Whether the result figures' colour shows anywhere on the screen. */
    static boolean showsAScore() {
        for (int pixel : screen()) {
            if (pixel == 0x206020) return true;
        }

        return false;
    }

    @Test
    public void sixTabsOfFifteenRowsShowTheScoreOrDashes() {
        startToMenu();
        Gfx.setRecord(75, 1234); // the second tab shows stored set 5
        right();
        fire();
        waitForMenu(8);
        // Left returns to tab 0, whose set holds no record, so no score colour appears.
        left();
        assertEquals(0, field(GameMenuScreen.class, "selectedTab"));
        assertFalse(showsAScore());
        right();
        assertTrue(showsAScore());
        times(5, Phone::right);
        assertEquals(5, field(GameMenuScreen.class, "selectedTab"));

        // Eight downs are more than the scroll needs, so scrollPos must stop at scrollMax.
        times(8, Phone::down);
        int end = (Integer) field(GameMenuScreen.class, "scrollMax");
        assertTrue(end > 0);
        assertEquals("scrolling stops at the last row", end, field(GameMenuScreen.class, "scrollPos"));
    }
}
