/*
 * Draws a static overlay along the bottom of the 240 by 320 screen. It has a header image at the
 * bottom left, a clipped strip of Bubble items over that header, and a character panel at the
 * bottom right with an optional trail of three bubble sprites. All state is static, and init must
 * run before draw or show, since it loads the images, stores the controller that show uses and
 * resets the list and flags. Scenes fill the strip through addBubble and remove entries by
 * reference or by id, and show asks the controller to open a text box above the header.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BubbleOverlay {
    /**
     * Index 0 is the header image; the others are panels chosen by setPanelIndex and drawn at the
     * bottom right.
     */
    private static final String[] panelPaths = {
        "/gfx/gamebar.png", 
        "/gfx/diary.png", 
        "/gfx/advocate.png", 
        "/gfx/director.png", 
        "/gfx/policeman.png", 
        "/gfx/bankir.png", 
        "/gfx/juvelir.png", 
        "/gfx/bandos.png"
    };
    
    private static Sprite[] panels;
    private static Sprite[] bubbleSprites;
    private static boolean showing;
    private static boolean bubblesRight;
    private static int panelIndex;
    private static Vector bubbleList;
    private static int originX;
    private static int scrollX;
    private static int panelWidth;
    private static int totalWidth;
    private static boolean visible;
    private static Sprite headerPanel;
    private static AppController owner;
    
    private BubbleOverlay() {
    }
    
    /**
     * Images load only on the first call; later calls keep them but reset the bubble list, the
     * flags and the panel index to 1.
     */
    public static final void init(AppController controller) {
        owner = controller;
        if (panels == null) {
            panels = new Sprite[panelPaths.length];
            for (int i = 0; i < panels.length; i++) {
                panels[i] = Sprite.load(panelPaths[i]);
            }
            headerPanel = panels[0];
        }
        if (bubbleSprites == null) {
            bubbleSprites = new Sprite[3];
            for (int i = 0; i < bubbleSprites.length; i++) {
                bubbleSprites[i] = Sprite.load("/gfx/bubble_" + (i + 1) + ".png");
            }
        }
        showing = false;
        bubblesRight = true;
        panelIndex = 1;
        bubbleList = new Vector();
        panelWidth = 120;
        // Centres the 120-pixel strip: (240 - 120) >> 1 = 60, because subtraction binds before the
        // shift.
        originX = 240 - panelWidth >> 1;
        scrollX = 0;
        totalWidth = 0;
        visible = false;
    }
    
    public static final int getHeaderHeight() {
        if (headerPanel != null) {
            return headerPanel.height;
        } else {
            return 0;
        }
    }
    
    public static final void setPanelIndex(int i) {
        panelIndex = i;
    }
    
    public static final void setBubblesRight(boolean flag) {
        bubblesRight = flag;
    }
    
    public static final void show(int id) {
        showing = true;
        int boxHeight = AppController.fontHeight(AppController.fontObject) * 2;
        // Places the text box above the header with room for two text lines: 320 minus
        // header height, minus two line heights, minus both vertical margins.
        int boxY = 320 - getHeaderHeight() - boxHeight - GameMenu.marginY(0) * 2;
        // If the font is 16 pixels high, the header 60 and the vertical margin 8, the box is 180
        // wide from x 30 and 32 high at y = 320 - 60 - 32 - 16 = 212.
        owner.showGameBox(19, id, 30, boxY, 180, boxHeight);
    }
    
    public static final void reset() {
        showing = false;
        bubblesRight = true;
        panelIndex = 1;
    }
    
    /**
     * The same Bubble may be added more than once, and each time totalWidth grows by its width
     * plus the 4-pixel gap.
     */
    public static final void addBubble(Bubble bubble) {
        if (bubbleList == null) {
            bubbleList = new Vector();
        }
        bubbleList.addElement(bubble);
        totalWidth += bubble.width + 4;
    }
    
    public static final void removeBubble(Bubble bubble) {
        if (bubbleList != null) {
            bubbleList.removeElement(bubble);
        }
    }
    
    /**
     * Removes only the first entry with this id, so a list holding one bubble five times loses one
     * copy per call.
     */
    public static final void removeBubbleById(int id) {
        if (bubbleList != null) {
            for (int i = 0; i < bubbleList.size(); i++) {
                Bubble b = (Bubble) bubbleList.elementAt(i);
                if (b.id == id) {
                    bubbleList.removeElementAt(i);
                    return;
                }
            }
        }
    }
    
    public static final void clearBubbles() {
        if (bubbleList != null) {
            bubbleList.removeAllElements();
        }
    }
    
    public static final void setVisible(boolean flag) {
        visible = flag;
    }
    
    /**
     * Edges are inclusive: a point at bx + bw or by + bh still counts as inside.
     */
    private static boolean isInside(int x, int y, int bx, int by, int bw, int bh) {
        if (x < bx) return false;
        if (x > bx + bw) return false;
        if (y < by) return false;
        if (y > by + bh) return false;
        return true;
    }
    
    public static final void drawBubbles(Graphics g) {
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();
        
        // The strip covers the lower three quarters of the header: with an 80-pixel header it is
        // 60 high, from y 260 to 320, and runs between x 60 and 180.
        int areaHeight = getHeaderHeight() * 3 / 4;
        g.setClip(originX, 320 - areaHeight, panelWidth, areaHeight);
        
        Enumeration enumeration = bubbleList.elements();
        int bubbleX = originX;
        Bubble hovered = null;
        
        while (enumeration.hasMoreElements()) {
            Bubble bubble = (Bubble) enumeration.nextElement();
            int bx = bubbleX + scrollX;
            // A bubble's bottom sits 2 pixels above the screen edge unless the bubble is too tall:
            // a 30-pixel bubble in a 60-pixel strip gets y = max(288, 260) = 288.
            int by = Math.max(318 - bubble.height, 320 - areaHeight);
            int bw = bubble.width;
            // The hit box reaches from the bubble's top to the screen bottom, below the bubble's
            // own height.
            boolean inside = isInside(Scene.pointerX, Scene.pointerY, bx, by, bw, 320 - by);
            // A bubble is highlighted when it is selected or under the pointer.
            bubble.draw(g, bubble.selected | inside, bx, by, Graphics.TOP | Graphics.LEFT);
            if (inside) {
                hovered = bubble;
            }
            bubbleX += bubble.width + 4;
        }
        
        // The clip is restored before the hovered bubble's idle drawing, so that drawing may
        // extend beyond the strip; if several bubbles contain the pointer, the last one wins.
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        
        if (hovered != null) {
            hovered.drawIdle(g, Scene.pointerX, Scene.pointerY);
        }
    }
    
    /**
     * When not showing, panel 1 is drawn whatever panelIndex holds.
     */
    private static void drawPanels(Graphics g) {
        if (showing) {
            if (panels[panelIndex] != null) {
                panels[panelIndex].draw(g, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
            }
            
            if (bubbleSprites != null) {
                int x, y;
                Sprite bubble;
                
                if (bubblesRight) {
                    // The trail starts five sixths of the header height above the bottom, 50
                    // pixels for a 60-pixel header, and each sprite steps half its width sideways
                    // and half its height up.
                    y = 320 - 5 * panels[0].height / 6;
                    x = 30;
                    for (int i = 0; i < bubbleSprites.length; i++) {
                        bubble = bubbleSprites[i];
                        bubble.draw(g, x, y, Graphics.BOTTOM | Graphics.LEFT);
                        x += bubble.width >> 1;
                        y -= bubble.height >> 1;
                    }
                } else {
                    y = 320 - 5 * panels[0].height / 6;
                    x = 210;
                    for (int i = 0; i < bubbleSprites.length; i++) {
                        bubble = bubbleSprites[i];
                        // Anchored at the bottom right, this trail mirrors the one on the left.
                        bubble.draw(g, x, y, Graphics.BOTTOM | Graphics.RIGHT);
                        x -= bubble.width >> 1;
                        y -= bubble.height >> 1;
                    }
                }
            }
        } else {
            if (panels[1] != null) {
                panels[1].draw(g, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }
    
    public static final void draw(Graphics g) {
        // Nothing is drawn before init loads the header; the panels come last, so they cover the
        // header and the bubbles.
        if (headerPanel != null) {
            headerPanel.draw(g, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
            
            if (visible && bubbleList != null && !bubbleList.isEmpty()) {
                drawBubbles(g);
            }
            
            drawPanels(g);
        }
    }
}
