package unnamed;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

/**
 * Screen with three tabs over one shared set of arrays: tab 0 lists friends (NamedFlag), tab 1
 * lists the extra list (ConfigHolder), tab 2 lists the active creature followed by activeUnits2
 * (Creature). Index 0 and 1 of friendButtons, friendSlots and listLayouts belong to tabs 0 and 1;
 * listLayouts[2] belongs to tab 2, which has no checkbox rows.
 */
public final class PartyBattleScreen extends PlayerSetupScreen {
   /**
    * Static, so the chosen tab survives closing and reopening the screen; onSlotChanged restores
    * it from here.
    */
   public static int lastSelected;
   public int rowHeight;
   /**
    * Points at friendList, enemyList or cardList to match the current tab; refreshTabSelection
    * keeps it in step. It stays null until the constructor calls onSlotChanged.
    */
   public Vector currentList;
   public final boolean showHeader = true;
   public final Vector friendList = new Vector();
   public final Vector enemyList = new Vector();
   public final Vector cardList = new Vector();
   public final ButtonManager tabSelector;
   public final SwitchListItem friendToggle;
   public final SwitchListItem enemyToggle;
   public final SwitchListItem[][] friendButtons;
   public final ListWidget[][] friendSlots;
   public final ListWidget[] listLayouts;

   public PartyBattleScreen(BaseScreen screen) {
      super(screen, 4, new String[]{UiStrings.partyTitle});
      String[] labels = UiStrings.labels;
      this.screenManager = screen;
      this.setSize(300, 220);
      ListModel listModel = new ListModel(1001, labels);
      // ButtonManager tab strip; its height is the content height less 12 pixels.
      int list1 = this.getInnerWidth() - 12;
      this.tabSelector = new ButtonManager(10, 35, list1, 33, this, listModel);
      this.friendToggle = addTable(34, this.getBottomY() + 9, 100, UiStrings.friendsLabel, this);
      Renderer btn2 = addOption(this.width - 68, this.getBottomY() + 6, 1004, 7, UiStrings.sortLabel, this);
      btn2.setSize(60, 20);
      // The sort button is registered for tabs 0 and 1, so it shows on both checkbox tabs.
      this.tabSelector.add(btn2, 0);
      this.tabSelector.add(btn2, 1);
      Renderer btn3 = addOption(this.width - 132, this.getBottomY() + 6, 1005, 7, UiStrings.removeLabel, this);
      btn3.setSize(60, 20);
      this.tabSelector.add(btn3, 0);
      // Toggle state is kept per active creature id, so each character remembers its own filter.
      // It must be read before buildFriendRows, which filters on it and writes it back.
      this.friendToggle.checked = Prefs.getBoolean("friend" + Creature.getActiveCreature().id);
      this.tabSelector.add(this.friendToggle, 0);
      this.enemyToggle = addTable(9, this.getBottomY() + 9, 100, UiStrings.friendsLabel, this);
      // The "enermy" key is spelled this way in both the read here and the write in
      // buildEnemyRows; both must change together or the saved state is lost.
      this.enemyToggle.checked = Prefs.getBoolean("enermy" + Creature.getActiveCreature().id);
      this.tabSelector.add(this.enemyToggle, 1);
      this.tabSelector.add(addOption(9, this.getBottomY() + 7, 1002, 65, "", this), 0);
      this.friendButtons = new SwitchListItem[2][];
      this.friendSlots = new ListWidget[2][];
      this.listLayouts = new ListWidget[3];
      // Both row builders need the toggles and the arrays above, so they run only after those
      // exist.
      this.buildFriendRows();
      this.buildEnemyRows();
      this.cardList.clear();
      this.cardList.add(Creature.getActiveCreature());
      // The active creature is always row 0 of the card tab; drawCardRow and the context menu
      // treat that row apart by comparing against it.
      this.cardList.addAll(GameClient.current().activeUnits2);
      int list2 = this.getInnerWidth() - 8;
      int size = this.cardList.size();
      // Card rows are 42 pixels high, against 21 for the checkbox tabs.
      this.listLayouts[2] = new ListWidget((byte)1, 8, 59, list2, 126, 42, size);
      this.tabSelector.setLayout(this.listLayouts);
      // Selects the tab saved in lastSelected and sets currentList; paint and getNameAt depend on
      // currentList being set.
      this.onStateChanged(0);
   }

