/*
 * Drives the startup sequence and then hands each frame to the menu or game scene through one byte
 * state that both tick and draw switch on. Construction reads application properties and starts at
 * state 6, an animated intro built from eight frames. State 1 then shows numbered logo images,
 * states 2 and 3 show a splash, and states 4 and 5 load strings, the font and saved settings and
 * build the scenes. After that, states 8, 9 and 10 move between the game scene and the menu.
 * Settings are kept in a single record, and static helpers measure and draw text with either a
 * bitmap font or a system font.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import ru.newedge.general.MIDlet;

public final class AppController extends Screen {

    public static boolean purchased = false;
    public static String noSmsText;
    public static String paymentText;
    public static String game1Name;
    public static String game1Code;
    public static String game2Name;
    public static String game2Code;
    public static String game3Name;
    public static String game3Code;
    public static String friendText;
    public static String siteUrl;
    public static String appCode;
    public static String shortNumber;
    /**
     * Current step of the sequence; tick handles values 1 to 10, and draw paints nothing in states
     * 2 and 5 or for any value without a case.
     */
    private static byte state;
    /**
     * Milliseconds: it counts up in states 3, 6 and 7 and down in state 1, and is reset to 0 at
     * the transitions that use it.
     */
    private static int stateTimer;
    private static Image logoImage;
    private static Image splashImage;
    /**
     * Shared counter: in state 1 it is the next logo file number minus one, and in state 7 it is
     * the intro animation frame.
     */
    private static int logoIndex;
    /**
     * Indices 0 to 3 hold the d images and 4 to 7 the matching n images; it is null before the
     * intro loads and after it ends.
     */
    private static Sprite[] numberFrames;
    private static Menu mainMenu;
    /**
     * Menu item that is reopened when state 10 reaches its next tick.
     */
    private static int selectedItem = 0;
    public static Object fontObject;

    /**
     * Reads the properties needed at once; the game properties are read later in state 5, where
     * the sprite path prefix also switches to /data.
     */
    public AppController(Display display) {
        super(display);
        Sprite.pathPrefix = "/logo";
        state = 6;
        MIDlet midlet = MIDlet.getInstance();
        appCode = midlet.getAppProperty("Code");
        shortNumber = midlet.getAppProperty("Short-Number");
        friendText = midlet.getAppProperty("Friend-Text");
        siteUrl = midlet.getAppProperty("SiteURL");
        noSmsText = midlet.getAppProperty("No-SMS");
        Startup.init();
    }

    public final int getState() {
        return state;
    }

    /**
     * Advances the state machine by elapsed milliseconds; states 2, 4, 5 and 10 are one-shot and
     * move on within a single call.
     */
    public final void tick(long elapsed) {
        switch (state) {
            case 1:
                if (stateTimer <= 0) {
                    try {
                        // Each logo stays for 2000 ms, and the file number is logoIndex + 1, so
                        // logo1.png, logo2.png and so on are shown until a load fails, which ends
                        // the logos.
                        logoImage = Image.createImage("/logo" + (logoIndex + 1) + ".png");
                        stateTimer = 2000;
                        logoIndex++;
                    } catch (Exception e) {
                        stateTimer = 0;
                        state = 2;
                    }
                } else {
                    // The compound assignment narrows the long elapsed value back into the int
                    // timer.
                    stateTimer -= elapsed;
                }
                break;

            case 2:
                Sprite.preload("/logo/newedge.png");
                // A failed splash load is ignored; splashImage stays null and draw then paints
                // nothing in state 3.
                try {
                    splashImage = Image.createImage("/splash.png");
                } catch (Exception e0) {
                }
                stateTimer = 0;
                state = 3;
                return;

            case 3:
                stateTimer += elapsed;
                if (stateTimer >= 2000) {
                    state = 4;
                    // The system font is fetched before the bitmap font is tried, so it can
                    // replace the bitmap font on any load failure; a failed string load is
                    // ignored.
                    Font fallbackFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                            Font.SIZE_MEDIUM);
                    try {
                        Strings.load("/lang/ru.lng");
                    } catch (Exception e) {
                    }
                    try {
                        fontObject = BitmapFont.load("/fonts/font");
                    } catch (Exception e2) {
                        fontObject = fallbackFont;
                    }
                }
                break;

            case 4:
                // State 4 lasts one tick so that draw can show Strings.text[28] before the setup
                // in state 5 runs.
                state = 5;
                return;

            case 5:
                // Saved settings load before the scenes are built; isFullVersion returns true, so
                // the game and payment properties are read here.
                loadSettings();
                if (isFullVersion()) {

                    MIDlet midlet = MIDlet.getInstance();
                    game1Name = midlet.getAppProperty("Game1-Name");
                    game1Code = midlet.getAppProperty("Game1-Code");
                    game2Name = midlet.getAppProperty("Game2-Name");
                    game2Code = midlet.getAppProperty("Game2-Code");
                    game3Name = midlet.getAppProperty("Game3-Name");
                    game3Code = midlet.getAppProperty("Game3-Code");
                    paymentText = display.midlet.getAppProperty("Payment-Text");
                    appCode = display.midlet.getAppProperty("Code");
                    shortNumber = display.midlet.getAppProperty("Short-Number");
                }
                // From here on, sprites load from /data rather than /logo; the overlay keeps this
                // controller as the owner for its show calls.
                Sprite.pathPrefix = "/data";
                mainMenu = new Menu(this, display);
                gameScene = new GameMenu(this, display);
                BubbleOverlay.init(this);
                // Startup moves straight into the game scene; showGame itself sets state 8.
                showGame(15, -1);
                state = 8;
                return;

            case 6:
                // On the first tick the eight frames are loaded and no time is counted; any load
                // failure skips the intro and goes to the logo images.
                if (numberFrames == null) {
                    try {
                        numberFrames = new Sprite[8];
                        for (int i = 0; i < 4; i++) {
                            numberFrames[i] = Sprite.loadImage("/newedge/d" + i + ".png");
                            numberFrames[i + 4] = Sprite.loadImage("/newedge/n" + i + ".png");
                        }
                    } catch (Exception e0) {
                        state = 1;
                    }
                } else {
                    stateTimer += elapsed;
                    // After 2000 ms on the still frame, the animation starts from frame 0.
                    if (stateTimer > 2000) {
                        stateTimer = 0;
                        logoIndex = 0;
                        state = 7;
                    }
                }
                break;

            case 7:
                stateTimer += elapsed;
                // A frame advances every 100 ms; after four steps the frames are released and the
                // logo images follow.
                if (stateTimer > 100) {
                    stateTimer = 0;
                    logoIndex++;
                    if (logoIndex == 4) {
                        numberFrames = null;
                        stateTimer = 0;
                        logoIndex = 0;
                        state = 1;
                    }
                }
                break;

            case 8:
                gameScene.update(elapsed);
                return;

            case 9:
                // The menu takes int milliseconds, so elapsed is narrowed here.
                mainMenu.update((int) elapsed);
                break;

            case 10:
                // openMenu sets state 10; on the next tick settings are saved and the menu opens
                // on the stored item.
                state = 9;
                saveSettings();
                mainMenu.show(selectedItem);
                return;
        }
    }

    public final void draw(Graphics g) {
        // All drawing assumes a fixed 240 by 320 screen, and the coordinates below are hard-coded
        // to it.
        g.setClip(0, 0, 240, 320);
        switch (state) {
            case 1:
                // The image is painted once and then dropped, so later frames in state 1 draw
                // nothing until the next logo loads.
                if (logoImage != null) {
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, 240, 320);
                    g.drawImage(logoImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                    logoImage = null;
                }
                break;

            case 3:
                if (splashImage != null) {
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);
                    g.drawImage(splashImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                    splashImage = null;
                }
                break;

            case 4:
                drawText(g, fontObject, Strings.text[28], 120, 320,
                        Graphics.HCENTER | Graphics.BOTTOM);
                return;

            case 6:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                if (numberFrames != null) {
                    // Precedence makes the y value ((320 - h) >> 1) - 1; with a 40-pixel frame
                    // that is 139, so the bottom-anchored n frame ends just above the centred d
                    // frame, which spans 140 to 180.
                    numberFrames[4].draw(g, 120, (320 - numberFrames[0].height >> 1) - 1,
                            Graphics.HCENTER | Graphics.BOTTOM);
                    numberFrames[0].draw(g, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                }
                break;

            case 7:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                if (numberFrames != null) {
                    numberFrames[4].draw(g, 120, (320 - numberFrames[0].height >> 1) - 1,
                            Graphics.HCENTER | Graphics.BOTTOM);
                    numberFrames[0].draw(g, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                    // For logoIndex 0 to 2 the next pair of frames is drawn over the base pair; at
                    // 3 only the base pair shows until tick frees the frames.
                    if (logoIndex < 3) {
                        numberFrames[4 + logoIndex + 1].draw(g, 120, (320 - numberFrames[0].height >> 1) - 1,
                                Graphics.HCENTER | Graphics.BOTTOM);
                        numberFrames[logoIndex + 1].draw(g, 120, 160,
                                Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
                break;

            case 8:
                // The menu is drawn under the game scene only while it reports itself active.
                if (mainMenu.isActive()) {
                    mainMenu.draw(g);
                }
                gameScene.draw(g);
                break;

            case 9:
                mainMenu.draw(g);
                gameScene.drawMenu(g);
                return;

            case 10:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                // Fills a panel inset by the game menu margins, with Strings.text[28] centred in
                // it, until the next tick opens the menu.
                GameMenu.drawPanel(g, 0, GameMenu.marginX(0), GameMenu.marginY(0),
                        240 - GameMenu.marginX(0) * 2, 320 - GameMenu.marginY(0) * 2);
                drawText(g, fontObject, Strings.text[28], 120, 160,
                        Graphics.HCENTER | Graphics.VCENTER);
                return;
        }
    }

    /**
     * Writes the music flag, sound flag, score and purchased flag, in that order, as 1 + 1 + 4 + 1
     * = 7 bytes; loadSettings must read them in the same order.
     */
    public final void saveSettings() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("natalieStorage0", true);
            if (store != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeBoolean(musicOn);
                dos.writeBoolean(soundOn);
                dos.writeInt(Menu.score);
                dos.writeBoolean(purchased);
                byte[] data = baos.toByteArray();
                // The store holds one record: it is added once and afterwards overwritten as
                // record 1.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
                baos.close();
                dos.close();
            }
        } catch (Exception e) {
        } finally {
            // Exceptions are swallowed, and the store is closed here whether or not the write
            // succeeded.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void loadSettings() {
        RecordStore store = null;
        try {
            // With create set to true, an empty store is made when none exists; in that case
            // nothing is read and the current values stay.
            store = RecordStore.openRecordStore("natalieStorage0", true);
            if (store != null && store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                musicOn = dis.readBoolean();
                soundOn = dis.readBoolean();
                // The stored score can only raise the one in memory: stored 120 with current 80
                // gives 120, while stored 50 with current 80 keeps 80.
                Menu.score = Math.max(dis.readInt(), Menu.score);
                purchased = dis.readBoolean();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void pause() {
        pauseScreen();
    }

    public final void resume() {
        resumeScreen();
    }

    /**
     * Both show methods switch to state 8 before passing on the command, so tick updates the scene
     * from then on; showGameBox first gives the scene a rectangle.
     */
    public final void showGame(int command, int arg) {
        state = 8;
        gameScene.runCommand(command, arg);
    }

    public final void showGameBox(int command, int arg, int rx, int ry, int rw, int rh) {
        state = 8;
        gameScene.setBounds(rx, ry, rw, rh);
        gameScene.runCommand(command, arg);
    }

    /**
     * Enters state 10; saving the settings and showing the menu happen on the next tick, not here.
     */
    public final void openMenu(int itemIndex) {
        state = 10;
        selectedItem = itemIndex;
        gameScene.open();
    }

    public final void showSubMenu(int pageIndex) {
        state = 9;
        mainMenu.select(pageIndex);
    }

    public final void resetMenu() {
        mainMenu.reset();
    }

    /**
     * Returns 1, because isFullVersion returns true.
     */
    public static final int getVariant() {
        if (isFullVersion()) {
            return 1;
        }
        return 9;
    }

    public static final boolean isFullVersion() {
        return true;
    }

    /**
     * The font object is either a BitmapFont or an lcdui Font; these three helpers choose the
     * implementation with instanceof.
     */
    public static final int fontHeight(Object font) {
        if (font instanceof BitmapFont) {
            return ((BitmapFont) font).height;
        } else {
            return ((Font) font).getHeight();
        }
    }

    public static final int textWidth(Object font, String text) {
        if (font instanceof BitmapFont) {
            return ((BitmapFont) font).width(text);
        } else {
            return ((Font) font).stringWidth(text);
        }
    }

    public static final void drawText(Graphics g, Object font, String text, int x, int y, int flags) {
        if (font instanceof BitmapFont) {
            ((BitmapFont) font).draw(g, text, x, y, flags);
        } else {
            g.setFont((Font) font);
            // With a 16-pixel system font and y = 160, the string is drawn with its bottom at 168,
            // so it spans 152 to 168.
            if ((flags & Graphics.VCENTER) != 0) {
                // VCENTER is not allowed for strings: shift half a line down and anchor at BOTTOM
                g.drawString(text, x, y + ((Font) font).getHeight() / 2,
                        Graphics.BOTTOM | flags & ~Graphics.VCENTER);
            } else {
                g.drawString(text, x, y, flags);
            }
        }
    }
}
