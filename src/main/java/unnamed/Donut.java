package unnamed;

/**
 * A donut of the catch game: it rolls off the shelf on the left and falls; the pad bounces it
 * back up. Positions and speeds are in 1/1024 pixel, speeds per second.
 */
public final class Donut {
    public static int radius;
    private static int fieldWidth;
    private static int fieldHeight;

    /** Vertical speed, positive while falling. */
    public int velocity;
    private int x;
    private int y;
    private int speedX;

    public Donut() {
        x = radius << 10;
        // The shift applies after the subtraction. The centre sits a radius above half height, so
        // the bottom rests on the field's middle.
        y = fieldHeight / 2 - radius << 10;
        // Gravity makes it fall half the field in a second, so one bounce off the field's bottom
        // brings it back to the shelf's height two seconds later, 7/8 of the field further right:
        // over the receiver.
        speedX = (fieldWidth * 7 << 10) / 16;
    }

    public static final void setSize(int w, int h) {
        fieldWidth = w;
        fieldHeight = h;
    }

    public static final void setRadius(int r) {
        radius = r;
    }

    /** Moves the donut dt ms on; negative once it is lost below or beside the field. */
    public final int update(int dt, int minX, int maxX, int minY) {
        int oldBottom = getY() + radius;
        // Gravity is fieldHeight px/s². For example, with h = 320 and dt = 40, velocity grows by
        // 320*1024*40/1000 = 13107.
        velocity += (fieldHeight << 10) * dt / 1000;
        x += speedX * dt / 1000;
        y += velocity * dt / 1000;
        // The donut bounces only when it is falling, its bottom crosses minY during this step, and
        // it is within minX..maxX. A donut already below minY falls on.
        if (velocity > 0 && oldBottom < minY && getY() + radius >= minY && getX() >= minX && getX() <= maxX) {
            // The donut is set back with its bottom exactly on minY, so the next step starts above
            // the pad.
            y = minY - radius << 10;
            velocity = -velocity;
        }
        if (getY() - radius > fieldHeight || getX() - radius > fieldWidth || getX() + radius < 0) {
            return -1;
        }
        return 0;
    }

    public final int getX() {
        return x >> 10;
    }

    public final int getY() {
        return y >> 10;
    }
}
