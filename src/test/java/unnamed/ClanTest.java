package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import standin.ClanPart;

// G15: the clan window (request 54, system menu action 10) is refused while the player is in no clan; once
// the player leads one (the stand-in founds it), it opens with the clan; another player who joins shows in
// it, the leader ranks him from his row's menu (A/-99), a level-up short of points is refused (A/-12), the
// other player leaves (A/-96), then the leader leaves: the clan is gone and the window closes.
public class ClanTest {
    @Test
    public void leadsAClanThatAnotherPlayerJoinsAndLeaves() throws Exception {
        HeadlessGame.boot();
        GameClient world = HeadlessGame.enterWorld("chi", "Chi");
        PartyTest.Peer dung = new PartyTest.Peer("Dung");
        HeadlessGame.onGameThread(() -> {
            GameClient.sendRequest(54);
            return null;
        });
        HeadlessGame.waitFor(() -> "Bạn chưa vào bang".equals(world.messageText));

        ClanPart.found(HeadlessGame.server, "Chi", "Rong");
        ClanScreen screen = (ClanScreen) PartyTest.openFromMenu(10);
        assertEquals("Rong", screen.clanName);
        assertEquals(5, screen.playerRank);
        ClanPart.join(HeadlessGame.server, "Dung", "Rong");
        HeadlessGame.waitFor(() -> screen.members.size() == 2);

        HeadlessGame.onGameThread(() -> {
            screen.onStateChanged(1);
            ListWidget rows = screen.hitAreas[1][0];
            rows.selectedIndex = 1;
            screen.applyAnimationFrame(new Message2(1010, 0, 0, 0, 0, rows, screen), 0, 0);
            OptionList menu = (OptionList) screen.activeMenu;
            int row = 0;
            while (menu.model.ids[row] != 57) {
                row++;
            }
            menu.list.selectedIndex = row;
            menu.applyAnimationFrame(null, 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> ((ItemRecord) screen.members.get(1)).width == 3 && dung.received.contains(91));

        act(screen, 2005);
        HeadlessGame.waitFor(() -> "Bang chưa đủ điểm để nâng cấp".equals(world.messageText));
        dung.send(-123, (byte) -96);
        HeadlessGame.waitFor(() -> screen.members.size() == 1);
        act(screen, 2002);
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().buffSlot == null && !world.screenStack.contains(screen));
        assertNull(HeadlessGame.frameFailure);
    }

    // the screen's action of this id (a button, or a prompt's answer)
    static void act(ClanScreen screen, int id) throws Exception {
        HeadlessGame.onGameThread(() -> {
            screen.applyAnimationFrame(new Message2(id, 0, 0, 0, 0, null, screen), 0, 0);
            return null;
        });
    }
}
