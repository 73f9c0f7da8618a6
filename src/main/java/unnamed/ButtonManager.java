/*
 * Keeps a row of tabs in step with a ListModel: setSelected writes model.selectedIndex and shows
 * only the widgets registered for that tab through add, hiding the rest and disabling hidden check
 * boxes for as long as they are away. When tabs are flagged hidden, refresh builds a second
 * manager (parent) over just the visible tab names; draw, update and getHitArea then delegate to
 * it, while setSelected maps its visible index back to the full model. The ListWidget itemList
 * supplies the scroll origin, highlight and hit message, so init must run, as both constructors
 * ensure, before setPosition, update or draw use it.
 */
package unnamed;

import java.util.Vector;

/**
 * A strip of tabs over a container: one tab per model item, the chosen one in
 * model.selectedIndex. Widgets added for a tab are hidden while another tab is chosen. The
 * container offers getHitArea among its frames; a tap comes back with the model's id and the
 * strip as source.
 */
public class ButtonManager {
    /**
     * Shared with the caller; selectedIndex is the only record of the chosen tab, read back by
     * getSelected.
     */
    public ListModel model;
    public ComponentContainer2 owner;
    public ListWidget itemList;
    /**
     * One per model item; a set flag draws a marker icon on that tab and counts in getActiveCount.
     */
    public boolean[] enabledFlags;
    public short x;
    public short y;
    public int length;
    /**
     * Pixel width of each tab cell; tab i starts at x + i * tabSize before scrolling.
     */
    public int tabSize;
    public int height = 26;
    // per tab, the widgets shown only on it
    public Vector[] tabWidgets;
    public ListPanelScrollBar scrollBar;
    // set by screens that want the narrow tab style
    public boolean compact;
    // set in trial mode: the chosen tab no longer changes
    public boolean locked;
    // a strip whose model this one follows (BuildMenuScreen reads the tab from it when set): the
    // strip of the visible tabs that refresh builds when tabs are hidden
    public ButtonManager parent;
    // per tab, set when the tab is left out (GameScreen: pages outside their event period)
    public boolean[] hidden;

    // the header strip of a window: from (4, 29) across the owner
    public ButtonManager(ListModel model, ComponentContainer2 owner) {
        // Splits the owner's width evenly: a 300-wide owner with 4 items gives length 292 and tabs
        // of 73; an empty model divides by 1 rather than 0.
        this(4, 29, owner.width - 8, (owner.width - 8) / (model.items.length > 0 ? model.items.length : 1), owner, model);
    }

    public ButtonManager(int x, int y, int length, int tabSize, ComponentContainer2 owner, ListModel model) {
        this.x = (short) x;
        this.y = (short) y;
        this.length = length;
        this.tabSize = tabSize;
        this.owner = owner;
        this.model = model;
        // All per-tab arrays are sized from the item count at construction and are indexed by tab
        // number throughout.
        this.enabledFlags = new boolean[model.items.length];
        this.hidden = new boolean[model.items.length];
        this.tabWidgets = new Vector[model.items.length];
        for (int i = 0; i < this.tabWidgets.length; i++) {
            this.tabWidgets[i] = new Vector();
        }
        // init comes last because its setSelected walks tabWidgets and hidden, which must already
        // exist.
        this.init();
    }

    public final void init() {
        // A fresh ListWidget replaces any earlier one, then the current tab is re-applied so
        // widget visibility matches it.
        this.itemList = new ListWidget((byte) 0, this.x, this.y, this.length, this.height, this.tabSize, this.model.items.length);
        this.setSelected(this.model.selectedIndex);
    }

    public final int getSelected() {
        return this.model.selectedIndex;
    }

    // Minimal: the number of flagged tabs (enabledFlags); the tutorial steps of Forester and
    // BuildQueuePanel point at the strip when it is not 0. What the original counted is not known.
    public final int getActiveCount() {
        int count = 0;
        for (int i = 0; i < this.enabledFlags.length; i++) {
            if (this.enabledFlags[i]) {
                count++;
            }
        }
        return count;
    }

