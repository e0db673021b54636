/*
 * Solves puzzles 0 to 6 and checks the first set's puzzle list. The cursor opens on puzzle 7 and
 * moves in rows of five without passing it. Firing on a solved puzzle starts it with no intro.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PuzzleListTest extends Phone {
    static int position() {
        return (Integer) field(menu(), "slotPosition");
    }

    @Test
    public void solvedPuzzlesAndTheNextOneCanBePickedAndStarted() {
        startToMenu();
        solved(0, 6);
        openPuzzleList();
        assertEquals("the cursor starts on the next puzzle", 7, position());
        assertEquals(-1, Gfx.lastIndex);
        right();
        assertEquals("nothing past the next puzzle", 7, position());
        up();
        // Up from 7 moves one row of five back, to 2.
        assertEquals(2, position());
        waitFor(() -> Gfx.lastIndex == 5); // a solved 5x5 picture is revealed in five bands
        right();
        right();
        down();
        // Two rights make 4, and down would give 9, past puzzle 7, so the cursor stays on 4.
        assertEquals("the row below passes the next puzzle", 4, position());
        left();
        left();
        down();
        assertEquals(7, position());
        up();
        fire();
        waitFor(() -> game() != null);
        assertEquals(2, field(game(), "levelId"));
        assertEquals("no intro once a puzzle is solved", 0, game().state);
    }
}
