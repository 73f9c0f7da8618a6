/*
 * Keeps child widgets in the children Vector and offers factory helpers that build a widget, pass
 * it to addChild and return it. Focus is a flag on each ButtonGroup: bringToFront sets it and
 * moves the child to the end of children, while focusNext clears the current flag, reorders
 * children by position and hands focus to the next TextInputField. Menus are built as MenuItem2
 * lists, turned into a ListModel by createMenu and kept in activeMenu, which removeComponent
 * clears when that menu is removed. The scroll helpers place the container, store a new Scroller
 * and shift x or y, and isScrolling reports whether that Scroller is still animating.
 */
package unnamed;

import java.util.Vector;

public abstract class ComponentContainer2 extends Event2 {

    public Event2 parentPanel;
    public ListWidget focusedGroup;
    public int selectedIndex;
    public static boolean debugMode;
    /**
     * dismissEditor casts this to ScrollingItemList, so anything stored here must be one.
     */
    public ButtonGroup editingComponent;
    public byte pressedKey;
    /**
     * Order matters here: bringToFront moves a child to the end, focusNext sorts the list in
     * place, and addChild keeps entries unique.
     */
    public final Vector children = new Vector();
    /**
     * Set by createMenu and reset to null by removeComponent when that same menu is removed.
     */
    public Action2 activeMenu;
    /**
     * Null until one of the scroll helpers runs; isScrolling checks for null before asking it
     * anything.
     */
    public Scroller scroller;

    /**
     * Appends up to four entries with ids 4001 to 4004; 4001 is left out when the current
     * GameClient already has an entry named var1. addMenu builds the same list inline.
     */
    public static void addCommonItems(Vector var0, String var1) {
        if(!GameClient.current().hasEntryNamed(var1)) {
            var0.addElement(new MenuItem2(4001, UiStrings.menuLabel1));
        }

        var0.addElement(new MenuItem2(4002, UiStrings.menuLabel2));
        var0.addElement(new MenuItem2(4003, UiStrings.menuLabel3));
        var0.addElement(new MenuItem2(4004, UiStrings.menuLabel4));
    }

    public abstract void onAction(int var1, Object var2, Event2 var3);

    public abstract void onCancel(int var1);

    public abstract void onEvent(int var1, Object var2, Event2 var3);

    public abstract void onSelect(int var1);

    public static InventoryScreen2 createTable(int var0, int var1, int var2, int var3, ComponentContainer2 var4) {
        // var3 only sizes the model; after this it is reused as the loop index.
        ListModel var5 = new ListModel(var3);
        var5.items = UiStrings.tableLabels;
        var5.ids = new short[9];

        // Each id starts as index plus 873, and the switch gives each index its own icon.
        for(var3 = 0; var3 < var5.ids.length; ++var3) {
            var5.ids[var3] = (short)(var3 + 873);
            // Only indices 0 and 1 keep index plus 873; the others are overwritten so the nine ids
            // cover 873 to 881 once each, with 875 moved to index 7, 881 to index 6 and 880 to
            // index 8.
            switch(var3) {
                case 0:
                    var5.ids[var3] = 873;
                    break;
                case 1:
                    var5.ids[var3] = 874;
                    break;
                case 2:
                    var5.ids[var3] = 876;
                    break;
                case 3:
                    var5.ids[var3] = 877;
                    break;
                case 4:
                    var5.ids[var3] = 878;
                    break;
                case 5:
                    var5.ids[var3] = 879;
                    break;
                case 6:
                    var5.ids[var3] = 881;
                    break;
                case 7:
                    var5.ids[var3] = 875;
                    break;
                case 8:
                    var5.ids[var3] = 880;
            }
        }

        InventoryScreen2 var6 = new InventoryScreen2(var0, var1, 20, var2, 1, var4, var5);
        // One display slot per label, each set to an empty string in the loop below.
        var6.displayItems = new String[var5.items.length];
        var6.setPosition(var0, var1);
        var0 = 100;
        var6.contentHeight = 100;
        // Visible height is the row count var2 times the row height, so 5 rows at an itemHeight of
        // 20 would give 100.
        var6.visibleHeight = var2 * var6.itemHeight;

        for(var1 = 0; var1 < var6.displayItems.length; ++var1) {
            var6.displayItems[var1] = "";
            var2 = TextRenderer.measureWidth(TextRenderer.smallFont, var5.items[var1]) + 30;
            if(var2 > var0) {
                var0 = var2;
            }
        }

        return var6;
    }

