/*
 * Turns each server message that reaches processIncomingMessage into client state. The work is
 * first posted to the libGDX render thread; handle then switches on the packet type and reads the
 * body field by field, in wire order, into the active creature, GameClient's lists or the window
 * that is open. Many types share the readers below: readItems for gold, bag and worn slots, plus
 * readStorage, readClan, readParty and readEnemies. Handlers test the root container or the screen
 * stack, so an answer that comes after its window closed changes only shared state. showScreen and
 * handleScreenBack report a failed or lost connection through the MessageScreen held in listener.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;
import java.util.Vector;

/**
 * Receives the framed server messages that NetworkClient does not handle itself, and tells the
 * player when the connection fails or drops.
 */
public class MessageDispatcher {
    /**
     * Only declared here; nothing in this class assigns it.
     */
    public static MessageDispatcher instance;
    /**
     * Read only by showScreen, which fills it with text and pushes it. It must be set before a
     * connection failure is reported.
     */
    public MessageScreen listener;

    // The type → handler table is not in the tree: these ids are agreed with the game server stand-in
    // (README); any other message is dropped. They change screens and measure text, so they run on the
    // game thread (the body is in memory: closing the packet leaves it readable); a failing handler
    // is dropped as NetworkClient.processPacket drops it.
    public void processIncomingMessage(Packet packet) {
        Gdx.app.postRunnable(() -> {
            // The catch is empty. A handler that throws partway through keeps every field it
            // already wrote, nothing is reported, and the next posted message is still handled.
            try {
                handle(packet);
            } catch (Exception e) {
            }
        });
    }

