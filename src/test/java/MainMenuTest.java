/*
 * Checks the main menu: five items open their states and keep the selection on return; a link in
 * the jad adds a sixth item whose wide label scrolls only once selected; that item opens the link
 * and ends the application, or without a link shows mode 1 and returns.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.microemu.log.Logger;

public class MainMenuTest extends Phone {
    @Test
    public void fiveItemsOpenTheirStates() {
        startToMenu();
        assertEquals(5, field(menu(), "itemCount"));
        int[] targets = {6, 8, 9, 10, 11};

        for (int item = 0; item < 5; item++) {
            times(item, Phone::right);
            fire();
            waitForMenu(targets[item]);

            // The last item is answered with fire (No) rather than left with back.
            if (item == 4) {
                fire(); // No
            } else {
                back();
            }

            waitForMenu(5);
            assertEquals("the selection is kept", item, field(menu(), "scrollIndex"));
            // Moves back to the first item for the next round.
            times(item, Phone::left);
        }
    }

    @Test
    public void wapLinkAddsMoreGamesWhoseLongLabelScrolls() {
        start("--propertiesjad", "src/test/resources/wap.jad");
        waitForMenu(1);
        down(); // Deutsch: "Weitere Spiele entdecken" is wider than the label box
        fire();
        waitForMenu(2);
        fire();
        waitForMenu(4);
        fire();
        waitForMenu(5);
        assertEquals(6, field(menu(), "itemCount"));
        // Half a second in which an unselected label could have scrolled.
        sleep(500);
        assertEquals("a short label stays", 0, field(menu(), "scrollOffset"));
        right();
        waitFor(() -> (Integer) field(menu(), "scrollOffset") > 10);
        fire();
        waitForMenu(7);
    }

    @Test
    public void moreGamesOpensTheLinkAndEndsTheGame() {
        List<String> messages = new ArrayList<>();
        // The emulator logs the request; the test waits for the link in those messages.
        Logger.addAppender(event -> messages.add(event.getMessage()));
        startToMenu("--propertiesjad", "src/test/resources/wap.jad");
        right();
        fire();
        waitForMenu(7);
        ok();
        waitFor(() -> AppConfig.canvas == null);
        waitFor(() -> messages.toString().contains("http://example.com"));
    }

    @Test
    public void withoutALinkMoreGamesShowsTheNoLinkImageAndReturns() {
        startToMenu("--propertiesjad", "src/test/resources/nolink.jad");
        right();
        fire();
        waitForMenu(7);
        assertEquals(1, menu().wapLinkMode);
        ok();
        waitForMenu(5);
    }
}
