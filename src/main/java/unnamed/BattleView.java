/*
 * Drives an upgrade screen whose first tab holds three slots and a 20-entry bench of items taken
 * out of the active creature's storage arrays. An item is taken by nulling its entry at index
 * nextId, and onReset, onStateChanged and returnBenchToPool put it back at that same index. Clicks
 * arrive through applyAnimationFrame, which fills the bench, opens item panels or calls
 * sendDeployment. onUpdate then calls recalcBattleStats so the power figures read by drawContent
 * and sendDeployment stay current, counts down the two blink timers and steers a tutorial pointer.
 */
package unnamed;

import java.util.Vector;

public final class BattleView extends BaseScreen2
{
  /**
   * Index 0 is the chosen item, index 1 is a clone previewing the next stage that
   * recalcBattleStats builds, and index 2 is an item that goes back to effects on reset.
   */
  public final Item slots[] = new Item[3];

  /**
   * Filled from effects by message 2002, summed into totalPower and drawn as the grid under
   * buttons[3].
   */
  public final Item bench[] = new Item[20];

  /**
   * Sum of offsetsC over the itemIds of all bench items.
   */
  public long totalPower = 0;

  public long maxPower = 0;

  /**
   * totalPower as a whole percent of maxPower; it stays 0 when maxPower is 0.
   */
  public long powerPercent = 0;

  /**
   * slots[0].stage plus 80, capped at 100; the shown percent never exceeds it.
   */
  public long ratioPercent = 0;

  /**
   * Taken from the offsets table for the preview stage and compared with the creature's
   * attackCooldown.
   */
  public int requiredPower = 0;

  public boolean ready = false;

  /**
   * Blink timers set to 50 by sendDeployment and lowered by one on each onUpdate: index 0 flashes
   * the requirement text and index 1 flashes the slot hint.
   */
  public final int cooldowns[] = new int[2];

  /**
   * Picks which two-line message drawContent flashes while cooldowns[0] runs and ready is true.
   */
  public int phase = 0;

  /**
   * requirementList of slots[0] when the preview in slots[1] was last built.
   */
  public String lastKey = "";

  /**
   * Advanced on each onUpdate, dropped once expired, and drawn centred on buttons[0].
   */
  public unnamed.SpawnerEntity popup;

  public boolean hintShown = false;

  /**
   * Its selectedIndex is the highest card definition level that message 2002 pulls onto the bench.
   */
  public final ScrollingItemList progressBar;

  /**
   * buttons[0..2] sit over slots[0..2] and buttons[3] is the bench grid; getFrames gives them
   * message types 1001 to 1004.
   */
  public final SlotButton buttons[] = new SlotButton[4];

  public int actionMode;

  /**
   * Effects whose definition cardType is 21, rebuilt by applyCells; the tutorial takes them from
   * the front.
   */
  public Vector queuedCards;

  public BattleView(final GameClient gc)
  {
    super(gc, new String[] {Labels.tabNames[1], Labels.titleText});

    // drawContent reads x, y and rowHeight from these buttons, and rowCount and columns from
    // buttons[3], to place items and the popup.
    buttons[0] = new SlotButton((byte)1, 162, 49, 30, 30, 30, 1, 1);
    buttons[1] = new SlotButton((byte)1, 242, 49, 30, 30, 30, 1, 1);
    buttons[2] = new SlotButton((byte)1, 202, 94, 30, 30, 30, 1, 1);
    buttons[3] = new SlotButton((byte)1, 14,  49, 128, 160, 32, 5, 4);

    // The 0 and 2002 passed here are the message types that applyAnimationFrame turns into
    // sendDeployment(true) and the bench fill.
    addWidget(addOption(width - 70, height - 33, 0, -8, Labels.tabNames[1], this), 0);
    addWidget(addOption(109, height - 33, 2002, -8, Labels.settingsLabel, this), 0);

        ListModel listModel = new ListModel(2000, Labels.listNames);

        progressBar = addPanel(14,  height - 32,  90,  Labels.listNames.length,  1,  this,  listModel);
        // Restores the level ceiling selection from config byte 7.
        progressBar.listModel.selectedIndex = GameConfig.getInstance().getByte(7);
        addWidget(progressBar, 0);
  }