    /**
     * Each case reads exactly the fields its type defines, in order. Reading one field too few or
     * too many shifts every later value of that body, so a layout change must change both ends.
     * Every case returns, except 116, which goes on into 113's reads after clearing the board's
     * tabs.
     */
    private void handle(Packet packet) {
        // Fetched once. The cases that change config.screen write through this same reference, and
        // later reads in the same case see the change.
        GameConfig2 config = GameConfig2.getInstance();
        switch (packet.type) {
            case -76: // login refused: [str reason]
                new LoginResultHandler(GameMain.getInstance()).onLoginFailed(packet.readString());
                return;
            case -101: // a refusal or notice: [str text]
                config.screen.showMessage(-65536, packet.readString());
                return;
            case -124: { // the account's characters: MenuScreen2.loadSlots
                // The world object is created the first time a character list arrives; later lists
                // reuse it.
                if (GameClient.instance == null) {
                    GameClient.instance = new GameClient();
                }
                MenuScreen2 menu = new MenuScreen2();
                config.screen = menu;
                menu.loadSlots(packet);
                return;
            }
            case -127: // the chosen character enters the world: Creature.readCharacter
                config.screen = GameClient.current();
                Creature.getActiveCreature().readCharacter(packet);
                return;
            // the world's creatures (stand-in's WorldPart; README)
            case 1: // another player on the map: [i id] + Creature.load
                GameClient.current().putPlayer(packet);
                return;
            case 7: // another player left the map: [i id]
                // Players are keyed by a four-byte id, while monsters (cases 2 to 4) use a
                // two-byte short.
                GameClient.current().players.removeElement(GameClient.current().findCreature(packet.readInt()));
                return;
            case 2: // a monster on the map: [s id] + Monster.load
                GameClient.current().putMonster(packet);
                return;
            case 3: { // a monster moves: [s id][s home x][s home y] → Monster.moveBy
                Monster monster = GameClient.current().findEntity(packet.readShort());
                // For an unknown id, the two coordinates are left unread; no later field of this
                // body depends on them.
                if (monster != null) {
                    // Java evaluates arguments left to right, so home x is read before home y,
                    // matching the wire order.
                    monster.moveBy(packet.readShort(), packet.readShort());
                }
                return;
            }
            case 4: // a monster is hit: [s id][i hp]; at 0 it dies (Monster.updateState)
                GameClient.current().hitMonster(packet.readShort(), packet.readInt());
                return;
            case 6: // the player's bars and experience: [i][i][i][i][l exp], Creature.load's order
                GameClient.current().applyStats(packet);
                return;
            // answers to the open panel's requests, read by that panel
            case 63: // the level panel's stat page: GameMessageHandler.initPanels
                // A stat page that arrives after the panel has closed is dropped without being
                // read.
                if (config.screen.rootContainer instanceof GameMessageHandler) {
                    ((GameMessageHandler) config.screen.rootContainer).initPanels(packet);
                }
                return;
            case -62: // the level panel's skill page asks the owner's skills: Creature.readAbilities
            case 14: // a skill's next level (GameMessageHandler.sendSelectedCard): Creature.readAbilities
                // The abilities are stored on the creature even when the panel is gone; only the
                // refresh below needs the panel open.
                Creature.getActiveCreature().readAbilities(packet);
                if (config.screen.rootContainer instanceof GameMessageHandler) {
                    GameMessageHandler panel = (GameMessageHandler) config.screen.rootContainer;
                    // The buff list is filtered first, then the selected entry's info is reloaded,
                    // so the entry shows values from the abilities just read.
                    panel.filterVisible(GameClient.current().buffList);
                    panel.loadLevelInfo(panel.selectedIndex);
                }
                return;
            case -22: // a ranking or a stage's results: StageSelectScreen.loadRows, ResultScreen.loadRows
                // One body type feeds two screens. Whichever is the root reads it, and if neither
                // is open the body is discarded.
                if (config.screen.rootContainer instanceof StageSelectScreen) {
                    ((StageSelectScreen) config.screen.rootContainer).loadRows(packet);
                } else if (config.screen.rootContainer instanceof ResultScreen) {
                    ((ResultScreen) config.screen.rootContainer).loadRows(packet);
                }
                return;
            case 68: // the server opens the flip-cells board: [u8 n]{Item.readFrom} (CellGridScreen)
                GameClient.current().push(new CellGridScreen(GameClient.current(), packet));
                return;
            case 70: // the server opens the wheel: [s n]{Item.readFrom} (BattleScreen2)
                GameClient.current().push(new BattleScreen2(GameClient.current(), packet));
                return;
            case 71: // the server opens the card table: no body (CardGameScreen)
                GameClient.current().push(new CardGameScreen(GameClient.current()));
                return;
            case -50: // the card table's fusion: the kept card, Item.readFrom (CardGameScreen); the bag (50) follows
                if (config.screen.rootContainer instanceof CardGameScreen) {
                    CardGameScreen table = (CardGameScreen) config.screen.rootContainer;
                    // readItem tags the fused card with area 0, the bag's area, before it becomes
                    // the table's selected card.
                    Item fused = readItem(packet, 0);
                    // the board's cards are spent; the fused card shows in the kept card's place
                    Arrays.fill(table.boardCards, null);
                    table.setHeldCard(null);
                    table.selectedCard = fused;
                }
                return;
            case 69: { // the server shows a stage's results: [b stage][i seconds left] (ResultScreen)
                ResultScreen results = new ResultScreen(GameClient.current());
                // The stage is one byte and the limit four. startTime is the local moment of
                // arrival, the point from which the seconds left are measured.
                results.stage = packet.readByte();
                results.timeLimit = packet.readInt();
                results.startTime = AppUtils.serverTimeMillis();
                GameClient.current().push(results);
                return;
            }
            case 110: { // the server opens the result list: ResultListScreen.loadList's body
                ResultListScreen results = new ResultListScreen();
                results.screenManager = GameClient.current();
                results.positionAt(330, 240);
                results.items = new Vector();
                // the page buttons (102, A/-87): loadList shows the one its more-pages flag picks
                results.prevButton = results.addLeftButton(102, UiStrings.prevPageText);
                results.nextButton = results.addCenterButton(102, UiStrings.nextPageText);
                // The list is filled before push, so the screen has its rows and page buttons
                // settled when it first shows.
                results.loadList(packet);
                GameClient.current().push(results);
                return;
            }
            case 35: // a row of the level panel's two sets swapped (GameMessageHandler 1100-1104's request): the worn items, then the second set (Creature.readItemSlots: slots, bagSlots); the panel's slide ends
                Creature.readItemSlots(packet, Creature.getActiveCreature().slots);
                Creature.readItemSlots(packet, Creature.getActiveCreature().bagSlots);
                // each in its area (Creature.getAreaByType: 2 worn, 3 the second set)
                for (int area = 2; area <= 3; area++) {
                    for (Item each : Creature.getActiveCreature().getAreaByType(area)) {
                        if (each != null) {
                            // capacity is used as the area tag here. Each item of the two sets is
                            // stamped with the area it sits in, 2 or 3, after readItemSlots has
                            // placed it.
                            each.capacity = area;
                        }
                    }
                }
                if (config.screen.rootContainer instanceof GameMessageHandler) {
                    ((GameMessageHandler) config.screen.rootContainer).highlightIndex = -1;
                }
                return;
            case 100: // the chat colours' paid period: [i until, epoch seconds] (GameClient.centerY: PlayerSetupScreen's colour picker PuzzleScreen and its 5003 panel)
                GameClient.current().centerY = packet.readInt();
                return;
            case 118: { // the server opens a form: [b which] 0 FeedbackPanel (A/-110), 1 DialogScreen (A/-111), 2 ControlsMenu (A/-106)
                GameClient world = GameClient.current();
                // Any form byte other than 0, 1 or 2 opens nothing.
                switch (packet.readByte()) {
                    case 0:
                        world.push(new FeedbackPanel(world));
                        return;
                    case 1:
                        DialogScreen dialog = new DialogScreen();
                        dialog.screenManager = world;
                        dialog.positionAt(210, 120);
                        // The confirm option is centred 35 pixels left of the middle. With a width
                        // of 210 that gives x = 105 - 35 = 70, and its top sits 28 pixels above
                        // the bottom edge.
                        dialog.addOption(dialog.width / 2 - 35, dialog.height - 28, 1002, 15, UiStrings.confirmLabel, dialog);
                        world.push(dialog);
                        return;
                    case 2:
                        world.push(new ControlsMenu(world));
                        return;
                }
                return;
            }
            case 126: // the server opens the two-choice options panel (no body): OptionsPanel keeps config byte 9
                config.screen.push(new OptionsPanel(config.screen));
                return;
            case -123: { // answers to A/n requests: [b n] then n's body
                // The root container is read once, before the sub-type byte. Each sub-case tests
                // it to learn whether its window is still the open one.
                ComponentContainer2 open = config.screen.rootContainer;
                switch (packet.readByte()) {
                    case -87: // the result list's other page (ResultListScreen 102): 110's body
                        if (open instanceof ResultListScreen) {
                            ((ResultListScreen) open).loadList(packet);
                        }
                        return;
                    case -82: // the storage left (GameBoardScreen's quit, 2000): no body; the board closes
                        if (open instanceof GameBoardScreen) {
                            ((GameBoardScreen) open).beginClose();
                        }
                        return;
                    case -111: // the notice taken (DialogScreen 1002): no body; the dialog closes
                        if (open instanceof DialogScreen) {
                            ((DialogScreen) open).beginClose();
                        }
                        return;
                    case -110: // rename accepted (NameInputScreen, FeedbackPanel): [str name], the hero's new name; the form closes with word of it
                        Creature.getActiveCreature().playerName = packet.readString();
                        // The new name is stored before the form check, so it is kept even when
                        // the form has already closed, and the notice is shown either way.
                        if (open instanceof NameInputScreen || open instanceof FeedbackPanel) {
                            ((BaseWidget) open).beginClose();
                        }
                        config.screen.showMessage(-1, Strings.nameDialogTitle + ": " + Creature.getActiveCreature().playerName);
                        return;
                    case -50: // every mail with nothing to claim deleted: as 88
                        dropMails(packet);
                        return;
                    case 15: // an enemy added: readEnemies
                        readEnemies(packet);
                        return;
                    case -83: // the level reward taken (MenuScreen4's OK): [str what was given]
                        // This check uses GameClient's root container, not the open value taken
                        // from config.screen, and the same holds for cases -43 and 18.
                        if (GameClient.current().rootContainer instanceof MenuScreen4) {
                            ((MenuScreen4) GameClient.current().rootContainer).beginClose();
                        }
                        config.screen.showMessage(-2560, packet.readString());
                        return;
                    case -43: // the merge is done (MergeScreen's request): 50's body; the window shows it done
                        // The items are read whether or not the merge window is open; only the
                        // done flag needs the window.
                        readItems(packet);
                        if (GameClient.current().rootContainer instanceof MergeScreen) {
                            ((MergeScreen) GameClient.current().rootContainer).pendingSubmit = true;
                        }
                        return;
                    case -53: // the sell window's items sold (InventoryScreen4 5002): 50's body; its slots are emptied
                        readItems(packet);
                        if (open instanceof InventoryScreen4) {
                            // Only the sell window's own slots are cleared. The bag itself was
                            // already refilled by readItems.
                            Arrays.fill(((InventoryScreen4) open).slots, null);
                        }
                        return;
                    case -42: // the item's action added or raised (Forester's request): [s bag slot] + 50's body; the window offers to take it back
                        // The slot index comes first in the body, so it is read before readItems.
                        // It then indexes the refilled bag, and the window shows the item from its
                        // new place.
                        int changed = packet.readShort();
                        readItems(packet);
                        if (open instanceof Forester) {
                            ((Forester) open).currentItem = Creature.getActiveCreature().effects[changed];
                            ((Forester) open).pendingMove = true;
                        }
                        return;
                    case -45: // a skill learnt from the books (SkillScreen's request): [b skill slot] + 50's body; the window's books are used up
                        // The skill slot byte is read only to step past it; its value is not used.
                        packet.readByte();
                        readItems(packet);
                        if (open instanceof SkillScreen) {
                            Arrays.fill(((SkillScreen) open).pendingCells, null);
                        }
                        return;
                    case -25: // the merge is paid and done (Engineer's request): [s base slot] + 50's body + the stores (Creature.readItemSlots: equipSlots); the window shows the merged item done
                        // The base slot is read first, then the bag, then the stores. The slot
                        // then picks the merged item out of the refilled bag.
                        int merged = packet.readShort();
                        readItems(packet);
                        Creature.readItemSlots(packet, Creature.getActiveCreature().equipSlots);
                        if (open instanceof Engineer) {
                            Engineer engineer = (Engineer) open;
                            // The merged item moves from the bag to the window's first slot. The
                            // bag cell is then set to null, leaving the item in the window only.
                            engineer.playerCards[0] = Creature.getActiveCreature().effects[merged];
                            Creature.getActiveCreature().effects[merged] = null;
                            engineer.enemyCards[0] = null;
                            engineer.pendingStep = 1;
                        }
                        return;
                    case 18: // the upgrade is done (TeamSelectScreen's request): 50's body; the window shows it done
                        readItems(packet);
                        if (GameClient.current().rootContainer instanceof TeamSelectScreen) {
                            ((TeamSelectScreen) GameClient.current().rootContainer).locked = true;
                        }
                        return;
                    case -73: // the level panel's state page: GameMessageHandler.parseState
                        if (open instanceof GameMessageHandler) {
                            ((GameMessageHandler) open).parseState(packet);
                        }
                        return;
                    case -57: // the stage screen's event list: StageSelectScreen.loadData
                        if (open instanceof StageSelectScreen) {
                            ((StageSelectScreen) open).loadData(packet);
                        }
                        return;
                    case -85: // a flip: [s cell] (CellGridScreen): the cell is outlined, reset takes the turn back
                        if (open instanceof CellGridScreen) {
                            CellGridScreen grid = (CellGridScreen) open;
                            // The cell index picks one of the board's cells. The top button is
                            // then disabled and the bottom one enabled, so only the bottom one can
                            // be pressed next.
                            Item cell = grid.cells[packet.readShort()];
                            grid.selectedIndex2 = cell.itemId;
                            grid.selectedState = cell.getDisplayLevel();
                            grid.topButton.disabled = true;
                            grid.bottomButton.disabled = false;
                        }
                        return;
                    case -35: // the wheel stops: [s item] + the stores, whose gems it took (BattleScreen2): the won item shows in the middle
                        if (open instanceof BattleScreen2) {
                            BattleScreen2 wheel = (BattleScreen2) open;
                            int won = packet.readShort();
                            Creature.readItemSlots(packet, Creature.getActiveCreature().equipSlots);
                            // Every item is checked, and the last one whose nextId equals the won
                            // id is kept; if none matches, selected keeps its earlier value. With
                            // nextIds 3, 7, 3 and a won id of 3, the third item is chosen.
                            for (Item each : wheel.items) {
                                wheel.selected = each.nextId == won ? each : wheel.selected;
                            }
                            wheel.locked = false;
                            wheel.running = false;
                        } else if (open instanceof MarketScreen) {
                            // the market's wheel tab: the won item shows in the middle, marked
                            MarketScreen market = (MarketScreen) open;
                            // The short indexes innerUnits directly, so the wheel tab's item list
                            // (-21) must have arrived before the stop.
                            market.selectedItem = market.innerUnits[packet.readShort()];
                            Creature.readItemSlots(packet, Creature.getActiveCreature().equipSlots);
                            market.selectedInner = -2;
                            market.running = false;
                            market.timerRunning = false;
                        }
                        return;
                    case -21: // the market's wheel tab (its A/-21): [s n]{Item.readFrom}, the items around it
                        if (open instanceof MarketScreen) {
                            // The array is sized by the short count, and its items are tagged with
                            // area 0. A count of 0 gives an empty ring.
                            Item[] items = new Item[packet.readShort()];
                            for (int i = 0; i < items.length; i++) {
                                items[i] = readItem(packet, 0);
                            }
                            ((MarketScreen) open).innerUnits = items;
                        }
                        return;
                    case -88: // the price offer taken (StatsPanel 1003): [str what was sold]; the items (50) follow
                        if (open instanceof StatsPanel) {
                            ((StatsPanel) open).beginClose();
                        }
                        config.screen.showMessage(-2560, packet.readString());
                        return;
                    case -24: // the character screen's paid period: [i until, epoch seconds] (GameClient.candidateIndex) + the stores, whose gems it took
                        GameClient.current().candidateIndex = packet.readInt();
                        Creature.readItemSlots(packet, Creature.getActiveCreature().equipSlots);
                        return;
                    case -47: // the card table's fusion price: [i gold] (CardGameScreen.requiredCount)
                        if (open instanceof CardGameScreen) {
                            ((CardGameScreen) open).requiredCount = packet.readInt();
                        }
                        return;
                    case 13: // the mask in the chosen form: Item.readFrom (CharacterScreen's result slot)
                        if (open instanceof CharacterScreen) {
                            ((CharacterScreen) open).currentItem = readItem(packet, 2);
                        }
                        return;
                    case 14: // the changed mask: Item.readFrom (CharacterScreen's source slot and the worn slot)
                        if (open instanceof CharacterScreen) {
                            CharacterScreen screen = (CharacterScreen) open;
                            // The mask is tagged with the area of the source slot's item, then
                            // written to that area at its own nextId. The chained assignment puts
                            // the same object in both the area and the window's source slot.
                            Item mask = readItem(packet, screen.items[0].capacity);
                            screen.items[0] = Creature.getActiveCreature().getAreaByType(mask.capacity)[mask.nextId] = mask;
                            screen.currentItem = null;
                            screen.refreshSelectors();
                        }
                        return;
                    case -89: // StatsScreen's amount taken: 50's body (the screen shows the gold left, Creature.experience)
                        readItems(packet);
                        return;
                    case -94: // StatusPanel's seconds taken: [i seconds left]
                        if (open instanceof StatusPanel) {
                            ((StatusPanel) open).elapsedSeconds = packet.readInt();
                        }
                        return;
                    // Every clan answer carries the whole clan again and is read with open set to
                    // false. An open clan window is refreshed, but a closed one is not opened.
                    case -99: case -97: case -96: case -91: case -12: // a clan action done (ClanScreen): 90's body
                    case -10: case -68: // the clan's check-in (button 66), a clan buff (2003)
                    case -98: // a clan shop purchase (Ghost 1003), after 50
                    case -90: // a donation to the clan's funds (ResourceScreen), after 50
                        readClan(packet, false);
                        return;
                    case 4: // the windows' answers, [str text]: MenuScreen3's choice (A/4, 5, 10, 24, 26)
                    case 5:
                    case 10:
                    case 24:
                    case 26:
                    case -95: // InfoScreen3's amount
                    case -93: // InfoScreen2's text
                    case -92: // OptionListView's text (button 102)
                    case -5: // OptionMenu's player commands 63, 60, 61
                    case -104:
                    case -105:
                        // All of these share one layout, a single string, which is shown in a new
                        // label window.
                        showLabel(packet.readString());
                        return;
                }
                // An unknown sub-type is ignored, and its body is left unread.
                return;
            }
            case 105: { // the server opens StatsScreen: [b n]{[str option][i rate]}: an option list, an amount, button 100
                StatsScreen screen = new StatsScreen();
                // Names and rates arrive interleaved, one pair per option, and are split into two
                // arrays of the same length.
                String[] options = new String[packet.readByte()];
                screen.multipliers = new int[options.length];
                for (int i = 0; i < options.length; i++) {
                    options[i] = packet.readString();
                    screen.multipliers[i] = packet.readInt();
                }
                openAmountWindow(screen, 195);
                // the amount field first: the drop-down's open rows lie over it
                screen.inventory = new StatusLabel(94, 71, 100, screen);
                screen.addChild(screen.inventory);
                screen.heroState = screen.addPanel(94, 26, 100, 7, 0, screen, new ListModel(0, options));
                return;
            }
            case 109: { // the server opens StatusPanel: [i seconds]: an amount, button 100
                StatusPanel panel = new StatusPanel();
                panel.elapsedSeconds = packet.readInt();
                openAmountWindow(panel, 125);
                panel.sessionSource = new StatusLabel(95, 52, 100, panel);
                panel.addChild(panel.sessionSource);
                return;
            }
            case 90: // the own clan (answer to 54): readClan, the clan window opens
            case 91: // the own clan, changed by another member: readClan, an open clan window shows it
                // Only 90 may open a new clan window; 91 just refreshes one that is already open.
                readClan(packet, packet.type == 90);
                return;
            // All five answers share 50's layout, so one reader serves them.
            case 50: // the character's items: [i gold][s bag size] + Creature.readItemSlots (bag, worn)
            case 52: // an item used (GameClient.sendRequest(Item)): 50's body
            case 111: // a bag item worn (ItemActionHandler.sendEquipPacket): 50's body
            case 104: // a set piece unlocked (ItemActionHandler 2008): 50's body
            case 36: // a bag stack destroyed (ItemActionHandler.sendTakePacket): 50's body
                readItems(packet);
                return;
            case -68: // an item's untold attributes (ItemActionHandler.buildRows' request): [str requirement list], the open menu's rows
                ItemActionHandler.defaultLabel = packet.readString();
                return;
            case 55: // the sell window opens (no body): InventoryScreen4
                GameClient.current().push(new InventoryScreen4(GameClient.current()));
                return;
            case 40: // the storage opens: [s size] + Creature.readItemSlots (Creature.activeEffects, GameBoardScreen)
                // The storage is read before the board is pushed, so the new screen has the items
                // from its first frame.
                readStorage(packet);
                GameClient.current().push(new GameBoardScreen(GameClient.current()));
                return;
            case 115: // a bag item stored (ItemActionHandler.sendDropPacket): 50's body, then 40's
            case 114: // a stored item taken back (ItemActionHandler.sendDepositPacket): 50's body, then 40's
                readItems(packet);
                // Both bodies follow one another: the bag and worn slots first, then the storage.
                // The two reads must stay in this order.
                readStorage(packet);
                return;
            case 51: // a player asks to trade: the trade window opens over the world (no body)
                GameClient.current().push(new TradeWindow(GameClient.current()));
                return;
            case -52: { // the offered card, then the other trader's offers: [b n]{Item.readFrom} (TradeWindow)
                // Expects the trade window that 51 pushed. The partner list is rebuilt from
                // scratch on each message.
                TradeWindow trade = openWindow(TradeWindow.class);
                trade.partnerOffers = new Item[packet.readByte()];
                for (int i = 0; i < trade.partnerOffers.length; i++) {
                    (trade.partnerOffers[i] = new Item()).readFrom(packet);
                }
                trade.showPartnerList();
                return;
            }
            case -51: // the trade is done, the items moved: 50's body
                readItems(packet);
                openWindow(TradeWindow.class).myOffer[0] = null;
                openWindow(TradeWindow.class).offerAccepted = true;
                return;
            case 54: // a player offers an exchange of items and gold: [str name] (SecondaryContainer)
                GameClient.current().push(new SecondaryContainer(packet.readString(), GameClient.current()));
                return;
            case 82: { // the other side's offer, once this side's is locked: [b its step][i gold][b n]{Item.readFrom}
                SecondaryContainer exchange = openWindow(SecondaryContainer.class);
                // Stored in read order: maxLevelA holds the other side's step byte, and maxLevelB
                // holds its gold.
                exchange.maxLevelA = packet.readByte();
                exchange.maxLevelB = packet.readInt();
                int count = packet.readByte();
                // Every slot is cleared and only the first count are read, so a shorter offer
                // leaves no stale items. With 6 slots and a count of 2, slots 0 and 1 are filled
                // and slots 2 to 5 are null.
                for (int i = 0; i < exchange.slotsB.length; i++) {
                    exchange.slotsB[i] = null;
                    if (i < count) {
                        (exchange.slotsB[i] = new Item()).readFrom(packet);
                    }
                }
                return;
            }
            case 81: // the exchange is done: 50's body; the offered items left
                readItems(packet);
                Arrays.fill(openWindow(SecondaryContainer.class).slotsA, null);
                openWindow(SecondaryContainer.class).maxLevelA = 2;
                return;
            case 83: // the exchange is called off: 50's body, gold and items as they were
                readItems(packet);
                return;
            case 97: // the trade is cancelled: 50's body, the offered card is back in the bag
                readItems(packet);
                openWindow(TradeWindow.class).myOffer[0] = null;
                openWindow(TradeWindow.class).beginClose();
                return;
            // party, friends, mail, chat (stubs/standin/SocialPart): answers under the request's type
            case 39: case 41: case 42: case 43: case 44: case 46: case 47: case 80: case 85: // the own party (85: changed by another member): readParty
                // 39 is also BuildMenuScreen's third unit category, its teams (its request 39 has no body):
                // [s n]{Item.readFrom (the team, as sold) [i count] [b k]{Item.readFrom (its units)} [bool TeamGroup.unlocked]}
                if (packet.type == 39 && GameClient.current().rootContainer instanceof BuildMenuScreen) {
                    // allSprites is shared with the clan shop (41) and the boards (102), so it is
                    // cleared before each fill.
                    GameClient.current().allSprites.clear();
                    Item[][] teamUnits = new Item[packet.readShort()][];
                    boolean[] teamUnlocked = new boolean[teamUnits.length];
                    for (int i = 0; i < teamUnits.length; i++) {
                        Item unit = new Item();
                        unit.readFrom(packet);
                        // the units a training makes, Item's count in units (Texts.bonusLabels[4]): the team's cell and confirm show it
                        unit.unitBonus = packet.readInt();
                        GameClient.current().allSprites.addElement(unit);
                        teamUnits[i] = new Item[packet.readByte()];
                        for (int j = 0; j < teamUnits[i].length; j++) {
                            (teamUnits[i][j] = new Item()).readFrom(packet);
                        }
                        teamUnlocked[i] = packet.readBoolean();
                    }
                    ((BuildMenuScreen) GameClient.current().rootContainer).buildCategory(2, teamUnits, teamUnlocked);
                    return;
                }
                // 41 is also ClanScreen's shop page (its request 41 has no body): [s n]{Item.readFrom [i gold price]
                // [i clan price]}, the page's grid: the prices are Item's first (currency 2, gold) and last (the
                // clan's, which onUpdate copies to artifactBonus: currency 7, the clan's funds), as showItemDialog reads them
                ClanScreen clan = openWindow(ClanScreen.class);
                // Tab 4 of the clan window is the shop. The window must be open on that tab, or
                // else the body is read as a party.
                if (packet.type == 41 && clan != null && clan.clanInfo.getSelected() == 4) {
                    GameClient.current().allSprites.clear();
                    for (int i = packet.readShort(); i > 0; i--) {
                        Item item = readItem(packet, 0);
                        // The two prices are read in body order: the gold price goes into
                        // woodBonus and the clan price into unitBonus.
                        item.woodBonus = packet.readInt();
                        item.unitBonus = packet.readInt();
                        GameClient.current().allSprites.addElement(item);
                    }
                    clan.slotItems = null;
                    clan.buildSlotGrid();
                    return;
                }
                // The party is stored even when no party screen is open. If PartyScreen is the
                // roster, it rebuilds its tab cells.
                GameClient.current().party = readParty(packet);
                if (GameClient.current().roster instanceof PartyScreen) {
                    ((PartyScreen) GameClient.current().roster).buildTabCells();
                }
                return;
            case 45: // the parties: [b n]{readParty}: PartyScreen's teams tab
                if (GameClient.current().roster instanceof PartyScreen) {
                    PartyScreen screen = (PartyScreen) GameClient.current().roster;
                    screen.teamList.clear();
                    // The team count is one byte, and each team follows in readParty's own layout,
                    // back to back.
                    for (int n = packet.readByte(); n > 0; n--) {
                        screen.teamList.add(readParty(packet));
                    }
                    screen.buildTabCells();
                }
                return;
            case 77: // invited into a party: [str leader]; joining it (39) is then let through a locked party
                config.screen.showMessage(-1, Strings.inviteLabel + ": " + packet.readString());
                return;
            case 76: case 78: case 79: case 86: { // the friends (86: changed by the other one): [s n]{[str name][b state][bool online]}
                GameClient client = GameClient.current();
                // The list is rebuilt in full on every message, so a friend who was removed
                // disappears from it.
                client.friends.clear();
                for (int n = packet.readShort(); n > 0; n--) {
                    NamedFlag friend = new NamedFlag();
                    friend.name = packet.readString();
                    friend.type = packet.readByte();
                    friend.enabled = packet.readBoolean();
                    client.friends.add(friend);
                }
                // Only the roster view that is open is refreshed; PartyBattleScreen is tested
                // first.
                if (client.roster instanceof PartyBattleScreen) {
                    ((PartyBattleScreen) client.roster).buildFriendRows();
                } else if (client.roster instanceof PartyScreen) {
                    ((PartyScreen) client.roster).refreshFriendList();
                }
                return;
            }
            case -18: // the enemies after a removal: readEnemies
                readEnemies(packet);
                return;
            case 84: { // a chat line: [str sender][str text][b kind]: the chat window's channels (Connection.addMessage)
                String sender = packet.readString();
                String text = packet.readString();
                // sender and text go into locals first because the kind byte comes last in the
                // body but is the first argument.
                Connection.addMessage(packet.readByte(), sender, text);
                return;
            }
            case 119: { // a private line: [str sender][str text]: the private channel, whose partner a received line names
                String sender = packet.readString();
                // A line the hero sent comes back with the hero's own name. Such a line leaves the
                // private partner unchanged, and only received lines change it.
                if (!sender.equals(Creature.getActiveCreature().playerName)) {
                    Connection.selectedId = sender;
                }
                Connection.addMessage(5, sender, packet.readString());
                return;
            }
            case 122: // a player's info: [i id] + Creature.load: the level panel (GameClient.sendNameQuery)
                GameClient.current().showPlayer(packet);
                return;
            case 92: // another player's voice clip: [str sender][str clip name]: a chat line, then fetched and played (SdkResponseTask's default kind)
                Connection.addMessage(0, packet.readString(), Strings.voiceClipLabel);
                // The first readString is the sender of the chat line; the second names the clip.
                // A new thread runs the fetch so that the render thread is not held up.
                new Thread(new SdkResponseTask(null, packet.readString(), 10)).start();
                return;
            case 120: // the character's power: [i power] (Creature.attackCooldown: Forester's fee below a mode's amount, BattleView)
                Creature.reportPowerChange(packet.readInt(), true, false);
                return;
            case 87: // the mail went out: [i gold left] (GameClient.currency, Creature.experience)
                // The assignment yields the int it stores, so the same gold value goes both to
                // currency and to the report.
                Creature.reportTimeChange(GameClient.current().currency = packet.readInt(), true, false);
                if (GameClient.current().activeScreen instanceof MailScreen) {
                    ((MailScreen) GameClient.current().activeScreen).saveNameCache();
                }
                return;
            case 89: { // a new mail: ObjectEntry.read
                ObjectEntry mail = new ObjectEntry();
                mail.read(packet);
                GameClient.current().rewardList.add(mail);
                refreshInbox();
                return;
            }
            case 95: case 96: { // claimed: [i id][i gold now]; the mail's text: [i id][str text][l gold]
                // Both types start with the mail id; the type decides which of the two bodies
                // follows it.
                ObjectEntry mail = findMail(packet.readInt());
                if (packet.type == 95) {
                    // A claimed mail keeps its text but loses its gold and its attachment flag.
                    mail.gold = 0;
                    mail.hasAttachments = false;
                    Creature.reportTimeChange(GameClient.current().currency = packet.readInt(), true, false);
                } else {
                    mail.description = packet.readString();
                    mail.gold = packet.readLong();
                    // The attachment flag is derived from the gold: 0 gold means there is nothing
                    // to claim.
                    mail.hasAttachments = mail.gold > 0;
                    // the open mail shows the text that came
                    ComponentContainer2 inbox = GameClient.current().activeScreen;
                    // Only a detail view showing this same mail object is rebuilt, and the new
                    // dialog takes the old one's position.
                    if (inbox.activeMenu instanceof CharacterInfoScreen && ((CharacterInfoScreen) inbox.activeMenu).character == mail) {
                        inbox.activeMenu = Renderer.createDialog(inbox.activeMenu.x, inbox.activeMenu.y, inbox, mail);
                    }
                }
                return;
            }
            case 88: // mails deleted: [s n]{[i id]}
                dropMails(packet);
                return;
            // the map's NPCs, NPC dialogue, zones, the server's windows and their answers (stand-in MenuPart)
            case 23: // the map's NPCs, or their new state: [b n]{[i id][s type][s x][s y]} → GameClient.mapObjects
                // (Drawable2); each takes the place of the one with its id
                for (int i = packet.readByte(); i > 0; i--) {
                    // The id is read first because the constructor's arguments, type, x and y,
                    // come after it in the body.
                    int id = packet.readInt();
                    Drawable2 npc = new Drawable2((byte) 0, packet.readShort(), packet.readShort(), packet.readShort());
                    npc.id = id;
                    Vector objects = GameClient.current().mapObjects;
                    // The walk runs backwards so that removals do not shift the indexes still to
                    // be visited. Every older entry with this id goes, so an NPC sent twice is
                    // kept once.
                    for (int j = objects.size() - 1; j >= 0; j--) {
                        if (((Drawable2) objects.elementAt(j)).id == id) {
                            objects.removeElementAt(j);
                        }
                    }
                    objects.addElement(npc);
                }
                // the map window lists and marks them (GameClient.actionList): type, point, name and title
                GameClient.current().actionList.clear();
                for (Object each : GameClient.current().mapObjects) {
                    Drawable2 npc = (Drawable2) each;
                    InventoryItem listed = new InventoryItem();
                    listed.typeId = npc.typeId;
                    listed.setPosition(npc.x, npc.y);
                    listed.name = npc.getDisplayName();
                    listed.title = npc.getStats().subtitle;
                    GameClient.current().actionList.addElement(listed);
                }
                return;
            case 33: // the quest state of the map's NPC of type 61: [s state] → GameClient.moveMode (-1 offered,
                // 0-8 taken, its item 162 counted; Drawable2.updateAction sets its marker 112 or 113)
                GameClient.current().moveMode = packet.readShort();
                return;
            case 24: // NPC dialogue: [s quest][s step][s choice id][b choice][b extra][b mode][str title][b n]{[str page]}
                openDialogue(packet);
                return;
            case 53: // a dialogue choice's answer: [str title][str text][s quest][s step] → a dialogue page
                showPage(packet.readString(), packet.readString(), -1);
                // Arguments are read left to right, so the first string is the title and the
                // second the text. The quest and step shorts follow them.
                GameClient.current().actionCount2 = packet.readShort();
                GameClient.current().itemCount = packet.readShort();
                return;
            case -6: // the zone list: MapScreen.onZoneList of the open map window
                // Every map window on the stack gets the zone list, not only the top one.
                for (Object open : GameClient.current().screenStack) {
                    if (open instanceof MapScreen) {
                        ((MapScreen) open).onZoneList(packet);
                    }
                }
                return;
            case 25: { // OptionMenu: [s menu type][str title][b n]{[str row]}; type -1 (rows run commands) goes on
                // with [b n]{[s command]}[i player]: the player the commands act on (pendingMessage)
                short menuType = packet.readShort();
                String title = packet.readString();
                String[] rows = readStrings(packet);
                // Any type but -1 ends after the rows; only -1 carries the command ids and the
                // target player.
                if (menuType != -1) {
                    GameClient.current().push(new OptionMenu(GameClient.current(), title, rows, menuType));
                    return;
                }
                int[] commands = new int[packet.readByte()];
                for (int i = 0; i < commands.length; i++) {
                    commands[i] = packet.readShort();
                }
                OptionMenu menu = new OptionMenu(GameClient.current(), title, rows, commands);
                // The player id is read last and looked up among the players on the map.
                menu.pendingMessage = GameClient.current().findCreature(packet.readInt());
                GameClient.current().push(menu);
                return;
            }
            case 26: { // MenuScreen3: [str title][b n]{[str option]}
                MenuScreen3 panel = new MenuScreen3();
                panel.screenManager = GameClient.current();
                panel.title = packet.readString();
                panel.options = readStrings(packet);
                panel.panel = new OrbitRing();
                GameClient.current().push(panel);
                return;
            }
            case 27: // TimedMenuScreen: [str text][i seconds][b text field][b n]{[s code][str label]}
                openTimedMenu(packet);
                return;
            case 28: // PromptScreen: no body
                GameClient.current().push(new PromptScreen(GameClient.current()));
                return;
            case 29: // LabelScreen: [str text]
                showLabel(packet.readString());
                return;
            case 30: // [b 3]: InfoScreen3 (an amount, A/-95); [b 2]: InfoScreen2 (a text, A/-93)
                // Any byte other than 3 opens the text window, not only 2.
                openInfo(packet.readByte());
                return;
            case 31: { // OptionListView: [b input type][s button][str text]
                byte inputType = packet.readByte();
                short button = packet.readShort();
                GameClient.current().push(new OptionListView(inputType, button, packet.readString(), GameClient.current()));
                return;
            }
            case 48: // the windows' answers: [str text] (PromptScreen 48/49, TimedMenuScreen -125, OptionListView -93/-33)
            case 5: // OptionMenu's: type -2's row (5), type 30000's (-25), a player's commands 58 (19) and 52 (32)
            case -25:
            case 19:
            case 32:
            case 49:
            case -125:
            case -93:
            case -33:
                showLabel(packet.readString());
                return;
            case -122: // C/n answers: [b n][str text]
                // Only sub-types 0 and -122 show their text; any other is ignored, and its string
                // is left unread.
                switch (packet.readByte()) {
                    case 0: // TimedMenuScreen 10002
                    case -122: // TimedMenuScreen 10006
                        showLabel(packet.readString());
                        return;
                }
                return;
            // events and rewards (EventPart): the server opens a window with its constructor's data
            case 57: // the event window: GameScreen.loadState
                GameClient.current().push(new GameScreen(GameClient.current(), packet));
                return;
            case 58: // a ranking: [i seconds][str title][b n]{[str][str][b flag]} (ListScreen)
                GameClient.current().push(new ListScreen(GameClient.current(), packet));
                return;
            case 59: // [s n]{[str status][i base][i bonus %][i current][i max][str name]} (RowListScreen)
                GameClient.current().push(new RowListScreen(GameClient.current(), packet));
                return;
            case 60: // the schedule's text: [str lines split by \n] (ScheduleScreen)
                GameClient.current().push(new ScheduleScreen(GameClient.current(), packet));
                return;
            case 64: // nine reward items: 9 × Item.readFrom (GridMenuScreen)
                GameClient.current().push(new GridMenuScreen(GameClient.current(), packet));
                return;
            case 65: // a level reward: [i level] (MenuScreen4)
                GameClient.current().push(new MenuScreen4(GameClient.current(), packet));
                return;
            case 67: // the lucky wheel: no body; WheelScreen asks its state (-10)
                GameClient.current().push(new WheelScreen(GameClient.current()));
                return;
            case 66: // a work window (CraftPart): [b which] = MessageDispatcher.openWorkWindow
                // openWorkWindow maps the byte to a window, and 12 or any unlisted value gives
                // ShopDialog.
                GameClient.current().push(openWorkWindow(packet.readByte()));
                return;
            case 101: // BuildMenuScreen's market page (its request 101): [s n]{Item.readFrom [str seller][i price][l listing id]}
                if (GameClient.current().rootContainer instanceof BuildMenuScreen) {
                    // Each row is stored in read order: the item, then the seller in label, the
                    // price in index and the listing id in timestamp.
                    ItemRecord2[] rows = new ItemRecord2[packet.readShort()];
                    for (int i = 0; i < rows.length; i++) {
                        rows[i] = new ItemRecord2();
                        (rows[i].payload = new Item()).readFrom(packet);
                        rows[i].label = packet.readString();
                        rows[i].index = packet.readInt();
                        rows[i].timestamp = packet.readLong();
                    }
                    GameClient.current().projectileSlots = rows;
                    ((BuildMenuScreen) GameClient.current().rootContainer).buildPrimaryList();
                }
                return;
            case 106: // the card's action raised with the gems (TableScreen's request): [s card slot] + 50's body; the card stays in hand, the gems are gone
                // The card slot is read before readItems refills the bag, then picks the card out
                // of the refilled bag.
                int card = packet.readShort();
                readItems(packet);
                if (GameClient.current().rootContainer instanceof TableScreen) {
                    TableScreen table = (TableScreen) GameClient.current().rootContainer;
                    table.handSlots[0] = Creature.getActiveCreature().effects[card];
                    // The card moves out of the bag into the hand slot, so it shows in one place
                    // only.
                    Creature.getActiveCreature().effects[card] = null;
                    Arrays.fill(table.tableSlots, null);
                }
                return;
            case -35: // the blade grown with the essences (ItemScreen's request): [s blade slot] + 50's body; it shows in the result slot
                int grown = packet.readShort();
                readItems(packet);
                // Both growth screens are tested in turn with the same slot index; only the one
                // that is root changes.
                if (GameClient.current().rootContainer instanceof ItemScreen) {
                    ItemScreen growth = (ItemScreen) GameClient.current().rootContainer;
                    growth.leftSlots[0] = null;
                    growth.leftSlots[1] = Creature.getActiveCreature().effects[grown];
                    growth.pendingReset = true;
                    Arrays.fill(growth.gridSlots, null);
                }
                // the set piece raised with the materials (StorageScreen's request): the same body
                if (GameClient.current().rootContainer instanceof StorageScreen) {
                    StorageScreen raise = (StorageScreen) GameClient.current().rootContainer;
                    raise.equippedSlots[0] = null;
                    raise.equippedSlots[1] = Creature.getActiveCreature().effects[grown];
                    raise.pendingRefresh = true;
                    Arrays.fill(raise.bagSlots, null);
                }
                return;
            case -46: // the stone set (BuildQueuePanel's request): [s item slot] + 50's body; the item stays in the input slot, the stones are gone
                int set = packet.readShort();
                readItems(packet);
                if (GameClient.current().rootContainer instanceof BuildQueuePanel) {
                    BuildQueuePanel queue = (BuildQueuePanel) GameClient.current().rootContainer;
                    queue.slotPanels[0] = Creature.getActiveCreature().effects[set];
                    Creature.getActiveCreature().effects[set] = null;
                    Arrays.fill(queue.outputSlots, null);
                }
                return;
            case 107: // the upgrade tried (BattleView's request): [s item slot] + 50's body; the item stays in its slot at its stage, the bench is used
                int upgraded = packet.readShort();
                readItems(packet);
                if (GameClient.current().rootContainer instanceof BattleView) {
                    BattleView upgrade = (BattleView) GameClient.current().rootContainer;
                    upgrade.slots[0] = Creature.getActiveCreature().effects[upgraded];
                    Creature.getActiveCreature().effects[upgraded] = null;
                    Arrays.fill(upgrade.bench, null);
                }
                return;
            case -47: // the bases taken off (BoardView's request): [s item slot] + 50's body; the result slot shows the item, the grid what they became
                int board = packet.readShort();
                readItems(packet);
                if (GameClient.current().rootContainer instanceof BoardView) {
                    BoardView bases = (BoardView) GameClient.current().rootContainer;
                    // Only the result slot and the pending flag are set. Unlike the other work
                    // windows, the bag cell keeps its item here.
                    bases.pendingCells[1] = Creature.getActiveCreature().effects[board];
                    bases.pending = true;
                }
                return;
            case 73: // ShopDialog's shard renewed (the answer to its -41, a fast op id here): 50's body; the window locks
                readItems(packet);
                if (GameClient.current().rootContainer instanceof ShopDialog) {
                    ((ShopDialog) GameClient.current().rootContainer).locked = true;
                }
                return;
            case 98: // a listing bought (BuildMenuScreen.sendBuyItem): 50's body
            case 121: // a unit bought (BuildMenuScreen 2000): 50's body
                readItems(packet);
                return;
            case 22: // GameScreen.loadState again: refresh (22) and a claimed prize (-63), a claimed entry (-70)
            case -70:
                if (GameClient.current().rootContainer instanceof GameScreen) {
                    ((GameScreen) GameClient.current().rootContainer).loadState(packet);
                }
                return;
            case -60: // the spin's result: [b segment][i reward][s spins left] (GameScreen 1205)
                if (GameClient.current().rootContainer instanceof GameScreen) {
                    GameScreen event = (GameScreen) GameClient.current().rootContainer;
                    // Segment, reward and spins left are read in order and stored before the
                    // screen refreshes which of its controls are enabled.
                    event.targetSegment = packet.readByte();
                    event.pendingReward = packet.readInt();
                    event.spinCount = packet.readShort();
                    event.refreshEnabledStates();
                }
                return;
            case -10: // the wheel's state: [i won skill][i lives][b stage][i rank] (WheelScreen's fields)
                if (GameClient.current().rootContainer instanceof WheelScreen) {
                    WheelScreen wheel = (WheelScreen) GameClient.current().rootContainer;
                    wheel.coins = packet.readInt();
                    wheel.gold = packet.readInt();
                    wheel.nextStage = packet.readByte();
                    wheel.rank = packet.readInt();
                    // [b sector]: where a spin (-10 [b 1]) stops, -1 for the state alone
                    int sector = packet.readByte();
                    if (sector >= 0) {
                        wheel.targetSlot = sector;
                    }
                }
                return;
            // the market (stubs/standin/MarketPart) and the boards
            case 72: // the market (HUD 5658, system menu 7, MarketScreen 1001): readMarket, the window opens
            case 74: // MarketScreen's buy and sell (74 [b 0/1]): readMarket; the items (50) follow
                readMarket(packet);
                return;
            case 94: // a buyer asks a price for a bag stack: [str item][i price][i quantity][i lowest][i highest] (StatsPanel)
                openOffer(packet);
                return;
            case 102: { // a board opens: [b kind][str title][i tab][s n]{Item.readFrom [i price]} (BoardScreen: its first tab, GameClient.allSprites)
                byte kind = packet.readByte();
                String title = packet.readString();
                int tab = packet.readInt();
                GameClient.current().allSprites.clear();
                for (int i = packet.readShort(); i > 0; i--) {
                    Item item = readItem(packet, 0);
                    // its price in gold: Item's first price (ClanScreen's currency 2, LocalizedStrings.suffixes[2])
                    item.woodBonus = packet.readInt();
                    GameClient.current().allSprites.addElement(item);
                }
                // the answer to the open board's ask for a tab not loaded yet (reloadSelection: fast op 20
                // [b kind][i tab + 1]) fills that tab (initGrid), as the first tab was filled
                BoardScreen open = openWindow(BoardScreen.class);
                // The tab is filled in place only if all the tests pass: a board is open, the tab
                // is in range, it is not loaded yet and it has the same kind. Otherwise a new
                // board opens at that tab. For example, tab 2 of a four-tab board, still null and
                // of this kind, is filled in place.
                if (open != null && tab >= 0 && tab < open.items.length && open.items[tab] == null && open.SOCKET_MODE[tab] == kind) {
                    open.initGrid(tab);
                    return;
                }
                GameClient.current().push(new BoardScreen(GameClient.current(), kind, title, tab));
                return;
            }
            case 116: // a bag stack placed on the board (GameClient.sendRemoveItem): as 113; the board's tabs
                // load again as they are shown (BoardScreen.reloadSelection), its first page with the stack
                Arrays.fill(openWindow(BoardScreen.class).items, null);
            case 113: // a board's item bought (its item panel's Buy: 113 [b item type]): [str what was given] + 50's body
                config.screen.showMessage(-2560, packet.readString());
                readItems(packet);
                return;
        }
    }