    /**
     * Does nothing for null. Otherwise the child is marked focused and moved to the end of
     * children; when it has an owner, it is also reordered in the owner's children, and the
     * owner's last child is then moved to the end of this container's children, appended if it was
     * not there.
     */
    public final void bringToFront(ButtonGroup var1) {
        if(var1 != null) {
            Vector var2 = this.children;
            var2.removeElement(var1);
            var2.addElement(var1);
            var1.focused = true;
            if(var1.owner != null) {
                Vector var3 = var1.owner.children;
                // The owner's previous last child is remembered so it can be put back last after
                // var1 moves.
                Object var4 = var3.lastElement();
                var3.removeElement(var1);
                var3.addElement(var1);
                // Example: owner children [A, B, C] with var1 = A become [B, C, A] and then [B, A,
                // C], so C stays last and A sits just before it; if var1 was already last, nothing
                // else moves.
                if(!var1.equals(var4)) {
                    var3.removeElement(var4);
                    var3.addElement(var4);
                }

                // This is the owner's last child, which is var1 only when var1 was already last
                // there.
                var1 = (ButtonGroup)var1.owner.children.lastElement();
                var2.removeElement(var1);
                var2.addElement(var1);
            }
        }

    }

    public final ScrollingItemList addPanel(int var1, int var2, int var3, int var4, int var5, ComponentContainer2 var6, ListModel var7) {
        ScrollingItemList var8 = new ScrollingItemList(var1, var2, var3, var4, var5, var6, var7);
        addChild(var8);
        return var8;
    }

    public final TextInputField addTextField(int var1, int var2, int var3, int var4, String var5, ComponentContainer2 var6) {
        TextInputField var7 = new TextInputField(var1, var2, var3, -11, var4, var5, var6);
        addChild(var7);
        return var7;
    }

    /**
     * Builds a LayoutBounds with a centered DraggableSprite thumb and its own Renderer, linked
     * both ways through sprite and thumb.
     */
    public final LayoutBounds addEditor(int var1, int var2, ComponentContainer2 var3) {
        LayoutBounds var4 = new LayoutBounds(var1, var2, 1011, 20, "", var3);
        // Position and size are copied right after construction, so the origin and saved fields
        // hold the starting geometry.
        var4.originY = var4.y;
        var4.originX = var4.x;
        short var5 = var4.width;
        var4.savedWidth = var5;
        short var7 = var4.height;
        var4.savedHeight = var7;
        var4.spacing = 19;
        // The thumb starts at the center of the bounds with the same size; a 100 by 20 box gives a
        // thumb at (50, 10), and integer division rounds odd sizes down.
        DraggableSprite var6 = new DraggableSprite((byte)0, var5 / 2, var7 / 2, var5, var7, 1, 1);
        var6.offsetY = var6.y;
        var6.offsetX = var6.x;
        var6.sprite = var4;
        var4.thumb = var6;
        var4.renderer = new Renderer();
        var4.renderer.setSize(var4.width, var4.height);
        this.addChild(var4);
        return var4;
    }

    /**
     * Null is ignored; removing the open menu also clears activeMenu so it is no longer treated as
     * current.
     */
    public final void removeComponent(ButtonGroup var1) {
        if(var1 != null) {
            this.children.removeElement(var1);
            if(this.activeMenu != null && var1.equals(this.activeMenu)) {
                this.activeMenu = null;
            }

        }
    }

    @Override
    public final void setSize(int var1, int var2) {
        super.setSize(var1, var2);
    }

    /**
     * var4 is the number of text lines, and var5 is kept as the hint.
     */
    public final TextEditField addInputField(int var1, int var2, int var3, int var4, String var5, BaseWidget var6) {
        TextEditField var7 = new TextEditField(var1, var2, var3, -11, 0, var5, var6);
        var7.hint = var5;
        var7.owner = var6;
        var7.actionId = -11;
        // A single line uses a line height of 18; any other count uses 14.
        var7.lineHeight = var4 == 1?18:14;
        var7.setPosition(var1, var2);
        var1 = var4 * var7.lineHeight;
        // Height is lines times line height plus 4: 3 lines give 3 * 14 + 4 = 46, and 1 line gives
        // 22.
        var7.setSize(var3, var1 + 4);
        var7.caret = new ListWidget((byte)1, 0, 2, var7.width, var1, var7.lineHeight, var4);
        TextRenderer var9 = TextRenderer.smallFont;
        var1 = var7.width - 10;
        // The hint is wrapped in the small font to a width 10 less than the field width.
        var7.lines = TextRenderer.wrapLines(var1, var5, var9);
        // Text starts empty while the wrapped hint stays in lines.
        var7.setText("");
        this.addChild(var7);
        return var7;
    }

