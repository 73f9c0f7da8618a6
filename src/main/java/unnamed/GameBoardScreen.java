/*
 * Runs a board screen that, in mode 0, shows the active creature's effect items in a scrolling
 * grid, plus three stat cards and a menu button and an action button. The constructor picks the
 * layout for the trial or normal period. getFrames registers the grid and cards under event types,
 * and applyAnimationFrame turns those types into packets, item or text panels, or a quit dialog.
 * onUpdate and drawContent read the active creature's effects on every pass, so the grid always
 * reflects its current array. gameState.mode gates grid updates, event handling and drawing, and
 * boardGrid.selectedIndex is shared between the grid and the card handlers.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class GameBoardScreen extends BaseScreen7 {

    /**
     * The three stat cards: in the normal layout they sit in one row with card 1 on the left, card
     * 0 in the middle and card 2 on the right; in the trial layout they stack down the left edge
     * at y 37, 63 and 89.
     */
    public final ListWidget[] cardButtons = new ListWidget[3];
    public final Button2 menuButton2;
    public final SlotButton boardGrid;

    public GameBoardScreen(GameClient client) {
        super(client, new String[]{TextStrings.boardTitle});
        // The menu button raises event type 0, which sends packet 117 in applyAnimationFrame.
        menuButton2 = addOption(width - 52, height - 28, 0, -8, TextStrings.menuLabel, this);
        menuButton2.setSize(45, menuButton2.height);
        addWidget(menuButton2, 0);
        // The action button raises event type 5007, which opens the quit dialog.
        Button2 actionButton = addOption(width - 100, height - 28, 5007, -8, TextStrings.actionLabel, this);
        actionButton.setSize(45, actionButton.height);
        addWidget(actionButton, 0);
        boolean trial = GameConfig2.isTrialPeriod();
        int visibleRows;
        if (trial) {
            // During the trial period all three buttons are disabled.
            cancelButton.disabled = true;
            actionButton.disabled = true;
            menuButton2.disabled = true;
            cardButtons[0] = new ListWidget((byte) 0, 12, 37, 78, 18, 78, 1);
            cardButtons[1] = new ListWidget((byte) 0, 12, 63, 78, 18, 78, 1);
            cardButtons[2] = new ListWidget((byte) 0, 12, 89, 78, 18, 78, 1);
            // The trial grid has 6 columns of 32-pixel cells, so 14 cells give ceilDiv(14, 6) = 3
            // rows.
            visibleRows = AppUtils.ceilDiv(cells.length, 6);
            boardGrid = new SlotButton((byte) 1, 97, 37, 192, 192, 32, visibleRows, 6);
        } else {
            cardButtons[0] = new ListWidget((byte) 0, 103, 32, 93, 18, 93, 1);
            cardButtons[1] = new ListWidget((byte) 0, 7, 32, 93, 18, 93, 1);
            cardButtons[2] = new ListWidget((byte) 0, 199, 32, 93, 18, 93, 1);
            // The normal grid is 9 columns wide (9 × 32 = 288 pixels) and 160 pixels high, so five
            // 32-pixel rows show at a time; 27 effects would give 3 rows.
            visibleRows = AppUtils.ceilDiv(Creature.getActiveCreature().activeEffects.length, 9);
            boardGrid = new SlotButton((byte) 1, 7, 53, 288, 160, 32, visibleRows, 9);
        }
        SoundManager.getInstance().start();
    }

    @Override
    public final Vector getFrames() {
        Vector vector = super.getFrames();
        // The grid and cards are registered only in mode 0; card i gets event type 5003 + i, so
        // the cards raise 5003, 5004 and 5005.
        if (gameState.mode == 0) {
            vector.addElement(boardGrid.createMessage(5001, this));
            for (int idx = 0; idx < cardButtons.length; idx++) {
                vector.addElement(cardButtons[idx].createMessage(idx + 5003, this));
            }
        }
        return vector;
    }

    @Override
    public final void applyAnimationFrame(Message2 evt, int mx, int my) {
        super.applyAnimationFrame(evt, mx, my);
        if (gameState.mode != 0) {
            return;
        }
        switch (evt.type) {
            case 0:
                try {
                    // Packet 117 carries the single int 1; a send failure is swallowed and the
                    // screen stays as it is.
                    Packet packet = new Packet((byte) 117);
                    packet.writeInt2(1);
                    packet.send();
                } catch (Exception exc) {
                    Random random = AppUtils.random;
                }
                return;
            case 2000:
                try {
                    // Type 2000 is the reply code given to the quit dialog in case 5007, so
                    // confirming it sends this packet.
                    Packet.createTypeA((byte) -82).send();
                } catch (Exception exc) {
                    // send failures are ignored
                }
                return;
            case 5001: {
                ListWidget source = evt.source;
                // selectedIndex is -1 when nothing is picked, so it is bounds-checked before
                // indexing the effects array.
                if (source.selectedIndex >= 0 && source.selectedIndex < Creature.getActiveCreature().activeEffects.length) {
                    activeMenu = Renderer.createGridItemPanel(evt, this, Creature.getActiveCreature().activeEffects[source.selectedIndex]);
                }
                return;
            }
            case 5002:
                // Opens the item panel with no item.
                activeMenu = Renderer.createGridItemPanel(evt, this, null);
                return;
            case 5003: {
                ListWidget source = evt.source;
                // The index is read first because clearing the grid selection comes next, and the
                // button's own index is written back afterwards.
                int idx = source.selectedIndex;
                // clear the grid selection but keep this button's own
                boardGrid.selectedIndex = -1;
                source.selectedIndex = idx;
                if (idx >= 0) {
                    activeMenu = Renderer.createTextPanel(source.x + 30, source.y, 30, TextStrings.upLabels[0], this);
                    // The panel is anchored beside the card horizontally, but its y is fixed at 60
                    // whatever the card's position.
                    activeMenu.y = 60;
                }
                return;
            }
            case 5004: {
                ListWidget source = evt.source;
                int idx = source.selectedIndex;
                boardGrid.selectedIndex = -1;
                source.selectedIndex = idx;
                // Same as 5003 but with the first down label and no check for a missing selection.
                activeMenu = Renderer.createTextPanel(source.x + 30, source.y, 30, TextStrings.downLabels[0], this);
                activeMenu.y = 60;
                return;
            }
            case 5005: {
                ListWidget source = evt.source;
                int idx = source.selectedIndex;
                boardGrid.selectedIndex = -1;
                source.selectedIndex = idx;
                activeMenu = Renderer.createTextPanel(source.x + 30, source.y, 30, TextStrings.upLabels[1], this);
                activeMenu.y = 60;
                return;
            }
            case 5006: {
                ListWidget source = evt.source;
                int idx = source.selectedIndex;
                boardGrid.selectedIndex = -1;
                source.selectedIndex = idx;
                activeMenu = Renderer.createTextPanel(source.x + 30, source.y, 30, TextStrings.downLabels[1], this);
                activeMenu.y = 60;
                return;
            }
            case 5007:
                // The dialog reports back to this screen with event type 2000.
                GameConfig2.getInstance().screen.showDialog(TextStrings.quitPrompt, 2000, this);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (gameState.mode == 0) {
            boardGrid.update();
        }
        // The pointer hint runs only while both client counters are zero; when itemCount is 1 a
        // shadow is drawn instead.
        if (GameClient.current().actionCount2 == 0) {
            if (GameClient.current().itemCount == 0) {
                int[] pos = null;
                for (int idx = 0; idx < Creature.getActiveCreature().activeEffects.length; idx++) {
                    if (Creature.getActiveCreature().activeEffects[idx] != null && Creature.getActiveCreature().activeEffects[idx].itemId == 168) {
                        // Converts the first slot holding item 168 to pixel offsets in the
                        // 9-column grid; slot 20 gives column 2 and row 2, so the offset is (64,
                        // 64).
                        pos = new int[]{(idx % 9) * 32, (idx / 9) * 32};
                        break;
                    }
                }
                if (pos != null) {
                    if (gameState.mode != 0) {
                        // Outside mode 0, a popup is built through WidgetFactory from the screen's
                        // y and x + 65, and its sound manager is set to hover.
                        GameConfig2 config = WidgetFactory.createPopup(y, 15, GameConfig2.getInstance().soundManager, x + 65);
                        config.soundManager.hovering = true;
                    } else if (activeMenu == null) {
                        // With no menu open, the pointer is moved onto the slot; offset (64, 64)
                        // lands at (x + 79, y + 124).
                        GameConfig2.getInstance().soundManager.moveTo(x + pos[0] + 15, (y + 25) + pos[1] + 35);
                        GameConfig2.getInstance().soundManager.hovering = true;
                    } else if ((activeMenu instanceof PopupMenu) && !((PopupMenu) activeMenu).delegated) {
                        // When an undelegated popup menu is open, the pointer is shifted further
                        // right and down so it clears the menu.
                        GameConfig2.getInstance().soundManager.moveTo(x + pos[0] + 45, (y + 25) + pos[1] + 90);
                        GameConfig2.getInstance().soundManager.hovering = true;
                    }
                }
            } else if (GameClient.current().itemCount == 1) {
                drawShadow();
            }
        }
    }

    /**
     * Exposes the screen's current mode; 0 is the board view.
     */
    public final int getMode2() {
        return gameState.mode;
    }

    @Override
    public final void drawContent(Canvas2 g) {
        super.drawContent(g);
        if (gameState.mode != 0) {
            return;
        }
        // The canvas translation is saved here and restored at the end so callers keep their own
        // origin.
        int originX = g.translateX;
        int originY = g.translateY;
        SlotButton grid = boardGrid;
        drawGridFrame(g, grid);
        for (int rowIdx = 0; rowIdx < grid.rowCount; rowIdx++) {
            for (int colIdx = 0; colIdx < grid.columns; colIdx++) {
                // Rows scrolled out of view are skipped cell by cell.
                if (!grid.isRowVisible(rowIdx)) {
                    continue;
                }
                // rowHeight spaces the cells in both directions, so they are square.
                int x = colIdx * grid.rowHeight;
                int y = rowIdx * grid.rowHeight;
                // Row-major slot index; in the 9-column grid, row 1 and column 3 give slot 12.
                int slotIndex = rowIdx * grid.columns + colIdx;
                Item[] effects = Creature.getActiveCreature().activeEffects;
                // Grid cells past the end of the effects array are drawn as empty slots.
                Item slotItem = slotIndex < effects.length ? effects[slotIndex] : null;
                boolean selected = slotIndex == grid.selectedIndex;
                Renderer.drawItemSimple(g, x, y, slotItem, selected);
            }
        }
        int level = 0;
        drawScene(g);
        grid.draw(g, this);
        resetOrigin(g, x + 4, y + 29);
        // Counts the occupied effect slots for the label below the grid.
        for (int i = 0; i < Creature.getActiveCreature().activeEffects.length; i++) {
            if (Creature.getActiveCreature().activeEffects[i] != null) {
                level++;
            }
        }
        if (!GameConfig2.isTrialPeriod()) {
            // For example, with 5 of 27 slots filled the label reads the unit label followed by
            // "5/27"; it sits 19 pixels above the menu button.
            String pond = TextStrings.unitCountLabel + " " + level + "/" + Creature.getActiveCreature().activeEffects.length;
            TextRenderer.drawFontText(TextRenderer.smallFont, g, pond, 6, menuButton2.y - 19, 0, -1, -16777216);
        }
        for (int btnIdx = 0; btnIdx < cardButtons.length; btnIdx++) {
            // Each card is drawn in its own translated origin, so its box starts at (0, 0).
            resetOrigin(g, x + cardButtons[btnIdx].x, y + cardButtons[btnIdx].y);
            Renderer listItem = cardButtons[btnIdx];
            drawBorderedBox(g, 0, 0, listItem.width, listItem.height, 46, 22, 23, 23, 1, 1, 180);
            switch (btnIdx) {
                // Card 0 shows experience, card 1 energy and card 2 attack cooldown, each as a
                // number formatted by AppUtils.formatIntThousands beside its status icon.
                case 0: {
                    Renderer.drawStatusIcon(g, 0, 10, "", (byte) 0);
                    String xpText = AppUtils.formatIntThousands(Creature.getActiveCreature().experience);
                    TextRenderer.drawFontText(TextRenderer.smallFont, g, xpText, 30, 9, 20, -3089954, -16777216);
                    break;
                }
                case 1: {
                    Renderer.drawStatusIcon(g, 0, 8, "", (byte) 2);
                    String energyText = AppUtils.formatIntThousands(Creature.getActiveCreature().energy);
                    TextRenderer.drawFontText(TextRenderer.smallFont, g, energyText, 30, 9, 20, -2560, -16777216);
                    break;
                }
                case 2: {
                    Renderer.drawStatusIcon(g, 0, 10, "", (byte) 1);
                    String cooldownText = AppUtils.formatIntThousands(Creature.getActiveCreature().attackCooldown);
                    TextRenderer.drawFontText(TextRenderer.smallFont, g, cooldownText, 30, 9, 20, -3089954, -16777216);
                    break;
                }
                case 3: {
                    Renderer.drawStatusIcon(g, 0, 8, "", (byte) 3);
                    String defText = AppUtils.formatIntThousands(Creature.getActiveCreature().defense);
                    TextRenderer.drawFontText(TextRenderer.smallFont, g, defText, 30, 9, 20, -2560, -16777216);
                }
            }
        }
        resetOrigin(g, originX, originY);
    }
}
