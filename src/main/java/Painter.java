/*
 * Thin wrappers over the Graphics that the canvas's paint stores in graphics, so they work only
 * during a paint; colours go to setColor, which uses the low 24 bits. save and restore hold a
 * single clip, not a stack.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing on the Graphics of the paint in progress. Colours are 0xAARRGGBB; the alpha byte is
 * ignored.
 */
public final class Painter {
    static Graphics graphics;
    private static final int FRAME_COLOR = 0xff5a3a10;
    private static int clipX;
    private static int clipY;
    private static int clipW;
    private static int clipH;

    public static void fillRect(int x, int y, int w, int h, int color) {
        graphics.setColor(color);
        graphics.fillRect(x, y, w, h);
    }

    public static void drawRect(int x, int y, int w, int h) {
        drawRect(x, y, w, h, FRAME_COLOR);
    }

    public static void drawRect(int x, int y, int w, int h, int color) {
        graphics.setColor(color);
        // Graphics.drawRect covers width + 1 pixels, so the outline here spans exactly w × h, like
        // fillRect.
        graphics.drawRect(x, y, w - 1, h - 1);
    }

    public static void drawLine(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(color);
        graphics.drawLine(x1, y1, x2, y2);
    }

    public static void drawImage(Image image, int x, int y) {
        graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawRegion(Image image, int x, int y, int sx, int sy, int w, int h, int transform) {
        // Reorders to the MIDP argument order: source region, transform, then destination.
        graphics.drawRegion(image, sx, sy, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static int imageWidth(Image image) {
        return image.getWidth();
    }

    public static int imageHeight(Image image) {
        return image.getHeight();
    }

    /**
     * Keeps the current clip for restore().
     */
    public static void save() {
        // A second save before restore replaces the first.
        clipX = graphics.getClipX();
        clipY = graphics.getClipY();
        clipW = graphics.getClipWidth();
        clipH = graphics.getClipHeight();
    }

    public static void clip(int x, int y, int w, int h) {
        // restore brings back the earlier clip only if save came before this.
        graphics.setClip(x, y, w, h);
    }

    public static void restore() {
        graphics.setClip(clipX, clipY, clipW, clipH);
    }
}