  @Override
  public final void onReset()
  {
    // Returns every real item to its home array; slots[1] is only a clone, so it is dropped and
    // not returned.
    super.onReset();
    hintShown = false;

    if (slots[0] != null)
    {
      // slots[0] goes back into the area chosen by its capacity, at its nextId.
      Creature.getActiveCreature().getAreaByType(slots[0].capacity)[slots[0].nextId] = slots[0];
      slots[0] = null;
    }

    if (slots[2] != null)
    {
      Creature.getActiveCreature().effects[slots[2].nextId] = slots[2];
      slots[2] = null;
    }
    returnBenchToPool();
  }

  @Override
  public final Vector getFrames()
  {
    Vector areas = super.getFrames();

    // The button frames exist only on tab 0, so button i sends message type 1001 + i.
    if (gameMode.id == 0)
    {
      for (int i = 0; i < buttons.length; i++)
      {
        areas.addElement(buttons[i].createMessage(i + 1001, this));
      }
    }
    return areas;
  }

 @Override
 public final void onStateChanged(final int i)
 {
   super.onStateChanged(i);

   // A slot item that can no longer be upgraded goes back to its storage right away, so it can't
   // stay chosen.
   if ((slots != null) && (slots[0] != null) && (!slots[0].isUpgradable()))
   {
     final Item storage[] = Creature.getActiveCreature().getAreaByType(slots[0].capacity);

     storage[slots[0].nextId] = slots[0];
     slots[0] = null;
   }
 }

 public final void returnBenchToPool()
 {
   // Every bench item came from effects, so each one returns there at its nextId.
   for (int i = 0; i < bench.length; i++)
   {
     if (bench[i] != null)
     {
       Creature.getActiveCreature().effects[bench[i].nextId] = bench[i];
       bench[i] = null;
     }
   }
 }

  @Override
  public final void applyCells(final Item[] collection)
  {
    for (int i = 0; i < collection.length; i++)
    {
      // Only treasury items, upgradable items and itemIds 162 and 823 are offered in the cell
      // grid.
      if (collection[i] != null && (collection[i].isTreasury() || collection[i].isUpgradable() || collection[i].itemId == 162 || collection[i].itemId == 823))
      {
        tempCells.add(collection[i]);
      }
    }
    // Rebuilt on each call, so tutorial progress through the queue starts over whenever the cells
    // are reapplied.
    queuedCards = new Vector();

    for (int j = 0; j < Creature.getActiveCreature().effects.length; j++)
    {
      if (Creature.getActiveCreature().effects[j] != null && Creature.getActiveCreature().effects[j].getDefinition().cardType == 21)
      {
        queuedCards.add(Creature.getActiveCreature().effects[j]);
      }
    }
  }