    // the upgrade, craft and build windows that the server opens (66), by index
    static BaseScreen7 openWorkWindow(int which) {
        // Index 12 has no case and falls to the default along with every value outside 0 to 13.
        GameClient client = GameClient.current();
        switch (which) {
            case 0: return new Forester(client);
            case 1: return new MergeScreen(client);
            case 2: return new Engineer(client);
            case 3: return new TeamSelectScreen(client);
            case 4: return new TableScreen(client);
            case 5: return new ItemScreen(client);
            case 6: return new BoardView(client);
            case 7: return new StatusScreen(client);
            case 8: return new SkillScreen(client);
            case 9: return new BuildMenuScreen(client);
            case 10: return new BuildQueuePanel(client);
            case 11: return new BattleView(client);
            case 13: return new StorageScreen(client);
            default: return new ShopDialog(client);
        }
    }

    // the market's state: [b event][bool active][b cell][b unit row][b stop cell, -1: none]
    // (GameClient.marketState); the market opens over the world, a stop cell starts its draw there
    static void readMarket(Packet packet) {
        // The shared state object is updated in place, so a market window that is already open
        // sees the new values without being rebuilt.
        MarketState state = GameClient.current().marketState;
        state.index = packet.readByte();
        state.active = packet.readBoolean();
        state.slot = packet.readByte();
        state.value = packet.readByte();
        int stop = packet.readByte();
        // An open market window is reused; this method never stacks a second one.
        MarketScreen market = openWindow(MarketScreen.class);
        if (market == null) {
            market = new MarketScreen(GameClient.current());
            GameClient.current().push(market);
        }
        // A draw starts only for a stop cell of 0 or more. A value of -1 opens or refreshes the
        // market without a draw.
        if (stop >= 0) {
            market.startRound(stop);
        }
    }