   public final void onReset() {
      super.onReset();
   }

   /**
    * Adds the hit entries for the current frame. Only checkbox rows that lie fully inside the
    * visible list area get an entry, so rows scrolled partly or fully out of view cannot be
    * clicked.
    */
   public final Vector getFrames() {
      Vector btn = super.getFrames();
      int i = 0;
      if (!this.showHeader) {
         btn.removeElementAt(0);
      }

      if (GameClient.mode == 0) {
         ButtonManager tabSelector = this.tabSelector;
         ListWidget[] listLayouts = this.listLayouts;
         if (tabSelector.getSelected() < 2) {
            for(; i < this.friendSlots[tabSelector.getSelected()].length; ++i) {
               int x0 = listLayouts[tabSelector.getSelected()].x + this.friendButtons[tabSelector.getSelected()][i].x;
               // Row position in screen space, moved up by the list's scroll offset.
               int y0 = listLayouts[tabSelector.getSelected()].y + this.friendButtons[tabSelector.getSelected()][i].y - listLayouts[tabSelector.getSelected()].scrollOffset;
               // The top-left and bottom-right corners are both checked; a row only gets an entry
               // when both lie inside the list.
               if (AppUtils.isWithinBounds(listLayouts[tabSelector.getSelected()].x, listLayouts[tabSelector.getSelected()].y, listLayouts[tabSelector.getSelected()].x + listLayouts[tabSelector.getSelected()].width, listLayouts[tabSelector.getSelected()].y + listLayouts[tabSelector.getSelected()].height, x0, y0)) {
                  if (AppUtils.isWithinBounds(listLayouts[tabSelector.getSelected()].x, listLayouts[tabSelector.getSelected()].y, listLayouts[tabSelector.getSelected()].x + listLayouts[tabSelector.getSelected()].width, listLayouts[tabSelector.getSelected()].y + listLayouts[tabSelector.getSelected()].height, x0 + this.friendButtons[tabSelector.getSelected()][i].width, y0 + this.friendButtons[tabSelector.getSelected()][i].height)) {
                     this.friendSlots[tabSelector.getSelected()][i].x = (short)x0;
                     this.friendSlots[tabSelector.getSelected()][i].y = (short)y0;
                     // Row checkboxes use action ids 8000 + row index.
                     btn.addElement(this.friendSlots[tabSelector.getSelected()][i].createMessage(i + 8000, this));
                  }
               }
            }
         }

         btn.addElement(tabSelector.getHitArea());
         btn.addElement(listLayouts[tabSelector.getSelected()].createMessage(1003, this));
      }

      return btn;
   }

   /**
    * Draws one friend row. The icon depends on the enabled flag, then on type 1; type 2 names get
    * UiStrings.suffix added. Errors are swallowed so one bad row does not stop the paint.
    */
   public final void drawFriendRow(Canvas2 j, int n, NamedFlag u) {
      SwitchListItem[][] rowButtons = this.friendButtons;
      boolean enabled;
      try {
         enabled = u.enabled;
      } catch (Exception e) {
         Random random = AppUtils.random;
         return;
      }

      ListWidget[] lists = this.listLayouts;
      ButtonManager tabSelector = this.tabSelector;
      try {
         int icon;
         ListWidget list;
         if (enabled) {
            icon = 302;
            list = lists[tabSelector.getSelected()];
         } else if (u.type == 1) {
            icon = 304;
            list = lists[tabSelector.getSelected()];
         } else {
            icon = 303;
            list = lists[tabSelector.getSelected()];
         }

         IconRenderer.drawIcon(j, icon, 0, 22, list.rowHeight * n + 6, 20);
         String empty = "";
         // The selected row is drawn shifted one pixel right and one up, which gives a pressed
         // look.
         if (n == lists[tabSelector.getSelected()].highlightedIndex) {
            TextRenderer.drawFontText(TextRenderer.smallFont, j, u.name + (u.type == 2 ? UiStrings.suffix : empty), 35, lists[tabSelector.getSelected()].rowHeight * n + 10, 0, -3089954, -16777216);
         } else {
            TextRenderer.drawFontText(TextRenderer.smallFont, j, u.name + (u.type == 2 ? UiStrings.suffix : empty), 34, lists[tabSelector.getSelected()].rowHeight * n + 11, 0, -3089954, -16777216);
         }

         // The canvas width and height are used here as the current drawing origin; it is put back
         // after drawing the checkbox so later rows keep the same origin.
         int originX = j.translateX;
         int originY = j.translateY;
         resetOrigin(j, rowButtons[tabSelector.getSelected()][n].x + originX, rowButtons[tabSelector.getSelected()][n].y + originY);
         rowButtons[tabSelector.getSelected()][n].drawContent(j);
         resetOrigin(j, originX, originY);
         return;
      } catch (Exception e) {
      }

      Random random = AppUtils.random;
   }

