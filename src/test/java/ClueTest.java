/*
 * Checks that the row and column clues a loaded puzzle holds are the runs of filled cells in its
 * solution, for hand-picked lines and for every line of all 90 puzzles.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ClueTest extends Phone {
    static GameScreen load(int id) {
        // Sets the chosen puzzle id before load.
        Gfx.setValue(1, id);
        GameScreen game = new GameScreen();
        game.load();
        return game;
    }

    static String rowClues(GameScreen game, int row) {
        return clues((byte[]) field(game, "rowRunCounts"), (byte[][]) field(game, "rowRuns"), row);
    }

    static String clues(byte[] counts, byte[][] runs, int line) {
        StringBuilder text = new StringBuilder();

        // Clues joined by spaces; a line with no runs gives an empty string.
        for (int i = 0; i < counts[line]; i++) text.append(runs[line][i]).append(' ');

        return text.toString().trim();
    }

    /** The runs of filled cells along a line, written as the clues are. */
    static String expected(byte[][] cells, int line, boolean column) {
        StringBuilder text = new StringBuilder();
        int run = 0;

        // Runs one step past the end so a run touching the last cell is written: 0 1 1 appends 2
        // at i = 3. cells.length serves both sides, so puzzles are square.
        for (int i = 0; i <= cells.length; i++) {
            // column reads down column line; otherwise along row line.
            boolean filled = i < cells.length && (column ? cells[i][line] : cells[line][i]) == 1;

            if (filled) {
                run++;
            } else if (run > 0) {
                text.append(run).append(' ');
                run = 0;
            }
        }

        return text.toString().trim();
    }

    @Test
    public void cluesAreTheRunsOfEachLine() {
        start();
        waitForMenu(1);
        GameScreen heart = load(0);
        assertEquals("1 1", rowClues(heart, 0));
        assertEquals("a run to both edges", "5", rowClues(heart, 1));
        assertEquals("an empty line", "", rowClues(load(5), 0));
        // Puzzle 2's first row ends with a filled cell.
        assertEquals("a run at the last cell", "1 1", rowClues(load(2), 0));

        for (int id = 0; id < 90; id++) {
            GameScreen game = load(id);
            byte[][] cells = solution(id);

            for (int line = 0; line < cells.length; line++) {
                assertEquals(id + " row " + line, expected(cells, line, false), rowClues(game, line));
                assertEquals(id + " column " + line, expected(cells, line, true),
                        clues((byte[]) field(game, "colRunCounts"), (byte[][]) field(game, "colRuns"), line));
            }
        }
    }
}
