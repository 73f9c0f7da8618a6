/*
 * Shows a ranked list of entry pairs read from a server packet, with a countdown below it. The
 * constructor parses the packet into RankEntry rows and builds a one-tab ButtonManager and a
 * ListWidget sized to those rows. Tapping a row inside one of the two name columns stores the
 * tap's x and opens a popup with four actions. The chosen action returns through onEvent, which
 * uses that stored x to pick the row's right or left label and send it on. drawContent draws the
 * headers, the visible rows and the time left.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * List screen showing entries with a countdown.
 */
public final class ListScreen extends BaseWidget {
    /**
     * Used as the tab label and inside the countdown text. It is never null once the constructor
     * ends.
     */
    public String title;
    public final Vector entries = new Vector();
    /**
     * Seconds allowed, counted from startTime; drawContent subtracts whole elapsed seconds from
     * it.
     */
    public int timeLimit;

    /**
     * The x of the tap that last reached the column check. onEvent reads it later to choose which
     * label of the row to use, so it must be set before any 2002 to 2005 event.
     */
    public int cursorX;
    public ButtonManager listView;
    public ListWidget scrollBar;
    /**
     * Server-clock milliseconds when the screen was built, used as the countdown's starting point.
     */
    public long startTime;

    public ListScreen(GameClient client, Packet packet) {
        try {
            this.screenManager = client;
            this.positionAt(316, 213);
            this.startTime = AppUtils.serverTimeMillis();
            // The packet is read in this order: an int time limit, a packed title, a byte entry
            // count, then for each entry a right label, a left label and a rank flag byte.
            BinaryReader data = packet.input;
            this.timeLimit = data.readInt2();
            this.title = data.readPackedString();
            // The count is a signed byte, so at most 127 entries are read and a negative count
            // reads none.
            byte count = data.readByte2();

            for (int i = 0; i < count; ++i) {
                RankEntry entry = new RankEntry();
                entry.rightLabel = data.readPackedString();
                entry.leftLabel = data.readPackedString();
                entry.rankFlag = data.readByte2();
                this.entries.add(entry);
            }
        } catch (Exception e) {
            ;
        }

        // Without this, the countdown's string concatenation would print the word null.
        if (this.title == null) {
            this.title = "";
        }

        this.listView = new ButtonManager(new ListModel(1001, new String[]{this.title}), this);
        // The list's row count comes from the entries parsed above, and drawContent indexes
        // entries by that row number.
        this.scrollBar = new ListWidget((byte) 1, 4, this.listView.getTopOffset() + 28, this.getInnerWidth(), 108, 18, this.entries.size());
        this.listView.setSelected(0);
    }