  @Override
  public final void applyAnimationFrame(final Message2 message, int inputX, int inputY)
  {
    // When the mode id equals the tab count, a type-0 message returns every item before the base
    // class handles it.
    if (gameMode.id == getTabCount())
    {
      if (message.type == 0)
      {
        onReset();
      }
    }
    super.applyAnimationFrame(message, inputX, inputY);

    if (gameMode.id == 0)
    {
            switch (message.type)
            {
              default:
                return;

              case 0:
                // Type 0 sends with the power and stage limits in force.
                sendDeployment(true);
                return;

              case 2001:
                // 2001 is the type of the confirmation dialogs opened by sendDeployment, so
                // confirming one resends with those limits skipped.
                sendDeployment(false);
                return;

              case 2002:
                // Cards whose definition level is above this index are skipped; for example, index
                // 2 accepts levels 0 to 2.
                final int limit = progressBar.listModel.selectedIndex;
                int cardsPulled = 0;

                // Pulls at most 20 eligible cards, matching the bench size. If the bench is
                // already full the inner loop places nothing and the card stays in effects.
                for (int p = 0; p < Creature.getActiveCreature().effects.length; p++)
                {
                  if (cardsPulled >= 20)
                  {
                    break;
                  }
                  if (Creature.getActiveCreature().effects[p] == null || !Creature.getActiveCreature().effects[p].isTreasury() || Creature.getActiveCreature().effects[p].getDefinition().level > limit)
                  {
                    continue;
                  }
                  final Item item = Creature.getActiveCreature().effects[p];

                  try
                  {
                    for (int k = 0; k < bench.length; k++)
                    {
                      if (bench[k] == null)
                      {
                        bench[k] = item;
                        // Clears the item's home entry so it is held only by the bench.
                        Creature.getActiveCreature().effects[item.nextId] = null;
                        break;
                      }
                    }
                  }
                  catch (Exception exception)
                  {
                  }
                  // Counts the card even when the bench had no free entry for it.
                  cardsPulled++;
                }

                // Recomputes the power figures at once so the new bench total is shown.
                onUpdate();
                break;

              case 1001:
                actionMode = 1;
                selectButton(message.source, message.source.selectedIndex);

                // An empty first slot gets a message and no panel.
                if (slots[0] == null)
                {
                  onStateChanged(2);
                  GameConfig2.getInstance().screen.showMessage(-1, Labels.noItemsMessage);
                }
                else
                {
                  activeMenu = Renderer.createGridItemPanel(message, this, slots[0]);
                }
                break;

              case 1002:
                actionMode = 2;
                selectButton(message.source, message.source.selectedIndex);
                activeMenu = Renderer.createGridItemPanel(message, this, slots[1]);
                break;

              case 1003:
                actionMode = 3;
                selectButton(message.source, message.source.selectedIndex);

                if (slots[2] == null)
                {
                  // With slots[2] empty, a text panel shows the name of weapon definition 823, the
                  // same id applyCells admits, 124 pixels left of the button.
                  activeMenu = Renderer.createTextPanel(message.source.x - 174 + 50, message.source.y, 100, GameConfig2.getInstance().weaponDefs[823].name, this);
                }
                else
                {
                  activeMenu = Renderer.createGridItemPanel(message, this, slots[2]);
                }
                break;

              case 1004:
                try
                {
                  actionMode = 4;
                  selectButton(message.source, message.source.selectedIndex);
                  // A selectedIndex outside the bench throws, the exception is discarded, and no
                  // panel opens.
                  activeMenu = Renderer.createGridItemPanel(message, this, bench[message.source.selectedIndex]);
                }
                catch (Exception exception)
                {
                }
                return;
            }
    }
  }

  public final void selectButton(final ListWidget widgetToSelect, final int index)
  {
    // All four buttons are cleared first so that only the clicked one stays highlighted.
    for (int i = 0; i < buttons.length; i++)
    {
      buttons[i].selectedIndex = -1;
    }
    widgetToSelect.selectedIndex = index;
  }

