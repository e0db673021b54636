/*
 * Holds the options, the best score and best time of 90 puzzles, reading them from the record
 * store "save" in load and rewriting the whole record on each change that saves; session values
 * stay in memory. It loads the chosen language's texts by id and draws them, numbers and glyphs in
 * one font and five style colours on Painter.graphics, so drawing works only during a paint. load
 * must run first, since it creates the arrays everything else indexes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Saved settings and scores, the texts of the chosen language, and the shared screen drawing.
 */
public final class Gfx {
    /**
     * Pixel height of the text last drawn by drawText: its line count times the font height.
     */
    public static int lastHeight;
    public static int scrollPos;
    /**
     * Band count of the last drawSpriteEx after clamping; -1 until the first call.
     */
    public static int lastIndex = -1;
    public static int menuSelection;

    /**
     * getSolvedCount takes 15 puzzles a set, so these are six sets of 15.
     */
    private static final int PUZZLES = 90;
    private static final int BACKGROUND = 0xfff0e8d0;
    private static final int STRIPE = 0xffe6dcc0;
    private static final int PANEL = 0xffffffff;
    /**
     * Indexed by the style argument of the draw methods: 0 for drawSeconds, 1 for the soft key
     * labels.
     */
    private static final int[] STYLE_COLORS = new int[] {0xff000000, 0xff5a3a10, 0xffc02020, 0xff606060, 0xff206020};

    /** Index 1 language, 2 sound (0 on, 1 off), 3 theme. */
    private static byte[] options;
    private static int[] scores;
    private static int[] bestTimes;
    /** Not saved: 0 the chosen picture set, 1 the chosen puzzle id. */
    private static int[] session = new int[2];
    private static String[] texts;
    private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private static Image cachedImage;
    private static int cachedId;

    /**
     * Reads the saved record, if there is one, and the texts of the saved language.
     */
    public static void load() {
        // Fresh zeroed arrays, so without a readable record the language is 0, sound 0 (on), theme
        // 0, and every score and time is 0.
        options = new byte[4];
        scores = new int[PUZZLES];
        bestTimes = new int[PUZZLES];

        try {
            RecordStore store = RecordStore.openRecordStore("save", true);

            if (store.getNumRecords() > 0) {
                // Record layout, as save writes it: the 4 option bytes, then for each puzzle its
                // score and best time as ints, 4 + 90 × 8 = 724 bytes.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                in.readFully(options);

                for (int i = 0; i < PUZZLES; i++) {
                    scores[i] = in.readInt();
                    bestTimes[i] = in.readInt();
                }
            }

            // Any exception from opening to reading is swallowed; the arrays keep what was read
            // before it.
            store.closeRecordStore();
        } catch (Exception e) {
        }

        // Option 1 selects the text file, so a saved language shows from the first screen.
        loadTexts(options[1]);
    }

    private static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(options);

            for (int i = 0; i < PUZZLES; i++) {
                out.writeInt(scores[i]);
                out.writeInt(bestTimes[i]);
            }

            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("save", true);

            // The first save adds the record, which the store numbers 1; later saves overwrite
            // record 1.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }

            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static byte getValue(int index) {
        return options[index];
    }

    public static void setOption(int index, int value) {
        options[index] = (byte) value;
        save();
    }

    public static void setLanguage(int language) {
        setOption(1, language);
        // Reloading the texts here lets the next paint show the new language.
        loadTexts(language);
    }

    public static void setTheme(int theme) {
        setOption(3, theme);
    }

    public static void setValue(int index, int value) {
        // Kept in memory only, so it starts at 0 in each run.
        session[index] = value;
    }

    public static int readInt(int index) {
        return session[index];
    }

    /**
     * Keeps the better of the kept score and this one.
     */
    public static void setRecord(int level, int total) {
        // Only a strictly higher total is kept and saved; a score above 0 is what getSolvedCount
        // counts as solved.
        if (total > scores[level]) {
            scores[level] = total;
            save();
        }
    }

    public static int getScore(int level) {
        return scores[level];
    }

    /**
     * The number of solved puzzles in a set.
     */
    public static int getSolvedCount(int set) {
        int solved = 0;

        // Set s covers ids s × 15 to s × 15 + 14; set 2 counts ids 30 to 44.
        for (int i = set * 15; i < set * 15 + 15; i++) {
            if (scores[i] > 0) solved++;
        }

        return solved;
    }

    public static boolean isBetter(int level, int seconds) {
        // A stored 0 means no time yet, so any time is better; an equal time is not.
        return bestTimes[level] == 0 || seconds < bestTimes[level];
    }

    public static void saveBest(int level, int seconds) {
        // With a best of 95, 80 seconds stores 80 and saves; 95 again changes nothing.
        if (isBetter(level, seconds)) {
            bestTimes[level] = seconds;
            save();
        }
    }

