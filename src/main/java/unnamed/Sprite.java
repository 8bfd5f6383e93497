/*
 * Wraps images in Sprite objects and keeps one per full path in a static table, so repeated loads
 * of a path share one Image. load adds pathPrefix and turns read failures into null. preload fills
 * the table using the path exactly as given.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image loaded once through a cache; paths are relative to pathPrefix.
 */
public final class Sprite {
    public static String pathPrefix = "";
    private static final Hashtable cache = new Hashtable();

    public int width;
    public int height;
    private Image image;

    private Sprite(Image image) {
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
    }

    public static final Sprite loadImage(String path) throws IOException {
        // The cache key includes the prefix, so a changed pathPrefix loads and caches new entries.
        return cached(pathPrefix + path);
    }

    public static final Sprite load(String path) {
        try {
            return loadImage(path);
        } catch (IOException e) {
            // A missing or unreadable image gives null instead of an exception, so callers must
            // check it.
            return null;
        }
    }

    public static final void preload(String path) {
        try {
            // No prefix is added here, so a later load hits this entry only if pathPrefix plus its
            // path equals this path.
            cached(path);
        } catch (IOException e) {
        }
    }

    private static Sprite cached(String fullPath) throws IOException {
        Sprite sprite = (Sprite) cache.get(fullPath);
        if (sprite == null) {
            sprite = new Sprite(Image.createImage(fullPath));
            cache.put(fullPath, sprite);
        }
        return sprite;
    }

    public final void draw(Graphics g, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }
}