    // the price offer for a bag stack (StatsPanel): the item, its price and quantity, an offer
    // field (per unit, between the buyer's bounds) and its buttons: 1001 less, 1002 more, 1004 the
    // highest, 1003 sends it (A/-88)
    static void openOffer(Packet packet) {
        StatsPanel offer = new StatsPanel();
        offer.mode = 2;
        offer.screenManager = GameClient.current();
        offer.positionAt(250, 200);
        offer.unitInfo = new ItemInfo();
        offer.unitInfo.label = packet.readString();
        offer.unitInfo.count = packet.readInt();
        offer.unitInfo.position = packet.readInt();
        offer.playerStats = new TextInputField(69, 90, 80, 0, 2, "", offer);
        offer.playerStats.minValue = packet.readInt();
        offer.playerStats.maxValue = packet.readInt();
        // The field starts at the price per unit. For a price of 500 and a quantity of 4 it shows
        // 125, and integer division drops any remainder.
        offer.playerStats.setNumber(offer.unitInfo.count / offer.unitInfo.position);
        offer.addChild(offer.playerStats);
        // The three small buttons share the row at y 91. The two 22-wide ones start at 152 and
        // 176, each followed by a 2-pixel gap, and the Max button starts at 200.
        offer.addOption(152, 91, 1001, -8, "-", offer).setSize(22, 20);
        offer.addOption(176, 91, 1002, -8, "+", offer).setSize(22, 20);
        offer.addOption(200, 91, 1004, -8, "Max", offer).setSize(40, 20);
        offer.addOption(95, 170, 1003, -8, Strings.okLabel, offer);
        GameClient.current().push(offer);
    }