    @Override
    public final void onEvent(int code, Object sender, Event2 event) {
        // sender is the popup's ListModel, whose id is the row index. Each case maps the stored
        // cursorX to a label: 70 to 150 picks rightLabel, 180 to 260 picks leftLabel, and anything
        // else leaves an empty name. For example, x 120 on row 2 gives entries[2].rightLabel.
        // Errors such as an out-of-range row are swallowed.
        switch (code) {
            case 2002 -> {
                // Sends the chosen name as a name query through the current client.
                ListModel poker = (ListModel) sender;

                try {
                    RankEntry entry = (RankEntry) this.entries.get(poker.id);
                    String name = "";
                    if (this.cursorX >= 70 && this.cursorX <= 150) {
                        name = entry.rightLabel;
                    } else if (this.cursorX >= 180 && this.cursorX <= 260) {
                        name = entry.leftLabel;
                    }

                    GameClient.current().sendNameQuery(name);
                } catch (Exception e) {
                    ;
                }
            }
            case 2003 -> {
                // Uses the same lookup and passes the name to the static text request.
                ListModel model = (ListModel) sender;

                try {
                    RankEntry entry = (RankEntry) this.entries.get(model.id);
                    String name = "";
                    if (this.cursorX >= 70 && this.cursorX <= 150) {
                        name = entry.rightLabel;
                    } else if (this.cursorX >= 180 && this.cursorX <= 260) {
                        name = entry.leftLabel;
                    }

                    GameClient.sendTextRequest(name);
                } catch (Exception e) {
                    ;
                }
            }
            case 2004 -> {
                ListModel model = (ListModel) sender;

                try {
                    RankEntry entry = (RankEntry) this.entries.get(model.id);
                    String name = "";
                    if (this.cursorX >= 70 && this.cursorX <= 150) {
                        name = entry.rightLabel;
                    } else if (this.cursorX >= 180 && this.cursorX <= 260) {
                        name = entry.leftLabel;
                    }

                    // The pending name is stored before the StartScreen is built and handed over
                    // with it.
                    Connection.pendingName = name;
                    StartScreen startScreen = new StartScreen(5, GameClient.current());
                    GameClient.current().handleNameRequest(name, startScreen);
                } catch (Exception e) {
                    ;
                }
            }
            case 2005 -> {
                int index = ((ListModel) sender).id;

                try {
                    // Choosing the row equal to the client's rowX sends nothing. Otherwise
                    // loggedIn is set and a -7 packet carrying the row index is sent.
                    if (index == GameClient.current().rowX) {
                        return;
                    }

                    GameClient.loggedIn = true;
                    Packet request = new Packet((byte) -7);
                    request.writeHeaderInt(index);
                    request.send();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
            }
        }

    }

    /**
     * Handles list item selection by presenting a context menu.
     */
    public final void applyAnimationFrame(Message2 menuItem, int cursorX, int cursorY) {
        super.applyAnimationFrame(menuItem, cursorX, cursorY);
        // 1003 is the scroll list's message, registered in getFrames.
        if (menuItem.type == 1003) {
            int index = menuItem.source.selectedIndex;
            // A negative selectedIndex means no row is under the tap, so nothing opens.
            if (index >= 0) {
                // Saved before the column check, so a tap outside the columns still replaces the x
                // that a later event reads.
                this.cursorX = cursorX;
                // Only the two label columns open a menu.
                if (cursorX >= 70 && cursorX <= 150 || cursorX >= 180 && cursorX <= 260) {
                    Vector menu = new Vector();
                    menu.addElement(new MenuItem2(2002, UiStrings.labelDisplay));
                    menu.addElement(new MenuItem2(2003, UiStrings.labelChat));
                    menu.addElement(new MenuItem2(2004, UiStrings.labelBoard));
                    menu.addElement(new MenuItem2(2005, UiStrings.labelAction));
                    // Build a popup widget with the menu items
                    if (menu.size() > 0) {
                        // Labels and ids are copied into parallel arrays in menu order, so label i
                        // and id i stay paired. The ids are narrowed to short.
                        String[] labels = new String[menu.size()];
                        short[] ids = new short[menu.size()];
                        for (int i = 0; i < menu.size(); i++) {
                            MenuItem2 item = (MenuItem2) menu.elementAt(i);
                            labels[i] = item.text;
                            ids[i] = (short) item.id;
                        }
                        // The row index goes in as the model's first argument and comes back as
                        // the sender's id in onEvent. The popup opens 25 pixels right of the tap.
                        this.activeMenu = Renderer.createOptionList(cursorX + 25, cursorY, this, new ListModel(index, ids, labels));

                    }
                }
            }
        }

    }

    public final Vector getFrames() {
        Vector children = super.getFrames();
        // Frames are collected as the base frames, then the tab hit area, then the list's 1003
        // message. listView.init runs after they are collected.
        children.addElement(this.listView.getHitArea());
        children.addElement(this.scrollBar.createMessage(1003, this));
        this.listView.init();
        return children;
    }

    public final void onUpdate() {
        this.listView.update();
        this.scrollBar.update();
    }

    public final void drawContent(Canvas2 g) {
        int frameX = this.x;
        int frameY = this.y;
        int frameWidth = this.width;
        int frameHeight = this.height;
        int panelType = (byte) 2;
        drawFrame(g, frameX, frameY, frameWidth, frameHeight, UiStrings.titleFrame, (byte) panelType, false);
        this.listView.draw(g);
        ListWidget scrollList = this.scrollBar;
        this.drawTo(g, scrollList);
        this.drawFrameVariant(g, 8, -24, scrollList.width - 16, 21, -11, 55, 56, 3);
        TextRenderer serif = TextRenderer.mediumFont;
        // The three headers sit at x 40, 110 and 210, the same x as each row's position, right
        // label and left label. The score header is used for both label columns.
        TextRenderer.drawFontText(serif, g, UiStrings.headerRank, 40, -15, 2, -10831436, -16777216);
        TextRenderer.drawFontText(serif, g, UiStrings.headerScore, 110, -15, 2, -10831436, -16777216);
        TextRenderer.drawFontText(serif, g, UiStrings.headerScore, 210, -15, 2, -10831436, -16777216);
        this.paintSprite(g, scrollList);

        TextRenderer sans;
        // Only rows the list reports as visible are drawn, with text at rowHeight * i + 8. The
        // selected row gets its background first so the text draws over it.
        for (int i = 0; i < scrollList.rowCount; ++i) {
            if (scrollList.isRowVisible(i)) {
                RankEntry entry = (RankEntry) this.entries.get(i);
                if (i == scrollList.selectedIndex) {
                    int rowHeight = scrollList.rowHeight;
                    IconRenderer.drawBackground(g, 3, i * rowHeight, scrollList.width - 6, rowHeight);
                }

                sans = TextRenderer.smallFont;
                StringBuilder builder = new StringBuilder();
                // Positions are one-based, so row 0 shows 1.
                builder.append(i + 1);
                String position = builder.toString();
                TextRenderer rowFont = sans;
                TextRenderer.drawFontText(sans, g, position, 40, scrollList.rowHeight * i + 8, 2, -3604601, -16777216);
                TextRenderer.drawFontText(rowFont, g, entry.rightLabel, 110, scrollList.rowHeight * i + 8, 2, -3604601, -16777216);
                TextRenderer.drawFontText(rowFont, g, entry.leftLabel, 210, scrollList.rowHeight * i + 8, 2, -3604601, -16777216);
                int rankFlag = entry.rankFlag;
                String rankLabel;
                // Flags 1 and 2 pick the two rank labels. Any other value shows VS at x 160,
                // between the two label columns.
                if (rankFlag == 1) {
                    rankLabel = UiStrings.labelRank1;
                } else if (rankFlag == 2) {
                    rankLabel = UiStrings.labelRank2;
                } else {
                    rankLabel = "VS";
                }

                TextRenderer.drawFontText(rowFont, g, rankLabel, 160, scrollList.rowHeight * i + 8, 2, -3604601, -16777216);
            }
        }

        this.drawScene(g);
        long elapsed = AppUtils.serverTimeMillis() - this.startTime;
        // Whole seconds left. For example, a limit of 300 with 125400 ms elapsed gives 300 - 125 =
        // 175. The value keeps falling below zero once the limit has passed, and formatElapsed
        // receives it as is.
        int remainingSec = this.timeLimit - (int) (elapsed / 1000L);
        sans = TextRenderer.smallFont;
        TextRenderer.drawFontText(sans, g, UiStrings.timerPrefix + this.title + UiStrings.timerInfix + AppUtils.formatElapsed(remainingSec), this.width / 2, this.height - 18, 2, -1, -16777216);
    }
}
