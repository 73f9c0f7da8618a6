/*
 * Plays out a clan's life in a headless game, with a peer as the second player and ClanPart and
 * CraftPart founding clans and handing out items on the server directly. Screen actions are raised
 * through act, which dispatches a Message2 of the given id on the game thread, and through button
 * taps and row menus. Each step then waits on the screen's fields (members, contribution,
 * slotItems) or on the peer's received kinds. The helpers at the end keep windows they have seen
 * in a holder array, because the top window can change again before the test reads it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import standin.ClanPart;
import standin.CraftPart;

// once the player leads a clan (the stand-in founds it), the clan window (request 54, system menu action
// 10) opens with the clan; another player who joins shows in it, the leader ranks him from his row's menu
// (A/-99) and mutes and unmutes him (A/-91), a level-up short of points is refused (A/-12), a buff short of
// funds is refused by the window, the day's check-ins (A/-10) bring funds that the leader withdraws (A/-95),
// adds his gold to (A/-90) and spends on the buff (A/-68), the notice is edited (A/-93), the shop page lists its stock (41), the other
// player leaves (A/-96), then the leader leaves: the clan is gone and the window closes.
public class ClanTest {
    @Test
    public void leadsAClanThatAnotherPlayerJoinsAndLeaves() throws Exception {
        GameClient world = StagesTest.enterWorld("chi", "Chi");
        PartyTest.Peer dung = new PartyTest.Peer("Dung");
        ClanPart.found(HeadlessGame.server, "Chi", "Rong");
        // The founding happens before the menu entry is opened, so entry 10 shows the clan window
        // and not the clans' list.
        ClanScreen screen = (ClanScreen) PartyTest.openFromMenu(10);
        assertEquals("Rong", screen.clanName);
        // The founder stands at rank 5; a player who joins from the list is at rank 0.
        assertEquals(5, screen.playerRank);
        // the info page's buttons end above the quick row
        assertTrue(screen.okButton.y + screen.okButton.height <= ((BaseScreen3) screen).slotButtons[0].y);
        ClanPart.join(HeadlessGame.server, "Dung", "Rong");
        HeadlessGame.waitFor(() -> screen.members.size() == 2);
        assertEquals(0, ((ItemRecord) screen.members.get(1)).offset); // his level: no experience yet

        HeadlessGame.onGameThread(() -> {
            // Tab 1, the member page, holds the rows whose menus memberMenu opens.
            screen.onStateChanged(1);
            return null;
        });
        memberMenu(screen, 57);
        // Both sides must show the rank: his record's width field becomes 3, and the peer gets
        // kind 91.
        HeadlessGame.waitFor(() -> ((ItemRecord) screen.members.get(1)).width == 3 && dung.received.contains(91));
        // his row's menu offers to mute him while he may chat (A/-91), to unmute him once muted
        assertEquals(Strings.muteText, memberMenu(screen, 64));
        HeadlessGame.waitFor(() -> !((ItemRecord) screen.members.get(1)).visible);
        // muted, his clan lines (21, kind 3) reach no one and he is told; unmuted, they reach the clan, him too
        int notices = Collections.frequency(dung.received, -101);
        dung.send(21, "Alo", (byte) 3);
        HeadlessGame.waitFor(() -> Collections.frequency(dung.received, -101) > notices);
        // While he is muted, no chat line (84) has reached even the sender.
        assertFalse(dung.received.contains(84));
        assertEquals(Strings.unmuteText, memberMenu(screen, 64));
        HeadlessGame.waitFor(() -> ((ItemRecord) screen.members.get(1)).visible);
        dung.send(21, "Alo", (byte) 3);
        HeadlessGame.waitFor(() -> dung.received.contains(84));

        act(screen, 2005);
        HeadlessGame.waitFor(() -> "Bang chưa đủ điểm để nâng cấp".equals(world.messageText));
        // The buff is refused without a wait, so the window checks the funds itself before
        // anything is sent.
        act(screen, 3001);
        assertEquals(Strings.notEnoughContribution, world.messageText);
        act(screen, 66);
        // The leader's check-in brings the funds from 0 to 100, and canSubmit turns on.
        HeadlessGame.waitFor(() -> screen.canSubmit && screen.contribution == 100);
        dung.send(-123, (byte) -10);
        // The peer's check-in adds another 100, to 200.
        HeadlessGame.waitFor(() -> screen.contribution == 200);
        int gold = world.currency;
        act(screen, 61);
        InfoScreen3 withdrawal = (InfoScreen3) world.rootContainer;
        CharacterStatsTest.amount(withdrawal, withdrawal.amountPicker, "40");
        // The withdrawal moves 40 from the funds to the leader: funds 200 - 40 = 160, gold gold +
        // 40.
        HeadlessGame.waitFor(() -> screen.contribution == 160 && world.currency == gold + 40);
        close(withdrawal);
        // the donation popup (62) shows the funds; more gold than he has is refused, 30 go into the funds
        act(screen, 62);
        ResourceScreen donation = (ResourceScreen) world.rootContainer;
        assertEquals(160, donation.displayValue);
        // The leader now holds gold + 40, so gold + 41 is one more than he has and is refused.
        CharacterStatsTest.amount(donation, donation.gameState, String.valueOf(gold + 41));
        HeadlessGame.waitFor(() -> "Không đủ vàng".equals(world.messageText));
        CharacterStatsTest.amount(donation, donation.gameState, "30");
        // The donation moves 30 back: funds 160 + 30 = 190, gold gold + 40 - 30 = gold + 10.
        HeadlessGame.waitFor(() -> screen.contribution == 190 && world.currency == gold + 10);
        close(donation);
        // the buff's prompt names its cost in the funds' gold (Quỹ bang: 190 vàng), which pay it
        act(screen, 3001);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof PromptDialog);
        PromptDialog buff = (PromptDialog) world.rootContainer;
        // The prompt's first line names a cost of 100 in the funds' units.
        assertTrue(buff.lines[0].contains("100" + Strings.fundsSuffix));
        InventoryTest.press(buff, 2003);
        // Answer 2003 accepts; the buff costs 190 - 100 = 90 left in the funds, and memberIds then
        // contains 0.
        HeadlessGame.waitFor(() -> screen.memberIds.contains(0) && screen.contribution == 90);
        act(screen, 60);
        InfoScreen2 notice = (InfoScreen2) world.rootContainer;
        HeadlessGame.onGameThread(() -> {
            notice.detailsPanel.setText("Hop luc");
            return null;
        });
        // Button 100 sends the edited notice; the screen's first description line shows it once
        // the server answers.
        StagesTest.press(notice, 100);
        HeadlessGame.waitFor(() -> "Hop luc".equals(screen.descLines[0]));
        close(notice);
        HeadlessGame.onGameThread(() -> {
            ListWidget pages = screen.hitAreas[0][0];
            pages.selectedIndex = 4;
            // Setting the page list to index 4 and dispatching action 200 with that list as source
            // opens the shop page.
            screen.applyAnimationFrame(new Message2(200, 0, 0, 0, 0, pages, screen), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> screen.slotItems != null && screen.slotItems[1].itemId == 4);
        dung.send(-123, (byte) -96);
        // After the peer leaves, only the leader remains.
        HeadlessGame.waitFor(() -> screen.members.size() == 1);
        act(screen, 2002);
        // After the leader leaves, the creature's buffSlot is cleared and the clan window is gone
        // from the screen stack.
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().buffSlot == null && !world.screenStack.contains(screen));
        assertNull(HeadlessGame.frameFailure);
    }

    // a player in no clan gets the clans' list from the clan entry (RowListScreen); the row's button asks
    // to join (A/-92, on a new connection), and the joined clan's window opens
    @Test
    public void joinsAClanFromTheList() throws Exception {
        GameClient world = StagesTest.enterWorld("eve", "Eve");
        // The founder is connected as a peer before ClanPart founds the clan for him.
        new PartyTest.Peer("Gia");
        ClanPart.found(HeadlessGame.server, "Gia", "Ho");
        RowListScreen list = openList(world);
        // The new clan is the list's last row, and its status column shows the founder.
        assertEquals("Ho", list.rows[list.rows.length - 1].name);
        assertEquals("Gia", list.rows[list.rows.length - 1].status);
        HeadlessGame.onGameThread(() -> {
            // Row buttons have ids from 3000 up by row index, so with 3 rows the last row's button
            // is 3002.
            list.applyAnimationFrame(new Message2(3000 + list.rows.length - 1, 0, 0, 0, 0, null, list), 0, 0);
            return null;
        });
        HeadlessGame.waitFor(() -> world.activeScreen instanceof ClanScreen);
        ClanScreen screen = (ClanScreen) world.activeScreen;
        assertEquals("Ho", screen.clanName);
        // The joined clan holds the founder and the joining player.
        assertEquals(2, screen.members.size());
        assertEquals(0, screen.playerRank);
        assertNull(HeadlessGame.frameFailure);
    }

    // a player in no clan who holds the clan token (a quest's gift) founds a clan from the list's button
    // (52, the token used): the name is asked (OptionListView, A/-92); a taken name is refused, a new one founds
    // the clan, the token is spent and the clan window opens with the player as its leader
    @Test
    public void foundsAClanWithTheToken() throws Exception {
        GameClient world = StagesTest.enterWorld("phuc", "Phuc");
        // A clan is founded under another name first, so that the name the test tries first is
        // already taken.
        ClanPart.found(HeadlessGame.server, "Phuc0", "Moc");
        CraftPart.give(HeadlessGame.server, 301, 1, 0, -1, "", 0);
        // The token is given on the server, and the test waits until it shows among the creature's
        // effects before opening the list.
        HeadlessGame.waitFor(() -> Creature.getActiveCreature().findEffect(301) != null);
        RowListScreen list = openList(world);
        name(world, list, "Moc");
        // The taken name is refused by message, and the prompt can be filled again.
        HeadlessGame.waitFor(() -> "Tên bang không dùng được".equals(world.messageText));
        name(world, list, "Lua");
        HeadlessGame.waitFor(() -> world.activeScreen instanceof ClanScreen);
        ClanScreen screen = (ClanScreen) world.activeScreen;
        assertEquals("Lua", screen.clanName);
        assertEquals(5, screen.playerRank);
        // Founding spends the token, so the creature no longer holds effect 301.
        assertNull(Creature.getActiveCreature().findEffect(301));
        assertNull(HeadlessGame.frameFailure);
    }

    // the leader's Chức năng (1004), tapped in its middle, opens its menu on the screen, above
    // the button (the clan switch stands on the member page), and its Sửa thông báo opens the notice popup
    @Test
    public void leaderOpensTheClanMenu() throws Exception {
        GameClient world = StagesTest.enterWorld("khoa", "Khoa");
        ClanPart.found(HeadlessGame.server, "Khoa", "Song");
        ClanScreen screen = openInfo();
        // The button's x becomes positive once the info page is laid out, and a tap before that
        // would miss it.
        HeadlessGame.waitFor(() -> screen.nextButton.x > 0);
        tap(world, screen, screen.nextButton);
        OptionList menu = (OptionList) screen.activeMenu;
        // The menu's top lies inside the screen, and its bottom stands at or above the button's
        // top.
        assertTrue(screen.y + menu.y >= 0 && menu.y + menu.height <= screen.nextButton.y);
        // A tap 10 pixels into the menu picks its first entry, which opens the notice popup.
        CharacterStatsTest.tap(world, screen, menu.x + 10, menu.y + 10);
        HeadlessGame.waitFor(() -> world.rootContainer instanceof InfoScreen2);
        assertNull(HeadlessGame.frameFailure);
    }

    // the shop page (its strip's last tab: 41) shows each item's price; the count dialog
    // stands centred, its + and Đồng ý buy (A/-98): two potions at the clan's price from the clan's funds (the
    // day's check-in's), then the leader one ore at its gold price from the gold; each price line names its payer
    @Test
    public void buysFromTheClanShop() throws Exception {
        GameClient world = StagesTest.enterWorld("lam", "Lam");
        ClanPart.found(HeadlessGame.server, "Lam", "Suoi");
        ClanScreen screen = openInfo();
        // The check-in puts 100 into the funds, enough for two potions at 50 each.
        act(screen, 66);
        HeadlessGame.waitFor(() -> screen.contribution == 100);
        Message2 pages = screen.clanInfo.getHitArea();
        // A tap at nine tenths of the strip's width falls in its last tab; for a strip from 0 to
        // 500, at x = 450.
        CharacterStatsTest.tap(world, screen, pages.left + (pages.right - pages.left) * 9 / 10, pages.top + 5);
        HeadlessGame.waitFor(() -> screen.slotItems != null && screen.slotItems.length == 2);
        // getEffectiveLevel holds each shop item's price: 50 for the potion, 20 for the ore.
        assertEquals(50, screen.slotItems[0].getEffectiveLevel());
        assertEquals(20, screen.slotItems[1].getEffectiveLevel());
        // each price line names what pays it: the clan's price the clan's funds, the gold price the gold
        HeadlessGame.waitFor(() -> screen.slotItems[0].formatBonuses().equals("50 vàng quỹ bang"));
        assertEquals("20 vàng", screen.slotItems[1].formatBonuses());
        int gold = world.currency;
        int potions = Creature.getActiveCreature().findEffect(3).getDisplayLevel();
        int ore = Creature.getActiveCreature().findEffect(4).getDisplayLevel();
        // Button 1002 raises the count to 2 before the confirm is tapped, so two potions cost 2 ×
        // 50 = 100, all of the funds.
        Ghost dialog = buy(world, screen, 0, 1002);
        assertTrue(dialog.x > screen.x && dialog.y > screen.y);
        HeadlessGame.waitFor(() -> screen.contribution == 0
                && Creature.getActiveCreature().findEffect(3).getDisplayLevel() == potions + 2);
        // The clan's price is paid from the funds only, so the leader's gold stays the same.
        assertEquals(gold, world.currency);
        // With id 0 no count button matches, so one ore is bought at 20 gold and the funds stay 0.
        buy(world, screen, 1, 0);
        HeadlessGame.waitFor(() -> world.currency == gold - 20
                && Creature.getActiveCreature().findEffect(4).getDisplayLevel() == ore + 1);
        assertEquals(0, screen.contribution);
        assertNull(HeadlessGame.frameFailure);
    }

    // the clan window on its info page (it opens on the page shown last: ClanScreen.lastTick)
    static ClanScreen openInfo() throws Exception {
        ClanScreen screen = (ClanScreen) PartyTest.openFromMenu(10);
        // The window opens on the page shown last, so the info page is chosen explicitly.
        EquipmentTest.tab(screen, 0);
        return screen;
    }

    // the shop slot's button, then in its count dialog the button of this id (0: none) and Đồng ý
    static Ghost buy(GameClient world, ClanScreen screen, int slot, int id) throws Exception {
        CharacterStatsTest.tap(world, screen, screen.slotHitBoxes[slot].x + 5, screen.slotHitBoxes[slot].y + 5);
        Object[] shown = new Object[1];
        // A lambda cannot assign a local variable, so the window seen is kept in a one-element
        // array; the check on displayItem makes sure the dialog belongs to this slot.
        HeadlessGame.waitFor(() -> (shown[0] = world.rootContainer) instanceof Ghost
                && ((Ghost) shown[0]).displayItem == screen.slotItems[slot]);
        Ghost dialog = (Ghost) shown[0];
        // The children are copied first, because tapping the confirm can change the dialog's child
        // list during the loop.
        for (Object child : new java.util.ArrayList<Object>(dialog.children)) {
            // Buttons are tapped in the dialog's child order, so the count button must come before
            // the confirm (1003) for the count to apply.
            if (child instanceof Button2 && (((Button2) child).id == id || ((Button2) child).id == 1003)) {
                tap(world, dialog, (Button2) child);
            }
        }
        return dialog;
    }

    // a tap in the middle of the window's button
    static void tap(GameClient world, ComponentContainer2 window, Button2 button) throws Exception {
        // Tapping the middle of the button keeps the tap inside it whatever its size.
        CharacterStatsTest.tap(world, window, button.x + button.width / 2, button.y + button.height / 2);
    }

    // the clan entry of a player in no clan: the clans' list
    static RowListScreen openList(GameClient world) throws Exception {
        // The return value is not used, because the clans' list arrives later as the active
        // screen.
        PartyTest.openFromMenu(10);
        Object[] shown = new Object[1];
        HeadlessGame.waitFor(() -> (shown[0] = world.activeScreen) instanceof RowListScreen);
        return (RowListScreen) shown[0];
    }

    // the list's founding button, then the clan's name in the prompt that comes (kept as seen, as openList
    // keeps its list: in a full run the top window changed again before the test read it)
    static void name(GameClient world, RowListScreen list, String name) throws Exception {
        StagesTest.press(list, 100);
        Object[] shown = new Object[1];
        // The prompt comes as the top window after the founding button, and waitFor keeps the one
        // it saw.
        HeadlessGame.waitFor(() -> (shown[0] = world.rootContainer) instanceof OptionListView);
        OptionListView prompt = (OptionListView) shown[0];
        HeadlessGame.onGameThread(() -> {
            prompt.editor.setText(name);
            return null;
        });
        // Button 102 sends the typed name to the server.
        StagesTest.press(prompt, 102);
    }

    // the second member's row menu, its entry of this id picked; the entry's label
    static String memberMenu(ClanScreen screen, int id) throws Exception {
        // Row 1 is the second member; 1010 is the row menu's id, and the entry with the given id
        // is picked from it.
        return FriendsTest.pick(screen, screen.hitAreas[1][0], 1, 1010, id);
    }

    // the user closes the popup
    static void close(BaseWidget popup) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // Closing on the game thread puts the clan window back on top for the next act.
            popup.beginClose();
            return null;
        });
    }

    // the screen's action of this id (a button, or a prompt's answer)
    static void act(ClanScreen screen, int id) throws Exception {
        HeadlessGame.onGameThread(() -> {
            // The message has no source widget, so it stands for a plain button or a prompt's
            // answer.
            screen.applyAnimationFrame(new Message2(id, 0, 0, 0, 0, null, screen), 0, 0);
            return null;
        });
    }
}
