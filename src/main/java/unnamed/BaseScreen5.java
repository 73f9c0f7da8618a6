package unnamed;

import java.util.Vector;

/**
 * A window with a strip of tabs (tabBar); widgets added for a tab show only on it. The chosen tab
 * is BaseScreen.activeType; onStateChanged switches it, and subclasses extend it.
 */
public abstract class BaseScreen5 extends BaseWidget {
    public ButtonManager tabBar;
    public int titleId;
    // the chosen tab as some screens read it: gameState.mode/.state/.id/.tabIndex and gameMode.value
    // are GameMode's statics, reached through these never-set references (static access)
    public static GameMode gameState;
    public static GameMode gameMode;

    public BaseScreen5(BaseScreen screenManager) {
        this.screenManager = screenManager;
    }

    // the window's width (BaseScreen7's 299, with which GameMessageHandler opens itself too): it
    // opens as a window of that width (openWindow), before BaseScreen7 lays its buttons out from it
    public final void setTitleId(int titleId) {
        this.titleId = titleId;
        this.openWindow(titleId);
    }

    // one tab per entry of tabs, each tabWidth wide, in the frame's banner above the content area
    // that the windows draw from (4, 29): BaseScreen7's bag tab, MapScreen's map
    public final void layoutOptions(ListModel tabs, int tabWidth, int count) {
        // a window that names only its title (ScheduleScreen) has count unlabelled tabs
        if (tabs.items == null) {
            tabs.items = new String[count];
            java.util.Arrays.fill(tabs.items, "");
        }
        this.tabBar = new ButtonManager(4, 3, tabWidth * count, tabWidth, this, tabs);
    }

    public final void addWidget(Renderer widget, int tab) {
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
        return this.tabBar.model.items.length - 1;
    }

    public void onStateChanged(int tab) {
        // a tab outside the strip (BaseScreen7's first choice is its option model's id, -1000) keeps the
        // chosen one
        if (this.tabBar != null && (tab < 0 || tab >= this.tabBar.model.items.length)) {
            tab = this.tabBar.getSelected();
        }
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
        if (this.tabBar != null) {
            frames.addElement(this.tabBar.getHitArea());
        }
        return frames;
    }

    // a tap on the strip chooses the tab under it
    @Override
    public void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
        // the strip stands in the window's title bar, whose tap area (BaseScreen3's -9999, a
        // one-row horizontal list over the top 28 pixels) is listed first and so takes its taps
        if (this.tabBar != null && (message.type == this.tabBar.model.id || message.type == -9999)) {
            // x, y are in this window's coordinates (BaseScreen.onTouchUp)
            int tab = this.tabBar.itemList.rowAt(x - this.tabBar.x, y - this.tabBar.y);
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
        if (this.tabBar != null) {
            // the window's frame with its tabs for a title (a window of no tabs draws the frame
            // titled instead: MailScreen, Forester, StorageScreen ...)
            this.drawFrame(canvas, this.x, this.y, this.width, this.height, "", (byte) 1, false);
            this.tabBar.draw(canvas);
        }
    }
}
