package unnamed;

import com.badlogic.gdx.Gdx;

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
