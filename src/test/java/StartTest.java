/*
 * Walks the start-up screens from the logo to the main menu with the 5 key and checks the 240 by
 * 320 screen. Exit asks before it acts: fire on the first answer returns to menu 5, and up then
 * fire closes the game.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends Phone {
    @Test
    public void startShowsLogoLanguageSoundTitleAndMainMenu() {
        start();
        waitForMenu(0);
        waitForMenu(1);
        press(FIVE);
        waitForMenu(2);
        press(FIVE);
        waitForMenu(4);
        // The prompt blinks with the paint count.
        waitFor(() -> (Integer) field(menu(), "frame") > 20);
        press(FIVE);
        waitForMenu(5);
        assertEquals(240, AppConfig.screenWidth);
        assertEquals(320, AppConfig.screenHeight);
    }

    @Test
    public void exitAsksAndYesEndsTheGame() {
        startToMenu();
        times(4, Phone::right);
        fire();
        waitForMenu(11);
        fire();
        waitForMenu(5);
        times(4, Phone::right);
        fire();
        waitForMenu(11);
        up();
        fire();
        // Closing clears both the canvas and the current screen, so the test waits for both to be
        // null.
        waitFor(() -> AppConfig.canvas == null && Navigator.current == null);
    }
}
