package unnamed;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;
import java.util.Vector;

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
            // the world's creatures (stand-in's WorldPart; README)
            case 1: // another player on the map: [i id] + Creature.load
                GameClient.current().putPlayer(packet);
                return;
            case 2: // a monster on the map: [s id] + Monster.load
                GameClient.current().putMonster(packet);
                return;
            case 3: { // a monster moves: [s id][s home x][s home y] → Monster.moveBy
                Monster monster = GameClient.current().findEntity(packet.readShort());
                if (monster != null) {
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
            case -123: // answers to A/n requests: [b n] then n's body
                switch (packet.readByte()) {
                    case -110: // rename accepted (NameInputScreen): [str name], the hero's new name
                        Creature.getActiveCreature().playerName = packet.readString();
                        return;
                }
                return;
            case 50: // the character's items: [i gold][s bag size] + Creature.readItemSlots (bag, worn)
            case 52: // an item used (GameClient.sendRequest(Item)): 50's body
            case 111: // a bag item worn (ItemActionHandler.sendEquipPacket): 50's body
                readItems(packet);
                return;
            case 51: // a player asks to trade: the trade window opens over the world (no body)
                GameClient.current().push(new TradeWindow(GameClient.current()));
                return;
            case -52: { // the offered card, then the other trader's offers: [b n]{Item.readFrom} (TradeWindow)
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
                exchange.maxLevelA = packet.readByte();
                exchange.maxLevelB = packet.readInt();
                int count = packet.readByte();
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
        }
    }

    // the top open window of this kind over the world (the trade and exchange windows), or null
    static <T> T openWindow(Class<T> kind) {
        Vector open = GameClient.current().screenStack;
        for (int i = open.size() - 1; i >= 0; i--) {
            if (kind.isInstance(open.elementAt(i))) {
                return kind.cast(open.elementAt(i));
            }
        }
        return null;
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
