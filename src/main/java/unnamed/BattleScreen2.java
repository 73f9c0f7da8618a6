/*
 * Runs a spinning item wheel: items read from a packet sit on the twenty border cells of a 6 by 6
 * grid, and a center cell shows the currently chosen item. getFrames registers the tap areas,
 * applyAnimationFrame reacts to taps on slots, the center, the start option and the close option,
 * and onUpdate rotates the items while a spin holds the lock. Once the deadline passes, onUpdate
 * sends a type-A packet with code -35. The locked, running, selected and deadline fields carry the
 * spin state between these calls, and drawContent paints from them.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class BattleScreen2 extends BaseWidget {
  /**
   * Set when a spin starts and cleared by onUpdate once the deadline passes; locked stays set
   * after that.
   */
  public boolean running;
  public Item selected;
  /**
   * Nothing in this class clears this once a spin sets it, so from then on the slot menu, center
   * menu and close option stay disabled.
   */
  public boolean locked;
  /**
   * Grid cells of the twenty ring slots, walked clockwise from the top-left corner: top row, right
   * column, bottom row, then left column upward. getFrames and drawContent both index items in
   * this order.
   */
  public final Position[] slots;
  public final int slotSize = 32;
  /**
   * -1 before any tap, -2 after a tap that hit no slot, otherwise the tapped slot index.
   */
  public int selectedIndex = -1;
  /**
   * Server time in milliseconds at which onUpdate ends the running phase.
   */
  public long deadline = 0;
  /**
   * Used as the slot type passed to sumSlotsOfType and as the weaponDefs index, not as a pixel
   * height.
   */
  public final int hudHeight = 160;
  public Item[] items;
  public int originX;
  public int originY;
  public SlotButton panel;
  public Button2 button;

  public BattleScreen2(GameClient client, Packet packet) {
    Position[] slots = new Position[20];
    slots[0] = Position.of(0, 0);
    slots[1] = Position.of(1, 0);
    slots[2] = Position.of(2, 0);
    slots[3] = Position.of(3, 0);
    slots[4] = Position.of(4, 0);
    slots[5] = Position.of(5, 0);
    slots[6] = Position.of(5, 1);
    slots[7] = Position.of(5, 2);
    slots[8] = Position.of(5, 3);
    slots[9] = Position.of(5, 4);
    slots[10] = Position.of(5, 5);
    slots[11] = Position.of(4, 5);
    slots[12] = Position.of(3, 5);
    slots[13] = Position.of(2, 5);
    slots[14] = Position.of(1, 5);
    slots[15] = Position.of(0, 5);
    slots[16] = Position.of(0, 4);
    slots[17] = Position.of(0, 3);
    slots[18] = Position.of(0, 2);
    slots[19] = Position.of(0, 1);
    this.slots = slots;
    // Any exception below is swallowed. If reading stops early, items keeps null entries from the
    // failing index on, and the panel and options are not created.
    try {
      this.screenManager = client;
      positionAt(202, 230);
      // The packet starts with a short item count, followed by each item's own encoding.
      // drawContent reads items[0] through items[19], so fewer than twenty items fail there.
      Item[] items = new Item[packet.readShort()];
      this.items = items;
      for (int i = 0; i < items.length; i++) {
        Item item = new Item();
        item.readFrom(packet);
        // nextId keeps the item's position as read, which the rotation in onUpdate does not
        // change.
        item.nextId = i;
        this.items[i] = item;
      }
      this.originX = 6;
      this.originY = 31;
      // Six cells of 32 pixels make up the 192 by 192 panel, placed at the same origin used to
      // place the slots.
      this.panel = new SlotButton((byte) 1, 6, 31, 192, 192, 32, 6, 6);
      // The start option is centered horizontally. With the 192-pixel panel at y 31, its top lands
      // at 31 + 192 - 87 = 136, and its width is then narrowed to 60.
      Button2 createButton = addOption((this.width / 2) - 30, (this.panel.y + this.panel.height) - 87, 100, 15, Texts.startLabel, this);
      this.button = createButton;
      createButton.setSize(60, createButton.height);
      releaseMainButton();
      // Close option near the top-right corner; its 1206 matches the close case in
      // applyAnimationFrame, as the 100 above matches the start case.
      addOption(this.width - 14, -7, 1206, 6, "", this);
    } catch (Exception unused) {
    }
  }

  @Override // unnamed.BaseWidget
  public final Vector getFrames() {
    Vector vector = super.getFrames();
    for (int i = 0; i < this.slots.length; i++) {
      Position pair = this.slots[i];
      // Each slot's hit area starts at its cell and spans slotSize - 3 pixels. For slot 6 at cell
      // (5,1) it runs from (166,63) to (195,92). Type 3000 + i lets applyAnimationFrame recover
      // the slot index.
      vector.add(new Message2(i + 3000, pair.x * this.slotSize + this.originX, pair.y * this.slotSize + this.originY, (pair.x * this.slotSize) + this.originX + this.slotSize + (-3), (pair.y * this.slotSize) + this.originY + this.slotSize + (-3), (ListWidget) null, this));
    }
    int i2 = this.width / 2;
    int i3 = this.height / 2;
    // Center hit area, 28 pixels square around the widget's middle; its type of 1000 leads to the
    // item panel in applyAnimationFrame.
    vector.add(new Message2(100 * 10, i2 - 14, i3 - 14, i2 + 14, i3 + 14, (ListWidget) null, this));
    return vector;
  }

  @Override // unnamed.BaseWidget
  public final void onEvent(int i, Object obj, Event2 event2) {
  }

  @Override // unnamed.BaseWidget
  public final void applyAnimationFrame(Message2 element, int i, int i2) {
    super.applyAnimationFrame(element, i, i2);
    // Reset before dispatch, so any non-slot tap leaves -2, which drawContent uses to highlight
    // the center item.
    this.selectedIndex = -2;
    if (element.type >= 3000 && element.type < 4000) {
      this.selectedIndex = element.type - 3000;
      if (!this.locked && this.selectedIndex >= 0) {
        // Opens the slot panel 3 pixels right of the hit area's left edge for the item at the
        // tapped slot; skipped while a spin holds the lock.
        this.activeMenu = Renderer.createSlotPanel(element.left + 3, element.top, 32, this, this.items[this.selectedIndex]);
        SoundManager.getInstance().playClick();
      }
    } else {
      int i3 = element.type;
      if (i3 != 100) {
        if (i3 == 1000) {
          if (!this.locked && this.selected != null) {
            this.activeMenu = Renderer.createItemPanel(this, element, this.selected);
            SoundManager.getInstance().playClick();
          }
        } else if (i3 == 1206 && !this.locked) {
          beginClose();
        }
      } else {
        int randomInt = AppUtils.randomInt(this.items.length);
        // A spin starts only if the active creature has at least one empty slot and a sum of at
        // least 40 in slots of type 160. Otherwise the -35 packet is sent and the widget stays
        // unlocked.
        if (Creature.getActiveCreature().countEmptySlots() < 1 || Creature.getActiveCreature().sumSlotsOfType(this.hudHeight) < 40) {
          try {
            Packet.createTypeA((byte) -35).send();
            return;
          } catch (Exception unused) {
            Random random = AppUtils.random;
            return;
          }
        }
        this.locked = true;
        this.running = true;
        // The deadline is server time plus a span from randomRange(4000, 8000) milliseconds.
        this.deadline = AppUtils.serverTimeMillis() + AppUtils.randomRange(4000, 8000);
        this.button.active = true;
      }
    }
  }

  @Override // unnamed.BaseWidget
  public final void onUpdate() {
    // Clearing running makes this fire once per spin, so later updates do not send the -35 packet
    // again.
    if (this.locked && this.running && AppUtils.serverTimeMillis() > this.deadline) {
      this.running = false;
      try {
        Packet.createTypeA((byte) -35).send();
      } catch (Exception unused) {
        Random random = AppUtils.random;
      }
    }
    if (!this.locked && this.selected == null) {
      return;
    }
    // Together with the check above, execution goes on only while locked and only when the config
    // dataVersion is even; an odd dataVersion skips the rotation entirely.
    if (!this.locked || GameConfig2.getInstance().dataVersion % 2 != 0) {
      return;
    }
    // The items are copied into a Vector so they can be rotated. An empty items array would make
    // lastElement throw NoSuchElementException.
    Vector vector = new Vector();
    int i = 0;
    while (true) {
      Item[] current = this.items;
      if (i < current.length) {
        vector.add(current[i]);
        i++;
      } else {
        // Rotate the items by one position: the last one moves to the front.
        Object lastElement = vector.lastElement();
        vector.remove(lastElement);
        vector.insertElementAt(lastElement, 0);
        Item[] rotated = new Item[this.items.length];
        int i2 = 0;
        while (true) {
          Item[] previous = this.items;
          if (i2 < previous.length) {
            rotated[i2] = (Item) vector.get(i2);
            i2++;
          } else {
            // Example: [A, B, C] becomes [C, A, B]. selected is then a random entry of the new
            // array, so the center item changes on every qualifying update.
            this.items = rotated;
            this.selected = rotated[AppUtils.randomInt(rotated.length)];
            return;
          }
        }
      }
    }
  }

  @Override // unnamed.BaseWidget
  public final void drawContent(Canvas2 canvas) {
    drawFrame(canvas, this.x, this.y, this.width, this.height, Texts.frameTitle, (byte) 2, false);
    CacheKeys.drawSlot(canvas, 61, 0, 36, 61, 130, 130);
    for (int i = 0; i < this.slots.length; i++) {
      Position pair = this.slots[i];
      // Pixel position of slot i is originX + x * 32 and originY + y * 32, so slot 10 at cell
      // (5,5) draws at (166,191).
      int i2 = this.originX + (pair.x * this.slotSize);
      int i3 = this.originY + (pair.y * this.slotSize);
      // Only indexes 0 to 19 are drawn; further items become visible only as onUpdate rotates them
      // forward.
      Item item = this.items[i];
      Renderer.drawItemSimple(canvas, i2, i3, item, i == this.selectedIndex);
    }
    if (this.locked || this.selected != null) {
      if (this.locked) {
        int i4 = this.width / 2;
        Renderer.drawItemSimple(canvas, i4 - 14, (this.height / 2) - 14, this.selected, false);
      } else {
        int i5 = this.width / 2;
        // Highlighted when the last tap hit no slot.
        Renderer.drawItemSimple(canvas, i5 - 14, (this.height / 2) - 14, this.selected, this.selectedIndex == -2);
      }
      // The extra icon over the center shows only when dataVersion mod 10 is 6 to 9 and no spin
      // holds the lock.
      if (GameConfig2.getInstance().dataVersion % 10 > 5 && !this.locked) {
        canvas.setColor(-2560);
        int i6 = this.width / 2;
        IconRenderer.drawIcon(canvas, 40, 0, i6 - 15, (this.height / 2) - 15, 0);
        canvas.restore();
      }
    }
    TextRenderer font = TextRenderer.smallFont;
    String unitLabel = Texts.unitLabel;
    Creature creature = Creature.getActiveCreature();
    int i7 = this.hudHeight;
    // First HUD line: the active creature's total in slots of type 160, with thousands separators,
    // followed by that weapon definition's name.
    String sb = "- " + unitLabel + " " + AppUtils.formatIntThousands(creature.sumSlotsOfType(i7)) + " " + GameConfig2.getInstance().weaponDefs[i7].name;
    int i8 = this.panel.x;
    int i9 = this.panel.y;
    TextRenderer.drawPlainAlt(font, canvas, sb, i8 + 35, i9 + 138, 0, -6488, -10275328);
    // Every # in spinCostTemplate is replaced with the weapon name. replaceAll treats the name as
    // a regex replacement, so a $ or a backslash in it would be interpreted rather than copied.
    TextRenderer.drawPlainAlt(font, canvas, "- " + Texts.spinCostTemplate.replaceAll("#", GameConfig2.getInstance().weaponDefs[i7].name), this.panel.x + 35, this.panel.y + 150, 0, -6488, -10275328);
  }
}