    // moves the strip and its tab list
    public final void setPosition(int x, int y) {
        this.x = (short) x;
        this.y = (short) y;
        // itemList must exist, so this works only after init.
        this.itemList.setPosition(x, y);
    }

    public final int getTopOffset() {
        return this.y;
    }

    public final int getWidth() {
        return this.length;
    }

    public final void setSelected(int tab) {
        // While locked, neither the model nor any widget's visibility changes.
        if (this.locked) {
            return;
        }
        // with tabs hidden, the index is one of the strip of the visible tabs (parent, whose hit area
        // the owner offers): its n-th visible tab
        if (this.parent != null && tab >= 0 && tab < this.parent.model.items.length) {
            this.parent.model.selectedIndex = tab;
            for (int i = 0; i <= tab; i++) {
                if (this.hidden[i]) {
                    tab++;
                }
            }
        }
        this.model.selectedIndex = tab;
        // a widget on several tabs stays shown when any of them is chosen
        for (int i = 0; i < this.tabWidgets.length; i++) {
            for (int j = 0; j < this.tabWidgets[i].size(); j++) {
                Object w = this.tabWidgets[i].elementAt(j);
                if (w instanceof ButtonGroup && i != tab && !this.tabWidgets[tab].contains(w)) {
                    putAway((ButtonGroup) w, true);
                }
            }
        }
        if (tab >= 0 && tab < this.tabWidgets.length) {
            for (int j = 0; j < this.tabWidgets[tab].size(); j++) {
                Object w = this.tabWidgets[tab].elementAt(j);
                if (w instanceof ButtonGroup) {
                    putAway((ButtonGroup) w, false);
                    // one that its window took off stands again (GameMessageHandler.handleAction takes every
                    // tab's widgets off, then re-applies the chosen tab)
                    if (!this.owner.children.contains(w)) {
                        this.owner.children.addElement(w);
                    }
                }
            }
        }
    }

    public final void add(Renderer widget, int tab) {
        // A widget may be added to several tabs; it is put away now only if neither this tab nor
        // the chosen one holds it.
        this.tabWidgets[tab].addElement(widget);
        if (widget instanceof ButtonGroup) {
            putAway((ButtonGroup) widget, tab != this.model.selectedIndex && !this.tabWidgets[this.model.selectedIndex].contains(widget));
        }
        // a strip on one page of a tabbed window (PartyScreen's party tabs): a widget of the window
        // that it put on none of its tabs (GameScreen puts its own) stands on the page being built
        ButtonManager pages = this.owner instanceof BaseScreen5 ? ((BaseScreen5) this.owner).tabBar : null;
        if (pages != null && pages != this && this.owner.children.contains(widget)) {
            for (int i = 0; i < pages.tabWidgets.length; i++) {
                if (pages.tabWidgets[i].contains(widget)) {
                    return;
                }
            }
            // In the nested call pages is the tab bar itself, so the pages != this test stops any
            // further recursion.
            pages.add(widget, pages.getSelected());
        }
    }

    // the check boxes this strip disabled off their tab (the ones their screen disabled stay so)
    private final Vector disabled = new Vector();

    // a widget off the chosen tab is hidden; a check box draws a hidden one greyed and draws nothing
    // only while disabled, so off its tab it is also disabled
    private void putAway(ButtonGroup widget, boolean away) {
        widget.hidden = away;
        // Only a check box that was enabled is recorded, so bringing it back never enables one its
        // screen had disabled.
        if (widget instanceof SwitchListItem && away && !widget.disabled) {
            widget.disabled = true;
            this.disabled.addElement(widget);
        } else if (!away && this.disabled.removeElement(widget)) {
            widget.disabled = false;
        }
    }

    // the window area the strip goes with (BuildMenuScreen: the first status box of BaseScreen7)
    public ListWidget attachedArea;

    // Minimal: only remembered; what the strip does with the area is not in the tree.
    public final void attach(ListWidget area) {
        this.attachedArea = area;
    }

    // one list area per tab (PartyScreen: listAreas[0], indexed by the chosen tab)
    public ListWidget[] tabAreas;

    // Minimal: only remembered; the owner updates and draws the chosen tab's area itself
    // (PartyScreen), what the strip did with the areas is not in the tree.
    public final void setLayout(ListWidget[] areas) {
        this.tabAreas = areas;
    }

