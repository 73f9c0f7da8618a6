package unnamed;
import java.util.Random;
import java.util.Vector;

public final class GameMessageHandler extends BaseScreen7 implements StateListener {

    public Action[] cards;
    public int selectedIndex;
    public Button2[][] cells2;
    public MenuItem2[] lines;
    public Player session;
    public ListPanel config;
    public final int cellSize;
    public SlotButton[][] slotGrids;
    public Button footer2;
    public CheckBox toolbar;
    public Bounds[] columnBounds;
    public int menuState;
    public final String[][] labels;



    /**
     * Builds the tooltip lines for one item into items. Each entry is a string, and some start
     * with a colour tag.
     */
    public final void appendItemInfo(Vector items, Action item, boolean affordable, int level, long gold) {
        if (isMember()) {
            // The level line is red while the player's level is below the item's tier. It is
            // yellow when the tier is above 1 and already reached. At tier 1 or below with the
            // level reached, members get no level line at all.
            if (level < item.tier) {
                items.addElement("c#red" + Strings.levelLabel + GameConfig2.getInstance().formatPlaytime(item.tier));
            } else if (item.tier > 1) {
                items.addElement("c#yellow" + Strings.levelLabel + GameConfig2.getInstance().formatPlaytime(item.tier));
            }
            // The cost turns red only when the caller passes affordable as true and gold is below
            // the cost. With affordable false it never turns red, whatever the gold.
            items.addElement((affordable && gold < item.cost ? "c#red" : "") + Strings.texts[3] + AppUtils.formatLongThousands(item.cost) + " ki");
        } else {
            items.addElement(Strings.levelLabel + GameConfig2.getInstance().formatPlaytime(item.tier));
            items.addElement(Strings.texts[3] + AppUtils.formatLongThousands(item.cost) + " ki");
        }
        // The definition's requiredLevel decides which group is shown: below 5 it is the stats
        // block, otherwise just the cooldown line (when classRequirement is positive).
        if (item.getDefinition().requiredLevel < 5) {
            items.addElement(Strings.texts[7] + (int) item.requiredLevel);
            // Durations are in milliseconds. 90000 goes to formatDuration as 90 seconds, 3000
            // shows as 3 with the suffix, and 2500 shows as 2.5 with the suffix.
            items.addElement(item.duration >= 60000
                    ? Strings.texts[8] + AppUtils.formatDuration(item.duration / 1000)
                    : (item.duration % 1000 == 0 ? Strings.texts[8] + item.duration / 1000 : Strings.texts[8] + item.duration / 1000.0f) + Strings.secondsSuffix);
            if (!item.isFixed()) {
                items.addElement(Strings.texts[9] + (int) item.classRequirement);
                items.addElement(Strings.texts[10] + item.variant);
            }
        } else if (item.classRequirement > 0) {
            items.addElement(Strings.cooldownPrefix + item.classRequirement);
        }
        Attribute[] attributes = item.getAttributes();
        if (attributes != null) {
            for (int i = 0; i < attributes.length; ++i) {
                // An empty template stops the listing after a request for this item is sent. Lines
                // already added stay in items, so the tooltip is partial until the data arrives.
                // The request is sent again each time this is called.
                if (attributes[i].getDefinition().template.length() == 0) {
                    // Attribute template is empty: send a request for this item and stop listing
                    try {
                        Packet packet = new Packet((byte) -68);
                        packet.writeInt(0);
                        packet.writeVarInt(item.kind);
                        packet.send();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                String line;
                // Attribute lines that format to null or to an empty string are skipped.
                if ((line = attributes[i].format(this.session.barHeightScale)) != null && line.length() > 0) {
                    items.addElement(line);
                }
            }
        }
    }

    public final void sendUseItem() {
        // This read is outside the try. selectedIndex must be below cards.length, or the array
        // access throws to the caller.
        short kind = this.cards[selectedIndex].kind;
        try {
            Packet packet = new Packet((byte) 126);
            packet.writeVarInt(kind);
            packet.send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    public final void render(final Canvas2 g) {
        final int offsetX = this.config.left + (GameConfig2.isRestrictedIos() ? 12 : 16);
        final int offsetY = this.config.getTop() + 5;
        // For non-members with the toolbar flag set, only the centred message is drawn and the
        // rest of the screen is skipped.
        if (!isMember() && this.toolbar.count) {
            TextRenderer.drawWaveSimple(TextRenderer.smallFont, g, Strings.messageLabel, this.width / 2, this.height / 2 + 10, 2, -2560, 3, 0);
            return;
        }
        // The side column fills the space right of the current tab's first list widget, less a
        // fixed 102-pixel margin.
        int maxColumnWidth = this.bottomY() - this.cells2[this.config.model.index][0].width - 102;
        // The side column starts 4 pixels right of that widget's right edge.
        int offsetX2 = this.cells2[this.config.model.index][0].originX + this.cells2[this.config.model.index][0].width + 4;
        if (isMember()) {
            // Restricted iOS draws the two totals as single text lines near the panel bottom
            // instead of the boxed column.
            if (GameConfig2.isRestrictedIos()) {
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, Strings.titleText + ":" + AppUtils.groupDigits(AppUtils.formatLongThousands(Player.getActiveCreature().seed / 10L)), this.config.left + 12, this.config.getTop() + this.height - 83, 0, -2560, 0);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, Strings.goldLabel + ": " + AppUtils.formatLongThousands(GameClient.current().startTime), this.config.left + 12, this.config.getTop() + this.height - 73, 0, -6488, 0);
            } else {
                drawPanelEntry(g, offsetX2, this.cells2[this.config.model.index][0].y - 2, maxColumnWidth, 45, -11, 22, 23, 1);
                drawPanelEntry(g, offsetX2, this.cells2[this.config.model.index][0].y + 44, maxColumnWidth, this.cells2[this.config.model.index][0].height - 41, -11, 22, 23, 1);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, Strings.titleText, offsetX2 + maxColumnWidth / 2, this.cells2[this.config.model.index][0].y + 5, 2, -2560, 0);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, AppUtils.groupDigits(AppUtils.formatLongThousands(Player.getActiveCreature().seed / 10L)), offsetX2 + maxColumnWidth / 2, this.cells2[this.config.model.index][0].y + 15, 2, -2560, 0);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, Strings.goldLabel, offsetX2 + maxColumnWidth / 2, this.cells2[this.config.model.index][0].y + 25, 2, -6488, 0);
                TextRenderer.drawPlainAlt(TextRenderer.titleFont, g, AppUtils.formatLongThousands(GameClient.current().startTime), offsetX2 + maxColumnWidth / 2, this.cells2[this.config.model.index][0].y + 35, 2, -6488, 0);
            }
        }
        Disposer.drawPanel(g, 79, 0, 31, 51, this.bottomY() - 54, 3);
        if (!GameConfig2.isRestrictedIos()) {
            Disposer.drawPanel(g, 79, 0, 31, this.footerHeight() + 4, this.bottomY() - 54, 3);
            Disposer.drawPanel(g, 79, 90, 30, 51, 3, this.footerHeight() - 45);
            Disposer.drawPanel(g, 79, 90, this.bottomY() - 25, 51, 3, this.footerHeight() - 45);
        }
        // Every column bound gets a frame. Indices past the end of cards get placeholder icons
        // instead of an item.
        for (int i = 0; i < this.columnBounds.length; ++i) {
            g.setColor(-16742145);
            final Bounds bounds = this.columnBounds[i];
            Renderer.drawItemSimple(g, bounds.originX + offsetX, bounds.y + offsetY, null, this.selectedIndex == i);
            if (i < this.cards.length) {
                this.cards[i].drawPrice(g, this.session, this.columnBounds[i].originX + offsetX + 2, this.columnBounds[i].y + offsetY + 2);
            } else {
                // The two isFlag37Unset checks are exclusive, so exactly one of icons 646 and 647
                // goes with icon 460.
                if (!GameConfig.getInstance().isFlag37Unset()) {
                    final Bounds bounds2 = this.columnBounds[i];
                    IconRenderer.drawIcon(g, 646, 0, bounds2.originX + offsetX + 2, bounds2.y + offsetY + 2, 20);
                }
                final Bounds bounds3 = this.columnBounds[i];
                IconRenderer.drawIcon(g, 460, 0, bounds3.originX + offsetX + 2, bounds3.y + offsetY + 2, 20);

                if (GameConfig.getInstance().isFlag37Unset()) {
                    IconRenderer.drawIcon(g, 647, 0, this.columnBounds[i].originX + offsetX + 2, this.columnBounds[i].y + offsetY + 2, 20);
                }
            }
            Action action = null;
            // Columns 5, 4 and 3 map in reverse onto buttonSlots 0, 1 and 2. Other columns never
            // get an upgrade marker.
            if (i == 5) {
                action = GameClient.current().buttonSlots[0];
            } else if (i == 4) {
                action = GameClient.current().buttonSlots[1];
            } else if (i == 3) {
                action = GameClient.current().buttonSlots[2];
            }

            // The marker is considered only while spriteOffset is below the definition's tier. The
            // next stage is looked up at spriteOffset + 1.
            if (action != null && action.spriteOffset < action.getDefinition().tier) {
                // Mark the slot when the next upgrade is reachable by level and affordable
                Action next = GameClient.findAction(action.kind, action.spriteOffset + 1);
                // All three conditions must hold: member, next level reached, and the next cost
                // covered by GameState.current().startTime.
                if (isMember() && next != null
                        && next.tier <= Player.getActiveCreature().getLevelFromExp()
                        && next.cost <= GameClient.current().startTime) {
                    IconRenderer.drawIcon(g, 713, 0, this.columnBounds[i].originX + offsetX - 3, this.columnBounds[i].y + offsetY - 4, 0);
                }
            }
        }
        drawPanelEntry(g, this.cells2[this.config.model.index][0].originX - 2, this.cells2[this.config.model.index][0].y - 2, this.cells2[this.config.model.index][0].width + 5, this.cells2[this.config.model.index][0].height + 5, -11, 22, 23, 1);
        // The origin is moved 34 pixels above the list, so the header and rows below are drawn
        // relative to the widget.
        g.moveTo(this.cells2[this.config.model.index][0].originX, this.cells2[this.config.model.index][0].y - 34);
        // An out-of-range selection shows the empty text when there are no cards at all, and the
        // loading text otherwise.
        if (this.selectedIndex >= this.cards.length) {
            TextRenderer.drawWaveSimple(TextRenderer.mediumFont, g, (this.cards.length == 0) ? Strings.emptyListText : Strings.loadingListText, this.cells2[this.config.model.index][0].width / 2, 80, 2, -2560, 3, 0);
        } else {
            this.drawListHeader(g, this.cells2[this.config.model.index][0]);
            for (int i = 0; i < this.lines.length; ++i) {
                // Rows are a fixed itemHeight apart. Only rows the widget reports as visible are
                // drawn.
                final int rowY = this.cells2[this.config.model.index][0].itemHeight * i;
                if (this.cells2[this.config.model.index][0].isVisible(rowY)) {
                    // A line whose originX is 0 uses the medium font. Any other value uses the
                    // small font.
                    TextRenderer.drawAndMeasure(this.lines[i].originX == 0 ? TextRenderer.mediumFont : TextRenderer.smallFont, g, this.lines[i].y, 5, rowY + 1 + this.cells2[this.config.model.index][0].itemHeight / 2, 0, -1, -16777216);
                }
            }
            this.drawFooter(g);
            this.cells2[this.config.model.index][0].drawWidget(g, this, 3, true);
        }
    }

    public final void initLayout() {
        (this.slotGrids = new SlotButton[Strings.tabNames.length][])[0] = new SlotButton[5];
        // The two outer slot columns are 5 cells tall, at x offsets 48 and 220. The inner columns
        // are placed one cell inward from them.
        this.slotGrids[0][0] = new SlotButton((byte) 1, this.config.left + 48, 69, this.cellSize, this.cellSize * 5, this.cellSize, 5, 1);
        this.slotGrids[0][1] = new SlotButton((byte) 1, this.config.left + 220, 69, this.cellSize, this.cellSize * 5, this.cellSize, 5, 1);
        this.slotGrids[0][2] = new SlotButton((byte) 1, this.config.left + 48 + this.cellSize, 69 + this.cellSize * 2, this.cellSize, this.cellSize * 3, this.cellSize, 3, 1);
        this.slotGrids[0][3] = new SlotButton((byte) 1, this.config.left + 220 - this.cellSize, 69 + this.cellSize * 3, this.cellSize, this.cellSize * 2, this.cellSize, 2, 1);
        this.slotGrids[0][4] = new SlotButton((byte) 1, this.config.left + 48 + this.cellSize, 69, this.cellSize, this.cellSize, this.cellSize, 1, 1);
        this.slotGrids[1] = new SlotButton[1];
        this.slotGrids[1][0] = new SlotButton(this.config.left + 54, 70 + this.cellSize * 4, this.cellSize * 6, this.cellSize, this.cellSize, 6);

        (this.cells2 = new Button2[Strings.tabNames.length][])[0] = new Button2[5];
        // Height is rounded down to a whole number of 15-pixel rows. With a height of 320, (320 -
        // 70) / 15 * 15 = 240, which is 16 rows.
        this.cells2[0][1] = new Button2((byte) 1, this.config.left + 5, 63, this.bottomY() - 12, (this.height - 70) / 15 * 15, 15, this.labels[1].length);
        this.cells2[0][2] = new Button2((byte) 1, this.config.left + 5, 63, this.bottomY() - 12, (this.height - 70) / 15 * 15, 15, this.labels[2].length);
        // The message list uses 20-pixel rows, and its count follows session.messageLines. It must
        // be rebuilt if that array changes length.
        this.cells2[0][3] = new Button2((byte) 1, this.config.left + 5, 63, this.bottomY() - 12, (this.height - 70) / 20 * 20, 20, this.session.messageLines.length);
        this.cells2[1] = new Button2[1];
        // Height is menuState * 7 + 1. With menuState 20 that gives 141.
        this.cells2[1][0] = new Button2((byte) 1, this.config.left + 82, 40 + this.config.getTop(), 135, this.menuState * 7 + 1, this.menuState, 0);
        this.cells2[2] = new Button2[1];
        // Members get a 135-wide list. Others get a 190-wide list.
        if (isMember()) {
            this.cells2[2][0] = new Button2((byte) 1, this.config.left + 82, 40 + this.config.getTop(), 135, this.menuState * 7 + 1, this.menuState, 0);
        } else {
            this.cells2[2][0] = new Button2((byte) 1, this.config.left + 82, 40 + this.config.getTop(), 190, this.menuState * 7 + 1, this.menuState, 0);
        }

    }
}
