/*
 * Draws a panel that shows one item's label, total count, per-unit value and quantity, the active
 * creature's experience, and the price entered in playerStats with the income left after a 2% fee.
 * Animation frames of types 1001, 1002 and 1004 change the number in playerStats. Type 1003 sends
 * a packet holding the item label and that number. getFrames adds one frame that covers the whole
 * panel, and this is how those frame events reach applyAnimationFrame.
 */
package unnamed;

import java.util.Vector;

public final class StatsPanel extends BaseWidget {

  public ItemInfo unitInfo;
  public TextInputField playerStats;

  @Override
  public final int getPanelType()
  {
    return 5;
  }

  @Override
  public final void onUpdate() 
  {
    
  }

  @Override
  public final void drawContent(Canvas2 canvas) {
    // Labels are drawn at x 64 and values at x 69, in rows 20 pixels apart starting at y 20.
    drawWindowBackground(canvas);
    TextRenderer renderer = TextRenderer.smallFont;
    TextRenderer.drawFontText(renderer, canvas, Texts.itemLabel + ":", 64, 20, 1, -1, -16777216);
    TextRenderer.drawFontText(renderer, canvas, Texts.priceLabel + ":", 64, 40, 1, -1, -16777216);
    TextRenderer.drawFontText(renderer, canvas, Texts.quantityLabel, 64, 60, 1, -1, -16777216);
    TextRenderer.drawFontText(renderer, canvas, Texts.balanceLabel, 64, 80, 1, -1, -16777216);
    TextRenderer.drawFontText(renderer, canvas, Texts.offerLabel, 64, 100, 1, -1, -16777216);
    TextRenderer.drawAndMeasure(renderer, canvas, Texts.totalLabel, 64, 120, 1, -1, -16777216);
    ItemInfo info = unitInfo;
    TextRenderer.drawFontText(renderer, canvas, info.label, 69, 20, 0, -1, -16777216);
    // The per-unit value is count / position using integer division. For example, count 1000 and
    // position 3 gives 333, and a position of 0 would throw ArithmeticException.
    TextRenderer.drawFontText(renderer, canvas, AppUtils.formatIntThousands(info.count) + Texts.currencySuffix + Texts.perUnitFormat.replaceAll("#", AppUtils
          .formatIntThousands(info.count / info.position)), 69, 40, 0, -1, -16777216);
    TextRenderer.drawFontText(renderer, canvas, Texts.quantityFormat.replaceAll("#", AppUtils.formatIntThousands(info.position)), 69, 60, 0,
        -1, -16777216);
    TextRenderer.drawAndMeasure(renderer, canvas, AppUtils.formatIntThousands(Creature.getActiveCreature().experience) + Texts.unitSuffix, 69, 80, 0,
        -1, -16777216);
    TextInputField field = playerStats;
    // The price row is drawn at y 120. The income row below it multiplies as longs because price
    // times quantity can pass the int range: for example, 1,000,000 × 5,000 = 5,000,000,000, and ×
    // 98 / 100 gives 4,900,000,000.
    TextRenderer.drawAndMeasure(renderer, canvas, Texts.pricePrefix + AppUtils.formatIntThousands(field.getIntValue()) + Texts.unitSuffix, 69, 120, 0, -1, -16777216);
    // amount left after the 2% fee
    TextRenderer.drawAndMeasure(renderer, canvas, Texts.incomePrefix + AppUtils.formatLongThousands((long)field.getIntValue() * (long)info.position * 98L / 100L) + Texts.currencySuffix, 69, 135, 0, -1, -16777216);
    TextRenderer.drawAndMeasure(renderer, canvas, "- " + Texts.feeLabel + " 2%", 69, 150, 0, -1, -16777216);
  }

  @Override
  public final void onSelect(int value) {

  }

  @Override
  public final void onCancel(int key) {
    throw null;
  }

  @Override
  public final Vector getFrames() {
    // The added frame starts at the origin, spans the panel's width and height, and carries
    // preview and this panel.
    Vector v = super.getFrames();
    v.addElement(new Message2(0, 0, 0, width, height, preview, this));
    return v;
  }
  
  @Override
  public final void applyAnimationFrame(Message2 view, int mitem, int param2) {
    super.applyAnimationFrame(view, mitem, param2);

    switch (view.type) {
      case 1001:
        // The number is lowered by one and then clamped back up to minValue if it falls below it.
        playerStats.setNumber(playerStats.getIntValue() - 1);
        if (playerStats.getIntValue() < playerStats.minValue) {
          playerStats.setNumber(playerStats.minValue);
        }
        break;
      case 1002:
        // The number is raised by one; no upper bound is applied in this branch.
        playerStats.setNumber(playerStats.getIntValue() + 1);
        break;
      case 1004:
        playerStats.setNumber(playerStats.maxValue);
        break;
      case 1003:
        try {
          // The packet holds the type byte, then the item label, then the current number. Any
          // exception while building or sending it is swallowed, so the panel carries on without
          // an error.
          Packet packet = Packet.createTypeA((byte)-88);
          packet.writeString(unitInfo.label);
          packet.writeInt2(playerStats.getIntValue());
          packet.send();
        } catch (Exception ex) {
          // failures while sending are ignored
        }
        break;
    }

  }
  
  @Override
  public final void onEvent(int param1, Object param2, Event2 param3) {
  }

}