    // the top open window of this kind over the world (the trade and exchange windows), or null
    static <T> T openWindow(Class<T> kind) {
        Vector open = GameClient.current().screenStack;
        // The stack is searched from its end, so the most recently pushed matching window is
        // returned.
        for (int i = open.size() - 1; i >= 0; i--) {
            // isInstance also matches subclasses, so a window that extends the kind is returned as
            // well.
            if (kind.isInstance(open.elementAt(i))) {
                return kind.cast(open.elementAt(i));
            }
        }
        return null;
    }

    // an item of the area (Item.capacity) at its slot
    static Item readItem(Packet packet, int area) {
        Item item = new Item();
        item.readFrom(packet);
        // capacity is set after readFrom, so the given area is the tag the item keeps.
        item.capacity = area;
        return item;
    }

    // the own clan: [str clan][str][b rank][s level] (Creature.loadAppearance, the name over the hero; an
    // empty name: in no clan, the clan window closes), then ClanScreen.readClanData's body for the open
    // window, or for a new one over the world (open)
    private static void readClan(Packet packet, boolean open) {
        // loadAppearance reads the clan header first, and the case where buffSlot is null is taken
        // as having no clan. The rest of the body is read only when a window will show it;
        // otherwise it stays unread.
        Creature.getActiveCreature().loadAppearance(packet);
        ClanScreen clan = openWindow(ClanScreen.class);
        if (Creature.getActiveCreature().buffSlot == null) {
            if (clan != null) {
                clan.beginClose();
            }
        } else if (clan != null) {
            clan.readClanData(packet);
        } else if (open) {
            clan = new ClanScreen(GameClient.current(), 4, Strings.clanTabs);
            clan.readClanData(packet);
            GameClient.current().push(clan);
        }
    }

