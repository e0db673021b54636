/*
 * Checks that a picture set opens only once every puzzle of the set before it is solved. With 14
 * of 15 solved, firing leaves the menu in state 6; at 15 it opens the list of stored set 5.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PictureSetsTest extends Phone {
    @Test
    public void aSetOpensOnlyWhenTheOneBeforeIsComplete() {
        startToMenu();
        fire();
        waitForMenu(6);
        // Six presses end on slot 5, so the slot stops at the last of the six sets; four lefts
        // then land on slot 1, the second set.
        times(6, Phone::right);
        assertEquals("six sets", 5, field(menu(), "slot"));
        times(4, Phone::left);
        fire();
        sleep(200);
        assertEquals("locked", 6, menu().screenState);

        solved(0, 13);
        left();
        assertEquals(14, field(menu(), "slotCount"));
        right();
        fire();
        sleep(200);
        assertEquals("14 of 15 is not complete", 6, menu().screenState);

        solved(14, 14);
        left();
        assertEquals(15, field(menu(), "slotCount"));
        right();
        fire();
        waitForMenu(13);
        assertEquals("the second set on screen is stored set 5", 5, Gfx.readInt(0));
    }
}
