package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The game screen: runs the levels one after another in the field above the game bar, each
 * opened by a character who tells its task in a text box.
 */
public final class GameMenu {
    /** The first level's task text; the next level's follows it in ru.lng. */
    private static final int TASK_TEXT = 13;

    private AppController controller;
    private Display display;
    private Scene root;
    private int nextLevel;
    private String boxText;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;

    public GameMenu(AppController controller, Display display) {
        this.controller = controller;
        this.display = display;
        root = new Scene(null);
    }

    public final void update(long dt) {
        if (boxText != null) {
            // While the text box is open, a tap or a key only closes it.
            if (display.takeTap() | display.takeKey() != 0) {
                boxText = null;
                BubbleOverlay.reset();
            }
            return;
        }
        int key = display.takeKey();
        // Key codes -6 and -7 open the menu at item 0 and never reach the level.
        if (key == -6 || key == -7) {
            controller.openMenu(0);
            return;
        }
        if (key != 0) {
            root.handleKey(key);
        }
        if (display.takeTap()) {
            // A tap reaches the level as key -5, which RailLevel reads as a press at the pointer.
            root.handleKey(-5);
        }
        // With no running level, the last one has left, so the next one starts in the same update.
        if (root.child == null) {
            startNextLevel();
        } else {
            root.update((int) dt);
        }
    }

    private void startNextLevel() {
        Scene level;
        if (nextLevel == 0) {
            level = new TileLevel(root);
        } else {
            level = new RailLevel(root);
        }
        level.start();
        BubbleOverlay.setPanelIndex(2 + nextLevel);
        // Level 0 shows text 13, and level 1 shows text 14.
        BubbleOverlay.show(TASK_TEXT + nextLevel);
        // Levels alternate: 0 is the tile level, 1 is the rail level, then 0 again.
        nextLevel = (nextLevel + 1) % 2;
    }

    public final void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        root.paint(g);
        BubbleOverlay.draw(g);
        if (boxText != null) {
            // The panel extends the text area by the margins: 6 px on each side, and 4 px above
            // and below.
            drawPanel(g, 0, boxX - marginX(0), boxY - marginY(0), boxWidth + marginX(0) * 2,
                    boxHeight + marginY(0) * 2);
            // The text is wrapped at spaces to at most two lines of the box's width.
            Object font = AppController.fontObject;
            String rest = boxText;
            for (int line = 0; line < 2 && rest.length() > 0; line++) {
                int end = rest.length();
                while (AppController.textWidth(font, rest.substring(0, end)) > boxWidth) {
                    int space = rest.lastIndexOf(' ', end - 1);
                    // Cut back to the last space before end. With no space past position 0, cut
                    // one character at a time. For example, for a too-wide "ab cd", end goes from
                    // 5 to 2.
                    end = space > 0 ? space : end - 1;
                }
                AppController.drawText(g, font, rest.substring(0, end), boxX,
                        boxY + line * AppController.fontHeight(font), Graphics.TOP | Graphics.LEFT);
                // The trim drops the space the line was cut at. Text left after two lines is not
                // drawn.
                rest = rest.substring(end).trim();
            }
        }
    }

    /** 15: go to the game, the running level going on or the next starting; 19: open text arg. */
    public final void runCommand(int command, int arg) {
        if (command == 15) {
            controller.resetMenu();
            if (root.child == null) {
                startNextLevel();
            }
        } else if (command == 19) {
            boxText = Strings.text[arg];
        }
    }

    public final void setBounds(int x, int y, int w, int h) {
        boxX = x;
        boxY = y;
        boxWidth = w;
        boxHeight = h;
    }

    /** The menu opens over the game: an open text box closes. */
    public final void open() {
        boxText = null;
        BubbleOverlay.reset();
    }

    public final void drawMenu(Graphics g) {
        BubbleOverlay.draw(g);
    }

    /** A framed panel; style 0, the only one, is a dark fill with a light border. */
    public static final void drawPanel(Graphics g, int style, int x, int y, int w, int h) {
        g.setColor(0x202040);
        g.fillRect(x, y, w, h);
        g.setColor(0xc0c0e0);
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static final int marginX(int style) {
        return 6;
    }

    public static final int marginY(int style) {
        return 4;
    }
}
