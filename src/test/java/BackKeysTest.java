import org.junit.Test;

public class BackKeysTest extends Phone {
    @Test
    public void backLeavesThePuzzleListAndTheLinkPage() {
        startToMenu("--propertiesjad", "src/test/resources/wap.jad");
        fire();
        waitForMenu(6);
        fire();
        waitForMenu(13);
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
