package unnamed;
import java.util.Random;
import java.util.Vector;

// Item detail panel: draws the item's stage markers and text rows, and moves the item between containers.
public final class ItemActionHandler extends Action2 {
   public static String defaultLabel;
   public Button2[] buttons;
   public Item item;
   public Vector childWidgets;
   public ListWidget handler;
   public Button2 dropOption;
   public int highlightedSlot;
   public ItemRecord2 attachment;

   public final void drawEntries(Canvas2 canvas, int maxCount, boolean byPrefix) {
      int rowHeight = this.handler.rowHeight;
      int index = 0;
      // In capped mode the first row starts 4px lower than in full mode.
      int textY = maxCount > 0 ? rowHeight + 12 : rowHeight + 8;
      int shown = 0;

      while(true) {
         Vector rows = this.childWidgets;
         if (index >= rows.size()) {
            return;
         }

         if (this.handler.isRowVisible(index)) {
            TooltipRow line = (TooltipRow)rows.elementAt(index);
            if (maxCount > 0) {
               // skipped rows take no vertical space
               if (line.slot == -1) {
                  ++index;
                  continue;
               }

               String prefix = LocalizedStrings.levelPrefix + " ";
               String text = line.text;
               if (text.startsWith(prefix) || text.contains(LocalizedStrings.excludedText)) {
                  ++index;
                  continue;
               }

               // Drawing stops once maxCount rows have been drawn. A maxCount of 0 or less means
               // no cap.
               if (shown >= maxCount) {
                  return;
               }
            }

            boolean shouldDraw = true;
            if (byPrefix) {
               shouldDraw = line.text.toLowerCase().startsWith(LocalizedStrings.filterPrefix);
            }

            if (shouldDraw) {
               ++shown;
               TextRenderer.drawText(TextRenderer.defaultFont, canvas, line.text, 5, textY, 0, line.slot, line.style);
               if (byPrefix) {
                  textY += this.handler.rowHeight;
               }
            }
         }

         // Without byPrefix, y advances for every index, including hidden and filtered rows, so
         // the rows keep fixed positions.
         if (!byPrefix) {
            textY += this.handler.rowHeight;
         }

         ++index;
      }
   }

   public final void equipItem2() {
      try {
         CardGameScreen cardScreen = (CardGameScreen)this.owner;
         Item[] pool = cardScreen.poolFor(item);
         Item[] boardCards = cardScreen.boardCards;
         int occupied = 0;

         int i;
         for(i = 0; i < boardCards.length; ++i) {
            Item card = boardCards[i];
            if (card != null) {
               ++occupied;
               // A card with the same itemId already on the board refuses the move, and nothing
               // changes.
               if (card.itemId == item.itemId) {
                  GameConfig2.getInstance().screen.showMessage(-65536, item.getDefinition().catalogTypeId + " " + LocalizedStrings.duplicateMessage);
                  return;
               }
            }
         }

         for(i = 0; i < boardCards.length; ++i) {
            if (boardCards[i] == null) {
               // 22 occupied cards is the limit, even when the array has more empty slots.
               if (occupied >= 22) {
                  GameConfig2.getInstance().screen.showMessage(-65536, LocalizedStrings.fullBagMessage);
                  return;
               }

               for(int k = 0; k < boardCards.length; ++k) {
                  if (boardCards[k] == null) {
                     boardCards[k] = item;
                     break;
                  }
               }

               cardScreen.setHeldCard(cardScreen.heldCards[0]);
               cardScreen.submitBoard();
               // The item leaves its pool slot only after it has been placed and the board
               // submitted.
               pool[item.nextId] = null;
               return;
            }
         }

         // This point is reached only when the board has no empty slot.
         GameConfig2.getInstance().screen.showMessage(-65536, LocalizedStrings.fullBagMessage);
      } catch (Exception var9) {
         Random random = AppUtils.random;
      }

   }

   public final void unequipItem() {
      BattleView battle = (BattleView)this.owner;
      Item[] slots = battle.slots;
      int i = 0;

      // Only the first matching slot is cleared. Its item goes back into the active creature's
      // area picked by item.capacity, at index nextId.
      while(i < slots.length) {
         Item card = slots[i];
         if (card != null && card.equals(item)) {
            Item[] areaSlots = Creature.getActiveCreature().getAreaByType(item.capacity);
            Item itemRef = item;
            areaSlots[itemRef.nextId] = itemRef;
            slots[i] = null;
            break;
         }

         ++i;
      }

      // Bench items go back into the creature's effects array instead, also at nextId.
      for(i = 0; i < battle.bench.length; ++i) {
         Item card = battle.bench[i];
         if (card != null && card.equals(item)) {
            Item[] effects = Creature.getActiveCreature().effects;
            card = item;
            effects[card.nextId] = card;
            battle.bench[i] = null;
            break;
         }
      }

   }

   public final void sendRemoveRequest() {
      try {
         ClanScreen clan = (ClanScreen)this.owner;
         Packet packet = Packet.createTypeA((byte)-90);
         // indexOf gives -1 when the item is not pending, and that value is sent as it is.
         packet.writeVarInt(clan.pendingRequests.indexOf(item));
         packet.send();
      } catch (Exception var4) {
      }

   }

