/*
 * A card-combining screen where the player puts one held card in a slot and fills a 25-cell board,
 * then submits the arrangement to the server. setHeldCard builds selectedCard as a clone of the
 * held card, merging the requirements and longest duration of the board cards; that preview is
 * drawn in slot button 0 and opened in menus. sendPlacement checks experience, held card and board
 * before sending packet -50, while submitBoard sends packet -47 with no checks. Board cards are
 * written back into the active creature's areas by onReset. The timers, set to 50 on a failed
 * check and counted down in onUpdate, make warning texts blink while drawing.
 */
package unnamed;

import java.util.Vector;

public final class CardGameScreen extends BaseScreen2 {
    /**
     * While true, sendPlacement refuses and blinks timer 0; any onStateChanged call clears it
     * together with selectedCard.
     */
    public boolean selecting;
    /**
     * Updated every onUpdate, dropped once expired, and drawn centred on slot button 0.
     */
    public SpawnerEntity  overlay;
    public int selectionMode;
    public Item selectedCard;
    /**
     * Experience the active creature must have before sendPlacement proceeds; zero or less counts
     * as no valid requirement and blinks timer 1.
     */
    public int requiredCount;
    public final Item[] heldCards = new Item[1];
    /**
     * Board cells, read row by row through buttons[2]'s column count when drawn.
     */
    public final Item[] boardCards = new Item[25];
    /**
     * Index 0 blinks the required or select prompt and index 1 blinks the warning text; each
     * counts down from 50 to zero.
     */
    public final int[] timers = new int[2];
    public final SlotButton[] buttons = new SlotButton[3];

    public CardGameScreen(GameClient client) {
        super(client, new String[]{Labels.labels[6], Labels.backLabel});
        buttons[0] = new SlotButton((byte) 1, 222, 49, 30, 30, 30, 1, 1);
        buttons[1] = new SlotButton((byte) 1, 242, 49, 30, 30, 30, 1, 1);
        buttons[2] = new SlotButton((byte) 0, 14, 49, 160, 160, 32, 5, 5);

        addWidget(addOption(width - 70, height - 33, 0, -8, Labels.submitLabel, this), 0);
    }

    @Override
    public final void onReset() {
        super.onReset();
        // Each board card goes back to the area picked by its capacity at slot nextId, the same
        // pair sent in packets, and the cell is emptied so the card is held in one place only.
        for (int i = 0; i < boardCards.length; i++) {
            if (boardCards[i] != null) {
                Item[] back = Creature.getActiveCreature().getAreaByType(boardCards[i].capacity);
                back[boardCards[i].nextId] = boardCards[i];
                boardCards[i] = null;
            }
        }
    }

    @Override
    public final Vector getFrames() {
        Vector widgets = super.getFrames();
        // Frames exist only in mode 0, and button 1 is skipped, so only message types 1001 and
        // 1003 are produced here.
        if (gameState.mode == 0) {
            for (int i = 0; i < buttons.length; i++) {
                if (i == 1) continue;
                widgets.addElement(buttons[i].createMessage(i + 1001, this));
            }
        }
        return widgets;
    }