   public final void refreshTabSelection() {
      if (this.tabSelector != null) {
         switch (this.tabSelector.getSelected()) {
            case 0:
               this.currentList = this.friendList;
               return;
            case 1:
               this.currentList = this.enemyList;
               return;
            case 2:
               // The card case falls through to default, which does nothing, so leaving out a
               // break changes nothing.
               this.currentList = this.cardList;
            default:
         }
      }
   }

   public final void onStateChanged(int n) {
      super.onStateChanged(n);
      if (this.tabSelector != null && GameClient.mode == 0) {
         this.tabSelector.setSelected(lastSelected);
         this.refreshTabSelection();
      }

   }

   /**
    * Context menu picks. 100 rebuilds both lists. 2001 sends the row name in a packet whose opcode
    * depends on the tab; on tab 2 nothing is sent. 2005 sends the name through sendChatMessage.
    * 2007 and 2008 do nothing visible.
    */
   public final void onEvent(int n, Object obj, Event2 evt) {
      super.onEvent(n, obj, evt);
      if (GameClient.mode == 0) {
         this.handleMessage(n, obj);
         ListModel model;
         switch (n) {
            case 100:
               this.buildFriendRows();
               this.buildEnemyRows();
               break;
            case 2001:
               model = (ListModel)obj;
               ButtonManager tabSelector = this.tabSelector;
               try {
                  Packet packet;
                  String name;
                  if (tabSelector.getSelected() == 0) {
                     packet = new Packet((byte)76);
                     name = this.getNameAt(model.selectedIndex);
                  } else {
                     if (tabSelector.getSelected() != 1) {
                        return;
                     }

                     packet = new Packet((byte)-18);
                     name = this.getNameAt(model.selectedIndex);
                  }

                  packet.writeString(name);
                  packet.send();
               } catch (Exception e) {
                  Random random = AppUtils.random;
               }
               break;
            case 2005:
               model = (ListModel)obj;

               try {
                  GameClient pci = GameClient.current();
                  String name = this.getNameAt(model.selectedIndex);
                  pci.sendChatMessage(name);
               } catch (Exception e) {
                  Random random = AppUtils.random;
               }
               break;
            case 2007:
               model = (ListModel)obj;
               break;
            case 2008:
               model = (ListModel)obj;
               GameClient.current();
               this.getNameAt(model.selectedIndex);
         }
      }

   }

