/*
 * Runs a four-tab reward window. Most sub-pages show a scrolling five-column grid of claimable
 * entries, tab 2 adds claim buttons, tab 1 has a spinning prize wheel, and tab 3 shows a fixed row
 * of reward items. The constructor creates the tab and sub-tab menus, then loadState reads the
 * packet into per-page entry arrays, and only after that are grids, cell widgets and buttons sized
 * to those arrays. GameClient.currentTab and that tab's selected sub-page decide which grid,
 * cells, buttons and entries the other methods use. getFrames registers hit areas whose message
 * types applyAnimationFrame dispatches, while onUpdate animates and drawContent renders the active
 * page.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public final class GameScreen extends BaseScreen5 {
   /**
    * Shown in the footer of tab 1, pages 0 and 2; secondAmount appears with it on page 0.
    */
   public int firstAmount;
   /**
    * Only checked and cleared here: when the wheel stops with this above zero, the won item is
    * announced and this is reset to 0.
    */
   public int pendingReward;
   public int levelValue;
   public int countValue;
   /**
    * Shown in whole minutes on tab 2, page 0, e.g. 150000 ms prints 2.
    */
   public long remainingTimeMs;
   public int tierThreeValue;
   /**
    * Counts the stop checks made at minimum speed; once above 30, the stop check runs every frame
    * instead of every fifth.
    */
   public int slowTicks;
   /**
    * Shown on tab 0, page 0 as durationMs / 60000 whole minutes.
    */
   public int durationMs;
   public int tierTwoValue;
   /**
    * Spins left. The wheel only starts when this is above 0, and while it is above 0 the wheel
    * page stays highlighted.
    */
   public int spinCount;
   public int tierOneValue;
   public int secondAmount;
   public boolean spinning;
   /**
    * Event period bounds from the packet. When both are -1 no period applies, and page 3 of tab 1
    * stays visible.
    */
   public long startTime;
   public long endTime;
   /**
    * Grid cell pitch in pixels. Five columns of 50 and two visible rows of 76 give a 250 by 152
    * grid viewport.
    */
   public final int cellWidth;
   public final int cellHeight;
   /**
    * One flag per claim button, read from the packet. A true flag turns that button into a
    * disabled, claimed button on every update.
    */
   public final boolean[] claimedFlags;
   public final Button2[] claimButtons;
   /**
    * Wheel rotation in degrees, from 0 to 359. It is reset to 0, not wrapped, when it reaches 360.
    */
   public int wheelAngle;
   /**
    * Degrees added per frame. It drops by 5 every fifth frame only once a target segment is known,
    * and is held at a minimum of 5.
    */
   public int spinSpeed;
   /**
    * Index into segments where the wheel must stop. It is -1 while unknown, which keeps the wheel
    * at its starting speed.
    */
   public int targetSegment;
   public int spinFrame;
   /**
    * Random 1 to 30 degrees by which the angle must pass a segment's lower bound before the wheel
    * stops, raising that bound.
    */
   public int angleOffset;
   /**
    * Index of the last clicked reward cell on tab 3, drawn highlighted.
    */
   public int selectedRewardIndex;
   /**
    * Indexed by tab and sub-page: one grid widget per page, holding its layout, scroll position
    * and row count.
    */
   public final SlotButton[][] grids;
   /**
    * Indexed by tab, sub-page and entry. Tab 3's array is replaced in the constructor by a single
    * row of three reward cells.
    */
   public final ListWidget[][][] cells;
   public final Button2[][][] cellButtons;
   public final ButtonManager[] tabMenus;
   /**
    * Indexed by tab, sub-page and position. Filled by loadState, and the lengths of these arrays
    * size cells and cellButtons.
    */
   public final SlotEntry[][][] entries;
   /**
    * Index of the entry whose item panel is open, drawn highlighted; every event resets it to -1.
    */
   public int selectedEntry;
   /**
    * Scratch cell origin, reused by the layout loops in the constructor and drawContent.
    */
   public int cellX;
   public int cellY;
   public final Item[][] rewardItems;
   /**
    * Eight angle ranges: index 0 is 316 to 360 and index 7 is 0 to 45.
    */
   public final Position[] segments;
   public final Button2 helpButton;

   public GameScreen(GameClient client, Packet packet) {
      super(client);
      this.cellWidth = 50;
      this.cellHeight = 76;
      this.claimedFlags = new boolean[4];
      this.claimButtons = new Button2[4];
      this.wheelAngle = 0;
      this.spinSpeed = 50;
      this.targetSegment = -1;
      this.spinFrame = 0;
      this.angleOffset = 0;
      this.selectedRewardIndex = -1;
      // Four top-level tabs, matching the four-element per-tab arrays below.
      ListModel tabs = new ListModel(5000);
      tabs.items = new String[]{Labels.tabTitle0, Labels.tabTitle1, Labels.tabTitle2, Labels.tabTitle3};
      this.grids = new SlotButton[4][];
      this.cells = new ListWidget[4][][];
      this.cellButtons = new Button2[4][][];
      this.tabMenus = new ButtonManager[4];
      this.entries = new SlotEntry[4][][];
      this.openWindow(310);
      this.layoutOptions(tabs, 70, 5);
      String[][] subTabTitles = new String[][]{Labels.subTabTitles0, Labels.subTabTitles1, Labels.subTabTitles2, Labels.subTabTitles3};

      // The sub-tab menus must exist before loadState runs, because loadState sets their hidden
      // pages and fills entry arrays sized by their item counts.
      for (int tab = 0; tab < this.cellButtons.length; ++tab) {
         ListModel subTabs = new ListModel(1001);
         subTabs.items = subTabTitles[tab];
         this.tabMenus[tab] = new ButtonManager(subTabs, this);
         ButtonManager[] menus = this.tabMenus;
         this.grids[tab] = new SlotButton[menus[tab].model.items.length];
         this.cells[tab] = new ListWidget[menus[tab].model.items.length][];
         this.cellButtons[tab] = new Button2[menus[tab].model.items.length][];
         this.entries[tab] = new SlotEntry[menus[tab].model.items.length][];
      }

      // Fills entries[tab][sub]; everything built after this point is sized from those arrays.
      this.loadState(packet);

      for (int tab = 0; tab < this.entries.length; ++tab) {
         for (int sub = 0; sub < this.entries[tab].length; ++sub) {
            this.selectedEntry = -1;
            SlotEntry[][] tabEntries = this.entries[tab];
            this.cellButtons[tab][sub] = new Button2[tabEntries[sub].length];
            this.cells[tab][sub] = new ListWidget[tabEntries[sub].length];
            // The grid shows five columns and two rows of 76-pixel cells, and its row count rounds
            // up, e.g. 12 entries give ceilDiv(12, 5) = 3 rows.
            this.grids[tab][sub] = new SlotButton((byte) 1, 14, 63, this.cellWidth * 5, this.cellHeight * 2, this.cellHeight, AppUtils.ceilDiv(tabEntries[sub].length, 5), 5);
            this.cellX = 0;
            this.cellY = 0;
            int index = 0;

            // Walks row by row and stops once every entry has a button, so a partial last row gets
            // no extra buttons; with 12 entries the loop ends after row 2, column 1.
            for (int row = 0; row < this.grids[tab][sub].rowCount; ++row) {
               this.cellY = row * this.cellHeight;

               for (int column = 0; column < this.grids[tab][sub].columns; ++column) {
                  this.cellX = column * this.cellWidth;
                  // Each button sits 6 pixels in from the cell's left edge and 28 pixels above its
                  // bottom, in grid-local coordinates that getFrames offsets by the grid position
                  // and scroll.
                  this.cellButtons[tab][sub][index] = new Button2(this.cellX + 6, this.cellY + this.cellHeight - 28, 1100, 7, Labels.cellButtonLabel, this);
                  this.cellButtons[tab][sub][index].setSize(35, 20);
                  Button2 sizeSource = this.cellButtons[tab][sub][row];
                  short buttonHeight = sizeSource.height;
                  this.cells[tab][sub][index] = new CellWidget(0, 0, sizeSource.width, buttonHeight, buttonHeight, this.grids[tab][sub]);
                  this.cells[tab][sub][index].clickMode = 1;
                  ++index;
                  if (index >= this.cellButtons[tab][sub].length) {
                     break;
                  }
               }

               if (index >= this.cellButtons[tab][sub].length) {
                  break;
               }
            }
         }
      }

      // Tab 3 replaces its per-entry cells with one row of three 30 by 30 reward cells, spaced 34
      // pixels apart starting at x 87.
      int[] rewardCellsSize = new int[]{1, 3};
      this.cells[3] = (ListWidget[][]) Array.newInstance(ListWidget.class, rewardCellsSize);

      for (int row = 0; row < this.cells[3].length; ++row) {
         for (int column = 0; column < this.cells[3][row].length; ++column) {
            this.cells[3][row][column] = new ListWidget((byte) 1, column * 34 + 87, 195, 30, 30, 1, 1);
         }
      }

      // One row of four instant reward items; the last one has its level set to 300000.
      int[] rewardItemsSize = new int[]{1, 4};
      this.rewardItems = (Item[][]) Array.newInstance(Item.class, rewardItemsSize);
      this.rewardItems[0][0] = new Item(164);
      Item[] items = this.rewardItems[0];
      items[0].isInstant = true;
      (items[1] = new Item(428)).isInstant = true;
      (items[2] = new Item(159)).isInstant = true;
      Item lastItem = new Item(163);
      items[3] = lastItem;
      lastItem.isInstant = true;
      lastItem.setLevel(300000);

      // All four claim buttons share the bottom-right position and use ids 1200 to 1203. Each is
      // registered on tab 2's menu under index i, and applyAnimationFrame turns id 1200 + i into
      // claim request i.
      for (int i = 0; i < this.claimButtons.length; ++i) {
         this.claimButtons[i] = this.addOption(this.width - 74, this.height - 35, i + 1200, 7, Labels.claimButtonLabel, this);
         this.claimButtons[i].setSize(60, 22);
         this.addWidget(this.claimButtons[i], 2);
         this.tabMenus[2].add(this.claimButtons[i], i);
      }

      this.segments = new Position[8];
      int segment = 0;

      // eight 45 degree wheel segments, counted down from 360
      for (int angle = 360; angle > 0; angle -= 45) {
         // Segments 0 to 6 span 44 degrees, starting one above a multiple of 45 (e.g. 316 to 360).
         // The last spans 0 to 45, so an angle of 0 is covered.
         if (segment < this.segments.length - 1) {
            this.segments[segment] = Position.of(angle - 44, angle);
         } else {
            this.segments[segment] = Position.of(angle - 45, angle);
         }

         ++segment;
      }

      // The spin button is centred horizontally on the current tab's menu and vertically between
      // the menu top and the window bottom, then registered on tab 1 under index 1, the wheel
      // page.
      ButtonManager menu = this.tabMenus[GameClient.currentTab];
      int menuX = menu.x;
      int spinX = menu.getWidth() / 2 + menuX - 26;
      int menuY = menu.y;
      Button2 spinButton = this.addOption(spinX, (this.height - menuY) / 2 + menuY - 27, 1205, 738, "", this);
      this.addWidget(spinButton, 1);
      this.tabMenus[1].add(spinButton, 1);
      // The help button sends 1027; refreshTab keeps it disabled everywhere except on the wheel
      // page.
      this.helpButton = new Button2(21, this.getBottomY() - 12, 1027, -17, Labels.helpButtonLabel, this);
      this.helpButton.setSize(60, this.helpButton.height);
      this.tabMenus[1].add(this.helpButton, 1);
      // Keeps tab 3 marked after loadState's refreshEnabledStates has cleared it, since that
      // method never sets tab 3, whose pages hold no entries.
      this.tabBar.enabledFlags[3] = true;
      // Initial refresh that syncs the sub-page selection and the help button state.
      this.onStateChanged(0);
   }

   @Override
   public final void onReset() {
      // Clearing spinning also makes onUpdate stop the sound instead of replaying the spin effect.
      super.onReset();
      this.spinning = false;
      SoundManager.getInstance().stop();
   }

   @Override
   public final Vector getFrames() {
      Vector areas = super.getFrames();
      int tab = GameClient.currentTab;
      ListWidget[][][] cells = this.cells;
      ButtonManager[] menus = this.tabMenus;
      // Tab 3 registers only its reward cells, as message 1004 carrying the cell index, and
      // returns before the menu and grid areas are added.
      if (tab == 3) {
         ListWidget[] rewardCells = cells[tab][menus[tab].getSelected()];

         for (int i = 0; i < rewardCells.length; ++i) {
            areas.addElement(rewardCells[i].createMessage(1004, i, this));
         }

         return areas;
      }

      SlotButton[][] grids = this.grids;
      // The wheel page has no entry cells, so only the other pages register per-entry areas.
      if (tab != 1 || menus[tab].getSelected() != 1) {
         int current = GameClient.currentTab;
         int selected = menus[current].getSelected();
         SlotButton grid = grids[current][selected];
         Button2[] buttons = this.cellButtons[current][selected];
         ListWidget[] tabCells = cells[current][selected];
         SlotEntry[] tabEntries = this.entries[current][selected];

         for (int i = 0; i < tabEntries.length; ++i) {
            // Screen position of the button: grid origin plus the button's grid-local offset,
            // shifted up by the scroll. For example, grid (14, 63), button (6, 48) and scroll 0
            // give (20, 111).
            int buttonX = grid.x + buttons[i].x;
            int buttonY = grid.y + buttons[i].y - grid.scrollOffset;
            int right = grid.x + grid.width;
            int bottom = grid.y + grid.height;
            // only cells lying wholly inside the visible grid can be touched
            if (AppUtils.isWithinBounds(grid.x, grid.y, right, bottom, buttonX, buttonY)
                  && AppUtils.isWithinBounds(grid.x, grid.y, right, bottom, buttonX + buttons[i].width, buttonY + buttons[i].height)) {
               // The cell widget is moved onto its button, so message 2000 (claim) covers exactly
               // the button area.
               ListWidget cell = tabCells[i];
               cell.x = (short) buttonX;
               cell.y = (short) buttonY;
               areas.addElement(new Message2(2000, cell.x, cell.y, cell.width + cell.x, cell.height + cell.y, cell, this, tabEntries[i]));
               Integer index = i;
               // Message 3000 covers the 28 by 28 item icon above the button and carries the entry
               // index; with the button at (20, 111), it spans (23, 79) to (51, 107).
               areas.addElement(new Message2(3000, buttonX + 3, buttonY - 32, buttonX + 31, buttonY - 4, grid, this, index));
            }
         }
      }

      // The menu and whole-grid areas are added last on every tab except tab 3.
      areas.addElement(menus[GameClient.currentTab].getHitArea());
      int current = GameClient.currentTab;
      SlotButton grid = grids[current][menus[current].getSelected()];
      areas.addElement(new Message2(1002, grid.x, grid.y, grid.width + grid.x, grid.height + grid.y, grid, this));
      return areas;
   }

   /**
    * Takes the sub-page selection from the menu's parent model when there is one, otherwise from
    * its own model, then enables the help button only on tab 1, page 1.
    */
   public final void refreshTab() {
      int tab = GameClient.currentTab;
      ButtonManager[] menus = this.tabMenus;
      ButtonManager menu = menus[tab];
      ButtonManager child = menu.parent;
      menu.setSelected((child != null ? child.model : menu.model).selectedIndex);
      int current = GameClient.currentTab;
      boolean visible = current != 1 || menus[current].getSelected() != 1;
      this.helpButton.disabled = visible;
   }

   @Override
   public final void onStateChanged(int page) {
      // After the base state change, re-syncs the page selection; the help button stays disabled
      // everywhere except on the wheel page.
      super.onStateChanged(page);
      this.refreshTab();
      int current = GameClient.currentTab;
      boolean visible = current != 1 || this.tabMenus[current].getSelected() != 1;
      this.helpButton.disabled = visible;
   }

   @Override
   public final void onEvent(int id, Object data, Event2 source) {}

   @Override
   public final void applyAnimationFrame(Message2 event, int x, int y) {
      super.applyAnimationFrame(event, x, y);
      // Any event clears the highlighted entry; the 3000 case below sets it again.
      this.selectedEntry = -1;
      int id = event.type;
      if (id != 1000) {
         ButtonManager[] menus = this.tabMenus;
         ListWidget source = event.source;
         // Type 1001 comes from the sub-tab list: a non-negative index switches the current tab's
         // page and re-syncs the screen.
         if (id != 1001) {
            Object data = event.data;
            if (id != 1004) {
               Action2 box;
               // Opens the help text box just to the right of the help button.
               if (id == 1027) {
                  SoundManager.getInstance().playClick();
                  String text = Labels.helpText;
                  Position anchor = this.helpButton;
                  box = Renderer.createListBox(anchor.x + 10, anchor.y, 160, text, this);
                  this.activeMenu = box;
                  return;
               }

               if (id != 2000) {
                  if (id != 3000) {
                     String text;
                     int boxX;
                     int boxY;
                     int boxWidth;
                     switch (id) {
                        // Claim buttons 1200 to 1203 send their index, 0 to 3, in the request. A
                        // button is only disabled once claimedFlags marks it as claimed.
                        case 1200:
                        case 1201:
                        case 1202:
                        case 1203:
                           try {
                              Packet request = new Packet((byte) -63);
                              request.writeHeaderInt(id - 1200);
                              request.send();
                           } catch (Exception e) {
                           }

                           return;
                        case 1204:
                           text = Labels.firstInfoText;
                           // Both info boxes open just to the right of the current menu; the 1207
                           // box sits higher and wider.
                           boxX = menus[GameClient.currentTab].getWidth() + 45;
                           boxY = this.height - 124;
                           boxWidth = 200;
                           break;
                        // Ignored during a spin. With spins left, the wheel starts at a random 35
                        // to 50 degrees per frame with no target, so it keeps that speed until
                        // targetSegment becomes non-negative. The request is sent even when no
                        // spins are left.
                        case 1205:
                           try {
                              int spins = this.spinCount;
                              if (this.spinning) {
                                 return;
                              }

                              if (spins > 0) {
                                 this.spinning = true;
                                 this.slowTicks = 0;
                                 this.wheelAngle = 0;
                                 this.spinSpeed = AppUtils.randomRange(35, 50);
                                 this.angleOffset = AppUtils.randomRange(1, 30);
                                 this.targetSegment = -1;
                              }

                              new Packet((byte) -60).send();
                           } catch (Exception e) {
                           }

                           return;
                        case 1206:
                           this.beginClose();
                           return;
                        case 1207:
                           text = Labels.secondInfoText;
                           boxX = menus[GameClient.currentTab].getWidth() + 45;
                           boxY = this.height - 160;
                           boxWidth = 220;
                           break;
                        default:
                           return;
                     }

                     box = Renderer.createListBox(boxX, boxY, boxWidth, text, this);
                  } else {
                     // The data is the entry index from getFrames; its item opens in a panel, and
                     // drawContent highlights that cell.
                     this.selectedEntry = (Integer) data;
                     int tab = GameClient.currentTab;
                     box = Renderer.createItemPanel(this, event, this.entries[tab][menus[tab].getSelected()][this.selectedEntry].item);
                  }

                  this.activeMenu = box;
                  return;
               }

               // Only an entry in state 1, the state drawContent shows as claimable, sends a claim
               // request with its id.
               SlotEntry entry = (SlotEntry) data;

               try {
                  if (entry.state == 1) {
                     Packet request = new Packet((byte) -70);
                     request.writeVarInt(entry.id);
                     request.send();
                  }
               } catch (Exception e) {
               }
            } else {
               // Reward cell click: the index picks an item from the row of rewardItems for the
               // selected page.
               this.selectedRewardIndex = (Integer) data;
               int selected = menus[GameClient.currentTab].getSelected();
               Item item = this.rewardItems[selected][this.selectedRewardIndex];
               PopupMenu itemPopup = null;
               if (item != null) {
                  // For a grid source, the panel goes to the right of the selected cell. With 5
                  // columns, index 7 and scroll 0, the cell is column 2, row 1, so with 30-pixel
                  // rows x = 2*30 + 30 + grid.x and y = 30 + grid.y.
                  if (source instanceof SlotButton) {
                     SlotButton grid = (SlotButton) source;
                     int index = grid.selectedIndex;
                     if (index >= 0) {
                        int rows = grid.rowCount;
                        int columns = grid.columns;
                        if (index < rows * columns) {
                           grid.updateLayout();
                           int current = grid.selectedIndex;
                           int column = current % columns;
                           int row = current / columns;
                           int scroll = grid.scrollRow;
                           int visibleRow = row - (scroll >= 0 ? scroll : 0);
                           // Orientation 0 lays entries out column-first, so the roles of / and %
                           // swap and the scroll applies to the column.
                           if (grid.orientation == 0) {
                              int rowCount = grid.rowCount;
                              column = current % rowCount - (scroll >= 0 ? scroll : 0);
                              visibleRow = current / rowCount;
                           }

                           int size = grid.rowHeight;
                           itemPopup = Renderer.createSlotPanel(column * size + size + grid.x, visibleRow * size + grid.y, size, this, item);
                        }
                     }
                  } else {
                     // Any other source gets a 32-pixel panel just to the right of the clicked
                     // area.
                     itemPopup = Renderer.createSlotPanel(event.right + 2, event.top, 32, this, item);
                  }
               }

               // A null item leaves itemPopup null, which clears activeMenu.
               this.activeMenu = itemPopup;
            }

            SoundManager.getInstance().playClick();
         } else {
            int index = source.selectedIndex;
            if (index >= 0) {
               menus[GameClient.currentTab].setSelected(index);
               this.refreshTab();
            }
         }
      } else {
         // Type 1000 only sends a request packet, and any send failure is ignored.
         try {
            new Packet((byte) 22).send();
         } catch (Exception e) {
            Random random = AppUtils.random;
         }
      }
   }

   public final void refreshEnabledStates() {
      // Rebuilds every highlight. A page is highlighted when it is the wheel page with spins left
      // or holds a state 1 entry; a tab is highlighted when any of its pages is; the client
      // notification flag is set when anything is highlighted.
      boolean anyHighlighted = false;

      for (int tab = 0; tab < this.entries.length; ++tab) {
         // Cleared first so that highlights from an earlier load disappear.
         this.tabBar.enabledFlags[tab] = false;

         for (int sub = 0; sub < this.entries[tab].length; ++sub) {
            ButtonManager[] menus = this.tabMenus;
            boolean[] highlights = menus[tab].enabledFlags;
            highlights[sub] = false;
            // the wheel page is highlighted while spins are left
            if (tab == 1 && sub == 1 && this.spinCount > 0) {
               highlights[sub] = true;
               this.tabBar.enabledFlags[tab] = true;
               anyHighlighted = true;
            }

            SlotEntry[] subEntries = this.entries[tab][sub];

            // One claimable entry is enough, so the loop stops at the first one.
            for (int i = 0; i < subEntries.length; ++i) {
               if (subEntries[i].state == 1) {
                  menus[tab].enabledFlags[sub] = true;
                  this.tabBar.enabledFlags[tab] = true;
                  anyHighlighted = true;
                  break;
               }
            }

            ButtonManager menu = menus[tab];
            if (menu.parent != null) {
               // the child menu shows only the pages that are not hidden
               Vector visibleHighlights = new Vector();

               for (int i = 0; i < menu.hidden.length; ++i) {
                  if (!menu.hidden[i]) {
                     visibleHighlights.add(Boolean.valueOf(menu.enabledFlags[i]));
                  }
               }

               // The parent's flag array is replaced so its length matches the number of visible
               // pages; for example, hidden flags {false, true, false} map page flags {a, b, c} to
               // {a, c}.
               menu.parent.enabledFlags = new boolean[visibleHighlights.size()];

               for (int i = 0; i < menu.parent.enabledFlags.length; ++i) {
                  menu.parent.enabledFlags[i] = (Boolean) visibleHighlights.get(i);
               }
            }
         }
      }

      GameClient.current().hasNotifications = anyHighlighted;
   }

   @Override
   public final void onUpdate() {
      // Only the widgets of the visible page are updated.
      ButtonManager[] menus = this.tabMenus;
      menus[GameClient.currentTab].update();
      int tab = GameClient.currentTab;
      int selected = menus[tab].getSelected();
      this.grids[tab][selected].update();
      Button2[] buttons = this.cellButtons[tab][selected];
      ListWidget[] tabCells = this.cells[tab][selected];

      for (int i = 0; i < buttons.length; ++i) {
         buttons[i].onUpdate();
         tabCells[i].update();
         // A button is highlighted while its cell widget reports a highlighted index.
         if (tabCells[i].highlightedIndex != -1) {
            buttons[i].highlighted = true;
         } else {
            buttons[i].highlighted = false;
         }
      }

      // Applied every frame from claimedFlags; nothing here re-enables a button once its flag is
      // true.
      for (int i = 0; i < this.claimedFlags.length; ++i) {
         if (this.claimedFlags[i]) {
            Button2 button = this.claimButtons[i];
            button.label = Labels.claimedLabel;
            button.disabled = true;
            button.iconIndex = 9;
         }
      }

      if (this.spinning) {
         SoundManager.getInstance().playSpin();
         // The angle advances by the current speed and jumps back to 0 on reaching 360, e.g. 340
         // with speed 40 becomes 0, not 20.
         int frame = ++this.spinFrame;
         int speed = this.spinSpeed;
         if ((this.wheelAngle = this.wheelAngle + speed) >= 360) {
            this.wheelAngle = 0;
         }

         // the wheel slows down every fifth frame until it stops on the target segment
         if (frame % 5 == 0 || this.slowTicks > 30) {
            // Speed only falls once a target is known. When it would drop below 5, it is held at 5
            // and the stop test runs; starting at 40, seven slowdowns reach 5 and the eighth
            // triggers the test.
            int target = this.targetSegment;
            if (target >= 0 && (this.spinSpeed = speed - 5) < 5) {
               this.spinSpeed = 5;
               this.slowTicks++;
               Position segment = this.segments[target];
               int angle = this.wheelAngle;
               // Stops when the angle minus the offset reaches the segment's lower bound while the
               // angle is within its upper bound. For segment 7 (0 to 45) with an offset of 10,
               // angles 10 to 45 stop the wheel.
               if (angle - this.angleOffset >= segment.x && angle <= segment.y) {
                  this.spinning = false;
                  // The announced reward item and amount are chosen by the target segment. The
                  // message shows the display level with thousands separators, then the name, and
                  // clearing pendingReward prevents a repeat.
                  if (this.pendingReward > 0) {
                     Item reward;
                     switch (target) {
                        case 0:
                           reward = new Item(23, 30);
                           break;
                        case 1:
                           reward = new Item(176, 60);
                           break;
                        case 2:
                           reward = new Item(191, 900000);
                           break;
                        case 3:
                           reward = new Item(163, 4000000);
                           break;
                        case 4:
                           reward = new Item(160, 600);
                           break;
                        case 5:
                           reward = new Item(160, 725);
                           break;
                        case 6:
                           reward = new Item(160, 850);
                           break;
                        case 7:
                           reward = new Item(160, 1000);
                           break;
                        default:
                           reward = null;
                           break;
                     }

                     String message = Labels.rewardAnnouncement + " " + AppUtils.formatIntThousands(reward.getDisplayLevel()) + " " + reward.getDefinition().name;
                     GameConfig2.getInstance().screen.showMessage(-2560, message);
                     this.pendingReward = 0;
                  }
               }
            }
         }
      } else {
         // While the wheel is idle, the spin sound is stopped every frame.
         SoundManager.getInstance().stop();
      }

      // At tutorial stage 5, step 6, a shadow overlay is drawn over the screen.
      if (GameClient.current().tutorialStage == 5 && GameClient.current().tutorialStep == 6) {
         this.drawShadow();
      }
   }

   public final void loadState(Packet packet) {
      // Fields are read in a fixed wire order. An exception stops reading at that point and leaves
      // the remaining fields and entry arrays as they were, but the highlight refresh below still
      // runs.
      SlotEntry[][][] entries = this.entries;
      ButtonManager[] menus = this.tabMenus;

      try {
         Hashtable groups = new Hashtable();
         Packet reader = packet;
         this.durationMs = reader.readInt();
         this.countValue = reader.readByte();
         this.secondAmount = reader.readInt();
         this.firstAmount = reader.readInt();
         this.remainingTimeMs = reader.readLong();
         this.tierOneValue = reader.readShort();
         this.tierTwoValue = reader.readShort();
         this.tierThreeValue = reader.readShort();
         this.levelValue = reader.readByte();

         // Exactly four booleans, one per claim button.
         for (int i = 0; i < this.claimedFlags.length; ++i) {
            this.claimedFlags[i] = reader.readBoolean();
         }

         this.startTime = reader.readLong();
         this.endTime = reader.readLong();
         // Pages 3 and 4 of tab 0 are always hidden.
         boolean[] hidden = menus[0].hidden;
         hidden[3] = true;
         hidden[4] = true;
         long now = AppUtils.serverTimeMillis();
         long start = this.startTime;
         // outside the event period the page is hidden, unless no period is set
         if ((start > now || now >= this.endTime) && (start != -1L || this.endTime != -1L)) {
            // For example, with start 1000 and end 2000, now 1500 keeps the page and now 2000
            // hides it; start and end both -1 never hide it.
            menus[1].hidden[3] = true;
         }

         if (0L > now || now >= 0L) {
            menus[1].hidden[2] = true;
         }

         // One int is read and discarded before the spin count.
         packet.readInt();
         this.spinCount = reader.readShort();
         short count = reader.readShort();

         // Each entry is read as id, title, group, an item and then its state byte, and entries
         // are collected per group in arrival order.
         for (int i = 0; i < count; ++i) {
            SlotEntry entry = new SlotEntry();
            entry.id = reader.readShort();
            entry.title = reader.readString();
            entry.group = reader.readShort();
            (entry.item = new Item()).readFrom(packet);
            entry.state = reader.readByte();
            Vector group = (Vector) groups.get(entry.group);
            if (group == null) {
               group = new Vector();
            }

            group.add(entry);
            groups.put(entry.group, group);
         }

         // each page shows the entries of one group
         for (int tab = 0; tab < entries.length; ++tab) {
            for (int sub = 0; sub < entries[tab].length; ++sub) {
               Vector group = null;
               // Each page has a fixed group id. Pages without a mapping, including tab 1's wheel
               // page and every page of tab 3, get an empty array.
               if (tab == 0) {
                  if (sub == 0) {
                     group = (Vector) groups.get(0);
                  } else if (sub == 1) {
                     group = (Vector) groups.get(1);
                  } else if (sub == 2) {
                     group = (Vector) groups.get(2);
                  }
               } else if (tab == 1) {
                  if (sub == 0) {
                     group = (Vector) groups.get(5);
                  } else if (sub == 3) {
                     group = (Vector) groups.get(21);
                  } else if (sub == 2) {
                     group = (Vector) groups.get(19);
                  }
               } else if (tab == 2) {
                  if (sub == 0) {
                     group = (Vector) groups.get(15);
                  } else if (sub == 1) {
                     group = (Vector) groups.get(16);
                  } else if (sub == 2) {
                     group = (Vector) groups.get(17);
                  } else if (sub == 3) {
                     group = (Vector) groups.get(3);
                  }
               }

               if (group == null) {
                  group = new Vector();
               }

               entries[tab][sub] = new SlotEntry[group.size()];

               for (int i = 0; i < entries[tab][sub].length; ++i) {
                  entries[tab][sub][i] = (SlotEntry) group.get(i);
               }
            }
         }

         // Each menu is refreshed after its hidden pages were changed above.
         for (int i = 0; i < menus.length; ++i) {
            menus[i].refresh();
         }
      } catch (Exception e) {
      }

      // Runs even when reading failed, so highlights always reflect whatever entries are present.
      this.refreshEnabledStates();
   }

   @Override
   public final void drawContent(Canvas2 g) {
      super.drawContent(g);
      int tab = GameClient.currentTab;
      ButtonManager[] menus = this.tabMenus;
      // Tab 3 skips the menu background.
      if (tab != 3) {
         menus[tab].drawBackground(g);
      }

      menus[GameClient.currentTab].draw(g, this.x, this.y);
      int currentTab = GameClient.currentTab;
      if (currentTab == 0) {
         int sub = menus[currentTab].getSelected();
         TextRenderer font = TextRenderer.smallFont;
         if (sub == 0) {
            // Minutes are whole, e.g. 150000 ms shows 2.
            String text = Labels.durationLabel + this.durationMs / 60000 + " " + Labels.minutesLabel;
            TextRenderer.drawFontText(font, g, text, 14, this.height - 14, 0, -1, 0);
         } else if (sub == 1) {
            String text = Labels.countLabel + this.countValue + " " + Labels.units[2];
            TextRenderer.drawFontText(font, g, text, 14, this.height - 22, 0, -1, 0);
            TextRenderer.drawFontText(font, g, Labels.countHint, 14, this.height - 14, 0, -1, 0);
         } else if (sub == 2) {
            String text = Labels.levelLabel + this.levelValue;
            TextRenderer.drawFontText(font, g, text, 14, this.height - 22, 0, -1, 0);
            TextRenderer.drawFontText(font, g, Labels.levelHint, 14, this.height - 14, 0, -1, 0);
         }
      } else if (currentTab == 1) {
         int sub = menus[currentTab].getSelected();
         if (sub == 0) {
            TextRenderer font = TextRenderer.smallFont;
            StringBuilder builder = new StringBuilder();
            builder.append(Labels.firstAmountLabel);
            StringUtil.appendValueTo(this.firstAmount, builder, " ");
            String firstLine = builder.append(Labels.amountSuffix).toString();
            TextRenderer.drawFontText(font, g, firstLine, 14, this.height - 14, 0, -1, 0);
            StringBuilder builder2 = new StringBuilder();
            builder2.append(Labels.secondAmountLabel);
            StringUtil.appendValueTo(this.secondAmount, builder2, " ");
            String secondLine = builder2.append(Labels.amountSuffix).toString();
            TextRenderer.drawFontText(font, g, secondLine, 14, this.height - 22, 0, -1, 0);
         } else if (sub == 1) {
            // The wheel icon is drawn with smoothing at wheelAngle and centred on the menu;
            // smoothing is turned off again before the text.
            g.smoothing = true;
            int angle = this.wheelAngle;
            ButtonManager menu = menus[GameClient.currentTab];
            int centerX = menu.x + menu.getWidth() / 2;
            int menuY = menu.y;
            IconRenderer.drawIcon(g, 739, angle, centerX, WidgetFactory.centerOffset(this.height, menuY, 2, menuY), 3);
            g.smoothing = false;
            TextRenderer font = TextRenderer.smallFont;
            TextRenderer.drawFontText(font, g, Labels.spinCountLabel + this.spinCount, menus[GameClient.currentTab].x + 10, this.height - 24, 0, -7812062, 0);
            TextRenderer.drawFontText(font, g, Labels.wheelHint, menus[GameClient.currentTab].x + 10, this.height - 12, 0, -1, 0);
            // Returning here skips the grid, the entry cells and drawScene on the wheel page.
            return;
         } else if (sub == 2) {
            TextRenderer font = TextRenderer.smallFont;
            StringBuilder builder = new StringBuilder();
            builder.append(Labels.firstAmountLabel);
            StringUtil.appendValueTo(this.firstAmount, builder, " ");
            TextRenderer.drawFontText(font, g,
                  builder.append(Labels.amountSuffix)
                        .append(Labels.amountFormat.replaceAll("#", AppUtils.formatIntThousands(new int[]{10, 20, 50, 100, 200, 500, 1000}[0]))).append("1'")
                        .toString(), 14, this.height - 14, 0, -1, 0);
            String period = Labels.periodLabel + ": " + AppUtils.formatDateSlash(0L) + " - " + AppUtils.formatDateSlash(0L);
            TextRenderer.drawFontText(font, g, period, 14, this.height - 22, 0, -2560, 0);
         } else if (sub == 3) {
            TextRenderer font = TextRenderer.smallFont;
            TextRenderer.drawFontText(font, g, Labels.eventInfoLine1, 14, this.height - 29, 0, -1, 0);
            TextRenderer.drawFontText(font, g, Labels.eventInfoLine2, 14, this.height - 21, 0, -1, 0);
            TextRenderer.drawFontText(font, g, Labels.eventInfoLine3, 14, this.height - 13, 0, -1, 0);
            // The period line appears only when endTime is non-negative, so an unset period of -1
            // shows nothing.
            if (this.endTime >= 0L) {
               String period = Labels.periodLabel + ": " + AppUtils.formatDateSlash(this.startTime) + " - " + AppUtils.formatDateSlash(this.endTime);
               TextRenderer.drawFontText(font, g, period, 14, this.height - 37, 0, -2560, 0);
            }
         }
      } else if (currentTab == 2) {
         TextRenderer font = TextRenderer.smallFont;
         TextRenderer.drawFontText(font, g, Labels.tab2Header, 14, this.height - 26, 0, -1, 0);
         int sub = menus[GameClient.currentTab].getSelected();
         if (sub == 0) {
            // Each '#' in the format becomes the remaining time in whole minutes.
            String text = AppUtils.replaceHashWith(this.remainingTimeMs / 60000L, Labels.durationFormat);
            TextRenderer.drawFontText(font, g, text, 14, this.height - 14, 0, -1, 0);
         } else if (sub == 1 || sub == 2 || sub == 3) {
            String format;
            String value;
            if (sub == 1) {
               format = Labels.tierOneFormat;
               value = AppUtils.formatIntThousands(this.tierOneValue);
            } else if (sub == 2) {
               format = Labels.tierTwoFormat;
               value = AppUtils.formatIntThousands(this.tierTwoValue);
            } else {
               format = Labels.tierThreeFormat;
               value = AppUtils.formatIntThousands(this.tierThreeValue);
            }

            // Each '#' in the format is replaced with the tier value, formatted with thousands
            // separators.
            String text = format.replaceAll("#", value);
            TextRenderer.drawFontText(font, g, text, 14, this.height - 14, 0, -1, 0);
         }
      } else if (currentTab == 3) {
         // Tab 3 draws one item per reward cell and highlights the one last clicked.
         ListWidget[] rewardCells = this.cells[currentTab][menus[currentTab].getSelected()];

         for (int i = 0; i < rewardCells.length; ++i) {
            int selected = menus[GameClient.currentTab].getSelected();
            Renderer.drawItemSimple(g, rewardCells[i].x, rewardCells[i].y, this.rewardItems[selected][i], this.selectedRewardIndex == i);
         }
      }

      // The cell walk mirrors the constructor's layout, with the same pitch and the same break
      // after the last entry, so index stays aligned with the entry and button arrays.
      int current = GameClient.currentTab;
      int selected = menus[current].getSelected();
      SlotButton grid = this.grids[current][selected];
      this.drawGridFrame(g, grid);
      Button2[] buttons = this.cellButtons[current][selected];
      SlotEntry[] tabEntries = this.entries[current][selected];
      this.cellX = 0;
      this.cellY = 0;
      int index = 0;

      for (int row = 0; row < grid.rowCount; ++row) {
         this.cellY = row * this.cellHeight;

         for (int column = 0; column < grid.columns; ++column) {
            this.cellX = column * this.cellWidth;
            // Rows scrolled out of view are skipped but still advance index.
            if (grid.isRowVisible(row)) {
               SlotEntry entry = tabEntries[index];
               this.drawFrameVariant(g, this.cellX, this.cellY, this.cellWidth - 3, this.cellHeight - 3, -11, 22, 23, 1);
               TextRenderer.drawFontText(TextRenderer.smallFont, g, entry.title, this.cellWidth / 2 + this.cellX, this.cellY + 9, 2, -1, -10275328);
               Renderer.drawItemSimple(g, this.cellX + 9, this.cellY + 16, entry.item, this.selectedEntry == index);
               int translateX = g.translateX;
               int translateY = g.translateY;
               Button2 button = buttons[index];
               // The origin moves to the button so it draws in its own coordinates, and the saved
               // translation is restored afterwards.
               this.resetOrigin(g, button.x + translateX, button.y + translateY);
               ButtonGroup group = button;
               int state = entry.state;
               // Button state follows the entry: only state 1 is enabled and shows the claim
               // label, state 2 shows icon 9 with no label, and state 0 shows the locked label.
               group.disabled = !(state == 1);
               if (state == 2) {
                  button.iconIndex = 9;
                  button.label = "";
               } else if (state == 1) {
                  button.label = Labels.claimLabel;
               } else if (state == 0) {
                  button.label = Labels.lockedLabel;
               }

               button.drawContent(g);
               this.resetOrigin(g, translateX, translateY);
            }

            ++index;
            if (index >= buttons.length) {
               break;
            }
         }

         if (index >= buttons.length) {
            break;
         }
      }

      // The scene is drawn last, above the grid and cells.
      this.drawScene(g);
   }
}
