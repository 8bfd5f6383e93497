/*
 * Draws text from one image strip of equal-width glyph cells, each found by its character's
 * position in a companion text file. load reads both resources, width measures a string, and draw
 * shifts the start point by the anchor, then copies one cell per character.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A monospaced font drawn from a strip of equal-width glyph cells (path + ".png") whose characters
 * are listed in order in path + ".txt". Characters not in the strip are left blank.
 */
public final class BitmapFont {
    public int height;
    private Image glyphs;
    private String chars;
    private int cellWidth;

    private BitmapFont() {
    }

    public static final BitmapFont load(String path) throws IOException {
        BitmapFont font = new BitmapFont();
        font.glyphs = Image.createImage(path + ".png");
        font.chars = Strings.read(path + ".txt").trim();
        // Integer division: a 400-pixel strip listing 40 characters gives 10-pixel cells, and any
        // leftover pixels are never drawn.
        font.cellWidth = font.glyphs.getWidth() / font.chars.length();
        font.height = font.glyphs.getHeight();
        return font;
    }

    /**
     * Counts every character, including ones missing from the strip, so "abc" with 10-pixel cells
     * is 30.
     */
    public final int width(String text) {
        return text.length() * cellWidth;
    }

    public final void draw(Graphics g, String text, int x, int y, int anchor) {
        // With HCENTER a 30-pixel string at x 120 starts at 105; with RIGHT it starts at 90;
        // otherwise x is the left edge. The vertical anchor is handled the same way with height.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width(text) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width(text);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        for (int i = 0; i < text.length(); i++) {
            // A character missing from the strip still takes its cell's place, because the x
            // position comes from i and not from a running sum.
            int index = chars.indexOf(text.charAt(i));
            if (index >= 0) {
                g.drawRegion(glyphs, index * cellWidth, 0, cellWidth, height, 0,
                        x + i * cellWidth, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