  public final void recalcBattleStats()
  {
    // Each call starts from zero, and ready becomes false only when a chosen item fails a check
    // below.
    ready = true;
    requiredPower = 0;
    powerPercent = maxPower = totalPower = 0L;

    for (int i = 0; i < bench.length; i++)
    {
      if (bench[i] != null)
      {
        totalPower += GameConfig2.getInstance().offsetsC[bench[i].itemId];
      }
    }

    if (slots[0] != null)
    {
      // slots[1] previews the item one stage higher
      if (slots[1] == null || !lastKey.equals(slots[0].requirementList))
      {
        lastKey = slots[0].requirementList;
        slots[1] = slots[0].clone();
        slots[1].isInstant = true;
        // Capped at stage 15: a stage-15 item gives 16, which is cut to 15, so the preview shows
        // the same stage.
        int newStage = slots[1].stage + 1;
        if (newStage > 15)
        {
          newStage = 15;
        }
        slots[1].setStage(newStage);
      }

      // The item's kind picks the offsets and timestamps tables; if no kind matches, requiredPower
      // and maxPower stay 0.
      if (slots[0].isMainBuilding() && slots[1].stage <= 15)
      {
        requiredPower = GameConfig2.getInstance().offsetsA[slots[1].stage];
        maxPower = GameConfig2.getInstance().timestampsA[slots[1].stage];
      }
      else if (slots[0].isCivilian() && slots[1].stage <= 15)
      {
        requiredPower = GameConfig2.getInstance().offsetsB[slots[1].stage];
        maxPower = GameConfig2.getInstance().timestampsC[slots[1].stage];
      }
      else if (slots[0].isMilitary() && slots[1].stage <= 15)
      {
        requiredPower = GameConfig2.getInstance().offsetsD[slots[1].stage];
        maxPower = GameConfig2.getInstance().timestampsB[slots[1].stage];
      }

      if (Creature.getActiveCreature().attackCooldown < requiredPower)
      {
        ready = false;
      }

      // The check avoids division by zero; for example, totalPower 150 and maxPower 600 give 100 *
      // 150 / 600 = 25.
      if (maxPower > 0L)
      {
        powerPercent = 100L * totalPower / maxPower;
      }
      // For example, stage 5 gives 85 and stage 20 gives 100 after the cap.
      ratioPercent = slots[0].stage + 80;

      if (ratioPercent > 100L)
      {
        ratioPercent = 100L;
      }

      if (!slots[0].isUpgradable())
      {
        slots[1] = null;

        ready = false;
      }
    }
    else
    {
      slots[1] = null;
    }
  }

