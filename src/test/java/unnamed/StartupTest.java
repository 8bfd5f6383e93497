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
        for (int i = 0; i < 1000 && controller.getState() != 8; i++) {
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
                        if ((row[x] & 0xff) > 0x80) {
                            loadingPixels++;
                        }
                    }
                }
            }
            controller.tick(50);
        }
        assertEquals(" 6 7 1 2 3 4 5 8", states + " " + controller.getState());
        assertTrue(AppController.fontObject instanceof BitmapFont);
        assertTrue("loading text drawn", loadingPixels > 20);
    }
}
