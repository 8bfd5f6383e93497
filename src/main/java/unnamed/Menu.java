/*
 * Runs the menu over the game. Each update takes the display's pending key and tap. It moves the
 * highlighted item, switches between the item list and the help page, or calls take, which acts
 * through the controller. draw renders either the five items, with a frame on the chosen one, or
 * the five help lines. The controller uses show, select, reset and isActive.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The menu over the game: page 0 lists the items, page 1 is the help text.
 */
public final class Menu {
    public static int score;

    /** The help text's first line in ru.lng; the items' texts are lines 1 to 7. */
    private static final int HELP_TEXT = 8;
    private static final int HELP_LINES = 5;
    private static final int ITEMS = 5;
    /**
     * Item rows start at y 60 and are 36 pixels apart, so item 4 spans y 204 to 239.
     */
    private static final int TOP = 60;
    private static final int ROW = 36;

    private AppController controller;
    private Display display;
    private boolean active;
    private int page;
    private int chosen;

    public Menu(AppController controller, Display display) {
        this.controller = controller;
        this.display = display;
    }

    public final void show(int item) {
        active = true;
        page = 0;
        chosen = item;
    }

    public final boolean isActive() {
        return active;
    }

    public final void reset() {
        active = false;
    }

    public final void select(int page) {
        this.page = page;
    }

    public final void update(int dt) {
        // The key is taken before the tap, so both are cleared on every update, and a key that
        // arrives along with a tap is dropped.
        int key = display.takeKey();
        if (display.takeTap()) {
            // A tap at y 130 gives (130 - 60) / 36 = 1, the music item. A tap at y 40 also divides
            // to 0, because of truncation toward zero, so pointerY >= TOP is checked separately.
            int item = (Scene.pointerY - TOP) / ROW;
            if (page == 0 && Scene.pointerY >= TOP && item < ITEMS) {
                chosen = item;
                take();
            }
        } else if (key == -7) {
            // -7 leaves the help page for the list. On the list it returns to the game with
            // command 15.
            if (page == 1) {
                page = 0;
            } else {
                controller.showGame(15, -1);
            }
        } else if (page == 0) {
            if (key == -1) {
                // Wraps around: pressing -1 on item 0 gives (0 + 4) % 5 = 4.
                chosen = (chosen + ITEMS - 1) % ITEMS;
            } else if (key == -2) {
                chosen = (chosen + 1) % ITEMS;
            } else if (key == -5 || key == -6) {
                take();
            }
        }
    }

    private void take() {
        switch (chosen) {
            case 0:
                controller.showGame(15, -1);
                break;
            case 1:
                controller.musicOn = !controller.musicOn;
                break;
            case 2:
                controller.soundOn = !controller.soundOn;
                break;
            case 3:
                controller.showSubMenu(1);
                break;
            case 4:
                controller.saveSettings();
                // Settings are written before the application asks to be destroyed.
                display.midlet.notifyDestroyed();
                break;
        }
    }

    public final void draw(Graphics g) {
        GameMenu.drawPanel(g, 0, 0, 0, 240, 320);
        Object font = AppController.fontObject;
        if (page == 0) {
            // Music and sound each have an "on" text followed by an "off" one.
            int[] texts = {1, controller.musicOn ? 2 : 3, controller.soundOn ? 4 : 5, 6, 7};
            for (int i = 0; i < ITEMS; i++) {
                int y = TOP + i * ROW;
                if (i == chosen) {
                    g.setColor(0xc0c0e0);
                    // The frame runs from x 20 to 219, centred on the 240-pixel screen.
                    g.drawRect(20, y, 199, ROW - 4);
                }
                // For item 0 the text centre is at y 60 + 18 - 2 = 76.
                AppController.drawText(g, font, Strings.text[texts[i]], 120, y + ROW / 2 - 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            for (int i = 0; i < HELP_LINES; i++) {
                AppController.drawText(g, font, Strings.text[HELP_TEXT + i], 120,
                        TOP + i * AppController.fontHeight(font), Graphics.HCENTER | Graphics.TOP);
            }
        }
    }
}
