/*
 * Drives a two-slot window that takes one source item, lets the player pick an entry from a
 * primary list and an optional secondary list, and previews the resulting item in the second slot.
 * refreshSelectors fills both lists from the source item, and a list change (id 1003) clears
 * currentItem so drawContent rebuilds the preview by cloning the source and editing its
 * requirement list. Clicks reach applyAnimationFrame under the ids set up in getFrames and on the
 * buttons, and send packets of type 13, 14 or -24 that carry the source's capacity, its nextId and
 * both selected list ids. onUpdate switches the two buttons on GameClient's candidateIndex time
 * and counts down cooldown and the spawn effect that drawContent draws.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Index 0 of every array here refers to the single source item.
 */
public final class CharacterScreen extends BaseWidget {
   /**
    * Slot 0 shows the source item and slot 1 the preview; their index plus 1001 gives the event
    * ids 1001 and 1002 handled in applyAnimationFrame.
    */
   public final SlotButton[] slots = new SlotButton[2];
   /**
    * Cost figure shown in the confirm dialog and in drawContent's cost line.
    */
   public final int levelCap = 60;
   /**
    * Always one element; items[0] holds the source item, which may be null, and every method reads
    * it through that index.
    */
   public final Item[] items;
   /**
    * Preview built in drawContent; null forces a rebuild, and sendRequest refuses to send while it
    * is null.
    */
   public Item currentItem;
   public final ScrollingItemList primarySelector;
   public final ScrollingItemList secondarySelector;
   public final Button2 prevButton;
   public final Button2 nextButton;
   /**
    * Counts down once per onUpdate; sendRequest sets it to 50 while busy2 is set, which makes the
    * busy notice blink until it reaches zero.
    */
   public int cooldown = 0;
   /**
    * Optional spawn effect drawn centred on slot 1 and dropped by onUpdate once it has expired.
    */
   public SpawnerEntity effect;
   public boolean busy2;
   /**
    * Source requirementList that currentItem was built from; when it differs, drawContent rebuilds
    * the preview.
    */
   public String lastItemId = "";

   public CharacterScreen(GameClient state, Item item) {
      this.screenManager = state;
      this.pressedKey = 2;
      this.positionAt(240, 180);
      this.items = new Item[1];
      this.items[0] = item;
      this.slots[0] = new SlotButton((byte)1, 14, 24, 30, 30, 30, 1, 1);
      this.slots[1] = new SlotButton((byte)1, 104, 24, 30, 30, 30, 1, 1);
      // Both buttons share one position, and onUpdate shows exactly one at a time, so they act as
      // a toggle between sending (300) and confirming the cost (301).
      this.prevButton = this.addOption(this.width - 70, this.height - 29, 300, -8, Texts.primaryButtonLabel, this);
      this.nextButton = this.addOption(this.width - 70, this.height - 29, 301, -8, Texts.secondaryButtonLabel, this);
      // Placeholder with one blank row, so both selectors have a model and selectedIndex 0 before
      // refreshSelectors; id 1003 routes their changes to onEvent.
      ListModel emptyList = new ListModel(1003, new String[]{""});
      this.primarySelector = this.addPanel(44, 64, 180, 1, 0, this, emptyList);
      this.primarySelector.hidden = true;
      this.primarySelector.listModel.selectedIndex = 0;
      this.secondarySelector = this.addPanel(44, 86, 180, emptyList.items.length, 0, this, emptyList);
      this.secondarySelector.hidden = true;
      this.secondarySelector.listModel.selectedIndex = 0;
      // Replaces the placeholder with real entries when an item was passed; otherwise both
      // selectors stay hidden.
      this.refreshSelectors();
   }

   /**
    * Adds one frame per slot with ids 1001 and 1002, then a window-sized frame; these are the ids
    * applyAnimationFrame dispatches on.
    */
   @Override
   public final Vector getFrames() {
      Vector children = super.getFrames();

      for(int i = 0; i < this.slots.length; ++i) {
         children.addElement(this.slots[i].createMessage(i + 1001, this));
      }

      children.addElement(new Message2(0, 0, 0, this.width, this.height, this.preview, this));
      return children;
   }

   /**
    * Both lists use id 1003, so any selection change drops the preview and drawContent rebuilds it
    * for the new choice.
    */
   @Override
   public final void onEvent(int id, Object data, Event2 sender) {
      if (id == 1003) {
         this.currentItem = null;
      }

   }

