package unnamed;
import java.util.Random;

public final class GameMessageHandler extends MovingUnit implements StateListener {
    public final String[][] labels;
    public Player session;
    public ListPanel config;
    public MapData[] buttons2;
    public Button2[][] cells2;
    public final Button2[] buttonRects;
    public final Button[] buttons3;
    public final Button2[] boxRects;

    /**
     * Reads a fixed sequence of fields from the packet, so the read order must match the sender's
     * field order; reordering any read shifts every later value.
     */
    public final void parseState(Packet packet) {
        // Stats default to 0: if a read throws, the catch below swallows it and the text is still
        // built from whatever was read before the failure.
        long[] values = new long[10];
        try {
            this.session.frameTicks2 = packet.input.readInt2();
            this.session.nameId = packet.input.readInt2();
            this.session.maxHealth = packet.input.readInt2();
            this.session.health = packet.input.readInt2();
            this.session.alphaLevel = packet.input.readByte2();
            values[0] = packet.input.readShort2();
            values[1] = packet.input.readShort2();
            values[2] = packet.input.readByte2();
            values[3] = packet.input.readInt2();
            values[4] = packet.input.readShort2();
            values[5] = packet.input.readShort2();
            values[6] = packet.input.readInt2();
            values[7] = packet.input.readInt2();
            values[8] = packet.input.readShort2();
            values[9] = packet.input.readInt2();

        } catch (Exception e) {}

        String text = StrUtil.appendLine(new StringBuilder("").append(LabelText.headerTexts[3]).append(" "), this.session.playerName, "\n");
        StringBuilder header = StrUtil.toBuilder(StrUtil.toBuilder(text).append(LabelText.rankLabel).append(": ").append(this.session.getName()).append("\n").toString()).append(LabelText.expLabel).append(AppUtils.formatLongThousands(this.session.seed / 10L));
        GameConfig2.getInstance();
        int level = this.session.getLevelFromExp();
        // Rank name index is level / 10, so levels 0-9 share one name, 10-19 the next; a level at
        // or above rankNames.length * 10 would go out of bounds.
        text = TextUtil.appendLine(StrUtil.toBuilder(StrUtil.appendLine(header, LabelText.rankNames[level / 10], "\n")).append(LabelText.rankSuffix), this.session.alphaLevel, "\n");
        text = TextUtil.appendLine(StrUtil.toBuilder(text).append(LabelText.idLabel).append(this.session.nameId).append("/"), this.session.frameTicks2, "\n");
        text = TextUtil.appendLine(StrUtil.toBuilder(text).append(LabelText.healthLabel).append(this.session.health).append("/"), this.session.maxHealth, "\n");

        if (this.session.buffSlot != null) {
            text = StrUtil.appendLine(StrUtil.toBuilder(text).append(LabelText.effectLabel), (String) this.session.buffSlot.text, "\n");
            String name = LabelText.noneLabel;
            // Only kinds 3, 4 and 5 have tier names; any other kind shows noneLabel.
            if (this.session.buffSlot.kind == 5) {
                name = LabelText.tierFiveLabel;
            } else if (this.session.buffSlot.kind == 4) {
                name = LabelText.tierFourLabel;
            } else if (this.session.buffSlot.kind == 3) {
                name = LabelText.tierThreeLabel;
            }
            text = StrUtil.toBuilder(text).append(LabelText.slotLabel).append(name).append("\n").toString();
        } else {
            text = StrUtil.appendLine(StrUtil.toBuilder(text), LabelText.noEffectLabel, "\n");
        }

        // Stats 0 and 1 are stored in tenths; the others end with "%" unless they are stat 2
        for (int index = 0; index < LabelText.statNames.length; index++) {
            String statLabel = "%";
            StringBuilder builder;
            if (index == 0 || index == 1) {
                // Whole tenths print as an integer (e.g. 120 -> "12"), others as a float (e.g. 125
                // -> "12.5").
                if (values[index] % 10 == 0) {
                    builder = StrUtil.toBuilder(text);
                    builder.append(LabelText.statNames[index]);
                    builder.append(": ");
                    builder.append(values[index] / 10);
                } else {
                    builder = StrUtil.toBuilder(text);
                    builder.append(LabelText.statNames[index]);
                    builder.append(": ");
                    builder.append(values[index] / (float) 10);
                }
            } else if (index != 2) {
                builder = StrUtil.toBuilder(text);
                builder.append(LabelText.statNames[index]);
                builder.append(": ");
                // For stats after 2 the formatted value replaces the "%" suffix rather than being
                // appended before it, so statLabel holds the number itself here.
                statLabel = AppUtils.formatLongThousands(values[index]);
            } else {
                builder = StrUtil.toBuilder(text);
                builder.append(LabelText.statNames[index]);
                builder.append(": ");
                // Stat 2 is formatted and then still gets the "%" suffix appended below.
                builder.append(AppUtils.formatLongThousands(values[index]));
            }
            text = builder.append(statLabel).toString();
            if (index == 1 && values[index] < 0) {
                text = StrUtil.toBuilder(text).append(LabelText.negativeSuffix).toString();
            }
            // No separator after the last stat, so splitting on "\n" yields no trailing empty
            // line.
            if (index < (LabelText.statNames.length - 1)) {
                text = TextUtil.appendSeparator(text, "\n");
            }

        }
        String[] parts = text.split("\n");
        this.labels[1] = parts;
        // Row area height is rounded down to a multiple of 15, e.g. height 200 -> 130 / 15 * 15 =
        // 120; the row count is the number of text lines.
        this.cells2[0][1] = new Button2((byte) 1, this.config.left + 5, 63, getBottomY() - 12, (height - 70) / 15 * 15, 15, this.labels[1].length);
        int i = 0;
        // Only the last two slots of buttons3 get buttons; earlier slots are left untouched.
        while (true) {
            if (i >= this.buttons3.length) {
                return;
            }
            if (i == this.buttons3.length - 1) {
                // Placed one row above the bottom of the text area (row - 1), 35 pixels in from
                // its right edge.
                this.buttons3[i] = new Button(this.cells2[0][1].x + this.cells2[0][1].width - 35, (this.cells2[0][1].row - 1) * this.cells2[0][1].rowHeight, i + 1031, -17, LabelText.buttonText, this);
                Button2 mapCell7 = new Button2((byte) 1, this.cells2[0][2].x + this.cells2[0][1].width - 35, (this.cells2[0][1].row - 1) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
                this.buttonRects[i] = mapCell7;
            } else if (i == this.buttons3.length - 2) {
                // Placed two rows above the bottom (row - 2), directly above the last button.
                this.buttons3[i] = new Button(this.cells2[0][1].x + this.cells2[0][1].width - 35, (this.cells2[0][1].row - 2) * this.cells2[0][2].rowHeight, i + 1031, -17, LabelText.buttonText, this);
                Button2 mapCell8 = new Button2((byte) 1, this.cells2[0][2].x + this.cells2[0][1].width - 35, (this.cells2[0][1].row - 1) * this.cells2[0][2].rowHeight, 50, 15, 15, 1);
                this.boxRects[i] = mapCell8;
            }
            i++;
        }
    }

    public final void sendSelection() {
        // Re-applies the current state before the switch reads it back.
        this.buttons2[0].setState(this.buttons2[0].getState());
        // State 1 sends a type-A packet; states 2 and 3 share one packet type; any other state
        // sends nothing.
        switch (this.buttons2[0].getState()) {
            case 1: {
                try {
                    Packet packet = Packet.createTypeA((byte) -73);
                    packet.writeString(this.session.playerName);
                    packet.send();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 2: 
            case 3: {
                try {
                    Packet packet = new Packet((byte) 63);
                    packet.writeString(this.session.playerName);
                    packet.send();
                    return;
                } catch (Exception e) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            default: {
                return;
            }
        }
    }
}
