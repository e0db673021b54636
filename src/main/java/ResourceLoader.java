/*
 * Loads images and raw bytes from the application's resources by names built from an id; a missing
 * image or failed read becomes an unchecked exception naming the resource.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

/**
 * Images and data files from the application's resources.
 */
public final class ResourceLoader {
    public static Image loadImage(int id) {
        return loadImage(id + ".png");
    }

    public static Image loadImage(int id, String suffix) {
        // Id 3 with suffix "b" loads /3b.png.
        return loadImage(id + suffix + ".png");
    }

    public static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (IOException e) {
            throw new RuntimeException("missing image " + name);
        }
    }

    public static byte[] loadBytes(int id) {
        // Id 149 reads /149.bin.
        return readAll("/" + id + ".bin");
    }

    static byte[] readAll(String name) {
        try {
            InputStream in = ResourceLoader.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;

            // Reads 1 KB at a time until read returns no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }

            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("missing resource " + name);
        }
    }
}
