/*
 * Runs a screen where the player places a base item and up to six grid items, previews the result,
 * and confirms by sending one packet. On tab 0 the three tab buttons turn into frames of types
 * 1001 to 1003, and applyAnimationFrame opens an item panel for the slot that was clicked. Each
 * onUpdate rebuilds the preview in leftSlots[1] by cloning the base item and splicing a fixed
 * action sequence, chosen by card type, into its requirement list. A confirm message of type 0
 * sends the packet, and onReset puts the placed items back into the active creature's arrays.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class ItemScreen extends BaseScreen2 {

  /**
   * Index 0 holds the base item the player placed, and index 1 holds the preview that onUpdate
   * builds from it.
   */
  public final Item[] leftSlots;
  /**
   * Filled slots go into the packet in slot order, and drawContent reads them row by row using the
   * grid button's columns.
   */
  public final Item[] gridSlots;
  /**
   * Index 0 is the base slot, 1 is the grid and 2 is the result; button i sends message type 1001
   * + i.
   */
  public final SlotButton[] tabButtons;

  /**
   * onUpdate lowers it by one each call, and drawContent makes the bonus line blink while it is
   * above zero.
   */
  public int animationTicks;
  /**
   * Set to 1, 2 or 3 to match the button (1001, 1002 or 1003) that opened the current item panel.
   */
  public int actionType;
  /**
   * Updated every onUpdate, set to null once expired, and drawn centred on the result slot.
   */
  public SpawnerEntity overlay;
  /**
   * While true, onUpdate leaves the preview in leftSlots[1] as it is; a change to any nonzero mode
   * clears it.
   */
  public boolean pendingReset;

  public ItemScreen(GameClient owner) {
    super(owner, new String[]{UiStrings.screenTitle, UiStrings.baseItemLabel});

    leftSlots = new Item[2];
    gridSlots = new Item[6];
    animationTicks = 0;

    tabButtons = new SlotButton[3];
    tabButtons[0] = new SlotButton((byte) 1, 124, 49, 30, 30, 30, 1, 1);
    tabButtons[1] = new SlotButton((byte) 1, 14, 49, 64, 96, 32, 3, 2);
    tabButtons[2] = new SlotButton((byte) 1, 204, 49, 30, 30, 30, 1, 1);
    // The confirm option sits 70 pixels in from the right edge and 33 up from the bottom.
    addWidget(addOption(width - 70, height - 33, 0, -8,
        UiStrings.confirmLabel, this), 0);
  }

  @Override
  public final void onReset() {
    super.onReset();
    if (leftSlots[0] != null) {
      Item[] area = Creature.getActiveCreature()
          .getAreaByType(leftSlots[0].capacity);
      area[leftSlots[0].nextId] = leftSlots[0];
      leftSlots[0] = null;
    }
    for (int i = 0; i < gridSlots.length; ++i) {
      if (gridSlots[i] != null) {
        Item[] area = Creature.getActiveCreature().effects;
        area[gridSlots[i].nextId] = gridSlots[i];
        gridSlots[i] = null;
      }
    }
  }

  @Override
  public final Vector getFrames() {
    Vector items = super.getFrames();
    if (GameClient.currentTab == 0) {
      for (int i = 0; i < tabButtons.length; ++i) {
        items.addElement(tabButtons[i].createMessage(1001 + i, this));
      }
    }
    return items;
  }

  @Override
  public final void applyCells(Item[] space) {
    for (int i = 0; i < space.length; ++i) {
      if (space[i] != null && space[i].isCultivator()) {
        tempCells.add(space[i]);
      }
    }
  }

  @Override
  public final void onStateChanged(int newMode) {
    super.onStateChanged(newMode);
    if (newMode != 0 && pendingReset) {
      pendingReset = false;
    }
  }

  @Override
  public final void applyAnimationFrame(Message2 message, int currBlockValue, int mineProgress) {
    if (GameClient.currentTab == getTabCount()
        && message.type == 0) {
      onReset();
    }
    super.applyAnimationFrame(message, currBlockValue, mineProgress);
    if (GameClient.currentTab == 0) {
      int action = message.type;
      switch (action) {
        case 0:
          try {
            // Counts the filled grid slots, because the packet sends that count before the ids.
            int len = 0;
            for (int i = 0; i < gridSlots.length; ++i) {
              if (gridSlots[i] != null) {
                ++len;
              }
            }
            // The packet is sent only when there is a base item and at least one grid item;
            // otherwise a message names the required weapon definition 563.
            if (leftSlots[0] != null && len != 0) {
              // Example: a base item with capacity 3 and nextId 7, with grid slots 1 and 4 filled,
              // is written as 3, 7, then 2, then the nextId of slot 1 and of slot 4.
              Packet packet = new Packet((byte) -35);
              packet.writeHeaderInt(leftSlots[0].capacity);
              packet.writeVarInt(leftSlots[0].nextId);
              packet.writeHeaderInt(len);
              for (int i = 0; i < gridSlots.length; ++i) {
                if (gridSlots[i] != null) {
                  packet.writeVarInt(gridSlots[i].nextId);
                }
              }
              packet.send();
            } else {
              GameConfig2 con = GameConfig2.getInstance();
              con.screen.showMessage(-65536,
                  UiStrings.requiredPrefix + con.weaponDefs[563].name);
            }
          } catch (Exception e) {
            Random r = AppUtils.random;
          }
          break;
        case 1001:
          // Every case clears the selection on all buttons, selects the clicked index, and opens a
          // panel for that slot's item; case 1002 uses the grid slot at the selected index, which
          // may be null.
          actionType = 1;
          setTargetIndex(message.source,
              message.source.selectedIndex);
          activeMenu = Renderer.createGridItemPanel(message, this, leftSlots[0]);
          break;
        case 1002:
          actionType = 2;
          setTargetIndex(
              message.source,
              message.source.selectedIndex);
          activeMenu = Renderer.createGridItemPanel(message, this,
              gridSlots[message.source.selectedIndex]);
          break;
        case 1003:
          actionType = 3;
          setTargetIndex(message.source,
              message.source.selectedIndex);
          activeMenu = Renderer.createGridItemPanel(message, this, leftSlots[1]);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Clearing all three buttons first, then setting the panel, leaves exactly one highlight even
   * when the panel is one of the tab buttons.
   */
  public final void setTargetIndex(ListWidget panel, int index) {
    for (int i = 0; i < tabButtons.length; ++i) {
      tabButtons[i].selectedIndex = -1;
    }
    panel.selectedIndex = index;
  }

  @Override
  public final void onUpdate() {
    super.onUpdate();
    if (GameClient.currentTab == 0) {
      if (!pendingReset) {
        if (leftSlots[0] != null) {
          leftSlots[1] = leftSlots[0].clone();
          // The stage is held at 0 while the requirement list is rebuilt, and the saved stage is
          // put back once the new list is in place.
          byte stage = leftSlots[1].stage;
          leftSlots[1].setStage(0);
          leftSlots[1].isInstant = true;
          Action[] buffer = leftSlots[1].getRequirements();
          Vector collected = new Vector();
          String[] seq = null;
          // Only card types 6, 5 and 9 get a sequence; any other type gets the requirements copied
          // with code 148 filtered out and nothing added.
          if (leftSlots[1].getDefinition().cardType == 6) {
            seq = new String[]{"166,60,-1", "173,20,-1", "253,1000,-1",
              "163,0,-1"};
          } else if (leftSlots[1].getDefinition().cardType
              == 5) {
            seq = new String[]{"174,2,-1", "173,20,-1", "253,1000,-1",
              "163,0,-1"};
          } else if (leftSlots[1].getDefinition().cardType
              == 9) {
            seq = new String[]{"255,2,-1", "173,20,-1", "253,1000,-1",
              "163,0,-1"};
          }
          // Each flag makes its insertion happen once. Example: with a sequence and requirement
          // rarities 1, 2, 3, 7 the list becomes r1, s0, s1, r2, r3, r7, s2, s3.
          boolean done = false;
          boolean lessDone = false;
          // The first two sequence entries go before the first group 2 requirement, the third
          // after the first group 7 one, and the fourth at the end, when a sequence exists.
          for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i].values[0] != 148) { // entries with code 148 are left out
              if (seq != null && buffer[i].getEntry().rarity == 2 && !done) {
                collected.add(new Action(seq[0]));
                collected.add(new Action(seq[1]));
                done = true;
              }
              collected.add(buffer[i]);
              if (seq != null && buffer[i].getEntry().rarity == 7 && !lessDone) {
                collected.add(new Action(seq[2]));
                lessDone = true;
              }
            }
          }
          if (seq != null) {
            collected.add(new Action(seq[3]));
          }
          leftSlots[1].requirementList
              = Item.joinRequirementList(collected);
          leftSlots[1].setStage(stage);
        } else {
          // With no base item there is nothing to preview.
          leftSlots[1] = null;
        }
      }
      for (int i = 0; i < tabButtons.length; ++i) {
        tabButtons[i].update();
      }
    } else {
      // On any other tab the cells are refreshed instead.
      refreshCells();
    }
    if (overlay != null) {
      overlay.updateSpawns();
      if (overlay.isExpired()) {
        overlay = null;
      }
    }
    // Counts down to zero and stays there.
    if (animationTicks > 0) {
      --animationTicks;
    }
  }

  @Override
  public final void drawContent(Canvas2 target) {
    // When there are no tabs, only a titled frame is drawn; otherwise the base class draws the
    // tabs.
    if (getTabCount() <= 0) {
      drawFrame(target, x, y, width, height,
          UiStrings.frameTitle, (byte) 2, false);
    } else {
      super.drawContent(target);
    }

    if (GameClient.currentTab == 0) {
      TextRenderer.drawFontText(TextRenderer.smallFont, target,
          UiStrings.requiredPrefix + GameConfig2.getInstance().weaponDefs[563].name,
          14, 40, 0, -10831436, -16777216);
      TextRenderer.drawFontText(TextRenderer.smallFont, target,
          UiStrings.costPrefix + GameConfig2.getInstance().weaponDefs[563].name,
          89, 94, 0, -10831436, -16777216);
      TextRenderer.drawFontText(TextRenderer.smallFont, target, UiStrings.infoLine,
          89, 109, 0, -10831436, -16777216);
      TextRenderer.drawFontText(TextRenderer.smallFont, target,
          UiStrings.priceTemplate.replaceAll("#", AppUtils.formatIntThousands(20000000)),
          89, 124, 0, -10831436, -16777216);
      SlotButton tb = tabButtons[0];
      Renderer.drawItem(target, tb.x, tb.y,
          leftSlots[0], (tb.selectedIndex >= 0), -1,
          UiStrings.baseItemLabel);
      tb = tabButtons[2];
      // Uses button 2's x but button 0's y; both buttons are built with y 49, so they sit on one
      // row.
      Renderer.drawItem(target, tb.x, tabButtons[0].y,
          leftSlots[1], (tb.selectedIndex >= 0), -1,
          UiStrings.resultItemLabel);
      int SW = TextUtil.animOffset(
          GameConfig2.getInstance().dataVersion, 3, 3, 170);
      IconRenderer.drawIcon(target, 95, 0, SW, 54, 20);

      // Shown when ticks mod 14 is between 3 and 13 and hidden from 0 to 2, so the line blinks
      // with a 14-tick period.
      if (animationTicks > 0 && animationTicks % 14 > 2) {
        TextRenderer.drawFontText(TextRenderer.smallFont, target,
            UiStrings.bonusPrefix + GameConfig2.getInstance().itemDefs[163].title,
            14, 154, 0, -2560, -16777216);
      }

      tb = tabButtons[1];
      drawGridFrame(target, tb);
      // The slot index x + y * columns and the counter i both run row by row, so i matches the
      // button's selectedIndex. For example, with 3 columns the cell at x 1, y 1 is slot 4.
      for (int y = 0, i = 0; y < tabButtons[1].rowCount; ++y) {
        for (int x = 0; x < tabButtons[1].columns; ++x, ++i) {
          tb = tabButtons[1];
          Renderer.drawItem(target,
              x * tb.rowHeight, y * tb.rowHeight,
              gridSlots[x + y * tb.columns], i == tb.selectedIndex, -1,
              UiStrings.gridColumnLabels[x]);
        }
      }
      drawScene(target);
      if (overlay != null) {
        tb = tabButtons[2];
        // Centres the overlay in the result slot by adding half the row height to button 2's
        // position.
        overlay.drawChildren(target,
            tb.x + tb.rowHeight / 2,
            tb.y + tb.rowHeight / 2);
      }
    }
  }
}
