/*
 * Runs a two-tab crafting screen. On the first tab (gameMode 0), a source item in pendingCells[0]
 * is cloned into currentItem, and the clone's requirement list is rewritten for the mode chosen in
 * the three-button toggle. onUpdate rebuilds this preview when the source's extraInfo changes or
 * currentItem is cleared, and sets activeSlot, extraLimit and lowerLimit. confirmSelection and
 * drawContent check those values against the active creature. applyAnimationFrame routes the slot
 * clicks (1001, 1002) and the confirm commands, and the cooldowns counters drive blinking warnings
 * drawn by drawContent.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Forester extends ForgeScreen {
   /**
    * Source slot (index 0) and result slot (index 1); getFrames gives them message ids 1001 and
    * 1002.
    */
   public final SlotButton[] slots;
   /**
    * Experience the active creature needs before confirming; either 0 or 250000, set during the
    * preview rebuild.
    */
   public int extraLimit;
   /**
    * When set, confirming moves currentItem out of the creature's area into the source cell
    * instead of sending a packet; any state change clears it.
    */
   public boolean pendingMove;
   public Item currentItem;
   /**
    * Source extraInfo the preview was last built from; a mismatch triggers a rebuild.
    */
   public String lastItemName = "";
   /**
    * Requirement entry of the chosen mode's target type in the preview, or null when the existing
    * entry is already at that mode's maximum.
    */
   public Action activeSlot;
   public SpawnerEntity effectOverlay;
   /**
    * Attack cooldown the creature needs before confirming; either 0 or 250000.
    */
   public int lowerLimit;
   /**
    * Blink counters: 0 for the amount and cost block, 1 for the select-item hint, 2 for the
    * pending hint; set to 50 and counted down in onUpdate.
    */
   public final int[] cooldowns = new int[3];
   public final Button2 panel;
   public final Button[] buttons;
   /**
    * Three-way mode toggle whose selectedIndex picks the target type, maximum amount and cost
    * threshold.
    */
   public final ToggleSlot menu;

   public Forester(GameClient client) {
      super(client, new String[]{Strings.foresterFirstTab, Strings.foresterSecondTab});
      // A single source cell, read and written as pendingCells[0] everywhere below.
      this.pendingCells = new Item[1];
      this.buttons = new Button[3];
      this.slots = new SlotButton[2];
      this.slots[0] = new SlotButton((byte)1, 14, 49, 30, 30, 30, 1, 1);
      this.slots[1] = new SlotButton((byte)1, 104, 49, 30, 30, 30, 1, 1);
      this.panel = super.addOption(super.width - 70, super.height - 33, 300, -8, Strings.foresterActionLabel, this);
      super.addWidget(this.panel, 0);
      this.menu = new ToggleSlot(200, 0);
      String firstModeLabel = Strings.foresterFirstModeLabel;
      ToggleSlot toggle = this.menu;
      this.buttons[0] = addImage(14, 123, firstModeLabel, this, toggle);
      this.buttons[1] = super.addImage(14, 141, Strings.foresterSecondModeLabel, this, this.menu);
      this.buttons[2] = super.addImage(14, 159, Strings.foresterThirdModeLabel, this, this.menu);
      // Starts on the third mode and marks only that button active, so the active flags agree with
      // selectedIndex.
      this.menu.selectedIndex = 2;
      int index = 0;

      for(int count = ((Vector)this.menu.buttons).size(); index < count; ++index) {
         Button button = (Button)((Vector)this.menu.buttons).elementAt(index);
         if(index == 2) {
            button.active = true;
         } else {
            button.active = false;
         }
      }

      super.addWidget(this.buttons[0], 0);
      super.addWidget(this.buttons[1], 0);
      super.addWidget(this.buttons[2], 0);
   }

   @Override
   public final Vector getFrames() {
      // Slot messages are added only on the first tab; index + 1001 gives 1001 for the source and
      // 1002 for the result, the cases applyAnimationFrame handles.
      Vector slotList = super.getFrames();
      if(super.gameMode.value == 0) {
         int index = 0;

         for(int count = this.slots.length; index < count; ++index) {
            slotList.addElement(this.slots[index].createMessage(index + 1001, this));
         }
      }

      return slotList;
   }

   @Override
   public final void applyCells(Item[] items) {
      int index = 0;

      for(int count = items.length; index < count; ++index) {
         Item item = items[index];
         // Null entries and items whose canBuildMore is false are left out of the candidate list.
         if(item != null && item.canBuildMore()) {
            super.tempCells.add(items[index]);
         }
      }

   }

   @Override
   public final void onStateChanged(int state) {
      super.onStateChanged(state);
      // A pending move is abandoned on any state change, and the preview is dropped with it.
      if(this.pendingMove) {
         this.pendingMove = false;
         this.currentItem = null;
      }

   }

   @Override
   public final void onEvent(int id, Object data, Event2 event) {
      try {
         super.onEvent(id, data, event);
         // 200 is also the first argument the mode toggle was built with; clearing currentItem
         // makes the next onUpdate rebuild the preview, and the cost blink stops.
         if(id == 200) {
            this.currentItem = null;
            this.cooldowns[0] = 0;
         }
      } catch (Exception e) {
         // Reached when the base handler throws; the exception is dropped and the method returns
         // normally.
         Random random = AppUtils.random;
      }

   }

   @Override
   public final void applyAnimationFrame(Message2 message, int pointerX, int pointerY) {
      // A type 0 message while gameMode equals the tab count resets the screen before the base
      // class handles it.
      if(super.gameMode.value == this.getTabCount() && message.type == 0) {
         this.onReset();
      }

      super.applyAnimationFrame(message, pointerX, pointerY);
      // Slot and confirm commands are handled only on the first tab.
      if(super.gameMode.value == 0) {
         int commandId = message.type;
         int index = 0;
         ListWidget list = message.source;
         int selectedIndex;
         switch(commandId) {
         // Commands 300 and 2001 both confirm.
         case 300:
         case 2001:
            this.confirmSelection();
            return;
         case 1001:
            super.stage = 1;
            // clear every slot's link while keeping the clicked list's selection
            selectedIndex = list.selectedIndex;

            for(int slot = 0; slot < this.slots.length; ++slot) {
               this.slots[slot].selectedIndex = -1;
            }

            // Restored after the loop, which would otherwise have reset it too if the clicked list
            // is one of the slots.
            list.selectedIndex = selectedIndex;
            // The grid panel is built even when the source is null; that empty case then resets
            // state and shows the hint.
            super.activeMenu = Renderer.createGridItemPanel(message, this, super.pendingCells[0]);
            if(super.pendingCells[0] == null) {
               this.onStateChanged(1);
               GameConfig2.getInstance().screen.showMessage(-1, Strings.foresterSelectItemHint);
               return;
            }
            break;
         case 1002:
            // Same pattern for the result slot, showing the preview item, with no empty-case hint.
            super.stage = 10;
            selectedIndex = list.selectedIndex;

            while(true) {
               if(index >= this.slots.length) {
                  list.selectedIndex = selectedIndex;
                  super.activeMenu = Renderer.createGridItemPanel(message, this, this.currentItem);
                  return;
               }

               this.slots[index].selectedIndex = -1;
               ++index;
            }
         }
      }

   }

   public final void confirmSelection() {
      try {
         Item item = this.currentItem;
         // No preview to confirm, so the select-item hint blinks for 50 updates.
         if(item == null) {
            this.cooldowns[1] = 50;
            return;
         }

         // A pending move clears the entry at the item's nextId in the creature's area for its
         // catalog type and puts the item in the source cell; nothing is sent.
         if(this.pendingMove) {
            Item[] area = Creature.getActiveCreature().getAreaByType(this.currentItem.catalogTypeId);
            Item moved = this.currentItem;
            area[moved.nextId] = null;
            this.pendingCells[0] = moved;
            this.pendingMove = false;
            this.currentItem = null;
            return;
         }

         // Blocks confirmation when no mode entry applies or the creature is below either limit,
         // and blinks the cost text instead; a limit of 0 is met by any value from 0 up.
         if(this.activeSlot == null || Creature.getActiveCreature().experience < this.extraLimit || Creature.getActiveCreature().attackCooldown < this.lowerLimit) {
            this.cooldowns[0] = 50;
            return;
         }

         if(this.currentItem == null) {
            GameConfig2.getInstance().screen.showMessage(-65536, Strings.foresterSelectItemHint);
            return;
         }

         // Sends the source item's catalog type and nextId plus the selected mode index; the
         // rewritten preview itself is not sent.
         Packet packet = Packet.createTypeA((byte)-42);
         packet.writeHeaderInt(this.pendingCells[0].catalogTypeId);
         packet.writeVarInt(this.pendingCells[0].nextId);
         packet.writeHeaderInt(this.menu.selectedIndex);
         packet.send();
      } catch (Exception e) {
         Random random = AppUtils.random;
      }
   }

   @Override
   public final void onUpdate() {
      super.onUpdate();
      int mode = super.gameMode.value;
      Button[] modeButtons = this.buttons;
      if(mode == 0) {
         for(int index = 0; index < modeButtons.length; ++index) {
            modeButtons[index].disabled = true;
         }

         if(super.pendingCells[0] != null) {
            Action[] actions;
            // Rebuilds only when there is no preview or the source's extraInfo has changed, so the
            // upgrade step below runs once per change rather than on every update.
            if(this.currentItem == null || !this.lastItemName.equals(super.pendingCells[0].extraInfo)) {
               this.lastItemName = super.pendingCells[0].extraInfo;
               this.currentItem = super.pendingCells[0].clone();
               actions = this.currentItem.getRequirements();
               this.activeSlot = null;
               int targetType;
               int maxAmount = 4;
               int costThreshold;
               // Mode parameters: index 0 targets type 349 (threshold 3, max 4), index 1 targets
               // 350 (6, 7), index 2 targets 298 (4, 5); any other index falls back to the first
               // set.
               switch(this.menu.selectedIndex) {
               case 1:
                  targetType = 350;
                  costThreshold = 6;
                  maxAmount = 7;
                  break;
               case 2:
                  targetType = 298;
                  costThreshold = 4;
                  maxAmount = 5;
                  break;
               default:
                  targetType = 349;
                  costThreshold = 3;
               }

               Action baseAction = null;
               this.extraLimit = 0;
               this.lowerLimit = 0;
               Vector ordered = new Vector();
               Action trailingAction = null;
               if(actions != null) {
                  // Each action's first value is its type; when several entries share a type, the
                  // last one wins for baseAction and for activeSlot.
                  for(int index = 0; index < actions.length; ++index) {
                     Action action = actions[index];
                     int type = action.values[0];
                     if(type == 349) {
                        baseAction = action;
                     }

                     if(type == targetType) {
                        this.activeSlot = action;
                     }

                     // these types are kept aside and appended last
                     if(type == 159 || type == 165 || type == 163 || type == 164 || type == 148) {
                        // Only the last of these types is appended later; any earlier one is left
                        // out of the rebuilt list.
                        trailingAction = action;
                     } else {
                        ordered.add(action);
                     }
                  }
               }

               // No entry of the target type exists, so a fresh one is added, built from text such
               // as 298,0,1 for the third mode.
               if(this.activeSlot == null) {
                  this.activeSlot = new Action(targetType + ",0,1");
                  switch(this.menu.selectedIndex) {
                  case 0:
                     ordered.insertElementAt(this.activeSlot, 0);
                     break;
                  case 1:
                     if(baseAction != null) {
                        // baseAction is always in ordered because 349 is not a trailing type, so
                        // indexOf is not -1. For example, [349-entry, a, category-17 entry, b]
                        // gives insertAfter 2, and the new entry lands at index 3, before b.
                        int insertAfter = ordered.indexOf(baseAction);

                        // Searches the filtered list from the anchor's index and moves the insert
                        // point past every category 17 action.
                        for(int index = insertAfter; index < ordered.size(); ++index) {
                           if(((Action)ordered.elementAt(index)).getEntry().rarity == 17) {
                              insertAfter = index;
                           }
                        }

                        ordered.insertElementAt(this.activeSlot, insertAfter + 1);
                        break;
                     }

                     // Without a base entry, the second mode also inserts at the front.
                     ordered.insertElementAt(this.activeSlot, 0);
                     break;
                  case 2:
                     ordered.add(this.activeSlot);
                  }
               } else if(this.activeSlot.getSecondValue() < maxAmount) {
                  Action upgraded = this.activeSlot;
                  int amount = upgraded.getSecondValue();
                  upgraded.values[2] = amount + 1;
               } else {
                  this.activeSlot = null;
               }

               // Exactly one limit is set: amounts under costThreshold need attack cooldown,
               // others need experience. For example, in the third mode an amount of 3 is below 4,
               // so lowerLimit becomes 250000.
               if(this.activeSlot != null) {
                  if(this.activeSlot.getSecondValue() < costThreshold) {
                     this.lowerLimit = 250000;
                  } else {
                     this.extraLimit = 250000;
                  }
               }

               if(trailingAction != null) {
                  ordered.add(trailingAction);
               }

               // Only the clone's requirement text is rewritten; the source keeps its own text,
               // which lastItemName is compared against.
               this.currentItem.extraInfo = Item.joinRequirementList(ordered);
            }
         } else if(!this.pendingMove) {
            this.currentItem = null;
         }

         for(int index = 0; index < this.slots.length; ++index) {
            this.slots[index].update();
         }
      } else {
         // Other tabs refresh the cell list instead of the preview.
         this.refreshCells();
      }

      if(this.effectOverlay != null) {
         this.effectOverlay.updateSpawns();
         // Once the overlay expires it is dropped, which also stops drawContent from drawing it.
         if(this.effectOverlay.isExpired()) {
            this.effectOverlay = null;
         }
      }

      // Each counter drops by one per update and stops at 0, so a value of 50 blinks for 50
      // updates.
      for(int index = 0; index < this.cooldowns.length; ++index) {
         if(this.cooldowns[index] > 0) {
            --this.cooldowns[index];
         }
      }

      this.panel.label = this.pendingMove?Strings.foresterPendingActionLabel:Strings.foresterActionLabel;
      // Guided step handling in phase 5: actions 9 and 10 move soundManager to a target, and
      // action 11 completes the step.
      if(GameClient.current().phase == 5) {
         if(GameClient.current().action == 9) {
            // With an empty source on tab 1 and no open menu, a popup is placed according to
            // whether tabBar has active entries; on other tabs soundManager moves to a fixed
            // offset.
            if(super.pendingCells[0] == null) {
               if(super.gameMode.value == 1) {
                  if(super.activeMenu == null) {
                     if(this.tabBar.getActiveCount() != 0) {
                        WidgetFactory.createPopup(super.y, 47, GameConfig2.getInstance().soundManager, super.x + 90).soundManager.hovering = true;
                     } else {
                        WidgetFactory.createPopup(super.y, 80, GameConfig2.getInstance().soundManager, super.x + 65).soundManager.hovering = true;
                     }
                  }
               } else {
                  GameConfig2.getInstance().soundManager.moveTo(super.x + 145, super.y + 14);
               }
            } else if(super.gameMode.value == 0) {
               // With a source on the first tab, the target is the first mode button until it is
               // active, then the action panel; action 10 does the same with the second button.
               if(!modeButtons[0].active) {
                  GameConfig2.getInstance().soundManager.moveTo(super.x + modeButtons[0].x + 25 + GameMain.getInstance().getMarginForPlatform(), super.y + modeButtons[0].y + 9);
               } else {
                  GameConfig2.getInstance().soundManager.moveTo(super.x + this.panel.x + 25 + GameMain.getInstance().getMarginForPlatform(), super.y + this.panel.y + 14);
               }
            } else {
               GameConfig2.getInstance().soundManager.moveTo(super.x + 80, super.y + 14);
            }

            GameConfig2.getInstance().soundManager.hovering = true;
         } else if(GameClient.current().action == 10) {
            if(super.pendingCells[0] == null) {
               if(super.gameMode.value == 1) {
                  if(super.activeMenu == null) {
                     if(this.tabBar.getActiveCount() != 0) {
                        WidgetFactory.createPopup(super.y, 47, GameConfig2.getInstance().soundManager, super.x + 90).soundManager.hovering = true;
                     } else {
                        WidgetFactory.createPopup(super.y, 80, GameConfig2.getInstance().soundManager, super.x + 65).soundManager.hovering = true;
                     }
                  }
               } else {
                  GameConfig2.getInstance().soundManager.moveTo(super.x + 145, super.y + 14);
               }
            } else if(super.gameMode.value == 0) {
               if(!modeButtons[1].active) {
                  GameConfig2.getInstance().soundManager.moveTo(super.x + modeButtons[1].x + 25 + GameMain.getInstance().getMarginForPlatform(), super.y + modeButtons[1].y + 9);
               } else {
                  GameConfig2.getInstance().soundManager.moveTo(super.x + this.panel.x + 25 + GameMain.getInstance().getMarginForPlatform(), super.y + this.panel.y + 14);
               }
            } else {
               GameConfig2.getInstance().soundManager.moveTo(super.x + 80, super.y + 14);
            }

            GameConfig2.getInstance().soundManager.hovering = true;
         } else if(GameClient.current().action == 11) {
            this.completeStep();
         }
      }

   }

   @Override
   public final void drawContent(Canvas2 canvas) {
      // With no tabs, a plain framed bag view is drawn instead of the tabbed one.
      if(this.getTabCount() <= 0) {
         this.drawFrame(canvas, super.x, super.y, super.width, super.height, Strings.bagLabel, (byte)2, false);
      } else {
         super.drawContent(canvas);
      }

      if(super.gameMode.value == 0) {
         // the texts blink while their cooldown runs
         if(this.cooldowns[1] == 0 || this.cooldowns[1] % 12 > 5) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.foresterSelectItemHint, 14, 40, 0, -10831436, -16777216);
         }

         SlotButton[] slotButtons;
         if(this.pendingMove) {
            int blink = this.cooldowns[2];
            if(blink % 12 > 5 || blink == 0) {
               TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.foresterPendingHint, this.slots[0].x, this.slots[0].y + 50, 0, -2560, -16777216);
            }
         } else if(this.currentItem != null && (this.cooldowns[0] == 0 || this.cooldowns[0] % 12 > 5)) {
            if(this.activeSlot != null) {
               // The active entry's second value replaces # in the amount format.
               String amountText = "" + this.activeSlot.getSecondValue();
               Random random = AppUtils.random;
               TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.foresterAmountFormat.replaceAll("#", amountText), this.slots[0].x, this.slots[0].y + 45, 0, -1, -16777216);
            } else {
               // After a rebuild, activeSlot is null only when the existing entry was at the
               // mode's maximum, so that mode's limit hint is shown.
               switch(this.menu.selectedIndex) {
               case 0:
                  TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.foresterFirstModeLimitHint, this.slots[0].x, this.slots[0].y + 50, 0, -2560, -16777216);
                  break;
               case 1:
                  TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.foresterSecondModeLimitHint, this.slots[0].x, this.slots[0].y + 50, 0, -2560, -16777216);
                  break;
               case 2:
                  TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.foresterThirdModeLimitHint, this.slots[0].x, this.slots[0].y + 50, 0, -2560, -16777216);
               }
            }

            // The color is -1 when the creature meets both limits and -65536 otherwise; each
            // rebuild sets at most one limit, so at most one cost line appears.
            int costColor = Creature.getActiveCreature().experience >= this.extraLimit && Creature.getActiveCreature().attackCooldown >= this.lowerLimit?-1:-65536;
            if(this.extraLimit > 0) {
               TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.foresterExtraCostFormat.replaceAll("#", AppUtils.formatIntThousands(this.extraLimit)), this.slots[0].x, this.slots[0].y + 60, 0, costColor, -16777216);
            } else if(this.lowerLimit > 0) {
               TextRenderer.drawFontText(TextRenderer.smallFont, canvas, Strings.foresterLowerCostFormat.replaceAll("#", AppUtils.formatIntThousands(this.lowerLimit)), this.slots[0].x, this.slots[0].y + 60, 0, costColor, -16777216);
            }
         }

         IconRenderer.drawIcon(canvas, 95, 0, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, 65), 54, 20);
         slotButtons = this.slots;
         // A slot is highlighted while its selectedIndex is non-negative; the source slot draws
         // pendingCells[0] and the result slot draws the preview.
         Renderer.drawItem(canvas, slotButtons[0].x, slotButtons[0].y, this.pendingCells[0], slotButtons[0].selectedIndex >= 0, -1, Strings.foresterSourceSlotLabel);
         slotButtons = this.slots;
         Renderer.drawItem(canvas, slotButtons[1].x, slotButtons[1].y, this.currentItem, slotButtons[1].selectedIndex >= 0, -1, Strings.foresterResultSlotLabel);
         if(this.effectOverlay != null) {
            slotButtons = this.slots;
            // The overlay is centred on the result slot, using half the slot's height for both
            // offsets.
            this.effectOverlay.drawChildren(canvas, slotButtons[1].x + slotButtons[1].height / 2, slotButtons[1].y + slotButtons[1].height / 2);
         }
      }

   }
}