    /**
     * Only the first focused child is handled. Its flag is cleared before the search, so a search
     * that finds nothing leaves no child focused.
     */
    public final void focusNext() {
        Vector var1 = this.children;
        ButtonGroup var2 = null;
        ButtonGroup var3 = null;

        int var4;
        for(var4 = 0; var4 < var1.size(); ++var4) {
            var3 = (ButtonGroup)var1.elementAt(var4);
            if(var3.focused) {
                var3.focused = false;

                // order the children by x, then by y
                try {
                    // Each pass swaps any smaller child into slot var5, so (10,5), (0,9), (0,2)
                    // end up as (0,2), (0,9), (10,5).
                    for(int var5 = 0; var5 < var1.size() - 1; ++var5) {
                        ButtonGroup var6 = (ButtonGroup)var1.elementAt(var5);

                        for(int var7 = var5 + 1; var7 < var1.size(); ++var7) {
                            ButtonGroup var8 = (ButtonGroup)var1.elementAt(var7);
                            if(var8.x < var6.x || var8.x == var6.x && var8.y < var6.y) {
                                var1.setElementAt(var8, var5);
                                var1.setElementAt(var6, var7);
                                var6 = var8;
                            }
                        }
                    }
                } catch (Exception var9) {
                    ;
                }

                // The index is looked up again because the sort may have moved the old child.
                int var10 = var1.indexOf(var3);

                // Steps forward with wrap-around to the first TextInputField after the old child;
                // with four children and the old one at index 3, index 0 and then index 1 are
                // tried.
                do {
                    ++var10;
                    if(var10 >= var1.size()) {
                        var10 = 0;
                    }

                    // Coming back to the old child means no other TextInputField exists; var2 is
                    // still null, so bringToFront does nothing.
                    if(var1.elementAt(var10).equals(var3)) {
                        this.bringToFront(var2);
                        return;
                    }
                } while(!(var1.elementAt(var10) instanceof TextInputField));

                var2 = (ButtonGroup)var1.elementAt(var10);
                break;
            }
        }

        // with no marked child, the last child comes to the front
        if(var4 >= var1.size()) {
            // With no children var3 stays null, and bringToFront does nothing.
            var2 = var3;
        }

        this.bringToFront(var2);
    }

    /**
     * var4 is both the name checked against GameClient and the menu title; var1 becomes the model
     * id.
     */
    public final void addMenu(int var1, int var2, int var3, String var4) {
        Vector var5 = new Vector();
        if(!GameClient.current().hasEntryNamed(var4)) {
            var5.addElement(new MenuItem2(4001, UiStrings.menuLabel1));
        }

        var5.addElement(new MenuItem2(4002, UiStrings.menuLabel2));
        var5.addElement(new MenuItem2(4003, UiStrings.menuLabel3));
        var5.addElement(new MenuItem2(4004, UiStrings.menuLabel4));
        this.createMenu(var5, var4, var1, var2, var3);
    }

    public final boolean isScrolling() {
        return this.scroller != null && this.scroller.isAnimating();
    }

    public final Button addImage(int var1, int var2, String var3, ComponentContainer2 var4, ToggleSlot var5) {
        Button var6 = new Button(var1, var2, var3, var4, var5);
        this.addChild(var6);
        return var6;
    }

    public final SwitchListItem addTable(int var1, int var2, int var3, String var4, ComponentContainer2 var5) {
        SwitchListItem var6 = new SwitchListItem(var1, var2, var3, var4, var5);
        this.addChild(var6);
        return var6;
    }

    /**
     * Resets the selection of the list being edited and forgets it; does nothing when none is set.
     */
    public final void dismissEditor() {
        ButtonGroup var1 = this.editingComponent;
        if(var1 != null) {
            ((ScrollingItemList)var1).resetSelection();
            this.editingComponent = null;
        }
    }

    /**
     * AppUtils.randomInt(4) picks one of four cases: 0 and 1 use axis byte 0 with y, and 2 and 3
     * use axis byte 1 with x, the same pairing every scroll helper here uses.
     */
    public final void randomizeScroll() {
        byte var1 = (byte)AppUtils.randomInt(4);
        switch(var1) {
            case 0:
                // The Scroller gets the current coordinate before that coordinate is replaced by
                // 1000 or -1000.
                this.scroller = new Scroller(this, (byte)0, this.y);
                this.y = (short)1000;
                break;
            case 1:
                this.scroller = new Scroller(this, (byte)0, this.y);
                this.y = (short)-1000;
                break;
            case 2:
                this.scroller = new Scroller(this, (byte)1, this.x);
                this.x = (short)1000;
                break;
            case 3:
                this.scroller = new Scroller(this, (byte)1, this.x);
                this.x = (short)-1000;
        }

        this.scroller.duration = 100;
    }

