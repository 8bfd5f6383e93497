/*
 * Drives the catch game through the controller from Phone.play() and through a TileLevel built
 * directly. Progress is read from screen pixels: the donut counters in the bottom strip and a grey
 * pixel that marks the next scene. Two more tests step single donuts to check when one is lost and
 * when one scores.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import ru.newedge.general.Phone;

public class TileLevelTest {

    /** The donut counters left in the bubble strip, each 16 pixels wide and 4 apart from x 60. */
    private static int counters(AppController controller) {
        int[] screen = Phone.screen(controller);
        int count = 0;
        for (int i = 0; i < 5; i++) {
            // Counter i spans x 60+20i to 75+20i, so x 68+20i samples its middle on row 310; for i
            // = 4 that is x 148.
            if (screen[310 * 240 + 68 + 20 * i] == 0xe0a040) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void fiveDonutsBouncedIntoTheReceiverEndTheCatchGame() {
        AppController controller = Phone.play();
        assertEquals(5, counters(controller));
        // The tap that closes the task box holds the pad where the donuts come down.
        controller.display.pointerPressed(108, 300);
        // Ticks until one counter disappears, at most 100 ticks of 40 ms.
        for (int i = 0; i < 100 && counters(controller) == 5; i++) {
            controller.tick(40);
        }
        assertEquals(4, counters(controller));
        // Waits up to 1000 ticks for pixel (40, 30) to turn grey, the test's sign of the next
        // scene.
        for (int i = 0; i < 1000 && Phone.screen(controller)[30 * 240 + 40] != 0xa0a0a0; i++) {
            controller.tick(40);
        }
        assertEquals("the rail scene follows", 0xa0a0a0, Phone.screen(controller)[30 * 240 + 40]);
    }

    @Test
    public void aDonutThatThePadMissesIsLost() {
        Donut.setSize(240, 240);
        Donut.setRadius(8);
        Donut donut = new Donut();
        int time = 0;
        // A negative result from update ends the loop; until then the donut's top may not pass the
        // field's bottom edge at y 240.
        while (donut.update(40, 0, 48, 228) >= 0) {
            time += 40;
            assertTrue(donut.getY() - 8 <= 240);
        }
        // The miss has to be reported within two seconds and only once the donut is wholly below
        // the field.
        assertTrue(time < 2000 && donut.getY() - 8 > 240);
    }

    @Test
    public void aDonutRisingThroughTheReceiverDoesNotScore() throws Exception {
        Phone.play();
        Scene root = new Scene(null);
        TileLevel level = new TileLevel(root);
        level.start();
        // The donuts list is private, so it is read by reflection to follow the first donut.
        Field field = TileLevel.class.getDeclaredField("donuts");
        field.setAccessible(true);
        Vector donuts = (Vector) field.get(level);
        // Holds the pad at the same x as the tap in the first test.
        Scene.pointerX = 108;
        boolean rose = false;
        for (int i = 0; i < 60; i++) {
            level.update(40);
            if (!donuts.isEmpty()) {
                Donut donut = (Donut) donuts.elementAt(0);
                // The receiver's hit box: the upper half of the 40x48 receiver at the field's right.
                rose |= donut.velocity < 0 && donut.getX() + Donut.radius >= 200
                        && donut.getY() + Donut.radius >= 120 && donut.getY() - Donut.radius <= 144;
            }
        }
        assertTrue("a donut rose through the receiver and stayed", rose);
        // An empty list after 60 updates (2.4 s) means the donut was removed on its way down, not
        // while rising.
        assertTrue("and scored coming down", donuts.isEmpty());
    }
}
