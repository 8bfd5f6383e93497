package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The rail scene: three rails wait at the top of the field; a tapped one slides to the bottom.
 * When all are down the scene leaves.
 */
public final class RailLevel extends Scene {
    private Rail[] rails = new Rail[3];
    private int railsDown;

    public RailLevel(Scene owner) {
        super(owner);
        width = 240;
        // The height leaves out BubbleOverlay's header height.
        height = 320 - BubbleOverlay.getHeaderHeight();
        for (int i = 0; i < rails.length; i++) {
            rails[i] = new Rail(this, i, 0);
            // Each rail is centred in its third of the width.
            rails[i].x = width * (2 * i + 1) / 6 - rails[i].width / 2;
        }
    }

    public final void start() {
        super.start();
        activate();
    }

    public final void handleKey(int key) {
        if (key != -5) {
            return;
        }
        // The pointer is in screen coordinates. Removing the offset that paint translates by gives
        // scene coordinates.
        int x = pointerX - offsetX;
        int y = pointerY - offsetY;
        for (int i = 0; i < rails.length; i++) {
            Rail rail = rails[i];
            // Only an untapped rail still at the top can start, so tapping a moving or landed rail
            // does nothing.
            if (!rail.selected && rail.y == 0 && x >= rail.x && x < rail.x + rail.width
                    && y >= 0 && y < rail.height) {
                rail.selected = true;
                rail.setSpeed(2);
            }
        }
    }

    public final void update(int dt) {
        for (int i = 0; i < rails.length; i++) {
            rails[i].advance(dt);
        }
        // Rails move before this scene's queued events and its child are handled.
        super.update(dt);
    }

    public final void paint(Graphics g) {
        g.setColor(0x406080);
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < rails.length; i++) {
            rails[i].drawRail(g, 0, 0);
        }
    }

    /** 2: that rail is down. */
    public final void handleRequest(int id, Scene scene, Bubble item) {
        if (id == 2) {
            // The landed rail leaves the selected state.
            item.selected = false;
            railsDown++;
            // Only the last rail down asks the owner to end this scene, through request 247.
            if (railsDown == rails.length) {
                owner.handleRequest(247, this, null);
            }
        }
    }
}