   public final void applyAnimationFrame(Message2 entry, int x, int y) {
      super.applyAnimationFrame(entry, x, y);
      int id = entry.type;
      SwitchListItem[][] rowButtons = this.friendButtons;
      ButtonManager tabSelector = this.tabSelector;
      // Checkbox clicks from buildComponents use ids 8000 and up. They are handled before the
      // GameState.mode check and toggle the box on the current tab; the row is assumed to be
      // within the current tab's button array.
      if (id >= 8000 && id < 9000) {
         int row = id - 8000;
         rowButtons[tabSelector.getSelected()][row].checked = !rowButtons[tabSelector.getSelected()][row].checked;
         return;
      }

      if (GameClient.mode == 0) {
         Vector friends = this.friendList;
         ListWidget list = entry.source;
         int idx = 0;
         switch (id) {
            case 1001: {
               int row = list.selectedIndex;
               if (row >= 0) {
                  // Stored statically so the tab is restored by onSlotChanged the next time the
                  // screen opens.
                  lastSelected = row;
                  tabSelector.setSelected(row);
                  this.refreshTabSelection();
               }
               break;
            }
            case 1003: {
               int row = list.selectedIndex;
               if (row >= 0) {
                  Vector menu = new Vector();
                  String title;
                  if (tabSelector.getSelected() == 0) {
                     // The row indexes friendList directly; this matches the visible rows only
                     // while tab 0 is current, because currentList is friendList then.
                     NamedFlag friend = (NamedFlag)friends.elementAt(row);
                     if (friend.type == 2) {
                        menu.addElement(new MenuItem2(2000, UiStrings.inviteLabel));
                        menu.addElement(new MenuItem2(2001, UiStrings.leaveLabel));
                     }

                     if (friend.type < 2) {
                        menu.addElement(new MenuItem2(2001, UiStrings.joinLabel));
                     }

                     // When the block map is missing or empty, the plain block entry is offered.
                     // Otherwise an entry is offered only if the map is enabled and does not
                     // already hold the name.
                     if (GameClient.current().party != null && !GameClient.current().party.isDisbanded()) {
                        if (GameClient.current().party.isLeader() && !GameClient.current().party.hasMember(friend.name)) {
                           menu.addElement(new MenuItem2(2005, UiStrings.blockedLabel));
                        }
                     } else {
                        menu.addElement(new MenuItem2(2005, UiStrings.blockLabel));
                     }

                     title = friend.name;
                     ComponentContainer2.addCommonItems(menu, title);
                  } else if (tabSelector.getSelected() != 1) {
                     if (tabSelector.getSelected() == 2) {
                        Creature player = (Creature)this.currentList.elementAt(row);
                        // The player's own card (row 0) gets no menu items and an empty title.
                        if (!player.equals(Creature.getActiveCreature())) {
                           if (GameClient.current().party != null && !GameClient.current().party.isDisbanded()) {
                              if (GameClient.current().party.isLeader() && !GameClient.current().party.hasMember(player.playerName)) {
                                 menu.addElement(new MenuItem2(2005, UiStrings.blockedLabel));
                              }
                           } else {
                              menu.addElement(new MenuItem2(2005, UiStrings.actionLabel));
                           }

                           title = player.playerName;
                           ComponentContainer2.addCommonItems(menu, title);
                        } else {
                           title = "";
                        }
                     } else {
                        title = "";
                     }
                  } else {
                     ConfigHolder enemy = (ConfigHolder)this.currentList.elementAt(row);
                     menu.addElement(new MenuItem2(2001, UiStrings.startLabel));
                     if (GameClient.current().party != null && !GameClient.current().party.isDisbanded()) {
                        if (GameClient.current().party.isLeader() && !GameClient.current().party.hasMember(enemy.title)) {
                           menu.addElement(new MenuItem2(2005, UiStrings.blockedLabel));
                        }
                     } else {
                        menu.addElement(new MenuItem2(2005, UiStrings.actionLabel));
                     }

                     title = enemy.title;
                     ComponentContainer2.addCommonItems(menu, title);
                  }

                  this.createMenu(menu, title, row, x, y);
               }
               break;
            }
            // Sends every checked row of the current tab. Indexes follow the button array, which
            // is sized from the full source list, while getNameAt reads the possibly filtered
            // currentList; a name that does not resolve comes back as "".
            case 1004: {
               int count = 0;
               for(; idx < rowButtons[tabSelector.getSelected()].length; ++idx) {
                  if (rowButtons[tabSelector.getSelected()][idx].checked) {
                     this.sendSelection(idx);
                     ++count;
                  }
               }

               // The red message appears only when no box is checked.
               if (count == 0) {
                  GameConfig2.getInstance().screen.showMessage(-65536, UiStrings.noSelectionMessage);
               }
               break;
            }
            // Sends every type 2 friend, then reports how many were sent; each "#" in the message
            // is replaced with the count, so 3 sends give "3".
            case 1005: {
               int count = 0;
               for(; idx < friends.size(); ++idx) {
                  if (((NamedFlag)friends.get(idx)).type == 2) {
                     this.sendSelection(idx);
                     ++count;
                  }
               }

               BaseScreen screen = GameConfig2.getInstance().screen;
               String message = UiStrings.countMessage;
               String countText = String.valueOf(count);
               Random random = AppUtils.random;
               screen.showMessage(-1, message.replaceAll("#", countText));
               break;
            }
            default:
               break;
         }
      }

   }