    public final Button2 addOption(int var1, int var2, int var3, int var4, String var5, ComponentContainer2 var6) {
        Button2 var7 = new Button2(var1, var2, var3, var4, var5, var6);
        this.addChild(var7);
        return var7;
    }

    public final TextInputField addSlider(int var1, int var2, int var3, int var4, int var5, ComponentContainer2 var6) {
        TextInputField var7 = new TextInputField(var1, var2, var3, var4, var5, "", var6);
        this.addChild(var7);
        return var7;
    }

    /**
     * Nothing happens for an empty list, leaving activeMenu as it was. Item texts and ids are
     * copied into parallel arrays of a ListModel with no selection (-1), and the option list is
     * created with var4 increased by 25.
     */
    public final void createMenu(Vector var1, String var2, int var3, int var4, int var5) {
        if(var1.size() > 0) {
            String[] var6 = new String[var1.size()];
            short[] var7 = new short[var1.size()];
            String[] var8 = new String[var1.size()];

            for(int var9 = 0; var9 < var1.size(); ++var9) {
                MenuItem2 var10 = (MenuItem2)var1.elementAt(var9);
                var6[var9] = var10.text;
                var8[var9] = null;
                var7[var9] = (short)var10.id;
            }

            ListModel var11 = new ListModel();
            var11.selectedIndex = -1;
            var11.id = var3;
            var11.ids = var7;
            var11.items = var6;
            var11.title = var2;
            this.activeMenu = Renderer.createOptionList(var4 + 25, var5, this, var11);
        }
    }

    /**
     * Jumps to (var2, var3), hands the new coordinate on one axis to a Scroller, then restores
     * that axis to its old value while the other axis keeps the new one. For example, at y 50 with
     * var1 = 0 and var3 = 200, the Scroller gets 200 and y returns to 50. Kinds outside 0 to 3
     * just move the container.
     */
    public final void moveWithScroll(int var1, int var2, int var3) {
        short var4 = this.y;
        short var5 = this.x;
        this.setPosition(var2, var3);
        switch(var1) {
            case 0:
            case 1:
                this.scroller = new Scroller(this, (byte)0, this.y);
                this.y = var4;
                break;
            case 2:
            case 3:
                this.scroller = new Scroller(this, (byte)1, this.x);
                this.x = var5;
        }

    }

    /**
     * Example: kind 1 with target x 40 and var4 = 30 builds a Scroller between 10 and 40 and parks
     * x at the screen width.
     */
    public final void slideIn(int var1, int var2, int var3, int var4) {
        // Kinds 0 and 1 start one screen width off on x and slide on x to the target x; kinds 2 and 3 (a side
        // menu, a bottom menu) one screenMode value off on y, and slide on y to the target y. The scroller runs between the target
        // offset by the given amount and the target itself.
        this.setPosition(var2, var3);
        switch(var1) {
            case 0:
                this.scroller = new Scroller((BaseWidget)this, (byte)1, var2 + var4, var2);
                this.x = (short)-GameConfig2.getInstance().screenWidth;
                break;
            case 1:
                this.scroller = new Scroller((BaseWidget)this, (byte)1, var2 - var4, var2);
                this.x = (short)GameConfig2.getInstance().screenWidth;
                break;
            case 2:
                this.scroller = new Scroller((BaseWidget)this, (byte)0, var3 + var4, var3);
                this.y = (short)-GameConfig2.getInstance().screenMode;
                break;
            case 3:
                this.scroller = new Scroller((BaseWidget)this, (byte)0, var3 - var4, var3);
                this.y = (short)GameConfig2.getInstance().screenMode;
        }

        this.scroller.duration = 100;
    }

    // adds a child once; an open menu that is not a character screen gets dropped first
    public final void addChild(ButtonGroup var1) {
        if(var1 != null) {
            Vector var2 = this.children;
            if(!var2.contains(var1)) {
                for(int var3 = 0; var3 < var2.size(); ++var3) {
                    // Only the first such entry is removed, and the loop stops right away because
                    // removal shifts the later indices.
                    if(var2.get(var3) instanceof Action2 && !(var2.get(var3) instanceof CharacterInfoScreen)) {
                        var2.remove(var3);
                        break;
                    }
                }

                var2.addElement(var1);
            }
        }

    }
}
