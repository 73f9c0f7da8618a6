/*
 * Shows a result list with a countdown status line. At stage 2 or below it is a plain table of
 * rows; above stage 2 it is a ranked list of pairings with two scores each. The constructor lays
 * out the widgets and sends a -22 request. loadRows fills rows and entries from the answer and
 * resizes scrollBar, which the draw methods and the 1003 tap handler then index. onUpdate rewrites
 * the countdown text, and taps become menus or -15 packets. stage decides which list is read,
 * drawn and tapped, so it must match the data loaded.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class ResultScreen extends BaseScreen5 {
    /**
     * Seconds allowed from startTime; startTime uses the same millisecond clock as
     * AppUtils.serverTimeMillis.
     */
    public int timeLimit;
    /**
     * Built in the constructor; only buttons[0] is offered as a frame (message 9980, mode 3), but
     * all three are updated in onUpdate.
     */
    public final ListWidget[] buttons;
    public final ButtonManager ticker;
    public long startTime;
    public ListWidget scrollBar;
    /**
     * Above 2 switches reading, drawing and tap handling to entries; values 2 to 6 also choose the
     * countdown template.
     */
    public int stage;
    public MapTile[] rows = new MapTile[0];
    /**
     * Single-element array handed to the ticker's ListModel; onUpdate overwrites element 0 with
     * the countdown text.
     */
    public final String[] statusLines;
    /**
     * RankEntry items, read by loadRows only above stage 2 and indexed by row in drawRankList and
     * the 1003 handler.
     */
    public final Vector entries = new Vector();

    public ResultScreen(BaseScreen parent) {
        super(parent);
        new Vector();
        this.statusLines = new String[]{""};
        this.buttons = new ListWidget[3];
        this.buttons[0] = new ListWidget((byte)1, 13, 37, this.getInnerWidth() - 18, 162, 27, 0);
        this.buttons[1] = new ListWidget((byte)1, 13, 74, this.getInnerWidth() - 18, 120, 15, 0);
        this.buttons[2] = new ListWidget((byte)1, 13, 37, this.getInnerWidth() - 18, 27, 27, 1);
        ListModel model = new ListModel(5000);
        // Owners 47 and 48 get headerSpecial as the single header item; any other owner gets
        // headerDefault.
        if (GameClient.current().ownerId != 47 && GameClient.current().ownerId != 48) {
            String[] items = new String[1];
            items[0] = Labels.headerDefault;
            model.items = items;
        } else {
            String[] items = new String[1];
            items[0] = Labels.headerSpecial;
            model.items = items;
        }
        this.openWindow(315);
        this.layoutOptions(model, 72, 4);
        this.ticker = new ButtonManager(new ListModel(1001, this.statusLines), this);
        // Positioned below the ticker and the column header drawn 24 above it, so the ticker must be built
        // before this widget.
        this.scrollBar = new ListWidget((byte)1, 4, this.ticker.getTopOffset() + this.ticker.height + 30, this.getInnerWidth(), 144, 18, 0);
        super.onStateChanged(0);
        this.sendInit();
    }

    @Override
    public final Vector getFrames() {
        Vector vector = super.getFrames();
        // Mode 3 offers only the first button (message 9980). Other modes offer the ticker's hit
        // area and the scrollBar list (message 1003), and call ticker.update once per call.
        if (GameClient.mode == 3) {
            vector.addElement(this.buttons[0].createMessage(9980, this));
        } else {
            vector.addElement(this.ticker.getHitArea());
            vector.addElement(this.scrollBar.createMessage(1003, this));
            this.ticker.update();
        }
        return vector;
    }

    @Override
    public final void onStateChanged(int n) {
        super.onStateChanged(n);
    }

    @Override
    public final void onEvent(int id, Object data, Event2 event) {
        this.handleMessage(id, data);
        // Message 1002 re-sends the init request; 2005 sends the menu's row (model.id) in a -15
        // packet.
        if (id != 1002) {
            if (id == 2005) {
                // data must be a ListModel here; any failure building or sending the -15 packet,
                // including a failed cast, is dropped, so the tap then has no effect.
                try {
                    Packet packet = Packet.createTypeA((byte)-15);
                    packet.writeHeaderInt(((ListModel)data).id);
                    packet.send();
                }
                catch (Exception exception) {}
            }
        } else {
            this.sendInit();
        }
        return;
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
        int type = message.type;
        ListWidget widget = message.source;
        switch (type) {
            default: {
                break;
            }
            // message.data must be an Item, or the cast fails.
            case 6000: {
                this.activeMenu = Renderer.createItemPanel(this, message, (Item)message.data);
                break;
            }
            case 9980: {
                if (widget.selectedIndex < 0) break;
                throw null;
            }
            case 1003: {
                // A negative selectedIndex ends handling with no menu.
                int slot = widget.selectedIndex;
                if (slot < 0) break;
                // Above stage 2 the tap's x chooses a column: 70 to 150 surrounds rightLabel,
                // drawn at x 100, and 180 to 260 selects leftLabel. For example, x 120 opens a
                // menu for rightLabel and x 200 one for leftLabel. x 160 gets only Cancel, or no
                // menu when the slot handler's kind is 19.
                if (this.stage > 2) {
                    String str;
                    Vector vector;
                    if (x >= 70 && x <= 150 || x >= 180 && x <= 260) {
                        // slot indexes entries directly, relying on loadRows having sized
                        // scrollBar to entries.size().
                        RankEntry entry = (RankEntry)this.entries.get(slot);
                        if (x >= 70 && x <= 150) {
                            str = entry.rightLabel;
                        } else if (x >= 180 && x <= 260) {
                            str = entry.leftLabel;
                        } else {
                            str = "";
                        }
                        vector = new Vector();
                        // Item 4001 is offered only when the client has no entry already named
                        // str.
                        if (!GameClient.current().hasEntryNamed(str)) {
                            vector.addElement(new MenuItem2(4001, UiStrings.menuLabel1));
                        }
                        vector.addElement(new MenuItem2(4002, UiStrings.menuLabel2));
                        vector.addElement(new MenuItem2(4003, UiStrings.menuLabel3));
                        vector.addElement(new MenuItem2(4004, UiStrings.menuLabel4));
                        // Kind 19 drops Cancel (2005) on the label columns and the whole menu
                        // elsewhere.
                        if (GameClient.current().currentSlotHandler().kind != 19) {
                            vector.addElement(new MenuItem2(2005, Labels.labelCancel));
                        }
                    } else {
                        if (GameClient.current().currentSlotHandler().kind == 19) {
                            return;
                        }
                        vector = new Vector();
                        vector.addElement(new MenuItem2(2005, Labels.labelCancel));
                        str = "";
                    }
                    this.createMenu(vector, str, slot, x, y);
                    break;
                }
                // At stage 2 or below the menu is titled with the row's name; rows matches
                // scrollBar's size from loadRows.
                this.addMenu(slot, x, y, this.rows[slot].name);
                break;
            }
        }
        return;
    }

    @Override
    public final void onUpdate() {
        this.ticker.update();
        this.scrollBar.update();
        // seconds left until the time limit, clamped at zero
        int seconds = this.timeLimit - (int)((AppUtils.serverTimeMillis() - this.startTime) / 1000L);
        // For example, timeLimit 90 with 30500 ms elapsed: 30500/1000 truncates to 30, leaving 60.
        // After 95000 ms the value is -5 and becomes 0.
        if (seconds < 0) {
            seconds = 0;
        }
        // Stages 2 to 6 pick a template with # replaced by the formatted duration; other
        // stages use the plain prefix.
        String text = this.stage == 2 ? Labels.secondsTemplate.replaceAll("#", AppUtils.formatDuration(seconds)) : (this.stage == 3 ? Labels.minutesTemplate.replaceAll("#", AppUtils.formatDuration(seconds)) : (this.stage == 4 ? Labels.hoursTemplate.replaceAll("#", AppUtils.formatDuration(seconds)) : (this.stage == 5 ? Labels.daysTemplate.replaceAll("#", AppUtils.formatDuration(seconds)) : (this.stage == 6 ? Labels.weeksTemplate.replaceAll("#", AppUtils.formatDuration(seconds)) : Labels.timePrefix + AppUtils.formatDuration(seconds)))));
        // The templates lost every # in the pass above, so this only fills a # that survives it,
        // such as one in timePrefix or in the formatted duration, with formatElapsed.
        String line = text.replaceAll("#", AppUtils.formatElapsed(seconds));
        this.statusLines[0] = line;
        int i = 0;
        while (i < this.buttons.length) {
            if (this.buttons[i] != null) {
                this.buttons[i].update();
            }
            ++i;
        }
    }

    // The rows of the answer to sendInit's -22 (StageSelectScreen.readRows); the list gets one row
    // each, or, above stage 2, one per ranked entry that it draws (drawRankList), as those rows are
    // not ranked entries (a row past entries failed the drawing before its close button). Above stage
    // 2 the entries follow the rows, as ListScreen reads its entries, each with the two scores drawn
    // beside its names: [b n]{[str name][str name][b flag][i score][i score]}
    public final void loadRows(Packet packet) {
        this.rows = StageSelectScreen.readRows(packet);
        // Cleared before reading, so a repeated answer replaces the ranked list instead of
        // extending it.
        this.entries.clear();
        // At stage 2 or below the count starts at 0 and no entry bytes are read; above it the
        // leading byte gives the count, so 3 reads three records.
        for (int i = this.stage > 2 ? packet.input.readByte2() : 0; i > 0; --i) {
            RankEntry entry = new RankEntry();
            entry.rightLabel = packet.input.readPackedString();
            entry.leftLabel = packet.input.readPackedString();
            entry.rankFlag = packet.input.readByte2();
            entry.leftScore = packet.input.readInt2();
            entry.rightScore = packet.input.readInt2();
            this.entries.add(entry);
        }
        // Rebuilt at the constructor's position, with its last argument the size of the list the
        // draw loop will index: entries.size() above stage 2, rows.length otherwise.
        this.scrollBar = new ListWidget((byte)1, 4, this.ticker.getTopOffset() + this.ticker.height + 30, this.getInnerWidth(), 144, 18, this.stage > 2 ? this.entries.size() : this.rows.length);
    }

    public final void sendInit() {
        try {
            // The -22 request carries two zero header ints; onEvent 1002 sends it again. Any
            // exception here is dropped, so a failed request leaves rows and entries unchanged.
            Packet packet = new Packet((byte)-22);
            packet.writeHeaderInt(0);
            packet.writeHeaderInt(0);
            packet.send();
        }
        catch (Exception exception) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        // An exception anywhere in drawing is swallowed, so the rest of this frame is skipped
        // instead of propagated.
        try {
            super.drawContent(canvas);
            this.ticker.draw(canvas);
            this.drawTo(canvas, this.scrollBar);
            // Drawn at y -24, the band above the list where both list methods put column headers
            // at y -15.
            this.drawFrameVariant(canvas, 8, -24, this.scrollBar.width - 16, 21, -11, 22, 23, 1);
            if (this.stage > 2) {
                this.drawRankList(canvas);
            } else {
                this.drawSimpleList(canvas);
            }
        }
        catch (Exception exception) {}
    }

    /**
     * Columns mirror around the center: x 40 and width-40 hold the scores, x 100 and width-100 the
     * labels, and the center the result word. Row n draws at y n*rowHeight+8, so with a rowHeight
     * of 18, row 2 lands at 44.
     */
    public final void drawRankList(Canvas2 canvas) {
        TextRenderer headerFont = TextRenderer.mediumFont;
        TextRenderer.drawFontText(headerFont, canvas, Labels.labelLeft, 40, -15, 2, -10831436, -16777216);
        TextRenderer.drawFontText(headerFont, canvas, Labels.labelRight, 100, -15, 2, -10831436, -16777216);
        TextRenderer.drawFontText(headerFont, canvas, Labels.labelRight, this.width - 100, -15, 2, -10831436, -16777216);
        TextRenderer.drawFontText(headerFont, canvas, Labels.labelLeft, this.width - 40, -15, 2, -10831436, -16777216);
        this.paintSprite(canvas, this.scrollBar);
        int n = 0;
        // The loop runs to scrollBar.rowCount and indexes entries by n, skipping rows the
        // scrollBar reports as not visible.
        while (n < this.scrollBar.rowCount) {
            if (this.scrollBar.isRowVisible(n)) {
                RankEntry entry = (RankEntry)this.entries.get(n);
                TextRenderer rowFont = TextRenderer.smallFont;
                TextRenderer.drawFontText(rowFont, canvas, entry.leftScore + "", 40, n * this.scrollBar.rowHeight + 8, 2, -3604601, -16777216);
                TextRenderer.drawFontText(rowFont, canvas, entry.rightScore + "", this.width - 40, n * this.scrollBar.rowHeight + 8, 2, -3604601, -16777216);
                TextRenderer.drawFontText(rowFont, canvas, entry.rightLabel, 100, n * this.scrollBar.rowHeight + 8, 2, -3604601, -16777216);
                TextRenderer.drawFontText(rowFont, canvas, entry.leftLabel, this.width - 100, n * this.scrollBar.rowHeight + 8, 2, -3604601, -16777216);
                // rankFlag 1 shows rankFirst, 2 shows rankSecond, and any other value the literal
                // VS.
                int flag = entry.rankFlag;
                String vs = flag == 1 ? Labels.rankFirst : (flag == 2 ? Labels.rankSecond : "VS");
                TextRenderer.drawFontText(rowFont, canvas, vs, this.width / 2, n * this.scrollBar.rowHeight + 8, 2, -6488, -16777216);
            }
            ++n;
        }
        this.drawScene(canvas);
        this.scrollBar.draw(canvas, this);
    }

    /**
     * Five columns at x 22 to 24, 70, 140, 208 and 268 show a one-based position, the row's name,
     * time, base value and status.
     */
    public final void drawSimpleList(Canvas2 canvas) {
        TextRenderer headerFont = TextRenderer.mediumFont;
        TextRenderer.drawFontText(headerFont, canvas, Labels.labelPlayer, 24, -15, 2, -6488, -10275328);
        TextRenderer.drawFontText(headerFont, canvas, Labels.labelRound, 70, -15, 2, -6488, -10275328);
        TextRenderer.drawFontText(headerFont, canvas, Labels.labelTime, 140, -15, 2, -6488, -10275328);
        TextRenderer.drawFontText(headerFont, canvas, Labels.labelLeft, 208, -15, 2, -6488, -10275328);
        TextRenderer.drawFontText(headerFont, canvas, Labels.labelStatus, 268, -15, 2, -6488, -10275328);
        this.paintSprite(canvas, this.scrollBar);
        int n = 0;
        // rows is indexed by n up to scrollBar.rowCount, which loadRows sizes from rows.length at
        // stage 2 or below.
        while (n < this.scrollBar.rowCount) {
            if (this.scrollBar.isRowVisible(n)) {
                MapTile row = this.rows[n];
                TextRenderer rowFont = TextRenderer.smallFont;
                // n + 1 makes the position one-based, so row 0 shows 1.
                TextRenderer.drawFontText(rowFont, canvas, n + 1 + "", 22, n * this.scrollBar.rowHeight + 8, 2, -3604601, -16777216);
                TextRenderer.drawFontText(rowFont, canvas, row.name, 70, n * this.scrollBar.rowHeight + 8, 2, -3604601, -16777216);
                // timeMs is divided by 10 with integer division before formatting; for example,
                // 12345 becomes 1234.
                TextRenderer.drawFontText(rowFont, canvas, AppUtils.formatLongThousands(row.timeMs / 10L), 140, n * this.scrollBar.rowHeight + 8, 2, -3604601, -16777216);
                TextRenderer.drawFontText(rowFont, canvas, AppUtils.formatLongThousands(row.baseValue), 208, n * this.scrollBar.rowHeight + 8, 2, -3604601, -16777216);
                TextRenderer.drawFontText(rowFont, canvas, row.status, 268, n * this.scrollBar.rowHeight + 8, 2, -3604601, -16777216);
            }
            ++n;
        }
        this.drawScene(canvas);
        this.scrollBar.draw(canvas, this);
    }
}