   /**
    * Rebuilds tab 0 from GameClient friends, keeping only enabled entries when the toggle is on,
    * then saves the toggle and sorts. The checkbox arrays are sized from the unfiltered friend
    * count, so they can hold more entries than the visible list has rows.
    */
   public final void buildFriendRows() {
      Vector list = this.friendList;
      list.clear();
      SwitchListItem toggle = this.friendToggle;
      if (toggle.checked) {
         for(int n = 0; n < GameClient.current().friends.size(); ++n) {
            NamedFlag friend = (NamedFlag)GameClient.current().friends.elementAt(n);
            if (friend.enabled) {
               list.add(friend);
            }
         }
      } else {
         list.addAll(GameClient.current().friends);
      }

      Prefs.putBoolean("friend" + Creature.getActiveCreature().id, toggle.checked);
      Collections.sort(list, NamedFlag.cache);
      this.rowHeight = 21;
      // The visible area is 6 rows high: 6 × 21 = 126 pixels.
      ListWidget layout = new ListWidget((byte)1, 8, 59, this.getInnerWidth() - 8, this.rowHeight * 6, this.rowHeight, list.size());
      ListWidget[] layouts = this.listLayouts;
      layouts[0] = layout;
      SwitchListItem[][] buttons = this.friendButtons;
      buttons[0] = new SwitchListItem[GameClient.current().friends.size()];
      ListWidget[][] slots = this.friendSlots;
      slots[0] = new ListWidget[GameClient.current().friends.size()];

      for(int n = 0; n < GameClient.current().friends.size(); ++n) {
         // Each checkbox is placed at y = rowHeight × n + 2; row 3 sits at 65.
         buttons[0][n] = new SwitchListItem(2, layouts[0].rowHeight * n + 2, 0, "", this);
         SwitchListItem item = buttons[0][n];
         slots[0][n] = new CellWidget(0, 0, item.width, item.height, item.height, layouts[0]);
      }

   }

   public final void drawCardRow(Canvas2 j, int n, Creature player, boolean focused) {
      ButtonManager tabSelector = this.tabSelector;
      ListWidget[] lists = this.listLayouts;
      // Frame for a 40-pixel card inside its 42-pixel row.
      this.drawFrameVariant(j, 0, n * lists[tabSelector.getSelected()].rowHeight, lists[tabSelector.getSelected()].width, 40, 46, 22, 23, 1);
      if (focused) {
         IconRenderer.drawBackground(j, 1, lists[tabSelector.getSelected()].rowHeight * n + 1, lists[tabSelector.getSelected()].width - 2, 38);
      }

      CacheKeys.drawSprite(j, GameConfig2.getInstance().itemNames[player.selectedIndex].keyCode, 0, 10, lists[tabSelector.getSelected()].rowHeight * n + 5, 83);
      int color = n == lists[tabSelector.getSelected()].selectedIndex ? -2560 : -1;
      int rowTop = lists[tabSelector.getSelected()].rowHeight * n;
      int textY = rowTop + 10;
      int textX;
      // Like the other tabs, the selected row is drawn shifted, but never for the player's own
      // card.
      if (n == lists[tabSelector.getSelected()].highlightedIndex && !player.playerName.equals(Creature.getActiveCreature().playerName)) {
         textY = rowTop + 11;
         textX = 47;
      } else {
         textX = 46;
      }

      TextRenderer font = TextRenderer.smallFont;
      TextRenderer.drawPlainText(font, j, UiStrings.infoLabels[3] + " " + player.playerName, textX, textY, 0, color);
      TextRenderer.drawPlainText(font, j, UiStrings.infoLabels[5] + " " + player.getLevelFromExp(), textX, textY + 10, 0, color);
      TextRenderer.drawPlainText(font, j, UiStrings.infoLabels[4] + " " + player.getName(), textX, textY + 20, 0, color);
   }

