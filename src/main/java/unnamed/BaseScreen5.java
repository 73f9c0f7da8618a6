/*
 * Keeps a window's tab strip and copies each tab choice into shared static state. layoutOptions
 * has to run before addWidget, because addWidget uses tabBar without a null check; every other
 * method here allows a missing strip. A tab changes either through a tap, which
 * applyAnimationFrame maps to a row of the strip and passes on, or through a direct onStateChanged
 * call from a subclass. onStateChanged corrects an index outside the strip, then writes it to
 * BaseScreen.activeType and the GameClient and GameMode statics, so code reading any of those
 * names sees the same tab. getFrames puts the strip's hit area first, and onUpdate and drawContent
 * tick and paint the strip.
 */
package unnamed;

import java.util.Vector;

/**
 * A window with a strip of tabs (tabBar); widgets added for a tab show only on it. The chosen tab
 * is BaseScreen.activeType; onStateChanged switches it, and subclasses extend it.
 */
public abstract class BaseScreen5 extends BaseWidget {
    /**
     * Null until layoutOptions runs; every method except addWidget checks it for null before using
     * it.
     */
    public ButtonManager tabBar;
    // the chosen tab as some screens read it: gameState.mode/.state/.id/.tabIndex and gameMode.value
    // are GameMode's statics, reached through these never-set references (static access)
    public static GameMode gameState;
    public static GameMode gameMode;

    public BaseScreen5(BaseScreen screenManager) {
        this.screenManager = screenManager;
    }

    // one tab per entry of tabs, each tabWidth wide, in the window's header: the pages start at 29
    // (PartyScreen's friends list and its party tabs stand there)
    public final void layoutOptions(ListModel tabs, int tabWidth, int count) {
        // count is used only in the product tabWidth * count; the tab entries themselves come from
        // tabs.
        this.tabBar = new ButtonManager(4, 2, tabWidth * count, tabWidth, this, tabs);
    }

    public final void addWidget(Renderer widget, int tab) {
        // ButtonGroup widgets also become children of this window, besides being registered on the
        // tab; other Renderer types are only registered on the tab.
        if (widget instanceof ButtonGroup) {
            this.addChild((ButtonGroup) widget);
        }
        this.tabBar.add(widget, tab);
    }

    // drawing inside a cell grid: the canvas is clipped to it until drawScene
    public final void drawGridFrame(Canvas2 canvas, SlotButton grid) {
        this.paintSprite(canvas, grid);
    }

    // the chosen tab
    public final int getPage() {
        return this.tabBar.getSelected();
    }

    // the index of the last tab
    public int getTabCount() {
        // With three tab entries this returns 2, and with one entry it returns 0; BaseScreen7
        // treats this last index as its bag tab.
        return this.tabBar.model.items.length - 1;
    }

    public void onStateChanged(int tab) {
        // a tab outside the strip (BaseScreen7's first choice is its option model's id, -1000) keeps the
        // chosen one
        if (this.tabBar != null && (tab < 0 || tab >= this.tabBar.model.items.length)) {
            tab = this.tabBar.getSelected();
        }
        // When tabBar is null the index was not corrected above, so any value, including -1000,
        // reaches activeType and the statics.
        BaseScreen.activeType = tab;
        // the screens read the chosen tab under these names too (one static, drifted by renaming)
        GameClient.current = GameClient.SETUP = GameClient.currentTab = GameClient.mode = GameClient.state = GameClient.selectedTab = GameClient.revision = tab;
        GameMode.current = GameMode.id = GameMode.mode = GameMode.stage = GameMode.value = GameMode.state = GameMode.tabIndex = tab;
        if (this.tabBar != null) {
            this.tabBar.setSelected(tab);
        }
    }

    @Override
    public Vector getFrames() {
        Vector frames = super.getFrames();
        // the strip first, before the header's area it stands in (PartyScreen drops it with its
        // header, PlayerSetupScreen when it has one tab only)
        if (this.tabBar != null) {
            frames.insertElementAt(this.tabBar.getHitArea(), 0);
        }
        return frames;
    }

    // a tap on the strip chooses the tab under it
    @Override
    public void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
        // Only messages whose type equals the strip model's id are treated as taps on the strip.
        if (this.tabBar != null && message.type == this.tabBar.model.id) {
            // x, y are in this window's coordinates (BaseScreen.onTouchUp)
            int tab = this.tabBar.itemList.rowAt(x - this.tabBar.x, y - this.tabBar.y);
            // A negative row or the tab already chosen changes nothing, so onStateChanged runs
            // only on a real switch.
            if (tab >= 0 && tab != this.tabBar.getSelected()) {
                this.onStateChanged(tab);
            }
        }
    }

    @Override
    public void onUpdate() {
        if (this.tabBar != null) {
            this.tabBar.update();
        }
    }

    @Override
    public void drawContent(Canvas2 canvas) {
        // the window's frame, its tabs in the header (PartyScreen draws a titled one in their place)
        this.drawFrame(canvas, this.x, this.y, this.width, this.height, "", (byte) 1, false);
        if (this.tabBar != null) {
            // The strip is painted after the frame so it is drawn over it.
            this.tabBar.draw(canvas);
        }
    }
}
