import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class MissTest extends Phone {
    /**
     * Five misses on empty cells of puzzle 0, taken as quickly as the loop allows so that the clock
     * itself adds no second: the penalties 120, 240, 480, 480 and 480 make the 30 minutes, time
     * runs out at the last one and the puzzles return.
     */
    @Test
    public void missesCostMoreEachTimeThenWarningAndTimeUp() {
        startToMenu();
        openPuzzleList();
        fire();
        waitForBoard(8);
        tap(LEFT_SOFT);
        waitForBoard(0);
        int[] penalties = {120, 240, 480, 480, 480};
        int[][] moves = {{}, {Canvas.RIGHT, Canvas.RIGHT}, {Canvas.RIGHT, Canvas.RIGHT}, {Canvas.DOWN, Canvas.DOWN, Canvas.DOWN}, {Canvas.DOWN}};

        for (int miss = 0; miss < 5; miss++) {
            for (int move : moves[miss]) tap(code(move));

            int before = elapsed();
            int row = (Integer) field(game(), "cursorRow");
            int col = (Integer) field(game(), "cursorCol");
            tap(code(Canvas.FIRE));
            int penalty = penalties[miss];
            waitFor(() -> elapsed() > before && elapsed() < before + penalty); // added bit by bit
            waitFor(() -> game().state != 4);
            assertEquals("miss " + miss, before + penalty, elapsed());
            assertEquals(2, cells()[row][col]);

            if (miss < 4) assertEquals(0, game().state);
        }

        waitForBoard(11);
        waitForMenu(13);
    }

    /** The clock reaching the last minute shows the warning, then play goes on until time is up. */
    @Test
    public void warningShowsAMinuteBeforeTimeUp() {
        startToMenu();
        openPuzzle();
        setElapsed(1739);
        waitForBoard(5);
        waitForBoard(0);
        setElapsed(1799);
        waitForBoard(11);
        waitForMenu(13);
    }
}