   public final void drawEnemyRow(Canvas2 j, int n, ConfigHolder u) {
      boolean enabled = u.enabled;
      ListWidget[] lists = this.listLayouts;
      ButtonManager tabSelector = this.tabSelector;
      int icon;
      ListWidget list;
      if (enabled) {
         icon = 302;
         list = lists[tabSelector.getSelected()];
      } else {
         icon = 304;
         list = lists[tabSelector.getSelected()];
      }

      IconRenderer.drawIcon(j, icon, 0, 22, list.rowHeight * n + 6, 20);
      if (n == lists[tabSelector.getSelected()].highlightedIndex) {
         TextRenderer.drawFontText(TextRenderer.smallFont, j, u.title, 35, lists[tabSelector.getSelected()].rowHeight * n + 10, 0, -1, -16777216);
      } else {
         TextRenderer.drawFontText(TextRenderer.smallFont, j, u.title, 34, lists[tabSelector.getSelected()].rowHeight * n + 11, 0, -1, -16777216);
      }

      int originX = j.translateX;
      int originY = j.translateY;
      resetOrigin(j, this.friendButtons[tabSelector.getSelected()][n].x + originX, this.friendButtons[tabSelector.getSelected()][n].y + originY);
      this.friendButtons[tabSelector.getSelected()][n].drawContent(j);
      resetOrigin(j, originX, originY);
   }

   public final void onUpdate() {
      super.onUpdate();
      if (GameClient.mode == 0) {
         ButtonManager tabSelector = this.tabSelector;
         tabSelector.update();

         for(int i = 0; i < this.listLayouts.length; ++i) {
            // Every pass updates the current tab's list; the other lists are not updated here. The
            // loop runs once for each of the three lists.
            this.listLayouts[tabSelector.getSelected()].update();
         }
      }

   }

   /**
    * Same as buildFriendRows but for the enemies (GameClient.enemies) and tab 1, with its own saved toggle and
    * comparator.
    */
   public final void buildEnemyRows() {
      Vector list = this.enemyList;
      list.clear();
      SwitchListItem toggle = this.enemyToggle;
      int n = 0;
      if (toggle.checked) {
         for(int k = 0; k < GameClient.current().enemies.size(); ++k) {
            ConfigHolder enemy = (ConfigHolder)GameClient.current().enemies.elementAt(k);
            if (enemy.enabled) {
               list.add(enemy);
            }
         }
      } else {
         list.addAll(GameClient.current().enemies);
      }

      Prefs.putBoolean("enermy" + Creature.getActiveCreature().id, toggle.checked);
      Collections.sort(list, ConfigHolder.DEFAULT);
      this.rowHeight = 21;
      ListWidget layout = new ListWidget((byte)1, 8, 59, this.getInnerWidth() - 8, this.rowHeight * 6, this.rowHeight, list.size());
      ListWidget[] layouts = this.listLayouts;
      layouts[1] = layout;
      SwitchListItem[][] buttons = this.friendButtons;
      buttons[1] = new SwitchListItem[GameClient.current().enemies.size()];
      ListWidget[][] slots = this.friendSlots;
      slots[1] = new ListWidget[GameClient.current().enemies.size()];

      for(; n < GameClient.current().enemies.size(); ++n) {
         buttons[1][n] = new SwitchListItem(2, layouts[1].rowHeight * n + 2, 0, "", this);
         SwitchListItem item = buttons[1][n];
         slots[1][n] = new CellWidget(0, 0, item.width, item.height, item.height, layouts[1]);
      }

   }

