import static org.junit.Assert.*;

import org.junit.Test;

public class SolveTest extends Phone {
    /** From the result screen: finishes the count, then leaves it. */
    static void leaveResult() {
        waitFor(() -> (Integer) field(game(), "finished") == 1);
        ok();
        assertEquals(true, field(game(), "bonusDone"));
        ok();
    }

    /** Opens puzzle index 0 of the set whose puzzle list is open, from the cursor's start. */
    static void pickFirstPuzzle() {
        times(2, Phone::up);
        times(4, Phone::left);
        startPuzzle();
    }

    @Test
    public void solvingShowsTheResultAndKeepsScoreAndProgress() {
        startToMenu();
        openPuzzleList();
        fire();
        waitForBoard(8); // the intro before the very first puzzle
        ok();
        waitForBoard(0);
        solve();
        int score = 1800 - elapsed() + 250;
        assertEquals(score, Gfx.getScore(0));
        assertEquals(1, Gfx.getSolvedCount(0));
        // The seconds left are counted into the total.
        waitFor(() -> (Boolean) field(game(), "bonusDone"));
        assertEquals(score, (Integer) field(game(), "bonusLeft") + (Integer) field(game(), "bonusAccum"));
        ok();
        waitForMenu(13);

        left();
        fire();
        waitForBoard(0); // no intro once a puzzle is solved
        fire(); // a miss: 120 seconds
        waitForBoard(0);
        solve();
        assertTrue(elapsed() >= 120);
        assertEquals("a worse result keeps the best", score, Gfx.getScore(0));
    }

    @Test
    public void completingASetShowsItsStoryAndMovesTheThemeOn() {
        startToMenu();
        solved(1, 14);
        openPuzzleList();
        pickFirstPuzzle();
        solve();
        leaveResult();
        waitForBoard(6);
        assertEquals(0, field(game(), "selectedPattern"));
        assertEquals(1, Gfx.getValue(3));
        ok();
        waitForMenu(6);
    }

    @Test
    public void completingTheLastSetShowsTheFinalStory() {
        startToMenu();
        solved(15, 29); // stored set 1, fifth on screen, opens the last one, stored set 3
        solved(46, 59);
        fire();
        waitForMenu(6);
        times(5, Phone::right);
        fire();
        waitForMenu(13);
        assertEquals(3, Gfx.readInt(0));
        pickFirstPuzzle();
        assertEquals(45, field(game(), "levelId"));
        solve();
        leaveResult();
        waitForBoard(7);
        ok();
        waitForMenu(5);
    }
}
