import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import org.junit.After;
import org.microemu.EmulatorContext;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.assertFalse;

/**
 * Starts the game in the headless emulator and plays it with the keys the canvas gets. After each
 * test the run is ended, and neither a paint nor the game loop may have thrown.
 */
public class Phone {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int STAR = 42;
    static final int FIVE = 53;
    private static ByteArrayOutputStream errors = new ByteArrayOutputStream();

    static {
        PrintStream original = System.err;
        System.setErr(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                errors.write(b);
                original.write(b);
            }
        }, true));
    }

    /** Starts a new run, as a fresh phone would, with the given extra emulator arguments. */
    static void start(String... extra) {
        GameMenuScreen.started = false;
        Navigator.menu = null;
        String[] base = {"--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system"};
        String[] args = new String[base.length + extra.length + 1];
        System.arraycopy(base, 0, args, 0, base.length);
        System.arraycopy(extra, 0, args, base.length, extra.length);
        args[args.length - 1] = "AppConfig";
        Headless.main(args);
        waitFor(() -> AppConfig.canvas != null);
    }

    /** Starts and answers the first screens (English, sound on, the title), ending on the main menu. */
    static void startToMenu(String... extra) {
        start(extra);
        waitForMenu(1);
        press(FIVE);
        waitForMenu(2);
        press(FIVE);
        waitForMenu(4);
        press(FIVE);
        waitForMenu(5);
    }

    /** Ends the run as the exit item does, once the game loop has stopped. */
    static void stop() {
        AppConfig.canvas = null;
        sleep(150);
        Navigator.navigate(128);
    }

    @After
    public void endRun() {
        if (AppConfig.canvas != null) stop();

        String printed = errors.toString();
        errors.reset();
        assertFalse(printed, printed.matches("(?s).*(\tat Navigator\\.paint|Exception in thread).*"));
    }

    static int code(int gameAction) {
        return AppConfig.canvas.getKeyCode(gameAction);
    }

    /** Presses a key and waits until the game loop has taken it, and a tick more. */
    static void press(int keyCode) {
        Navigator canvas = AppConfig.canvas;
        canvas.keyPressed(keyCode);
        waitFor(() -> canvas.pressed == 0);
        sleep(60);
    }

    /** Presses a key and returns once the game loop has taken it, so the next key comes a tick later. */
    static void tap(int keyCode) {
        Navigator canvas = AppConfig.canvas;
        canvas.keyPressed(keyCode);
        waitFor(() -> canvas.pressed == 0);
    }

    static void up() { press(code(Canvas.UP)); }
    static void down() { press(code(Canvas.DOWN)); }
    static void left() { press(code(Canvas.LEFT)); }
    static void right() { press(code(Canvas.RIGHT)); }
    static void fire() { press(code(Canvas.FIRE)); }
    static void ok() { press(LEFT_SOFT); }
    static void back() { press(RIGHT_SOFT); }

    static void times(int count, Runnable key) {
        for (int i = 0; i < count; i++) key.run();
    }

    static GameMenuScreen menu() {
        Screen screen = Navigator.current;
        return screen instanceof GameMenuScreen ? (GameMenuScreen) screen : null;
    }

    static GameScreen game() {
        Screen screen = Navigator.current;
        return screen instanceof GameScreen ? (GameScreen) screen : null;
    }

    static void waitForMenu(int state) {
        waitFor(() -> {
            GameMenuScreen menu = menu();
            return menu != null && menu.screenState == state;
        });
    }

    static void waitForBoard(int state) {
        waitFor(() -> {
            GameScreen game = game();
            return game != null && game.state == state;
        });
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;

        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");

            sleep(5);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** From the main menu: the puzzles of the first set. */
    static void openPuzzleList() {
        fire();
        waitForMenu(6);
        fire();
        waitForMenu(13);
    }

    /** From the main menu: the first set, its next puzzle, past the intro. */
    static void openPuzzle() {
        openPuzzleList();
        startPuzzle();
    }

    /** Starts the puzzle under the cursor of the puzzle list, past the intro. */
    static void startPuzzle() {
        fire();
        waitFor(() -> game() != null);

        if (game().state == 8) ok();

        waitForBoard(0);
    }

    static void moveTo(int row, int col) {
        while ((Integer) field(game(), "cursorRow") < row) down();
        while ((Integer) field(game(), "cursorRow") > row) up();
        while ((Integer) field(game(), "cursorCol") < col) right();
        while ((Integer) field(game(), "cursorCol") > col) left();
    }

    /** Fills every filled cell of the puzzle's solution. */
    static void solve() {
        byte[][] solution = solution((Integer) field(game(), "levelId"));

        for (int r = 0; r < solution.length; r++) {
            for (int c = 0; c < solution.length; c++) {
                if (solution[r][c] == 1 && cells()[r][c] != 1) {
                    moveTo(r, c);
                    fire();
                    waitFor(() -> game() != null && (game().state == 0 || game().state == 10));
                }
            }
        }

        waitForBoard(10);
        screen(); // the tick that saved the result has ended
    }

    /** Marks puzzles first..last solved, as a saved game would have them. */
    static void solved(int first, int last) {
        for (int id = first; id <= last; id++) Gfx.setRecord(id, 1000);
    }

    /** A private field of the game, or a static one when owner is a class. */
    static Object field(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static int elapsed() {
        return (Integer) field(game(), "elapsed");
    }

    /** Sets the game's clock, to reach its last minute without waiting half an hour. */
    static void setElapsed(int seconds) {
        try {
            Field field = GameScreen.class.getDeclaredField("elapsed");
            field.setAccessible(true);
            field.setInt(game(), seconds);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static byte[][] cells() {
        return (byte[][]) field(game(), "stateGrid");
    }

    static String text(int id) {
        return ((String[]) field(Gfx.class, "texts"))[id];
    }

    /** The phone's 240x320 screen as the next whole paint leaves it, 0xRRGGBB a pixel, row by row. */
    static int[] screen() {
        int[][] frame = new int[1][];
        Object display = DeviceFactory.getDevice().getDeviceDisplay();
        ((EmulatorContext) field(display, "context")).getDisplayComponent().addDisplayRepaintListener(image -> {
            int[] pixels = ((BufferedImage) ((J2SEMutableImage) image).getImage()).getRGB(0, 0, 240, 320, null, 0, 240);

            for (int i = 0; i < pixels.length; i++) pixels[i] &= 0xffffff;

            frame[0] = pixels;
        });
        waitFor(() -> frame[0] != null);
        return frame[0];
    }

    /** The puzzle's solution from the game's data file: 1 filled, 0 empty. */
    static byte[][] solution(int id) {
        byte[] data = ResourceLoader.loadBytes(149);
        int offset = data[0] + 1;

        for (int i = 0; i < id; i++) offset += data[1 + i] * data[1 + i];

        int size = data[1 + id];
        byte[][] cells = new byte[size][size];

        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) cells[r][c] = data[offset++];
        }

        return cells;
    }
}
