/**
 * Base of both screens: the counters and state codes that Navigator and the screens share.
 */
public abstract class Screen {
    public int screenState;
    public int animTick;
    public int wapLinkMode;
    public int state;
    public int stateTicks;
}