    // gold (GameClient.currency, Creature.experience), the bag (Creature.effects: area 0, sized by the
    // server) and the worn slots (Creature.slots: area 2), each item at its own slot (Item.readFrom)
    static void readItems(Packet packet) {
        Creature player = Creature.getActiveCreature();
        // the gold the shop, the exchange and its purchase dialog count (Creature.experience)
        player.experience = GameClient.current().currency = packet.readInt();
        // the bag's capacity (Creature.emitCode, the cells past it are closed), its array in whole rows of 9
        int size = player.snapToGrid(packet.readShort());
        // the open screens keep the bag's array (BaseScreen7.cells): it is refilled in place
        if (player.effects.length != size) {
            player.effects = new Item[size];
        }
        // The bag and worn slots are read in that order from the same body.
        Creature.readItemSlots(packet, player.effects);
        Creature.readItemSlots(packet, player.slots);
        // Only the worn items are tagged here, with area 2; the bag's items are left as
        // readItemSlots placed them.
        for (Item each : player.slots) {
            if (each != null) {
                each.capacity = 2;
            }
        }
    }

    // the storage: [s size] + Creature.readItemSlots, its items in area 1 (Creature.getAreaByType)
    static void readStorage(Packet packet) {
        Creature player = Creature.getActiveCreature();
        short size = packet.readShort();
        // The array is replaced only when the size changes. Otherwise the same array is refilled,
        // so any screen holding it sees the new items.
        if (player.activeEffects.length != size) {
            player.activeEffects = new Item[size];
        }
        Creature.readItemSlots(packet, player.activeEffects);
        for (Item each : player.activeEffects) {
            if (each != null) {
                each.capacity = 1;
            }
        }
    }

