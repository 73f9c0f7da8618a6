package unnamed;

import com.badlogic.gdx.Gdx;
import java.util.Arrays;

/**
 * Receives the framed server messages that NetworkClient does not handle itself, and tells the
 * player when the connection fails or drops.
 */
public class MessageDispatcher {
    public static MessageDispatcher instance;
    public MessageScreen listener;

    // The type → handler table is not in the tree: these ids are agreed with the game server stand-in
    // (README); any other message is dropped. They change screens and measure text, so they run on the
    // game thread (the body is in memory: closing the packet leaves it readable); a failing handler
    // is dropped as NetworkClient.processPacket drops it.
    public void processIncomingMessage(Packet packet) {
        Gdx.app.postRunnable(() -> {
            try {
                handle(packet);
            } catch (Exception e) {
            }
        });
    }

    private void handle(Packet packet) {
        GameConfig2 config = GameConfig2.getInstance();
        switch (packet.type) {
            case -76: // login refused: [str reason]
                new LoginResultHandler(GameMain.getInstance()).onLoginFailed(packet.readString());
                return;
            case -101: // a refusal or notice: [str text]
                config.screen.showMessage(-65536, packet.readString());
                return;
            case -124: { // the account's characters: MenuScreen2.loadSlots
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
            // G19/G20: answers to the open panel's requests, read by that panel
            case 63: // the level panel's stat page: GameMessageHandler.initPanels
                if (config.screen.rootContainer instanceof GameMessageHandler) {
                    ((GameMessageHandler) config.screen.rootContainer).initPanels(packet);
                }
                return;
            case -22: // a ranking or a stage's results: StageSelectScreen.loadRows, ResultScreen.loadRows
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
                    Item fused = readItem(packet, 0);
                    // the board's cards are spent; the fused card shows in the kept card's place
                    Arrays.fill(table.boardCards, null);
                    table.setHeldCard(null);
                    table.selectedCard = fused;
                }
                return;
            case 69: { // the server shows a stage's results: [b stage][i seconds left] (ResultScreen)
                ResultScreen results = new ResultScreen(GameClient.current());
                results.stage = packet.readByte();
                results.timeLimit = packet.readInt();
                results.startTime = AppUtils.serverTimeMillis();
                GameClient.current().push(results);
                return;
            }
            case -123: {
                ComponentContainer2 open = config.screen.rootContainer;
                switch (packet.readByte()) {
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
                            Item cell = grid.cells[packet.readShort()];
                            grid.selectedIndex2 = cell.itemId;
                            grid.selectedState = cell.getDisplayLevel();
                            grid.topButton.visible = true;
                            grid.bottomButton.visible = false;
                        }
                        return;
                    case -35: // the wheel stops: [s item] (BattleScreen2): the won item shows in the middle
                        if (open instanceof BattleScreen2) {
                            BattleScreen2 wheel = (BattleScreen2) open;
                            int won = packet.readShort();
                            for (Item each : wheel.items) {
                                wheel.selected = each.nextId == won ? each : wheel.selected;
                            }
                            wheel.locked = false;
                            wheel.running = false;
                        }
                        return;
                    case -24: // the character screen's paid period: [i until, epoch seconds] (GameClient.candidateIndex)
                        GameClient.current().candidateIndex = packet.readInt();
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
                            Item mask = readItem(packet, screen.items[0].capacity);
                            screen.items[0] = Creature.getActiveCreature().getAreaByType(mask.capacity)[mask.nextId] = mask;
                            screen.currentItem = null;
                            screen.refreshSelectors();
                        }
                        return;
                }
                return;
            }
            case 50: // the character's items: [i gold][s bag size] + Creature.readItemSlots (bag, worn)
                readItems(packet);
                return;
        }
    }

    // an item of the area (Item.capacity) at its slot
    static Item readItem(Packet packet, int area) {
        Item item = new Item();
        item.readFrom(packet);
        item.capacity = area;
        return item;
    }

    // gold (GameClient.currency, Creature.experience), the bag (Creature.effects: area 0, sized by the
    // server) and the worn slots (Creature.slots: area 2), each item at its own slot (Item.readFrom)
    static void readItems(Packet packet) {
        Creature player = Creature.getActiveCreature();
        // the gold the shop, the exchange and its purchase dialog count (Creature.experience)
        player.experience = GameClient.current().currency = packet.readInt();
        short size = packet.readShort();
        // the open screens keep the bag's array (BaseScreen7.cells): it is refilled in place
        if (player.effects.length != size) {
            player.effects = new Item[size];
        }
        Creature.readItemSlots(packet, player.effects);
        Creature.readItemSlots(packet, player.slots);
        for (Item each : player.slots) {
            if (each != null) {
                each.capacity = 2;
            }
        }
    }

    // the connection attempt failed
    public void showScreen() {
        BaseScreen screen = GameConfig2.getInstance().screen;
        this.listener.showText(Strings.reconnectTitle, screen);
        // showText only fills the box; it is shown as the top dialog (beginClose pops it)
        screen.push(this.listener);
    }

    // an open connection was lost
    public void handleScreenBack() {
        // a wanted disconnect (server switch, reset, TimedMenuScreen 10008) sets resetDone just before: no box then
        GameConfig2 config = GameConfig2.getInstance();
        if (config.resetDone) {
            config.resetDone = false;
            return;
        }
        showScreen();
    }
}
