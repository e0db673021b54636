/**
 * The last key pressed, as a game code: 1..10 the number keys 0..9, 11 star, 12 pound, 13..17 up,
 * down, left, right and fire, 22 the right soft key, 23 the left soft key. 0 means none.
 */
public final class Input {
    static int key;

    public static int getKey() {
        return key;
    }

    public static void clear() {
        key = 0;
    }
}
