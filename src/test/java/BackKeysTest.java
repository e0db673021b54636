/*
 * Checks that back goes from the puzzle list to the set list to the main menu, and from the link
 * page to the main menu.
 */
import org.junit.Test;

public class BackKeysTest extends Phone {
    @Test
    public void backLeavesThePuzzleListAndTheLinkPage() {
        startToMenu("--propertiesjad", "src/test/resources/wap.jad");
        openPuzzleList();
        back();
        waitForMenu(6);
        back();
        waitForMenu(5);
        right();
        fire();
        waitForMenu(7);
        back();
        waitForMenu(5);
    }
}