    public final void sendPlacement() {
        int[] timers = this.timers;
        try {
            // Checks run in order: selection or too little experience, then missing held card or
            // no required count, then no preview card; each stops before any packet is built.
            if (selecting || Creature.getActiveCreature().experience < requiredCount) {
                // At 50 ticks the prompt is hidden while timer % 12 is 5 or less, so 50 to 48 hide
                // it, 47 to 42 show it, and so on.
                timers[0] = 50;
                return;
            }
            if (heldCards[0] == null || requiredCount <= 0) {
                timers[1] = 50;
                return;
            }
            if (selectedCard == null) {
                GameConfig2.getInstance().screen.showMessage(0xffff0000, Labels.warningText);
                return;
            }
            Vector cards = new Vector();
            // Cards sharing selectedCard's itemId are inserted at the front, so they lead the
            // list; of two such cards the later cell ends up first.
            for (int i = 0; i < boardCards.length; i++) {
                Item card = boardCards[i];
                if (card != null) {
                    if (card.itemId == selectedCard.itemId) cards.insertElementAt(card, 0);
                    else cards.add(card);
                }
            }
            // At least two board cards are needed for a placement.
            if (cards.size() < 2) {
                GameConfig2.getInstance().screen.showMessage(0xffff0000, Labels.warningText);
                return;
            }
            // Layout is the card count, then for each card its capacity followed by its nextId.
            Packet packet = new Packet((byte) -50);
            packet.writeHeaderInt(cards.size());
            for (int i = 0; i < cards.size(); i++) {
                packet.writeHeaderInt(((Item) cards.get(i)).capacity);
                packet.writeVarInt(((Item) cards.get(i)).nextId);
            }
            packet.send();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void applyCells(Item[] owned) {
        // Only cardType 14 items whose definition level does not exceed the creature's level from
        // experience are offered as cells.
        for (int i = 0; i < owned.length; i++) {
            Item item = owned[i];
            if (item == null || item.getDefinition().cardType != 14)
                continue;
            if (item.getDefinition().level <= Creature.getActiveCreature().getLevelFromExp())
                tempCells.add(owned[i]);
        }
    }

    @Override
    public final void onStateChanged(int mode) {
        super.onStateChanged(mode);
        if (selecting) {
            selecting = false;
            selectedCard = null;
        }
    }

    @Override
    public final void applyAnimationFrame(Message2 msgR, int pX, int pY) {
        // Message type 0 arriving when the mode equals the tab count returns board cards before
        // the base class handles it.
        if (gameState.mode == getTabCount() && msgR.type == 0) onReset();

        super.applyAnimationFrame(msgR, pX, pY);
        if (gameState.mode == 0) {
            ListWidget owner = msgR.source;
            switch (msgR.type) {
                case 0:
                // Message types 0 and 2001 both go through the checked sendPlacement path.
                case 2001:
                    sendPlacement();
                    break;
                case 1001: // card square selected
                    // With a held card the preview menu opens in selection mode 1; without one the
                    // screen switches to state 2 and shows a warning instead.
                    if (heldCards[0] != null) {
                        selectionMode = 1;
                        selectSlot(owner, owner.selectedIndex);
                        activeMenu = Renderer.createGridItemPanel(msgR, this, selectedCard);
                        break;
                    }
                    onStateChanged(2);
                    GameConfig2.getInstance().screen.showMessage(0xffffffff, Labels.warningText);
                    break;
                case 1003: // board card tapped
                    try {
                        selectionMode = 0;
                        selectSlot(owner, owner.selectedIndex);
                        // Any exception here just leaves no menu opened.
                        activeMenu = Renderer.createGridPanel(this, msgR, boardCards[(int) (owner.selectedIndex / 4) * 4 + owner.selectedIndex % 4]);
                    } catch (Exception ignored) {
                    }
                    break;
                case 1002: // held card selected
                    selectionMode = 0;
                    selectSlot(owner, owner.selectedIndex);
                    activeMenu = Renderer.createGridItemPanel(msgR, this, heldCards[1]);
                    break;
            }
        }
    }

    /**
     * Clears the selection on every slot button first so only the chosen widget stays highlighted.
     */
    public final void selectSlot(ListWidget chosen, int index) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].selectedIndex = -1;
        }
        chosen.selectedIndex = index;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (gameState.mode == 0) {
            // In mode 0 the slot buttons update; in other modes the cell list is refreshed
            // instead.
            for (int i = 0; i < buttons.length; i++)
                buttons[i].update();
        } else refreshCells();

        if (overlay != null) {
            overlay.updateSpawns();
            if (overlay.isExpired()) overlay = null;
        }

