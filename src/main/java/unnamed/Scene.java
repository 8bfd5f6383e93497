package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A scene inside its owner: it runs one child scene at a time, hands queued events to handleKey
 * and passes keys on to its running child while that child is active.
 */
public class Scene {
    /** The pointer on screen. */
    public static int pointerX;
    public static int pointerY;

    public Scene owner;
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public boolean controlsEnabled = true;
    Scene child;
    private boolean active;
    private Vector events = new Vector();

    public Scene(Scene owner) {
        this.owner = owner;
    }

    public void start() {
        // A new child replaces any running one, and the old one gets no stop call.
        owner.child = this;
    }

    public void stop() {
        // This checks the owner's child first, so a scene that was already replaced does not
        // remove its successor.
        if (owner.child == this) {
            owner.child = null;
        }
    }

    public final void activate() {
        active = true;
    }

    public final void deactivate() {
        active = false;
    }

    public final void postEvent(int event) {
        events.addElement(new Integer(event));
    }

    public void update(int dt) {
        // Events posted while these are handled wait for the next update.
        Object[] pending = new Object[events.size()];
        events.copyInto(pending);
        events.removeAllElements();
        for (int i = 0; i < pending.length; i++) {
            handleKey(((Integer) pending[i]).intValue());
        }
        // Events are handled before the child updates, so a child started by an event is updated
        // in the same call.
        if (child != null) {
            child.update(dt);
        }
    }

    public void paint(Graphics g) {
        Scene running = child;
        if (running != null) {
            // The child paints in its own coordinates. The translation is undone so that the
            // owner's later drawing is not shifted.
            g.translate(running.offsetX, running.offsetY);
            running.paint(g);
            g.translate(-running.offsetX, -running.offsetY);
        }
    }

    public void handleKey(int key) {
        // A started child that is not active gets no keys. RailLevel activates itself in start.
        if (child != null && child.active) {
            child.handleKey(key);
        }
    }

    /** How a child scene or an item asks this scene for something; 247: that child leaves. */
    public void handleRequest(int id, Scene scene, Bubble item) {
        if (id == 247) {
            scene.stop();
        }
    }
}