   /**
    * Ids 300 and 2001 send the main request, 301 opens a cost confirmation whose answer returns as
    * 2002, and 1001 and 1002 are the two slots.
    */
   @Override
   public final void applyAnimationFrame(Message2 event, int x, int y) {
      super.applyAnimationFrame(event, x, y);
      int id = event.type;
      if (id == 300 || id == 2001) {
         this.sendRequest();
      } else if (id == 301) {
         BaseScreen handler = GameConfig2.getInstance().screen;
         String template = Texts.confirmCostTemplate;
         String cost = TextUtil.appendLine(new StringBuilder(), this.levelCap, "");
         Random random = AppUtils.random;
         // The dialog answers with id 2002, which the branch below handles by sending a packet of
         // type -24.
         handler.showDialog(template.replaceAll("#", cost), 2002, this);
      } else {
         Item[] items = this.items;
         ListWidget source = event.source;
         if (id == 1001) {
            int selected = source.selectedIndex;

            // Clearing every slot before restoring the clicked one leaves only that slot with
            // selectedIndex >= 0, which drawContent uses to highlight it.
            for (int i = 0; i < this.slots.length; ++i) {
               this.slots[i].selectedIndex = -1;
            }

            source.selectedIndex = selected;
            this.activeMenu = Renderer.createGridItemPanel(event, this, items[0]);
            // With no source item, a pending busy state and its preview are cleared before the
            // prompt to choose an item.
            if (items[0] == null) {
               if (this.busy2) {
                  this.busy2 = false;
                  this.currentItem = null;
               }

               GameConfig2.getInstance().screen.showMessage(-1, Texts.selectItemMessage);
            }
         } else {
            Exception error;
            if (id == 1002) {
               int selected = source.selectedIndex;

               for (int i = 0; i < this.slots.length; ++i) {
                  this.slots[i].selectedIndex = -1;
               }

               source.selectedIndex = selected;

               try {
                  // Same layout as sendRequest's type 14: header int capacity, then var ints
                  // nextId, the primary selection id and the secondary selection id; each list's
                  // selectedIndex must lie within its ids.
                  Packet packet = Packet.createTypeA((byte)13);
                  packet.writeHeaderInt(items[0].capacity);
                  packet.writeVarInt(items[0].nextId);
                  ListModel list = this.primarySelector.listModel;
                  packet.writeVarInt(list.ids[list.selectedIndex]);
                  list = this.secondarySelector.listModel;
                  packet.writeVarInt(list.ids[list.selectedIndex]);
                  packet.send();
               } catch (Exception e) {
                  error = e;
                  return;
               }
            } else if (id == 2002) {
               try {
                  Packet.createTypeA((byte)-24).send();
               } catch (Exception e) {
                  error = e;
               }
            }

         }
      }
   }

   /**
    * expired turns true once the current second passes candidateIndex; then the confirm-cost
    * button shows and the send button hides. At now equal to candidateIndex the buttons still
    * count as active while drawContent already shows the cost line.
    */
   @Override
   public final void onUpdate() {
      int now = AppUtils.currentSeconds();
      boolean expired = now > GameClient.current().candidateIndex;
      this.nextButton.hidden = !expired;
      this.prevButton.hidden = expired;
      Item item = this.items[0];
      // Primary visibility follows the source item every update, while secondary keeps what
      // refreshSelectors chose.
      this.primarySelector.hidden = item == null;

      for(int i = 0; i < this.slots.length; ++i) {
         this.slots[i].update();
      }

      if (this.effect != null) {
         this.effect.updateSpawns();
         if (this.effect.isExpired()) {
            this.effect = null;
         }
      }

      // Stops at zero, which drawContent treats as a steady busy notice.
      if (this.cooldown > 0) {
         --this.cooldown;
      }

   }

