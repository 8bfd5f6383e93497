package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the main screen: the display it paints, the game scene and the sound settings. The main
 * loop (Startup) ticks it while it is not paused.
 */
public abstract class Screen {
    public Display display;
    public GameMenu gameScene;
    public boolean musicOn = true;
    public boolean soundOn = true;
    /**
     * Startup reads this flag before each tick.
     */
    boolean paused;

    protected Screen(Display display) {
        this.display = display;
        // Registering with both the display and the loop makes the newest screen the one painted
        // and ticked.
        display.screen = this;
        Startup.screen = this;
    }

    public abstract void tick(long elapsed);

    public abstract void draw(Graphics g);

    public final void pauseScreen() {
        paused = true;
    }

    public final void resumeScreen() {
        paused = false;
    }
}
