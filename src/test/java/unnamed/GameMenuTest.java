/*
 * Tests the game screen and scene handling against the running game on the emulator. A task box
 * opened through BubbleOverlay is drawn above the bar with its character panel and closes on a
 * tap. A posted event reaches handleKey only on the next update. A level that leaves is followed
 * by the next one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import ru.newedge.general.Phone;

public class GameMenuTest {

    @Test
    public void showOpensTheTextBoxAboveTheBarWithItsCharacterUntilATap() {
        AppController controller = Phone.play();
        controller.display.pointerPressed(120, 100);
        controller.tick(40);
        BubbleOverlay.setPanelIndex(3);
        BubbleOverlay.show(14);
        int[] screen = Phone.screen(controller);

        Object font = AppController.fontObject;
        // The box bottom is at row 280, above the bar, with two text lines and two vertical
        // margins above it. With a 12-pixel font, boxY is 280 - 24 - 8 = 248.
        int boxY = 280 - 2 * AppController.fontHeight(font) - 2 * GameMenu.marginY(0);
        // The panel begins 4 pixels above boxY and 6 to the left of x 30. The point 2 pixels above
        // boxY at x 26 is inside the fill, past the border.
        assertEquals("panel above the bar", 0x202040, screen[(boxY - 2) * 240 + 26]);
        assertEquals("panel ends at the bar", 0x604020, screen[281 * 240 + 26]);
        assertEquals("character panel", 0x8080a0, screen[230 * 240 + 230]);
        // The box's first word is text 14's, drawn at the box's top left.
        String word = Strings.text[14].substring(0, Strings.text[14].indexOf(' '));
        Image expected = Image.createImage(240, 320);
        Graphics g = expected.getGraphics();
        GameMenu.drawPanel(g, 0, 0, 0, 240, 320);
        // The expected word is drawn over the same panel fill, so its pixels compare one to one,
        // background included.
        AppController.drawText(g, font, word, 30, boxY, Graphics.TOP | Graphics.LEFT);
        int width = AppController.textWidth(font, word);
        int[] row = new int[width];
        for (int y = boxY; y < boxY + AppController.fontHeight(font); y++) {
            expected.getRGB(row, 0, width, 30, y, width, 1);
            for (int x = 0; x < width; x++) {
                assertEquals(row[x] & 0xffffff, screen[y * 240 + 30 + x]);
            }
        }

        // A second tap closes the box, and both the panel and the character panel disappear.
        controller.display.pointerPressed(120, 100);
        controller.tick(40);
        screen = Phone.screen(controller);
        assertTrue(screen[(boxY - 2) * 240 + 26] != 0x202040);
        assertTrue(screen[230 * 240 + 230] != 0x8080a0);
    }

    @Test
    public void aPostedEventReachesHandleKeyOnTheNextUpdate() {
        // A one-element array lets the anonymous subclass record the key.
        final int[] handled = new int[1];
        Scene root = new Scene(null);
        Scene child = new Scene(root) {
            public void handleKey(int key) {
                handled[0] = key;
            }
        };
        child.start();
        child.postEvent(33);
        // postEvent only queues the event.
        assertEquals(0, handled[0]);
        // root.update reaches the child through child.update, which drains the child's queue into
        // handleKey.
        root.update(40);
        assertEquals(33, handled[0]);
    }

    @Test
    public void aLevelThatLeavesIsFollowedByTheNext() {
        AppController controller = Phone.play();
        controller.display.pointerPressed(120, 100);
        controller.tick(40);
        // Event 201 makes the catch game ask handleRequest(247, itself, null).
        controller.display.keyPressed(201);
        // The first tick stops the leaving level. The second finds no child and starts the next
        // level.
        controller.tick(40);
        controller.tick(40);
        // The first rail is centred in the left third, at x 40.
        assertEquals("a rail of the rail scene", 0xa0a0a0, Phone.screen(controller)[30 * 240 + 40]);
    }
}
