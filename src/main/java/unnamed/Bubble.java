package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item with a plain and a selected image, such as a counter in BubbleOverlay's strip.
 */
public class Bubble {
    public int x;
    public int y;
    public int width;
    public int height;
    public int id;
    public boolean selected;
    public Sprite sprite;
    private Sprite selectedSprite;

    /** Only a true flag loads a selected image of its own; else the plain one serves for both. */
    public Bubble(String image, String selectedImage, boolean hasSelectedImage, int id) {
        sprite = Sprite.load(image);
        selectedSprite = hasSelectedImage ? Sprite.load(selectedImage) : sprite;
        // The size always comes from the plain image.
        width = sprite.width;
        height = sprite.height;
        this.id = id;
    }

    /**
     * Without a selected image of its own, the highlighted image is the plain one.
     */
    public void draw(Graphics g, boolean highlighted, int x, int y, int anchor) {
        (highlighted ? selectedSprite : sprite).draw(g, x, y, anchor);
    }

    /** The plain image centred on (x, y). */
    public void drawIdle(Graphics g, int x, int y) {
        sprite.draw(g, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * A plain bubble has nothing to animate.
     */
    public void advance(int dt) {
    }
}
