/*
 * Checks the help tabs: left stays on the first, a tall tab scrolls to scrollMax and no further, a
 * new tab starts at the top, and the tab index stops at 5.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpTest extends Phone {
    static int scrollPos() {
        return (Integer) field(GameMenuScreen.class, "scrollPos");
    }

    @Test
    public void sixTabsScrollToTheirEnd() {
        startToMenu();
        down();
        right();
        fire();
        waitForMenu(10);
        left();
        assertEquals(0, field(GameMenuScreen.class, "selectedTab"));
        times(3, Phone::right);
        // Thirty steps, expected to reach the end and stay there.
        times(30, Phone::down);
        int end = (Integer) field(GameMenuScreen.class, "scrollMax");
        assertTrue("the mistakes tab is taller than the box", end > 0);
        assertEquals(end, scrollPos());
        right();
        assertEquals("a new tab starts at the top", 0, scrollPos());
        times(3, Phone::right);
        assertEquals(5, field(GameMenuScreen.class, "selectedTab"));
    }
}
