/*
 * Drives the rail scene through the running game and checks its pixels. A tapped rail moves down
 * while highlighted and stops at the bottom unhighlighted. The catch game returns only after the
 * third rail is down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.newedge.general.Phone;

public class RailLevelTest {

    private static int pixel(AppController controller, int x, int y) {
        return Phone.screen(controller)[y * 240 + x];
    }

    /** The top row of the highlighted rail in column x, or -1. */
    private static int movingRailTop(AppController controller, int x) {
        int[] screen = Phone.screen(controller);
        // Looks for the highlight colour only in the rows above the bar.
        for (int y = 0; y < 280; y++) {
            if (screen[y * 240 + x] == 0xf0e040) {
                return y;
            }
        }
        return -1;
    }

    private static void tapAndWait(AppController controller, int x, int y) {
        controller.display.pointerPressed(x, y);
        // Fifty 50 ms ticks, 2.5 seconds, give a tapped rail time to reach the bottom.
        for (int i = 0; i < 50; i++) {
            controller.tick(50);
        }
    }

    @Test
    public void tappedRailsSlideDownAndTheLastOneEndsTheScene() {
        AppController controller = Phone.play();
        // As in GameMenuTest, these taps and event 201 lead from the catch game into the rail
        // scene.
        controller.display.pointerPressed(120, 100);
        controller.tick(40);
        controller.display.keyPressed(201);
        controller.tick(40);
        controller.display.pointerPressed(120, 100);
        controller.tick(40);

        // This point lies on the first rail while it is still at the top.
        controller.display.pointerPressed(40, 30);
        controller.tick(50);
        // The highlighted top moves in 6-row steps: row 6 after 50 ms, still row 6 after 80, row
        // 12 at 100.
        assertEquals(6, movingRailTop(controller, 40));
        controller.tick(30);
        assertEquals(6, movingRailTop(controller, 40));
        controller.tick(20);
        assertEquals(12, movingRailTop(controller, 40));
        tapAndWait(controller, 120, 100);
        assertEquals("down and no longer highlighted", -1, movingRailTop(controller, 40));
        // The rail's top stops at row 220, with the background just above it.
        assertEquals(0xa0a0a0, pixel(controller, 40, 220));
        assertEquals(0x406080, pixel(controller, 40, 219));

        // The second rail, at x 120, goes down, and the scene stays because one rail is still up.
        tapAndWait(controller, 120, 30);
        assertEquals("the scene stays for its last rail", 0xa0a0a0, pixel(controller, 200, 30));
        // Tapping the third rail at x 200 ends the scene, and the catch game follows.
        tapAndWait(controller, 200, 30);
        assertEquals("the catch game's receiver", 0x40a040, pixel(controller, 220, 180));
    }
}
