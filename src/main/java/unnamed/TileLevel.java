/*
 * Runs a catching minigame in a square area centred on the screen above the overlay header. A pad
 * follows the pointer along a rail near the bottom, a new donut appears every 5 seconds, and each
 * donut that reaches the receiver image on the right counts as a hit. Five overlay bubbles mark
 * the hits still needed and one is removed per hit; the fifth hit posts event 201, which handleKey
 * turns into request 247 to the owner. Painting uses coordinates local to the area, while pointerX
 * and anchorY are screen values shifted by offsetX and offsetY.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TileLevel extends Scene {
    private static final String[] imagePaths = {
        "/loc2/g_coin.png",
        "/loc2/g_pad.png",
        "/loc2/g_polka.png",
        "/loc2/g_priemnik.png",
        "/loc2/g_rail.png",
        "/loc2/g_tile.png"
    };

    private Sprite[] images;
    private int hitCount;
    private int anchorY;
    private int elapsed;
    private Vector donuts;
    private int targetWidth;
    private int targetHeight;
    private int targetX;
    private int targetY;

    public TileLevel(Scene parent) {
        super(parent);
        images = new Sprite[imagePaths.length];
        for (int i = 0; i < images.length; i++) {
            images[i] = Sprite.load(imagePaths[i]);
        }

        // With an 80-pixel header the area is a min(240, 240) = 240 square at offset (0, 40); a
        // taller header shrinks the square and centres it horizontally.
        int size = Math.min(240, 320 - BubbleOverlay.getHeaderHeight());
        width = size;
        height = size;
        Donut.setSize(size, size);
        offsetX = 240 - size >> 1;
        offsetY = 320 - size >> 1;

        hitCount = 0;
        if (images[1] != null) {
            // Screen y of the pad centre, half a pad above the area's bottom edge: offset 40, size
            // 240 and a 20-pixel pad give 270.
            anchorY = offsetY + height - images[1].height / 2;
        }
        if (images[0] != null) {
            Donut.setRadius(images[0].width >> 1);
        }
        // The target box is the upper half of the receiver image, set against the right edge at
        // mid-height, where paint draws that image.
        if (images[3] != null) {
            targetWidth = images[3].width;
            targetHeight = images[3].height / 2;
            targetX = width - targetWidth;
            targetY = height / 2;
        }
        donuts = new Vector();
        elapsed = 0;
    }

    public final void start() {
        super.start();
        activate();

        BubbleOverlay.clearBubbles();
        BubbleOverlay.setVisible(true);

        // One shared bubble is added five times as the hit counter. elapsed starts at 5000, so the
        // first update spawns a donut, and controls stay disabled until stop.
        Bubble donutBubble = new Bubble("/loc2/donut.png", "/loc2/donut.png", false, -1);
        for (int i = 0; i < 5; i++) {
            BubbleOverlay.addBubble(donutBubble);
        }

        elapsed = 5000;
        owner.controlsEnabled = false;
        postEvent(33);
    }

    public final void stop() {
        deactivate();
        owner.controlsEnabled = true;
        super.stop();
    }

    public final void paint(Graphics g) {
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();

        // clipRect intersects with the current clip, which is restored after drawing so
        // super.paint runs with the clip it had before.
        g.clipRect(0, 0, width, height);

        Sprite bg;
        if ((bg = images[5]) != null) {
            for (int y = 0; y < height; y += bg.height) {
                for (int x = 0; x < width; x += bg.width) {
                    bg.draw(g, x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            g.setColor(0x7fff);
            g.fillRect(0, 0, width, height);
        }

        Sprite rail;
        if ((rail = images[4]) != null) {
            for (int x = 0; x < width; x += rail.width) {
                rail.draw(g, x, anchorY - offsetY, Graphics.TOP | Graphics.LEFT);
            }
        }

        if (images[2] != null) {
            images[2].draw(g, 0, height >> 1, Graphics.TOP | Graphics.LEFT);
        }
        if (images[3] != null) {
            images[3].draw(g, width, height >> 1, Graphics.TOP | Graphics.RIGHT);
        }

        Sprite donutSprite;
        if ((donutSprite = images[0]) != null) {
            Enumeration e = donuts.elements();
            while (e.hasMoreElements()) {
                Donut donut = (Donut) e.nextElement();
                donutSprite.draw(g, donut.getX(), donut.getY(),
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        if (images[1] != null) {
            images[1].draw(g, pointerX - offsetX, anchorY - offsetY,
                    Graphics.HCENTER | Graphics.VCENTER);
        }

        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        super.paint(g);
    }

    public final void handleKey(int key) {
        switch (key) {
            case 201:
                owner.handleRequest(247, this, null);
                break;
        }
    }

    /**
     * A hit is the donut's box, widened by its radius on every side, overlapping the target box;
     * edges that only touch also count.
     */
    private boolean hitsTarget(int donutX, int donutY) {
        if (donutX + Donut.radius < targetX) return false;
        if (donutX - Donut.radius > targetX + targetWidth) return false;
        if (donutY + Donut.radius < targetY) return false;
        if (donutY - Donut.radius > targetY + targetHeight) return false;
        return true;
    }

    public final void update(int dt) {
        // The pointer is held inside the area and pinned to the rail, so the pad moves only
        // sideways.
        if (pointerX <= offsetX) {
            pointerX = offsetX;
        } else if (pointerX >= offsetX + width - 1) {
            pointerX = offsetX + width - 1;
        }
        pointerY = anchorY;

        elapsed += dt;
        if (elapsed >= 5000) {
            elapsed -= 5000;
            donuts.addElement(new Donut());
        }

        Sprite pad;
        if ((pad = images[1]) != null) {
            // Each donut gets the pad bounds in local coordinates, and a negative result from its
            // update removes it.
            int minX = pointerX - offsetX - pad.width / 2;
            int maxX = pointerX - offsetX + pad.width / 2;
            int minY = anchorY - offsetY - pad.height / 2;

            for (int i = 0; i < donuts.size(); ) {
                Donut donut = (Donut) donuts.elementAt(i);
                if (donut.update(dt, minX, maxX, minY) < 0) {
                    donuts.removeElementAt(i);
                    continue;
                }
                // The index advances only when nothing was removed, because a removal shifts the
                // later donuts down one place.
                if (donut.velocity > 0 && hitsTarget(donut.getX(), donut.getY())) {
                    donuts.removeElementAt(i);
                    hitCount++;
                    BubbleOverlay.removeBubbleById(-1);
                    continue;
                }
                i++;
            }
        }

        super.update(dt);

        // Five hits end the level: the remaining bubbles are cleared and event 201 is posted.
        if (hitCount >= 5) {
            BubbleOverlay.clearBubbles();
            postEvent(201);
        }
    }
}