        for (int i = 0; i < timers.length; i++)
            if (timers[i] > 0) timers[i]--;
    }

    public final void setHeldCard(Item chosen) {
        heldCards[0] = chosen;
        if (chosen != null) {
            // The clone with stage 0 becomes the preview; the held card itself stays untouched in
            // heldCards.
            selectedCard = chosen.clone();
            selectedCard.stage = 0;
            Vector requirements = new Vector();
            Vector vfx = new Vector();
            // Stays -1 when the board is empty; otherwise the longest board card duration wins.
            long duration = -1L;
            for (int i = 0; i < boardCards.length; i++) {
                if (boardCards[i] == null) continue;
                if (boardCards[i].durationMs > duration)
                    duration = boardCards[i].durationMs;

                Action[] reqs = boardCards[i].getRequirements();
                // A card without requirements still counts for duration but adds no requirements
                // or effects.
                if (reqs == null) continue;

                // For each board card other than the held one, the first animation definition
                // whose trimmed lower-case name matches the card's name adds an effect action
                // "id,0,0".
                if (!boardCards[i].equals(heldCards[0]))
                    for (int j = 0; j < GameConfig2.getInstance().animationDefs.length; j++) {
                        if (GameConfig2.getInstance().animationDefs[j].name.trim().toLowerCase().equals(boardCards[i].getDefinition().name.trim().toLowerCase())) {
                            vfx.add(new Action(GameConfig2.getInstance().animationDefs[j].id + ",0,0"));
                            break;
                        }
                    }

                // Requirements with the same values[0] merge by adding their values[1]: two cards
                // each needing key 7 amount 3 give one entry with 6.
                for (int j = 0; j < reqs.length; j++) {
                    boolean found = false;
                    for (int k = 0; k < requirements.size(); k++) {
                        if (((Action) requirements.get(k)).values[0] == reqs[j].values[0]) {
                            ((Action) requirements.get(k)).setValue(((Action) requirements.get(k)).values[1] + reqs[j].values[1]);
                            found = true;
                            break;
                        }
                    }
                    if (!found) requirements.add(reqs[j]);
                }
            }
            // Effects go after all requirements in the joined list.
            requirements.addAll(vfx);
            selectedCard.requirementList = Item.joinRequirementList(requirements);
            selectedCard.isInstant = true;
            selectedCard.durationMs = duration;
        } else {
            selectedCard = null;
            // Clearing the held card also clears the preview and the required count.
            requiredCount = 0;
        }
    }

    public final void submitBoard() {
        try {
            Vector cards = new Vector();
            for (int i = 0; i < boardCards.length; i++) {
                Item card = boardCards[i];
                if (card != null) {
                    // Same ordering as sendPlacement, but a null selectedCard puts every card in
                    // cell order.
                    if (selectedCard != null && card.itemId == selectedCard.itemId) cards.insertElementAt(card, 0);
                    else cards.add(card);
                }
            }
            if (cards.size() > 0) {
                Packet packet = Packet.createTypeA((byte) -47);
                packet.writeHeaderInt(cards.size());
                for (int i = 0; i < cards.size(); i++) {
                    packet.writeHeaderInt(((Item) cards.get(i)).capacity);
                    packet.writeVarInt(((Item) cards.get(i)).nextId);
                }
                packet.send();
            } else {
                selectedCard = null;
                requiredCount = 0;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void drawContent(Canvas2 screen) {
        // Without tabs a plain frame with the bag label is drawn instead of the tabbed base
        // content.
        if (getTabCount() <= 0)
            drawFrame(screen, x, y, width, height, Labels.bagLabel, (byte) 2, false);
        else super.drawContent(screen);
        if (gameState.mode == 0) {
            if (timers[1] == 0 || timers[1] % 12 > 5)
                TextRenderer.drawFontText(TextRenderer.smallFont, screen, Labels.warningText, 14, 40, 0, 0xff5ab9b4,
                        0xff000000);

            IconRenderer.drawIcon(screen, 95, 0, TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 3, 3, buttons[0].x - 35), 54, 20);
            if (selecting) {
                if (timers[0] == 0 || timers[0] % 12 > 5)
                    TextRenderer.drawFontText(TextRenderer.smallFont, screen, Labels.selectPrompt, 179, 137, 0, 0xfffff600,
                            0xff000000);
            } else if (selectedCard != null && requiredCount > 0 && (timers[0] == 0 || timers[0] % 12 > 5))
                TextRenderer.drawFontText(TextRenderer.smallFont, screen, Labels.requiredText.replaceAll("#", AppUtils.formatIntThousands(requiredCount)), 179, 137, 0,
                        Creature.getActiveCreature().experience < requiredCount ? 0xffff0000 : 0xffd0d9de, 0xff000000);
            TextRenderer.drawFontText(TextRenderer.titleFont, screen, Labels.handLabel, buttons[2].x, 214, 0, 0xffffe6a8, 0xff000000);
            TextRenderer.drawFontText(TextRenderer.titleFont, screen, Labels.boardLabel, buttons[2].x, 225, 0, 0xffffe6a8, 0xff000000);

            // The preview card is drawn in slot button 0, highlighted when that button holds the
            // selection.
            Renderer.drawItem(screen, buttons[0].x, buttons[0].y, selectedCard, buttons[0].selectedIndex >= 0, -1, Labels.itemLabel);

            // board
            drawGridFrame(screen, buttons[2]);
            for (int row = 0; row < buttons[2].rowCount; row++) {
                for (int col = 0; col < buttons[2].columns; col++) {
                    Renderer.drawItem(screen, col * buttons[2].rowHeight, row * buttons[2].rowHeight,
                            boardCards[row * buttons[2].columns + col],
                            row * buttons[2].rowCount + col == buttons[2].selectedIndex, -1, "");
                }
            }

            drawScene(screen);
            // Overlay effects are centred on slot button 0 by adding half its row height to its
            // corner.
            if (overlay != null) overlay.drawChildren(screen, buttons[0].x + buttons[0].rowHeight / 2, buttons[0].rowHeight / 2 + buttons[0].y);
        }
    }
}
