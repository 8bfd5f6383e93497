/*
 * Tests the menu and settings storage through the running game. Opening the menu stores the
 * settings. A toggled music setting is stored and survives a restart. Loading stored settings
 * never lowers the score held in memory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import ru.newedge.general.Phone;

public class MenuTest {

    /**
     * One tick after queuing, so the key is consumed before the next press.
     */
    private static void press(AppController controller, int key) {
        controller.display.keyPressed(key);
        controller.tick(40);
    }

    /**
     * Reads the music flag as the first byte of record 1.
     */
    private static boolean storedMusic() throws Exception {
        RecordStore store = RecordStore.openRecordStore("natalieStorage0", false);
        boolean music = store.getRecord(1)[0] != 0;
        store.closeRecordStore();
        return music;
    }

    private static Menu menu() throws Exception {
        // mainMenu is read as a static field, hence get(null).
        Field field = AppController.class.getDeclaredField("mainMenu");
        field.setAccessible(true);
        return (Menu) field.get(null);
    }

    @Test
    public void theMenuOpensFromTheGameStoresItsSettingsAndContinues() throws Exception {
        AppController controller = Phone.play();
        controller.display.pointerPressed(120, 100);
        controller.tick(40);
        boolean music = controller.musicOn;
        // In the game, -6 opens the menu through openMenu(0).
        press(controller, -6);
        assertEquals(10, controller.getState());
        controller.tick(40);
        assertEquals(9, controller.getState());
        assertTrue(menu().isActive());
        // Opening the menu stored the settings as they were before any change.
        assertEquals(music, storedMusic());

        // -2 moves from the first item to music, and -5 toggles it.
        press(controller, -2);
        press(controller, -5);
        assertEquals(!music, controller.musicOn);
        // -7 on the item list returns to the game.
        press(controller, -7);
        assertEquals(8, controller.getState());
        // Reopening the menu stores the toggled value.
        press(controller, -6);
        controller.tick(40);
        assertEquals(!music, storedMusic());

        AppController restarted = Phone.play();
        assertEquals(!music, restarted.musicOn);
        // In the restarted game, -7 also opens the menu. -5 then takes the highlighted item, which
        // here returns to the game.
        press(restarted, -7);
        restarted.tick(40);
        press(restarted, -5);
        assertEquals(8, restarted.getState());
        assertFalse(menu().isActive());
    }

    @Test
    public void aLowerStoredScoreDoesNotLowerTheScoreInMemory() {
        AppController controller = Phone.start();
        // Stored 5: a score of 9 in memory stays 9, and a score of 2 rises to 5.
        Menu.score = 5;
        controller.saveSettings();
        Menu.score = 9;
        controller.loadSettings();
        assertEquals(9, Menu.score);
        Menu.score = 2;
        controller.loadSettings();
        assertEquals(5, Menu.score);
    }

    @Test
    public void theFirstLaunchClosesTheNewSettingsStore() throws Exception {
        AppController controller = Phone.start();
        // Creating and then deleting the store makes loadSettings meet no store. The last delete
        // succeeds only if loadSettings created the store and closed it, since MIDP refuses to
        // delete an open store.
        RecordStore.openRecordStore("natalieStorage0", true).closeRecordStore();
        RecordStore.deleteRecordStore("natalieStorage0");
        controller.loadSettings();
        RecordStore.deleteRecordStore("natalieStorage0");
    }
}