    // a party or team: [bool locked][b n]{[str name][b class][s level]}, leader first (ItemRecord rows)
    private static Party readParty(Packet packet) {
        Party party = new Party();
        party.locked = packet.readBoolean();
        party.memberCount = packet.readByte();
        // memberCount comes from the body and bounds the loop; a count of 0 gives a party with no
        // members.
        for (int i = 0; i < party.memberCount; i++) {
            ItemRecord member = new ItemRecord();
            member.title = packet.readString();
            member.typeIndex = packet.readByte();
            member.offset = packet.readShort();
            party.members.add(member);
        }
        return party;
    }

    // the enemies: [s n]{[str name][bool online]}: PartyScreen's and PartyBattleScreen's enemy views
    private static void readEnemies(Packet packet) {
        GameClient client = GameClient.current();
        // Rebuilt in full on every message, as the friend list is, and then the open roster view
        // is refreshed.
        client.enemies.clear();
        for (int n = packet.readShort(); n > 0; n--) {
            ConfigHolder enemy = new ConfigHolder();
            enemy.title = packet.readString();
            enemy.enabled = packet.readBoolean();
            client.enemies.add(enemy);
        }
        if (client.roster instanceof PartyBattleScreen) {
            ((PartyBattleScreen) client.roster).buildEnemyRows();
        } else if (client.roster instanceof PartyScreen) {
            ((PartyScreen) client.roster).refreshEnemyList();
        }
    }

