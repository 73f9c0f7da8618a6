/*
 * Shows short floating text messages in a band of 70 pixels high, horizontally centered and placed
 * 120 above GameConfig2.screenMode, each easing its offsetY down to zero and narrowing before it
 * is dropped. addText starts at most one message per 100 ms and queues the rest; update, called
 * each frame, releases queued messages, moves active ones and prunes finished ones, and draw
 * renders what remains. All three share the activeItems and pendingItems vectors and the
 * lastSpawnTime clock, with no locking.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class FloatingTextManager extends Renderer {

    public long lastSpawnTime;

    public int speed;

    public final Vector activeItems;

    public final Vector removedItems;

    public final Vector pendingItems;

    /**
     * Lazily created shared instance returned by getInstance.
     */
    public static FloatingTextManager instance;

    public static FloatingTextManager getInstance() {
        if (instance == null) {
            instance = new FloatingTextManager();
        }
        return instance;
    }

    public FloatingTextManager() {
        // The band is screenWidth - 200 wide, so on a 1280-wide screen it is 1080 wide starting at
        // x = 100.
        setSize((GameConfig2.getInstance().screenWidth - 200), 70);
        setPosition((GameConfig2.getInstance().screenWidth / 2) - (width / 2), GameConfig2.getInstance().screenMode - 120);
        activeItems = new Vector();
        removedItems = new Vector();
        pendingItems = new Vector();
    }

    public void addText(int color, String text, TextRenderer font) {
        // Within 100 ms of the last spawn the message is queued instead; the queue drops its
        // oldest entry once it holds more than 100, so it never exceeds 101.
        if (System.currentTimeMillis() - lastSpawnTime >= 100L) {
            lastSpawnTime = System.currentTimeMillis();
            if (activeItems.size() == 0) {
                activeItems.add(new ViewElement(this, text, font, color));
            } else {
                // If the newest message's offsetY is still at least the band height, the new one
                // starts 15 below that offsetY; otherwise it uses the default start.
                int y = ((ViewElement) activeItems.lastElement()).offsetY;
                if (y >= height) {
                    activeItems.add(new ViewElement(this, text, font, color, y - 15));
                } else {
                    activeItems.add(new ViewElement(this, text, font, color));
                }
            }
        } else {
            if (pendingItems.size() > 100) {
                pendingItems.remove(0);
            }
            pendingItems.add(new ViewElement(this, text, font, color));
        }
    }

    public void update() {
        // Size and position are recomputed each frame so they follow screen changes.
        setSize((GameConfig2.getInstance().screenWidth - 200), 70);
        setPosition((GameConfig2.getInstance().screenWidth / 2) - (width / 2), GameConfig2.getInstance().screenMode - 120);
        // A queued message is released only after 150 ms without a spawn and while fewer than 10
        // are active.
        if (pendingItems.size() > 0 && System.currentTimeMillis() - lastSpawnTime > 150L) {
            if (activeItems.size() < 10) {
                lastSpawnTime = System.currentTimeMillis();
                activeItems.add((ViewElement) pendingItems.firstElement());
                pendingItems.remove(pendingItems.firstElement());
            }
        }
        // Speed divides the easing step, so larger is slower: 25 with an empty queue, 20 with 10
        // queued, floored at 2 from 46 queued upward.
        speed = 25 - (pendingItems.size() / 2);
        if (speed < 2) {
            speed = 2;
        }
        removedItems.clear();
        Enumeration e = activeItems.elements();
        while (e.hasMoreElements()) {
            ViewElement item = (ViewElement) e.nextElement();
            int currentSpeed;
            if (item.label.length() > 100) {
                // Each long message adds 5 to speed for itself and every later message in this
                // pass, capped at 30.
                speed += 5;
            }
            if (speed > 30) {
                speed = 30;
            }
            currentSpeed = speed;
            // A positive height acts as a delay counter that counts down first, twice as fast with
            // more than 5 active, before the message moves.
            if (item.height > 0) {
                item.height--;
                if (item.parent.activeItems.size() > 5) {
                    item.height--;
                }
            } else {
                // Moves by offsetY / speed, e.g. 60 at speed 20 steps to 57; once the quotient is
                // zero it steps 1, or 2 with more than 5 active, so the message still reaches the
                // removal threshold.
                item.offsetY -= item.offsetY / currentSpeed;
                if (item.offsetY / currentSpeed == 0 && item.offsetY > 0) {
                    item.offsetY -= item.parent.activeItems.size() > 5 ? 2 : 1;
                }
                // width stays 100 until offsetY reaches a third of the band height, then scales
                // linearly, e.g. offsetY 14 in a 70-high band gives 14 / 23.33 * 100 = 60.
                item.width = 100;
                if (item.offsetY <= item.parent.height / 3) {
                    item.width = (int) ((item.offsetY / (item.parent.height / 3.0f)) * 100);
                }
            }
            // Finished items are collected and removed after the enumeration rather than inside
            // it.
            if (item.offsetY < 1) {
                removedItems.add(item);
            }
        }
        activeItems.removeAll(removedItems);
    }

    public void draw(Canvas2 canvas) {
        try {
            // The canvas translation is saved here and restored after drawing, so later drawing
            // keeps its origin.
            int screenWidth = canvas.translateX;
            int screenHeight = canvas.translateY;
            resetOrigin(canvas, x, y);
            for (int i = 0; i < activeItems.size(); i++) {
                ViewElement item = (ViewElement) activeItems.elementAt(i);
                int width = item.width;
                String text = item.label;
                canvas.setMaxWidth(width);
                if (text.length() > 100) {
                    int len = text.length();
                    // Long texts are split into two lines at the last space of the first half
                    for (int j = len / 2; j > 0; j--) {
                        // substring(j - 1, j) is the character before j, so the first line keeps
                        // the space and the second starts right after it, drawn 10 lower.
                        if (text.substring(j - 1, j).equals(" ")) {
                            TextRenderer.drawPlainText(item.textRenderer, canvas, text.substring(0, j),
                                    this.width / 2, item.offsetY, 2, item.id);
                            TextRenderer.drawPlainText(item.textRenderer, canvas, text.substring(j, text.length()),
                                    this.width / 2, item.offsetY + 10, 2, item.id);
                            break;
                        }
                    }
                } else {
                    TextRenderer.drawPlainText(item.textRenderer, canvas, text, this.width / 2, item.offsetY, 2, item.id);
                }
                // Alpha is reset to 1.0 after each item.
                canvas.alpha = 1.0f;
            }
            resetOrigin(canvas, screenWidth, screenHeight);
        } catch (Exception exception) {
            // Drawing errors are ignored.
        }
    }
}
