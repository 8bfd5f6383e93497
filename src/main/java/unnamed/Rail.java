/*
 * A Bubble that slides vertically inside its parent scene, moving in fixed steps and telling the
 * parent when it reaches the bottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Rail extends Bubble {
    private Scene parent;
    private int speed;
    private int tickCount;

    public Rail(Scene parentScene, int id, int x) {
        super("/loc7/rail.png", "/loc7/s_rail.png", true, id);
        parent = parentScene;
        this.x = x;
        y = 0;
        width = sprite.width;
        height = sprite.height;
        speed = 0;
        tickCount = 0;
    }

    public final void setSpeed(int s) {
        speed = s * 3;
    }

    /**
     * Moves one step per 50 ms of accumulated time and keeps the remainder: setSpeed(2) gives 6
     * pixels a step, and a 120 ms call moves once and leaves 70 pending. At the top it stops
     * silently; at the bottom it stops and sends request 2.
     */
    public final void advance(int dt) {
        super.advance(dt);
        tickCount += dt;
        if (tickCount >= 50) {
            tickCount -= 50;
            y += speed;
            if (y < 0) {
                y = 0;
                speed = 0;
                return;
            }
            if (y > parent.height - height) {
                y = parent.height - height;
                speed = 0;
                parent.handleRequest(2, null, this);
            }
        }
    }

    public final void drawIdle(Graphics g, int drawX, int drawY) {
    }

    public final void drawRail(Graphics g, int x, int y) {
        // The position is converted to a centre point for the centred anchor.
        draw(g, selected, x + this.x + (width >> 1), y + this.y + (height >> 1),
                Graphics.HCENTER | Graphics.VCENTER);
    }
}
