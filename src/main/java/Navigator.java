import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas and the game loop: 20 ticks a second, each running the current screen's
 * keys and update, then its counter, then its paint.
 */
public final class Navigator extends Canvas implements Runnable {
    static Screen current;
    static GameMenuScreen menu;
    int pressed;

    /**
     * 64 starts a new puzzle, 128 ends the game, any other value opens that menu state.
     */
    public static void navigate(int target) {
        Screen left = current;
        current = null;

        if (left instanceof GameMenuScreen) {
            menu.release();
        } else if (left != null) {
            ((GameScreen) left).unload();
        }

        if (target == 128) {
            AppConfig.midlet.destroyApp(true);
            AppConfig.midlet.notifyDestroyed();
        } else if (target == 64) {
            GameScreen game = new GameScreen();
            game.load();
            current = game;
        } else {
            if (menu == null) menu = new GameMenuScreen();

            menu.screenState = target;
            menu.enter();
            current = menu;
        }
    }

    public void run() {
        while (AppConfig.canvas == this) {
            long start = System.currentTimeMillis();

            synchronized (this) {
                Input.key = pressed;
                pressed = 0;
            }

            Screen screen = current;

            if (screen instanceof GameMenuScreen) {
                menu.handleKey();
            } else if (screen != null) {
                ((GameScreen) screen).update();
            }

            // A screen left during this tick is neither counted nor painted.
            if (screen != null && screen == current) {
                screen.animTick++;
                screen.stateTicks++;
                repaint();
                serviceRepaints();
            }

            long wait = 50 - (System.currentTimeMillis() - start);

            try {
                if (wait > 0) Thread.sleep(wait);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        Painter.graphics = g;
        Screen screen = current;

        if (screen instanceof GameMenuScreen) {
            menu.paint();
        } else if (screen != null) {
            ((GameScreen) screen).render();
        }
    }

    protected synchronized void keyPressed(int code) {
        pressed = toGameKey(code);
    }

    /**
     * Number keys are mapped before game actions, so 2, 4, 6 and 8 stay number keys.
     */
    private int toGameKey(int code) {
        if (code >= KEY_NUM0 && code <= KEY_NUM9) return code - KEY_NUM0 + 1;

        switch (code) {
            case KEY_STAR: return 11;
            case KEY_POUND: return 12;
            case -6: return 23;
            case -7: return 22;
        }

        switch (getGameAction(code)) {
            case UP: return 13;
            case DOWN: return 14;
            case LEFT: return 15;
            case RIGHT: return 16;
            case FIRE: return 17;
        }

        return 0;
    }
}