    /**
     * Each line of /lang<n>.txt is one text, its line number the text id.
     */
    private static void loadTexts(int language) {
        String all;

        try {
            // Language 1 reads /lang1.txt, decoded as UTF-8; a read failure becomes an unchecked
            // exception.
            all = new String(ResourceLoader.readAll("/lang" + language + ".txt"), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }

        String[] lines = new String[100];
        int count = 0;
        int start = 0;

        // Splits at '\n' only; a final newline adds no empty text, since the loop ends when start
        // reaches the length, while blank lines between texts become empty strings: "a\nb\n" gives
        // "a" and "b".
        while (start < all.length()) {
            int end = all.indexOf('\n', start);

            if (end < 0) end = all.length();

            lines[count++] = all.substring(start, end);
            start = end + 1;
        }

        texts = lines;
    }

    public static int getTextWidth(int id) {
        return font.stringWidth(texts[id]);
    }

    public static void drawIcon(int x, int y, int id, int style) {
        drawString(texts[id], x, y, style);
    }

    /**
     * Wraps the text at spaces into lines of width w, centred when align is 1, and keeps the
     * height drawn in lastHeight.
     */
    public static void drawText(int x, int y, int w, int h, int id, int align, int style) {
        String text = texts[id];
        int length = text.length();
        int lineY = y;
        int start = 0;

        while (start < length) {
            int end = start;

            // Greedy wrap: each step tries one more word, up to the next space; the first word
            // skips the width check, so a word wider than w still gets a line. With "ab cd ef" and
            // room for "ab cd" only, end goes 2, then 5, then the check fails and the line is "ab
            // cd".
            do {
                int next = text.indexOf(' ', end + 1);

                if (next < 0) next = length;

                if (end > start && font.substringWidth(text, start, next - start) > w) break;

                end = next;
            } while (end < length);

            String line = text.substring(start, end);
            // Align 1 centres the line in w by half the spare width; any other value draws at x.
            drawString(line, (align == 1) ? x + ((w - font.stringWidth(line)) >> 1) : x, lineY, style);
            lineY += font.getHeight();
            start = end + 1;
        }

        lastHeight = lineY - y;
    }

    public static void drawBar(int x, int y, int w, int h, int id, int align, int style) {
        drawText(x, y, w, h, id, align, style);
        scrollPos = lastHeight;
    }

    /**
     * Glyphs 0..14 are the numbers 1..15; the others are signs.
     */
    public static void drawGlyph(int x, int y, int glyph, int style) {
        String sign;

        // Glyph 9 draws "10"; the listed codes draw their sign instead.
        switch (glyph) {
            case 36: sign = "?"; break;
            case 40: sign = "-"; break;
            case 43: sign = ":"; break;
            case 44: sign = "/"; break;
            case 51: sign = "<"; break;
            case 68: sign = ">"; break;
            default: sign = String.valueOf(glyph + 1); break;
        }

        drawString(sign, x, y, style);
    }

    public static void drawNumber(int x, int y, int value, int style) {
        drawNumber(x, y, value, style, false);
    }

    public static void drawNumber(int x, int y, int value, int style, boolean twoDigits) {
        drawString(twoDigits ? twoDigits(value) : String.valueOf(value), x, y, style);
    }

    public static void drawSeconds(int x, int y, int seconds) {
        // 125 seconds draws "02:05"; minutes are not capped at two digits.
        drawString(twoDigits(seconds / 60) + ":" + twoDigits(seconds % 60), x, y, 0);
    }

    private static String twoDigits(int value) {
        return (value < 10) ? "0" + value : String.valueOf(value);
    }

    private static void drawString(String text, int x, int y, int style) {
        Painter.graphics.setFont(font);
        Painter.graphics.setColor(STYLE_COLORS[style]);
        Painter.graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void beginPaint() {
        Painter.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight, BACKGROUND);
    }

    /**
     * The main menu background: stripes that move down one pixel a tick.
     */
    public static void drawBackdrop(int tick) {
        // Stripes are 8 pixels tall every 16 and start at tick % 16 − 16, so the top stays covered
        // as they shift; tick 5 puts them at −11, 5, 21, and tick 16 repeats tick 0.
        for (int y = tick % 16 - 16; y < AppConfig.screenHeight; y += 16) {
            Painter.fillRect(0, y, AppConfig.screenWidth, 8, STRIPE);
        }
    }

    public static void drawBox(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, PANEL);
        Painter.drawRect(x, y, w, h);
    }

    /**
     * Soft key labels: bit 1 the left "OK", bit 2 the right "Back".
     */
    public static void flush(int keys) {
        // Labels sit one font height plus 2 pixels above the bottom; keys 3 draws both.
        int y = AppConfig.screenHeight - font.getHeight() - 2;

        if ((keys & 1) != 0) drawIcon(2, y, 10, 1);

        if ((keys & 2) != 0) drawIcon(AppConfig.screenWidth - getTextWidth(15) - 2, y, 15, 1);
    }

    public static Image loadSprite(int id) {
        return ResourceLoader.loadImage(id);
    }

    /**
     * Part i of image id cut into equal bands from the top. The image is kept for the next part.
     */
    public static Image loadImage(int id, int parts, int i) {
        // The image is read again only for a new id or after flushCache, so drawing the parts of
        // one image loads it once.
        if (cachedImage == null || cachedId != id) {
            cachedImage = ResourceLoader.loadImage(id);
            cachedId = id;
        }

        // Integer band height: a 100 pixel image in 3 parts gives 33-pixel bands, part 2 covering
        // rows 66 to 98.
        int h = cachedImage.getHeight() / parts;
        return Image.createImage(cachedImage, 0, i * h, cachedImage.getWidth(), h, 0);
    }

    public static void flushCache() {
        cachedImage = null;
    }

    /**
     * Draws the picture revealed in size bands from the top, one more band each rate ticks.
     */
    public static void drawSpriteEx(int x, int y, Image image, int size, int tick, int rate, int id, boolean centred) {
        // Tick 25 at rate 10 gives 2 bands; with size 4 that is the top half.
        int bands = tick / rate;

        if (bands > size) bands = size;

        lastIndex = bands;
        int w = image.getWidth();
        int h = image.getHeight();

        if (centred) {
            x -= w >> 1;
            y -= h >> 1;
        }

        // Multiplying before dividing: a 90 pixel picture with 2 of 4 bands shows 45 rows, not 44;
        // with zero bands nothing is drawn.
        if (bands > 0) Painter.drawRegion(image, x, y, 0, 0, w, h * bands / size, 0);
    }
}