  @Override
  public final void onUpdate()
  {
    // Exceptions in the refresh steps are discarded, so the countdown below still runs.
    try
    {
      super.onUpdate();

      if (gameMode.id == 0)
      {
        recalcBattleStats();

        for (int i = 0; i < buttons.length; i++)
        {
          buttons[i].refresh();
        }
      }
      else
      {
        // Tabs other than 0 show the cell grid instead of the slots.
        refreshCells();
      }

      if (popup != null)
      {
        popup.updateSpawns();

        if (popup.isExpired())
        {
          popup = null;
        }
      }
    }
    catch (final Exception exception)
    {
    }

    for (int i = 0; i < cooldowns.length; i++)
    {
      // Starting from 50, a timer reaches zero after 50 updates and stays there.
      if (cooldowns[i] > 0)
      {
        cooldowns[i]--;
      }
    }

    // Tutorial pointer placement
    if (!GameConfig2.getInstance().isFeatureUnlocked() && GameClient.current().actionCount2 == 5)
    {
      if (GameClient.current().itemCount == 1)
      {
        if (gameMode.id == 0)
        {
          // On tab 0 the pointer moves from the empty slot to a queued card or the top-right
          // corner, then to the bottom once power reaches 100.
          if (slots[0] == null)
          {
            GameConfig2.getInstance().soundManager.moveTo(x + 150, y + 15);
          }
          else if (powerPercent < 100L)
          {
            if (queuedCards.size() > 0)
            {
              GameConfig2.getInstance().soundManager.moveTo(x + 255, y + 10);
            }
            else
            {
              GameConfig2.getInstance().soundManager.moveTo(x + width - 5,  y);
            }
          }
          else
          {
            GameConfig2.getInstance().soundManager.moveTo(x + 255, y + height - 20);
          }
        }
        else if (gameMode.id == 1)
        {
          if (slots[0] == null)
          {
            if (activeMenu == null)
            {
              GameConfig2.getInstance().soundManager.moveTo(x + 65, y + 75);
            }
          }
          else if (powerPercent < 100L)
          {
            GameConfig2.getInstance().soundManager.moveTo(x + 235, y + 15);
          }
          else
          {
            GameConfig2.getInstance().soundManager.moveTo(x + 85, y + 15);
          }
        }
        else
        {
          Item item = null;

          for (int i = Creature.getActiveCreature().slots.length - 1; i >= 0; i--)
          {
            // Searches from the end, so the last creature slot with cardType 2 wins.
            if (Creature.getActiveCreature().slots[i] != null && Creature.getActiveCreature().slots[i].getDefinition().cardType == 2)
            {
              item = Creature.getActiveCreature().slots[i];
              break;
            }
          }

          if (item != null && slots[0] == null)
          {
            GameConfig2.getInstance().soundManager.moveTo(x + 180, y + 10);
          }
          else
          {
            if (activeMenu == null)
            {
              int index[] = null;

              for (int j = cells.length - 1; j >= 0; j--)
              {
                if (cells[j] != null && cells[j].getDefinition().cardType == 1 && cells[j].variant == Creature.getActiveCreature().selectedIndex && cells[j].stage == 0)
                {
                  index = (new int[]
                  {
                    (j % 9) * 32,  (j / 9) * 32
                  });
                  break;
                }
              }

              if (slots[0] == null)
              {
                // If no tier-1 entry matched, index stays null and the pointer is not moved.
                if (index != null)
                {
                  GameConfig2.getInstance().soundManager.moveTo(x + index[0] + 20,  y + 30 + index[1] + 35);
                  GameConfig2.getInstance().soundManager.hovering = true;
                }
              }
              else if (activeMenu == null)
              {
                int cardOffset[] = null;

                if (queuedCards.size() != 0)
                {
                  Item item1 = (Item)queuedCards.elementAt(0);

                  for (int z = 0; z < cells.length; z++)
                  {
                    if (cells[z] != null && cells[z].equals(item1))
                    {
                      cardOffset = (new int[]
                      {
                        (z % 9) * 32,  (z / 9) * 32
                      });
                      // The found card is dropped from the queue, so the next update points at the
                      // following one.
                      queuedCards.removeElementAt(0);
                      break;
                    }
                  }
                }
                // Recomputed here because the bench may have changed since the last
                // recalcBattleStats.
                recalcBattleStats();

                // No matching card and too little power sends the pointer to the corner, with the
                // hint text shown once per reset.
                if (cardOffset == null && powerPercent < 100L)
                {
                  GameConfig2.getInstance().soundManager.moveTo(x + width - 5, y);
                  if (!hintShown)
                  {
                    FloatingTextManager.getInstance().addText(-2560, Labels.hintMessage, TextRenderer.smallFont);
                    hintShown = true;
                  }
                }
                else
                {
                  if (powerPercent < 100L)
                  {
                    GameConfig2.getInstance().soundManager.moveTo(x + cardOffset[0] + 15,  y + 25 + cardOffset[1] + 35);
                  }
                  else
                  {
                    GameConfig2.getInstance().soundManager.moveTo(x + 65,  y + 10);
                  }
                  GameConfig2.getInstance().soundManager.hovering = true;
                }
              }
            }
          }
        }

        // Set after every branch, including those that did not move the pointer.
        GameConfig2.getInstance().soundManager.hovering = true;
      }
      else
      {
        completeStep();
      }
    }
  }