    private static ObjectEntry findMail(int id) {
        // A linear search by id. It returns the first mail with that id, or null when none
        // matches.
        for (Object each : GameClient.current().rewardList) {
            if (((ObjectEntry) each).id == id) {
                return (ObjectEntry) each;
            }
        }
        return null;
    }

    private static void dropMails(Packet packet) {
        // One id is read per pass, counting down from the short. The inbox is refreshed once,
        // after all of them.
        for (int n = packet.readShort(); n > 0; n--) {
            GameClient.current().rewardList.remove(findMail(packet.readInt()));
        }
        refreshInbox();
    }

    // an open inbox lists the mails again
    private static void refreshInbox() {
        if (GameClient.current().activeScreen instanceof InboxScreen) {
            ((InboxScreen) GameClient.current().activeScreen).initItems();
        }
    }

    static String[] readStrings(Packet packet) {
        // The count is a single byte read before the strings, and each string follows in turn.
        String[] texts = new String[packet.readByte()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = packet.readString();
        }
        return texts;
    }

    static void showLabel(String text) {
        GameClient.current().push(new LabelScreen(text, GameClient.current()));
    }

    // the NPC's pages; with a choice (id not -1) the back button sends it (53 [s id][b][b])
    static void openDialogue(Packet packet) {
        GameClient world = GameClient.current();
        // The quest and step are stored on GameClient; the answer to a choice (53) overwrites them
        // there too.
        world.actionCount2 = packet.readShort();
        world.itemCount = packet.readShort();
        short choiceId = packet.readShort();
        byte choice = packet.readByte();
        byte extra = packet.readByte();
        byte mode = packet.readByte();
        String title = packet.readString();
        Vector pages = new Vector();
        for (int i = packet.readByte(); i > 0; i--) {
            pages.addElement(new WrappedText((BinaryReader) null, packet.readString(), title));
        }
        GameDialogScreen dialog = new GameDialogScreen(world, pages, mode);
        // A choice id of -1 means no choice, and the dialog then offers no options.
        dialog.hasOptions = choiceId != -1;
        dialog.choiceId = choiceId;
        dialog.choiceValue = choice;
        dialog.extraValue = extra;
        world.push(dialog);
    }

    static void showPage(String title, String text, int mode) {
        Vector pages = new Vector();
        // Builds a one-page dialogue with the given title; case 53 passes mode -1.
        pages.addElement(new WrappedText((BinaryReader) null, text, title));
        GameClient.current().push(new GameDialogScreen(GameClient.current(), pages, mode));
    }

    // the text, a text box (code 10004/10005 sends it, -125) and the server's buttons; with a deadline, a
    // button that only shows the seconds left (TimedMenuScreen.onUpdate)
    static void openTimedMenu(Packet packet) {
        TimedMenuScreen menu = new TimedMenuScreen();
        menu.screenManager = GameClient.current();
        // The text is wrapped to 220 pixels in the small font before the window is positioned.
        menu.lines = TextRenderer.wrapLines(220, packet.readString(), TextRenderer.smallFont);
        int seconds = packet.readInt();
        menu.positionAt(240, 150);
        if (seconds > 0) {
            // Local time is used, and 1000L keeps the product in long arithmetic: 90 seconds puts
            // the deadline 90,000 ms ahead.
            menu.deadlineMillis = System.currentTimeMillis() + seconds * 1000L;
            menu.menu = menu.addOption(20, 24, 0, 7, Labels.timeLabel, menu);
            menu.menu.disabled = true;
        }
        if (packet.readBoolean()) {
            menu.addSlider(20, menu.height - 54, 200, 0, 0, menu);
        }
        int count = packet.readByte();
        for (int i = 0; i < count; i++) {
            // Buttons are set 110 pixels apart starting at x 20, so the third is at 240, all 30
            // pixels above the bottom edge. Each button's code is read before its label.
            menu.addOption(20 + i * 110, menu.height - 30, packet.readShort(), 7, packet.readString(), menu);
        }
        GameClient.current().push(menu);
    }

    // an amount window over the world, built as openInfo builds them, with its OK button (100)
    static void openAmountWindow(BaseWidget window, int height) {
        window.mode = 2;
        window.screenManager = GameClient.current();
        // The width is always 220 and only the height varies: 195 for StatsScreen and 125 for
        // StatusPanel.
        window.positionAt(220, height);
        window.addCenterButton(100, Strings.okLabel);
        GameClient.current().push(window);
    }

    // built as ClanScreen builds them (its cases 60, 61)
    static void openInfo(int kind) {
        GameClient world = GameClient.current();
        // Kind 3 gives the amount window with a 12-character field. Any other kind gives the text
        // window with a 200-character field.
        if (kind == 3) {
            InfoScreen3 screen = new InfoScreen3();
            screen.mode = 2;
            screen.screenManager = world;
            screen.positionAt(220, 125);
            StatusLabel amountPicker = new StatusLabel(85, 40, 100, screen);
            screen.amountPicker = amountPicker;
            amountPicker.maxLength = 12;
            screen.addChild(amountPicker);
            screen.addCenterButton(100, Strings.okLabel);
            world.push(screen);
        } else {
            InfoScreen2 screen = new InfoScreen2();
            screen.mode = 2;
            screen.screenManager = world;
            screen.positionAt(220, 125);
            (screen.detailsPanel = screen.addInputField(10, 40, 170, 3, "", screen)).maxLength = 200;
            screen.addCenterButton(100, Strings.okLabel);
            world.push(screen);
        }
    }

    // the connection attempt failed
    public void showScreen() {
        // The box goes onto whichever screen is current when the failure is reported.
        BaseScreen screen = GameConfig2.getInstance().screen;
        this.listener.showText(Strings.reconnectTitle, screen);
        // showText only fills the box; it is shown as the top dialog (beginClose pops it)
        screen.push(this.listener);
    }

    // an open connection was lost
    public void handleScreenBack() {
        // a wanted disconnect (server switch, reset, TimedMenuScreen 10008) sets resetDone just before: no box then
        GameConfig2 config = GameConfig2.getInstance();
        // The flag is used up: it is cleared here, so only the next disconnect after it was set
        // passes silently.
        if (config.resetDone) {
            config.resetDone = false;
            return;
        }
        showScreen();
    }
}
