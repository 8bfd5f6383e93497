/*
 * Builds the canvas and its controller on the first startApp and only resumes that controller on
 * later starts. The static instance lets other code reach the running MIDlet.
 */
package ru.newedge.general;

import unnamed.AppController;
import unnamed.Display;
import unnamed.Startup;

/**
 * The class the phone starts: makes the game canvas and its controller on the first start.
 */
public class MIDlet extends javax.microedition.midlet.MIDlet {
    /**
     * Set by the constructor, so this is the most recently constructed MIDlet.
     */
    private static MIDlet instance;
    AppController controller;

    public MIDlet() {
        instance = this;
    }

    public static MIDlet getInstance() {
        return instance;
    }

    protected void startApp() {
        // A null controller marks the first start. Later starts, after pauseApp, resume instead of
        // building a second canvas.
        if (controller == null) {
            Display display = new Display(this);
            javax.microedition.lcdui.Display.getDisplay(this).setCurrent(display);
            controller = new AppController(display);
        } else {
            controller.resume();
        }
    }

    protected void pauseApp() {
        controller.pause();
    }

    protected void destroyApp(boolean unconditional) {
        // The main loop returns after its next sleep once loop no longer holds its own thread.
        Startup.loop = null;
    }
}