   /**
    * While busy2 is set it only arms the 50-update blink and sends nothing; without a preview it
    * prompts for an item instead.
    */
   public final void sendRequest() {
      Item[] items = this.items;

      try {
         if (this.busy2) {
            this.cooldown = 50;
            return;
         }

         if (this.currentItem == null) {
            GameConfig2.getInstance().screen.showMessage(-65536, Texts.selectItemMessage);
            return;
         }

         Packet packet = Packet.createTypeA((byte)14);
         packet.writeHeaderInt(items[0].capacity);
         packet.writeVarInt(items[0].nextId);
         ListModel list = this.primarySelector.listModel;
         packet.writeVarInt(list.ids[list.selectedIndex]);
         list = this.secondarySelector.listModel;
         packet.writeVarInt(list.ids[list.selectedIndex]);
         packet.send();
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

   }

   /**
    * Primary entries are the item's definition followed by each rarity-14 requirement whose name
    * findItemByName resolves. Secondary entries are those cards, looked up again by name, that
    * pass the description test below, each shown with secondaryEntryPrefix.
    */
   public final void refreshSelectors() {
      Item[] items = this.items;
      Item item = items[0];
      ScrollingItemList primary = this.primarySelector;
      ScrollingItemList secondary = this.secondarySelector;
      if (item != null) {
         Action[] requirements = items[0].getRequirements();
         Vector entries = new Vector();
         entries.add(items[0].getDefinition());

         for(int i = 0; i < requirements.length; ++i) {
            if (requirements[i].getEntry().rarity == 14) {
               GameConfig2 config = GameConfig2.getInstance();
               String name = requirements[i].getEntry().name;
               // A name that has no match is skipped, so only found entries are read below.
               Card match = config.findItemByName(name);
               if (match != null) {
                  entries.add(match);
               }
            }
         }

         Vector extras = new Vector();
         int count = entries.size();
         String[] names = new String[count];
         count = entries.size();
         // names and ids are parallel arrays: position i in both describes the same card, and
         // ListModel receives them as a pair.
         short[] ids = new short[count];

         int i;
         for(i = 0; i < entries.size(); ++i) {
            names[i] = ((Card)entries.get(i)).name;
            ids[i] = ((Card)entries.get(i)).id;
            GameConfig2 config = GameConfig2.getInstance();
            String entryName = names[i];
            Card found = config.findItemByName(entryName);
            // A card is left out only when its description is non-blank and equal to
            // Texts.defaultDescription.
            if (found != null && (found.description.trim().length() == 0 || !found.description.equals(Texts.defaultDescription))) {
               extras.add(found);
            }
         }

         // Visible rows are capped at five: eight names show five rows, three names show three.
         count = names.length > 5 ? 5 : names.length;
         ListModel primaryList = new ListModel(1003, ids, names);
         primary.numbered = true;
         primary.setItems(primaryList, count);
         // Selection resets to the first row, which is the item's own definition.
         primary.listModel.selectedIndex = 0;
         primary.hidden = false;
         // With no extras the secondary selector is hidden and keeps its previous model.
         if (extras.size() == 0) {
            secondary.hidden = true;
         } else {
            names = new String[extras.size()];
            ids = new short[extras.size()];

            for(i = 0; i < extras.size(); ++i) {
               names[i] = Texts.secondaryEntryPrefix + ((Card)extras.get(i)).name;
               ids[i] = ((Card)extras.get(i)).id;
            }

            int visibleRows = names.length > 5 ? 5 : names.length;
            ListModel secondaryList = new ListModel(1003, ids, names);
            secondary.numbered = true;
            secondary.setItems(secondaryList, visibleRows);
            secondary.listModel.selectedIndex = 0;
            secondary.hidden = false;
         }
      } else {
         secondary.hidden = true;
         primary.hidden = true;
      }

   }

   @Override
   public final void drawContent(Canvas2 canvas) {
      this.drawWindowBackground(canvas);
      boolean busy = this.busy2;
      SlotButton[] slots = this.slots;
      ScrollingItemList primary = this.primarySelector;

      // While busy the notice blinks during the cooldown and stays on afterwards
      if (busy) {
         // During cooldown the notice shows when dataVersion % 12 is 7 to 11, five of every twelve
         // values; once cooldown is 0 it is drawn every frame.
         boolean blinkOn = this.cooldown > 0 && GameConfig2.getInstance().dataVersion % 12 > 6;

         if (blinkOn || this.cooldown == 0) {
            TextRenderer font = TextRenderer.smallFont;
            String text = Texts.busyText;
            short textX = slots[0].x;
            TextRenderer.drawFontText(font, canvas, text, textX, primary.y, 0, -2560, -16777216);
         }
      }

      Item[] items = this.items;
      if (items[0] != null) {
         TextRenderer font = TextRenderer.smallFont;
         TextRenderer.drawFontText(font, canvas, Texts.primaryListLabel, slots[0].x - 5, primary.y + 9, 0, -10831436, -16777216);
         TextRenderer.drawFontText(font, canvas, Texts.secondaryListLabel, slots[0].x - 5, this.secondarySelector.y + 9, 0, -10831436, -16777216);
         int now = AppUtils.currentSeconds();
         // While candidateIndex, a time in seconds, lies ahead, its date is shown, along with a
         // countdown to slotCount2 if that is also ahead.
         if (GameClient.current().candidateIndex > now) {
            // The long cast comes before the multiply, so seconds above 2,147,483 do not overflow
            // int when turned into milliseconds.
            TextRenderer.drawFontText(font, canvas, Texts.activeUntilPrefix + AppUtils.formatDateTimeSeconds((long)GameClient.current().candidateIndex * 1000L), primary.x, primary.y + 52, 0, -2560, -16777216);
            TextRenderer.drawFontText(font, canvas, Texts.activeNote, primary.x, primary.y + 66, 0, -30976, -16777216);
            if (GameClient.current().slotCount2 > now) {
               TextRenderer.drawFontText(font, canvas, Texts.remainingPrefix + AppUtils.formatCountdown(GameClient.current().slotCount2 - now), primary.x, primary.y + 80, 0, -30976, -16777216);
            }
         } else {
            // levelCap, formatted with thousands grouping, replaces the '#' placeholder.
            TextRenderer.drawFontText(font, canvas, Texts.costTemplate.replaceAll("#", AppUtils.formatIntThousands(this.levelCap)), primary.x, primary.y + 52, 0, -30976, -16777216);
            TextRenderer.drawFontText(font, canvas, Texts.costNote, primary.x, primary.y + 66, 0, -30976, -16777216);
         }

         try {
            // Rebuild the preview item whenever the source item's requirements change
            if (this.currentItem == null || !this.lastItemId.equals(items[0].requirementList)) {
               Item source = items[0];
               this.lastItemId = source.requirementList;
               this.currentItem = source.clone();
               // The primary list's selected text, lowercased, decides which requirements are
               // removed and which weapon def supplies the preview's itemId.
               String selectedName = primary.displayItems[primary.listModel.selectedIndex].toLowerCase();
               Vector remaining = new Vector();
               Action[] requirements = this.currentItem.getRequirements();

               int i;
               for(i = 0; i < requirements.length; ++i) {
                  // Case-insensitive match; every requirement with the selected name is dropped,
                  // not just the first.
                  if (!requirements[i].getEntry().name.toLowerCase().equals(selectedName)) {
                     remaining.add(requirements[i]);
                  }
               }

               for(i = 0; i < GameConfig2.getInstance().animationDefs.length; ++i) {
                  if (GameConfig2.getInstance().animationDefs[i].name.toLowerCase().equals(this.currentItem.getDefinition().name.toLowerCase())) {
                     StringBuilder entry = new StringBuilder();
                     // Each animation def whose name matches the item's definition adds an
                     // "id,0,0" entry to the rebuilt requirement list.
                     entry.append(GameConfig2.getInstance().animationDefs[i].id).append(",0,0");
                     remaining.add(new Action(entry.toString()));
                  }
               }

               for(i = 0; i < GameConfig2.getInstance().weaponDefs.length; ++i) {
                  // The first weapon def matching the selected name wins; with no match the cloned
                  // itemId is kept.
                  if (GameConfig2.getInstance().weaponDefs[i].name.toLowerCase().equals(selectedName)) {
                     this.currentItem.itemId = GameConfig2.getInstance().weaponDefs[i].id;
                     break;
                  }
               }

               this.currentItem.requirementList = Item.joinRequirementList(remaining);
            }
         } catch (Exception e) {
         }
      } else if (!this.busy2) {
         this.currentItem = null;
      }

      IconRenderer.drawIcon(canvas, 95, 0, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, 65), 29, 20);
      SlotButton slot = slots[0];
      // The highlight flag is slot.selectedIndex >= 0, set by the slot click handling.
      Renderer.drawItem(canvas, slot.x, slot.y, items[0], slot.selectedIndex >= 0, -1, Texts.sourceSlotLabel);
      slot = slots[1];
      Renderer.drawItem(canvas, slot.x, slot.y, this.currentItem, slot.selectedIndex >= 0, -1, Texts.resultSlotLabel);
      if (this.effect != null) {
         slot = slots[1];
         SpawnerEntity activeEffect = this.effect;
         short slotX = slot.x;
         // Centres the effect in slot 1: a rowHeight of 30 puts it 15 pixels right of and below
         // the slot's corner.
         int half = slot.rowHeight / 2;
         activeEffect.drawChildren(canvas, slotX + half, slot.y + half);
      }

   }
}