  public final void sendDeployment(final boolean isWideMode)
  {
    final Packet packet;

    final Item bagSlots[] = bench;
    final Item upgradeSlots[] = slots;

    try
    {
      // The checks run in order: not ready, no slot item, power under 10, and then the limits that
      // apply in wide mode.
      if (!ready)
      {
        // With no slot item, ready stays true, so this branch means the chosen item failed a
        // check.
        cooldowns[0] = 50;
      }
      else if (upgradeSlots[0] == null)
      {
        cooldowns[1] = 50;
      }
      else if (powerPercent < 10L)
      {
        GameConfig2.getInstance().screen.showMessage(-65536, Labels.noTimeMessage);
      }
      else if (!isWideMode || powerPercent <= 120L || upgradeSlots[0].stage <= 4)
      {
        int used = 0;

        if (!isWideMode || requiredPower <= Creature.getActiveCreature().attackCooldown)
        {
          // The packet holds slots[0] capacity and nextId, then slots[2] nextId or -1, then the
          // bench count and each bench nextId.
          packet = new Packet((byte)107);
          packet.writeHeaderInt(upgradeSlots[0].capacity);
          packet.writeVarInt(upgradeSlots[0].nextId);

          if (upgradeSlots[2] != null)
          {
            packet.writeVarInt(upgradeSlots[2].nextId);
          }
          else
          {
            packet.writeVarInt(-1);
          }

          // The count is written before the ids, so it is taken in a separate pass first.
          for (int j = 0; j < bagSlots.length; j++)
          {
            if (bagSlots[j] != null)
            {
              used++;
            }
          }
          packet.writeHeaderInt(used);

          for (int j = 0; j < bagSlots.length; j++)
          {
            if (bagSlots[j] != null)
            {
              packet.writeVarInt(bagSlots[j].nextId);
            }
          }
          packet.send();
        }
        else
        {
          // The dialog's 2001 reply comes back through applyAnimationFrame as
          // sendDeployment(false).
          GameConfig2.getInstance().screen.showDialog(Labels.attackLimitMessage, 2001, this);
        }
      }
      else
      {
        GameConfig2.getInstance().screen.showDialog(Labels.levelLimitMessage, 2001, this);
      }
    }
    catch (final Exception exception)
    {
    }
  }

