/*
 * A window that shows stat labels and a computed gold amount, and sends the user's choice to the
 * server. drawContent reads a quantity from inventory and the selected row of heroState, then
 * multiplies the quantity by multipliers at that row. On a type-100 message, applyAnimationFrame
 * sends the same two values in a packet. multipliers must have an entry for every index heroState
 * can select, or drawing throws.
 */
package unnamed;

import java.util.Vector;

public final class StatsScreen extends BaseWidget {
    public int[] multipliers;
    public ScrollingItemList heroState;
    public StatusLabel inventory;

    @Override
    public final Vector getFrames() {
        Vector d = super.getFrames();
        // Adds a type-0 hit area over the whole window after the parent's frames.
        d.addElement(new Message2(0, 0, 0, super.width, super.height, super.preview, this));
        return d;
    }

    @Override
    public final void onEvent(int command, Object arg, Event2 param) {
    }

    @Override
    public final void applyAnimationFrame(Message2 m, int mouseDownX, int mouseDownY) {
        super.applyAnimationFrame(m, mouseDownX, mouseDownY);
        // The parent handles every message first, and only type 100 sends the packet: the
        // quantity, then the selected index.
        if (m.type == 100) {
            try {
                Packet p = Packet.createTypeA((byte) -89);
                p.writeInt2(this.inventory.getIntValue());
                p.writeInt2(this.heroState.listModel.selectedIndex);
                p.send();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void drawContent(Canvas2 gc) {
        super.drawWindowBackground(gc);
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.levelLabel, 9, 14, 0, -1, -16777216);
        // Labels are drawn at x 84 with alignment 1 and values at x 94 with alignment 0, forming
        // two columns.
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.hpLabel, 84, 34, 1, -1, -16777216);
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.attackLabel, 84, 79, 1, -1, -16777216);
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.defenseLabel, 84, 99, 1, -1, -16777216);
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.speedLabel, 94, 99, 0, -1, -16777216);
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.expLabel, 84, 119, 1, -1, -16777216);
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, AppUtils.formatIntThousands(Creature.getActiveCreature().experience) + UiStrings.suffixLabel, 94, 119, 0, -1, -16777216);
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.nextLevelLabel, 84, 139, 1, -1, -16777216);
        // Both factors are widened to long before multiplying, so large products do not overflow.
        // For example, 50000 × 100000 = 5,000,000,000, which is beyond int range.
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.goldLabel + AppUtils.formatLongThousands((long)this.inventory.getIntValue() * (long)this.multipliers[this.heroState.listModel.selectedIndex]) + UiStrings.suffixLabel, 94, 139, 0, -1, -16777216);
        // The bonus line shows the raw multiplier for the selected row.
        TextRenderer.drawAndMeasure(TextRenderer.smallFont, gc, UiStrings.bonusLabel + AppUtils.formatIntThousands(this.multipliers[this.heroState.listModel.selectedIndex]) + UiStrings.bonusSuffix, 94, 154, 0, -1, -16777216);
    }
}