   /**
    * Sends one row's name for tabs 0 and 1. Any other tab sends nothing. Errors are swallowed.
    */
   public final void sendSelection(int n) {
      ButtonManager tabSelector = this.tabSelector;
      try {
         Packet packet;
         String name;
         if (tabSelector.getSelected() == 0) {
            packet = new Packet((byte)76);
            name = this.getNameAt(n);
         } else {
            if (tabSelector.getSelected() != 1) {
               return;
            }

            packet = new Packet((byte)-18);
            name = this.getNameAt(n);
         }

         packet.writeString(name);
         packet.send();
      } catch (Exception e) {
         Random random = AppUtils.random;
      }
   }

   /**
    * Gives the display name of row n on the current tab, or "" when the index or cast fails, or
    * when the tab is unknown.
    */
   public final String getNameAt(int n) {
      ButtonManager tabSelector = this.tabSelector;

      try {
         if (tabSelector.getSelected() == 0) {
            return ((NamedFlag)this.currentList.elementAt(n)).name;
         }

         if (tabSelector.getSelected() == 1) {
            return ((ConfigHolder)this.currentList.elementAt(n)).title;
         }

         if (tabSelector.getSelected() == 2) {
            return ((Creature)this.cardList.elementAt(n)).playerName;
         }
      } catch (Exception e) {
         Random random = AppUtils.random;
      }

      return "";
   }

   public final void drawContent(Canvas2 j) {
      ListWidget[] lists = this.listLayouts;
      ButtonManager tabSelector = this.tabSelector;
      if (this.showHeader) {
         super.drawContent(j);
      } else {
         this.drawFrame(j, this.x, this.y, this.width, this.height, UiStrings.partyTitle, (byte)2, false);
      }

      if (GameClient.mode == 0) {
         try {
            tabSelector.draw(j);
            resetOrigin(j, this.x + 4, this.y + 51);
            this.paintSprite(j, lists[tabSelector.getSelected()]);

            // Only visible rows are drawn. Any failure stops the remaining rows, but the footer
            // below is still drawn.
            for(int i = 0; i < lists[tabSelector.getSelected()].rowCount; ++i) {
               if (lists[tabSelector.getSelected()].isRowVisible(i)) {
                  // The card tab draws its own focus bar inside drawCardRow, so it is skipped
                  // here.
                  if (i == lists[tabSelector.getSelected()].selectedIndex && tabSelector.getSelected() != 2) {
                     IconRenderer.drawBackground(j, 0, lists[tabSelector.getSelected()].rowHeight * i, lists[tabSelector.getSelected()].width, lists[tabSelector.getSelected()].rowHeight - 1);
                  }

                  int tab = tabSelector.getSelected();
                  if (tab == 0) {
                     this.drawFriendRow(j, i, (NamedFlag)this.currentList.elementAt(i));
                  } else if (tab == 1) {
                     this.drawEnemyRow(j, i, (ConfigHolder)this.currentList.elementAt(i));
                  } else if (tab == 2) {
                     this.drawCardRow(j, i, (Creature)this.currentList.elementAt(i), i == lists[tabSelector.getSelected()].selectedIndex);
                  }
               }
            }
         } catch (Exception e) {
            // Drawing errors in the list are ignored.
         }

         this.drawScene(j);
         resetOrigin(j, this.x + 4, this.y + 29);
         int tab = tabSelector.getSelected();
         ListWidget current;
         if (tab == 0) {
            TextRenderer.drawPlainText(TextRenderer.smallFont, j, UiStrings.listCount + this.currentList.size(), 112, this.getBottomY() - 13, 0, -1);
            current = lists[tabSelector.getSelected()];
         } else if (tab == 1) {
            TextRenderer.drawPlainText(TextRenderer.smallFont, j, UiStrings.listCount + this.currentList.size(), 97, this.getBottomY() - 13, 0, -1);
            current = lists[tabSelector.getSelected()];
         } else {
            // The card tab returns early, so its list widget's render call is never made here.
            if (tab == 2) {
               TextRenderer.drawPlainText(TextRenderer.smallFont, j, UiStrings.cardCount + this.cardList.size(), 10, this.getBottomY() - 10, 0, -1);
            }
            return;
         }

         current.draw(j, this);
      }
   }
}
