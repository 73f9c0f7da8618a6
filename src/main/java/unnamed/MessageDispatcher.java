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
            case -123: // answers to A/n requests: [b n] then n's body
                switch (packet.readByte()) {
                    case -110: // rename accepted (NameInputScreen): [str name], the hero's new name
                        Creature.getActiveCreature().playerName = packet.readString();
                        return;
                    case 4: // the windows' answers, [str text]: MenuScreen3's choice (A/4, 5, 10, 24, 26)
                    case 5:
                    case 10:
                    case 24:
                    case 26:
                    case -95: // InfoScreen3's amount
                    case -93: // InfoScreen2's text
                    case -92: // OptionListView's text (button 102)
                        showLabel(packet.readString());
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
            // G6-G8: the map's NPCs, NPC dialogue, zones, the server's windows and their answers (stand-in MenuPart)
            case 23: // the map's NPCs: [b n]{[i id][s type][s x][s y]} → GameClient.mapObjects (Drawable2)
                for (int i = packet.readByte(); i > 0; i--) {
                    int id = packet.readInt();
                    Drawable2 npc = new Drawable2((byte) 0, packet.readShort(), packet.readShort(), packet.readShort());
                    npc.id = id;
                    GameClient.current().mapObjects.addElement(npc);
                }
                return;
            case 24: // NPC dialogue: [s quest][s step][s choice id][b choice][b extra][b mode][str title][b n]{[str page]}
                openDialogue(packet);
                return;
            case 53: // a dialogue choice's answer: [str title][str text][s quest][s step] → a dialogue page
                showPage(packet.readString(), packet.readString(), -1);
                GameClient.current().actionCount2 = packet.readShort();
                GameClient.current().itemCount = packet.readShort();
                return;
            case -6: // the zone list: MapScreen.onZoneList of the open map window
                for (Object open : GameClient.current().screenStack) {
                    if (open instanceof MapScreen) {
                        ((MapScreen) open).onZoneList(packet);
                    }
                }
                return;
            case 25: { // OptionMenu: [s menu type][str title][b n]{[str row]}
                short menuType = packet.readShort();
                String title = packet.readString();
                GameClient.current().push(new OptionMenu(GameClient.current(), title, readStrings(packet), menuType));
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
                openInfo(packet.readByte());
                return;
            case 31: { // OptionListView: [b input type][s button][str text]
                byte inputType = packet.readByte();
                short button = packet.readShort();
                GameClient.current().push(new OptionListView(inputType, button, packet.readString(), GameClient.current()));
                return;
            }
            case 48: // the windows' answers: [str text] (PromptScreen 48/49, TimedMenuScreen -125, OptionListView -93/-33)
            case 49:
            case -125:
            case -93:
            case -33:
                showLabel(packet.readString());
                return;
            case -122: // C/n answers: [b n][str text]
                switch (packet.readByte()) {
                    case 0: // TimedMenuScreen 10002
                    case -122: // TimedMenuScreen 10006
                        showLabel(packet.readString());
                        return;
                }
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

    static String[] readStrings(Packet packet) {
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
        dialog.hasOptions = choiceId != -1;
        dialog.choiceId = choiceId;
        dialog.choiceValue = choice;
        dialog.extraValue = extra;
        world.push(dialog);
    }

    static void showPage(String title, String text, int mode) {
        Vector pages = new Vector();
        pages.addElement(new WrappedText((BinaryReader) null, text, title));
        GameClient.current().push(new GameDialogScreen(GameClient.current(), pages, mode));
    }

    // the text, a text box (code 10004/10005 sends it, -125) and the server's buttons; with a deadline, a
    // button that only shows the seconds left (TimedMenuScreen.onUpdate)
    static void openTimedMenu(Packet packet) {
        TimedMenuScreen menu = new TimedMenuScreen();
        menu.screenManager = GameClient.current();
        menu.lines = TextRenderer.wrapLines(220, packet.readString(), TextRenderer.smallFont);
        int seconds = packet.readInt();
        menu.positionAt(240, 150);
        if (seconds > 0) {
            menu.deadlineMillis = System.currentTimeMillis() + seconds * 1000L;
            menu.menu = menu.addOption(20, 24, 0, 7, Labels.timeLabel, menu);
            menu.menu.active = false;
        }
        if (packet.readBoolean()) {
            menu.addSlider(20, 75, 200, 0, 0, menu);
        }
        int count = packet.readByte();
        for (int i = 0; i < count; i++) {
            menu.addOption(20 + i * 110, menu.height - 30, packet.readShort(), 7, packet.readString(), menu);
        }
        GameClient.current().push(menu);
    }

    // built as ClanScreen builds them (its cases 60, 61)
    static void openInfo(int kind) {
        GameClient world = GameClient.current();
        if (kind == 3) {
            InfoScreen3 screen = new InfoScreen3();
            screen.mode = 2;
            screen.screenManager = world;
            screen.setSize(220, 125);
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
            screen.setSize(220, 125);
            (screen.detailsPanel = screen.addInputField(10, 40, 170, 3, "", screen)).maxLength = 200;
            screen.addCenterButton(100, Strings.okLabel);
            world.push(screen);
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
