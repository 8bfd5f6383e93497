package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import ru.newedge.general.MIDlet;

/**
 * The full-screen 240x320 canvas: paints the screen and keeps the input until the game reads it.
 */
public final class Display extends Canvas {
    public MIDlet midlet;
    public Screen screen;
    private int pendingKey;
    private boolean pendingTap;

    public Display(MIDlet midlet) {
        this.midlet = midlet;
        // Full screen, so the canvas covers the whole screen that the game paints.
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        if (screen != null) {
            screen.draw(g);
        }
    }

    protected void pointerPressed(int x, int y) {
        // A press also moves the pointer, so the tap is read at the point where it was pressed.
        pointerDragged(x, y);
        pendingTap = true;
    }

    protected void pointerDragged(int x, int y) {
        Scene.pointerX = x;
        Scene.pointerY = y;
    }

    protected void keyPressed(int keyCode) {
        // Only the latest key is kept. A key pressed before the game reads the previous one
        // replaces it.
        pendingKey = keyCode;
    }

    /** Returns the pending key code, 0 when there is none, and clears it. */
    public int takeKey() {
        int key = pendingKey;
        pendingKey = 0;
        return key;
    }

    /** Returns whether a tap is pending, and clears it. */
    public boolean takeTap() {
        boolean tap = pendingTap;
        pendingTap = false;
        return tap;
    }
}
