/*
 * Checks the startup path end to end through the controller returned by Phone.start() and then
 * checks the bitmap font in isolation. The first test advances the controller in 50 ms ticks,
 * records the order of its states and counts bright pixels drawn while state 4 lasts. The second
 * test loads the font, compares text widths and finds the bounding box of two right- and
 * centre-anchored glyphs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import ru.newedge.general.Phone;

public class StartupTest {

    @Test
    public void startupRunsThroughTheIntroIntoTheGame() {
        AppController controller = Phone.start();
        String states = "";
        int loadingPixels = 0;
        // Runs at most 1000 ticks (50 s of simulated time) and stops as soon as state 8 is
        // reached, so 8 is never recorded inside the loop.
        for (int i = 0; i < 1000 && controller.getState() != 8; i++) {
            // A state is appended only when it differs from the last one recorded, so a long stay
            // in one state is written once.
            if (!states.endsWith(" " + controller.getState())) {
                states += " " + controller.getState();
            }
            if (controller.getState() == 4) {
                Image image = Image.createImage(240, 320);
                Graphics g = image.getGraphics();
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                controller.draw(g);
                int[] row = new int[240];
                for (int y = 300; y < 320; y++) {
                    image.getRGB(row, 0, 240, 0, y, 240, 1);
                    for (int x = 0; x < 240; x++) {
                        // The low byte is the blue channel; on the black fill, a value above 0x80
                        // counts as text in the bottom 20 rows.
                        if ((row[x] & 0xff) > 0x80) {
                            loadingPixels++;
                        }
                    }
                }
            }
            controller.tick(50);
        }
        // The final state is appended here because the loop exits before recording it.
        assertEquals(" 6 7 1 2 3 4 5 8", states + " " + controller.getState());
        assertTrue(AppController.fontObject instanceof BitmapFont);
        assertTrue("loading text drawn", loadingPixels > 20);
    }

    @Test
    public void bitmapFontMeasuresAndAnchorsItsText() throws Exception {
        Phone.device();
        BitmapFont font = BitmapFont.load("/fonts/font");
        int cell = font.width("Ж");
        // "Загрузка..." has 11 characters, so this holds only if each one is as wide as "Ж".
        assertEquals(11 * cell, font.width("Загрузка..."));
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        font.draw(g, "ЖЖ", 200, 100, Graphics.RIGHT | Graphics.VCENTER);
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        int minX = 240, maxX = -1, minY = 320, maxY = -1;
        for (int i = 0; i < pixels.length; i++) {
            // Masking off the alpha byte makes any non-black pixel count as drawn.
            if ((pixels[i] & 0xffffff) != 0) {
                minX = Math.min(minX, i % 240);
                maxX = Math.max(maxX, i % 240);
                minY = Math.min(minY, i / 240);
                maxY = Math.max(maxY, i / 240);
            }
        }
        // Both glyphs lie left of x 200, one in each cell, and the line is centred on y 100.
        assertTrue(minX >= 200 - 2 * cell && minX < 200 - cell);
        assertTrue(maxX < 200 && maxX >= 200 - cell);
        assertTrue(minY >= 100 - font.height / 2 && maxY < 100 - font.height / 2 + font.height);
        assertTrue(minY < 100 && maxY > 100);
    }
}