    // called after hidden changes (GameScreen.loadState): with a tab hidden, the strip of the visible
    // tabs only (parent) stands for this one; it is drawn and touched, and its flags are the visible
    // tabs' (GameScreen.refreshEnabledStates)
    public final void refresh() {
        Vector shown = new Vector();
        int chosen = 0;
        for (int i = 0; i < this.hidden.length; i++) {
            if (!this.hidden[i]) {
                // chosen becomes the selected tab's position among the visible ones: with hidden
                // {false, true, false} and selection 2 it is 1; if the selected tab is itself
                // hidden, chosen stays 0, the first visible tab.
                chosen = i == this.model.selectedIndex ? shown.size() : chosen;
                shown.addElement(this.model.items[i]);
            }
        }
        // Nothing hidden: dropping the parent sends drawing, updates and hits back to this strip.
        if (shown.size() == this.model.items.length) {
            this.parent = null;
            return;
        }
        ListModel visible = new ListModel(this.model.id);
        visible.items = new String[shown.size()];
        shown.copyInto(visible.items);
        visible.selectedIndex = chosen;
        // The parent shares position, tab width and owner but builds its own arrays, so
        // enabledFlags and tabWidgets set on this strip do not reach it.
        this.parent = new ButtonManager(this.x, this.y, this.length, this.tabSize, this.owner, visible);
    }

    // Minimal: the area behind the chosen tab's page (GameScreen); the original's panel under the
    // strip is not in the tree, so nothing is drawn.
    public final void drawBackground(Canvas2 canvas) {
    }

    // the tabs, for an owner at (ownerX, ownerY); the canvas is already at the owner's origin
    // while the owner draws its content, so this is draw(canvas)
    public final void draw(Canvas2 canvas, int ownerX, int ownerY) {
        this.draw(canvas);
    }

    public final Message2 getHitArea() {
        // With a parent, taps land on the visible strip, so their index counts visible tabs, which
        // setSelected maps back to the full model.
        if (this.parent != null) {
            return this.parent.getHitArea();
        }
        return this.itemList.createMessage(this.model.id, this.owner);
    }

    public final void update() {
        this.itemList.update();
        if (this.parent != null) {
            // The parent is updated too because draw uses the parent's list for scroll origin and
            // highlight.
            this.parent.update();
        }
    }

    // the tabs, in the owner's coordinates; the chosen one raised, a flagged one marked
    public final void draw(Canvas2 canvas) {
        if (this.parent != null) {
            this.parent.draw(canvas);
            return;
        }
        // tabs scrolled out of the strip are cut at its ends
        int clipX = canvas.clipX;
        int clipY = canvas.clipY;
        int clipW = canvas.clipWidth;
        int clipH = canvas.clipHeight;
        canvas.clipRect(this.x, this.y, this.length, this.height);
        for (int i = 0; i < this.model.items.length; i++) {
            // Example: x 4, tabSize 73 and originX 30 put tab 2 at 4 + 146 - 30 = 120.
            int tx = this.x + i * this.tabSize - this.itemList.originX;
            boolean chosen = i == this.model.selectedIndex;
            // Each tab is drawn 2 pixels narrower than its cell, leaving a gap before the next
            // one.
            this.owner.drawFrameVariant(canvas, tx, this.y, this.tabSize - 2, this.height, chosen ? 61 : 46, 22, 23, 1);
            // The tab under the list's highlight gets its label nudged one pixel right and down,
            // like a pressed Button2.
            int shift = i == this.itemList.highlightedIndex ? 1 : 0;
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, this.model.items[i], tx + this.tabSize / 2 + shift, this.y + this.height / 2 + shift, 2, chosen ? -2560 : -1, -16777216);
            if (this.enabledFlags[i]) {
                // The flag icon sits 10 pixels in from the tab's right edge and 4 below its top.
                IconRenderer.drawIcon(canvas, 713, 0, tx + this.tabSize - 10, this.y + 4, 0);
            }
        }
        canvas.setClip(clipX, clipY, clipW, clipH);
    }
}
