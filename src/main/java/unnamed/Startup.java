package unnamed;

/**
 * The main loop: about every 40 ms it ticks the screen with the elapsed time and repaints it.
 */
public final class Startup implements Runnable {
    /** The running loop's thread; any other value ends it. */
    public static Thread loop;
    static Screen screen;

    private Startup() {
    }

    public static final void init() {
        loop = new Thread(new Startup());
        loop.start();
    }

    public final void run() {
        long last = System.currentTimeMillis();
        while (true) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
            // This is checked after each sleep. Setting loop to null or starting a new loop ends
            // this thread within about 40 ms.
            if (loop != Thread.currentThread()) {
                return;
            }
            long now = System.currentTimeMillis();
            // A paused screen is not ticked, and the time spent paused is dropped.
            if (!screen.paused) {
                // The elapsed time includes the sleep and the previous pass's work, so it is
                // usually somewhat over 40.
                screen.tick(now - last);
                screen.display.repaint();
                screen.display.serviceRepaints();
            }
            last = now;
        }
    }
}