   @Override
   public final void draw(Canvas2 canvas) {
      int canvasWidth = canvas.width;
      int canvasHeight = canvas.height;
      this.drawBackground(canvas);
      this.drawHandlerButton(canvas, this.handler);
      ItemRecord2 attachment = this.attachment;
      if (attachment != null) {
         Renderer.drawItemSimple(canvas, this.width - 58, 3, attachment.payload, false);
      }

      this.drawItemLabel(canvas, 5, 7);
      // Markers are drawn for catalog items even at stage 0, but then only the empty frames
      // appear.
      if (this.item.isInCatalog() || this.item.stage > 0) {
         int slotTotal = 7;
         if (this.item.stage >= 14) {
            slotTotal = this.item.stage - 7;
         }

         // Each slot is a 20px row. Up to stage 13 there are 7 slots; from stage 14 there are
         // stage - 7, so stage 16 gives 9 slots.
         for(int slot = 0; slot < slotTotal; ++slot) {
            int yBase = slot * 20;
            int yPos = yBase + 6;
            IconRenderer.drawIcon(canvas, 440, 0, yPos, 22, 6);
            if (this.item.stage > 0) {
               int sprite;
               // From stage 15 every slot gets the frame plus a rotated sprite, and the
               // whole-and-half rule no longer applies. Only the highlighted slot differs.
               if (this.item.stage >= 15) {
                  if (slot == this.highlightedSlot) {
                     IconRenderer.drawIcon(canvas, 420, 0, yPos, 22, 6);
                  } else {
                     IconRenderer.drawIcon(canvas, 440, 0, yBase + 7, 23, 6);
                     // The rotation must be undone by restore() before the next icon, or every
                     // later draw stays rotated.
                     canvas.rotate(180.0F);
                     sprite = SpriteLookup.pickSprite(GameConfig2.getInstance().dataVersion, 8, 4, 432);
                     IconRenderer.drawIcon(canvas, sprite, 0, yPos, 22, 6);
                     canvas.restore();
                  }
               } else {
                  // Even stages fill stage / 2 whole markers. The sprite steps up every two
                  // stages, so stage 5 fills slots 0 and 1 with sprite 422.
                  if (this.item.stage >= 2 && this.item.stage / 2 > slot) {
                     if (slot == this.highlightedSlot) {
                        IconRenderer.drawIcon(canvas, 420, 0, yPos, 22, 6);
                     } else if (this.item.stage >= 14) {
                        sprite = SpriteLookup.pickSprite(GameConfig2.getInstance().dataVersion, 8, 4, 432);
                        IconRenderer.drawIcon(canvas, sprite, 0, yPos, 22, 6);
                     } else {
                        IconRenderer.drawIcon(canvas, this.item.stage >= 12 ? 430 : (this.item.stage >= 10 ? 428 : (this.item.stage >= 8 ? 426 : (this.item.stage >= 6 ? 424 : (this.item.stage >= 4 ? 422 : 420)))), 0, yPos, 22, 6);
                     }
                  }

                  // An odd stage adds a half marker in the slot just after the whole ones. Stage 5
                  // puts sprite 423 in slot 2.
                  if (this.item.stage % 2 > 0 && this.item.stage / 2 == slot) {
                     if (slot == this.highlightedSlot) {
                        IconRenderer.drawIcon(canvas, 421, 0, yPos, 22, 6);
                     } else if (this.item.stage >= 16) {
                        IconRenderer.drawIcon(canvas, 433, 0, yPos, 22, 6);
                     } else {
                        IconRenderer.drawIcon(canvas, this.item.stage >= 14 ? 433 : (this.item.stage >= 12 ? 431 : (this.item.stage >= 10 ? 429 : (this.item.stage >= 8 ? 427 : (this.item.stage >= 6 ? 425 : (this.item.stage >= 4 ? 423 : 421))))), 0, yPos, 22, 6);
                     }
                  }
               }
            }
         }
      }

      this.drawEntries(canvas, 0, false);
      // For type 99 the requirement icon is stretched over all rows except two. It needs at least
      // 5 values.
      if (this.item.getDefinition().typeCode == 99) {
         String requirementList = this.item.requirementList;
         if (requirementList != null && requirementList.length() > 0) {
            int[] values = this.item.getRequirements()[0].values;
            if (values != null && values.length > 4) {
               int iconId = values[4];
               int rowCount = this.childWidgets.size() - 2;
               IconRenderer.drawIcon(canvas, iconId, 0, 40, this.handler.rowHeight * rowCount, 0);
            }
         }
      }

      this.drawDropOption(canvas);
      // The origin must be restored before the handler and buttons draw in canvas coordinates.
      this.restoreOrigin(canvas, canvasWidth, canvasHeight);
      this.handler.draw(canvas);
      this.drawButtons(canvas, this.buttons, canvasWidth, canvasHeight);
   }
}