  @Override
  public final void drawContent(final Canvas2 graphics)
  {
    final int cooldowns[] = this.cooldowns;
    final SlotButton buttons[] = this.buttons;
    final Item slots[] = this.slots;

    try
    {
      // With no tabs, a plain frame titled with the bag label replaces the tabbed header.
      if (getTabCount() <= 0)
      {
        drawFrame(graphics,  x,  y,  width,  height,  Labels.bagLabel,  (byte)2,  false);
      }
      else
      {
        super.drawContent(graphics);
      }

      if (gameMode.id == 0)
      {
        // The hint is drawn when idle or when the counter modulo 12 is above 5; for example, 47
        // and 42 show it and 41 hides it.
        if (cooldowns[1] == 0 || cooldowns[1] % 12 > 5)
        {
          final TextRenderer font = TextRenderer.smallFont;
          TextRenderer.drawFontText(font, graphics, Labels.slotHintText,  14,   40,  0,  0xff5ab9b4,  -16777216);
        }

        Renderer.drawItem(graphics,  buttons[0].x,  buttons[0].y,  slots[0],  buttons[0].selectedIndex >= 0,  -1,  Labels.slot1Label);

        Renderer.drawItem(graphics,  buttons[1].x,  buttons[1].y,  slots[1],  buttons[1].selectedIndex >= 0,  -1,  Labels.slot2Label);

        Renderer.drawItem(graphics,  buttons[2].x,  buttons[2].y,  slots[2],  buttons[2].selectedIndex >= 0,  -1,  Labels.slot3Label);

        // The frame steps through 210, 209 and 208 as dataVersion grows; for example, dataVersion
        // 7 gives 210 - 2 = 208.
        IconRenderer.drawIcon(graphics,  95,  0,  210 - (GameConfig2.getInstance().dataVersion / 3) % 3,  54,  20);

        if (slots[0] != null)
        {
          final TextRenderer font = TextRenderer.smallFont;
          TextRenderer.drawFontText(font, graphics, "(" + slots[0].formatStage() + ")",  177,  89,  2,  -1,  -16777216);

          if (slots[1] != null)
          {
            TextRenderer.drawFontText(font, graphics, "(" + slots[1].formatStage() + ")",  257,  89,  2,  -1,  -16777216);
          }

          if (!ready)
          {
            // The requirement text flashes while cooldowns[0] runs and stays visible once it
            // reaches 0.
            if (cooldowns[0] == 0 || cooldowns[0] % 10 > 5)
            {
              if (slots[0].isUpgradable())
              {
                TextRenderer.drawFontText(font, graphics, Labels.powerPrefix + AppUtils.formatIntThousands(requiredPower) + Labels.powerSuffix,  149,  137,  0,  0xffff0000,  -16777216);
              }
              else
              {
                TextRenderer.drawAndMeasure(font,  graphics,  Labels.needItemText,  149,  137,  0,  -2560,  -16777216);
              }
            }
          }
          else if (cooldowns[0] > 0)
          {
            if (cooldowns[0] % 14 > 7)
            {
              if (phase == 1)
              {
                TextRenderer.drawAndMeasure(font,  graphics,  Labels.option1Line1,  149,  137,  0,  -2560,  -16777216);
                TextRenderer.drawAndMeasure(font,  graphics,  Labels.option1Line2,  149,  153,  0,  -2560,  -16777216);
              }
              else if (phase == 2)
              {
                TextRenderer.drawAndMeasure(font,  graphics,  Labels.option2Line1,  149,  137,  0,  0xffffffff,  -16777216);
                TextRenderer.drawAndMeasure(font,  graphics,  Labels.option2Line2,  149,  153,  0,  0xffffffff,  -16777216);
              }
              else if (phase == 3)
              {
                TextRenderer.drawAndMeasure(font,  graphics,  Labels.option2Line1,  149,  137,  0,  0xffffffff,  -16777216);
                TextRenderer.drawAndMeasure(font,  graphics,  Labels.option3Line2,  149,  153,  0,  0xffffffff,  -16777216);
              }
            }
          }
          else if (slots[0].isUpgradable())
          {
            TextRenderer.drawFontText(font, graphics, Labels.rankFormat.replaceAll("#", AppUtils.formatIntThousands(requiredPower)),  149,  137,  0,  -1,  -16777216);
            // The shown percent is the smaller of powerPercent and ratioPercent; for example, 95
            // against 85 shows 85.
            TextRenderer.drawFontText(font, graphics, Labels.percentLabel + " " + ((powerPercent > ratioPercent) ? ratioPercent : powerPercent) + " %",  149,  153,  0,  -1,  -16777216);
            TextRenderer.drawFontText(font, graphics, Labels.costFormat.replaceAll("#", "" + ratioPercent),  149,  169,  0,  -6488,  -16777216);
          }
          else
          {
            TextRenderer.drawAndMeasure(font,  graphics,  Labels.needItemText,  149,  137,  0,  -2560,  -16777216);
          }
        }
        this.drawGridFrame(graphics,  buttons[3]);

        for (int j = 0; j < buttons[3].rowCount; j++)
        {
          for (int k = 0; k < buttons[3].columns; k++)
          {
            final int offX = buttons[3].rowHeight;
            final int offY = buttons[3].rowHeight;

            // Bench entries fill the grid row by row, so cell (k, j) shows bench[j * columns + k]
            // and is highlighted when that index is selected.
            Renderer.drawItem(graphics,  k * offX,  j * offY,  (bench[j * buttons[3].columns + k]),  k + j * buttons[3].columns == buttons[3].selectedIndex,  -1,  "");
          }
        }
        this.drawScene(graphics);

        if (popup != null)
        {
          popup.drawChildren(graphics, buttons[0].x + buttons[0].rowHeight / 2,  buttons[0].y + buttons[0].rowHeight / 2);
        }
      }
    }
    catch (final Exception exception)
    {
    }
  }

}
