/*
 * Plays the first puzzle, the heart shown below, with key presses and reads cells back as 1 for
 * filled, 2 for marked and 0 for empty. It checks the cursor bounds, that marks cost no time, and
 * that a finished row's or column's clue disappears.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest extends Phone {
    // Puzzle 0, a heart:
    // .#.#.
    // #####
    // #####
    // .###.
    // ..#..
    static void fill(int row, int col) {
        // Waits for board state 0 after the fire so that cells() already holds the fill.
        moveTo(row, col);
        fire();
        waitForBoard(0);
    }

    @Test
    public void moveFillMarkAndUnmarkWhileTheClockRuns() {
        startToMenu();
        openPuzzle();
        left();
        up();
        assertEquals("the cursor stays on the board", 0, field(game(), "cursorCol"));
        fill(0, 1);
        assertEquals(1, cells()[0][1]);
        assertNotNull("a fill plays", field(Sound.class, "player"));
        fire();
        waitForBoard(0);
        assertEquals("a filled cell stays filled", 1, cells()[0][1]);

        right();
        // Star toggles a mark: the first press sets 0 to 2 and the second sets 2 back to 0.
        press(STAR);
        waitForBoard(0);
        assertEquals(2, cells()[0][2]);
        press(STAR);
        waitForBoard(0);
        assertEquals(0, cells()[0][2]);
        press('#');
        waitForBoard(0);
        fire();
        waitForBoard(0);
        assertEquals("fire unmarks too", 0, cells()[0][2]);
        assertEquals("no penalty for marks", true, elapsed() < 60);
        waitFor(() -> elapsed() >= 2);
    }

    @Test
    public void aSolvedRowsAndColumnsCluesDisappear() {
        startToMenu();
        openPuzzle();
        int rowClue = 128 + 5; // row 0's last clue, 22x24 at x 61
        int colClue = 99 + 5;  // column 0's last clue, 22x24 at x 89
        fill(0, 1);
        // Pixels are indexed y * 240 + x, so row 0's clue is index 133 * 240 + 66 = 31986; it
        // matches the pixel at x 14 only after both of that row's cells are filled.
        int[] screen = screen();
        assertNotEquals(screen[rowClue * 240 + 14], screen[rowClue * 240 + 66]);
        fill(0, 3);
        screen = screen();
        assertEquals(screen[rowClue * 240 + 14], screen[rowClue * 240 + 66]);

        fill(1, 0);
        screen = screen();
        assertNotEquals(screen[50 * 240 + 94], screen[colClue * 240 + 94]);
        fill(2, 0);
        screen = screen();
        assertEquals(screen[50 * 240 + 94], screen[colClue * 240 + 94]);
    }
}
