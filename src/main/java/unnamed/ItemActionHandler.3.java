package unnamed;

import java.util.Random;
import java.util.Vector;

// Builds the command menu for an item: fills the list of buttons for the current container
// and adds the info lines shown beside them.
public final class ItemActionHandler extends Action2 {
    public int itemIndex;
    public ListWidget[] widgets;
    public Button2[] buttons;
    public Item item;
    public Vector infoLines;
    public Button2 extraButton;
    public ItemRecord2 listing;

    /**
     * Fills the command buttons and info rows for one item. A null item returns before any field
     * is touched. Any exception in the body is caught and dropped, so fields set before the
     * failure keep whatever values they had reached.
     */
    public final void showItem(int x, int y, int index, ComponentContainer2 container, Item item) {
        // This list only ever goes to buildRows at the end. It is created before the null check,
        // so an early return just discards it.
        Vector rows = new Vector();
        if (item == null) {
            return;
        }

        try {
            itemIndex = index;
            this.container = container;
            this.item = item;
            setPosition(x, y);
            setSize(250, 142);
            Vector menu = new Vector();
            // Index 0 is always this placeholder button. The layout loop skips it, and it is
            // placed on its own in the top corner after the loop.
            menu.add(new Button2(0, 3, 100, 52, "", container));
            // This is a separate if, not part of the else-if chain below. A container that is a
            // BaseScreen7 can still match one of the later branches and add more buttons.
            if (container instanceof BaseScreen7) {
                BaseScreen7 baseScreen = (BaseScreen7) container;
                // The last-page test comes first. If the last page is page 0, the page-0 branch is
                // never reached.
                if (baseScreen.getPage() == baseScreen.getLastPage()) {
                    addMenuOptions(menu, container, baseScreen);
                } else if (baseScreen.getPage() == 0) {
                    int stage = baseScreen.stage;
                    if (stage > 0 && stage < 5) {
                        // Every action button starts at the same spot. The loop after the chain
                        // gives each one its final size and position.
                        menu.add(new Button2(width - 51, height - 26, 164, 15, Labels.labelRemove, container));
                    }
                }
            }

            if (container instanceof BoardScreen) {
                BoardScreen board = (BoardScreen) container;
                if (board.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 101, 15, Labels.labelBuy, container));
                } else if (board.getSelection() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 103, 15, Labels.labelPlace, container));
                }
            } else if (container instanceof GameMessageHandler) {
                GameMessageHandler handler = (GameMessageHandler) container;
                // The full action set needs all four conditions. If one fails, only the revision-1
                // check below can still add an equip button.
                if (handler.getRevision() == 0 && handler.game.settings.lockState == 0 && item.isInCatalog()
                        && handler.session.isActive()) {
                    int menuType = handler.menuType;
                    if (menuType == 0) {
                        menu.add(new Button2(width - 51, height - 26, 105, 15, Labels.labelEquip, container));
                        // For category 10, one of two labels is shown. If any requirement's first
                        // value is 413, the item gets Detach; otherwise it gets Attach. Upgrade is
                        // added in both cases.
                        if (item.getDefinition().category == 10) {
                            Action[] requirements = item.getRequirements();
                            boolean attached = false;
                            // A null requirements array counts as having no match.
                            if (requirements != null) {
                                for (int i = 0; i < requirements.length; i++) {
                                    if (requirements[i].values[0] == 413) {
                                        attached = true;
                                        break;
                                    }
                                }
                            }
                            if (attached) {
                                menu.add(new Button2(width - 51, height - 26, 170, 15, Labels.labelDetach, container));
                            } else {
                                menu.add(new Button2(width - 51, height - 26, 170, 15, Labels.labelAttach, container));
                            }
                            menu.add(new Button2(width - 51, height - 26, 171, 15, Labels.labelUpgrade, container));
                        }
                        if (item.hasCityRequirement()) {
                            menu.add(new Button2(width - 51, height - 26, 168, 15, Labels.labelSend, container));
                        }
                    } else if (menuType == 1) {
                        menu.add(new Button2(width - 51, height - 26, 128, 15, Labels.labelEquip, container));
                        if (item.hasCityRequirement()) {
                            menu.add(new Button2(width - 51, height - 26, 169, 15, Labels.labelSend, container));
                        }
                    }
                }

                if (handler.getRevision() == 1 && item.isInCatalog() && handler.session.isActive()) {
                    menu.add(new Button2(width - 51, height - 26, 105, 15, Labels.labelEquip, container));
                }
            } else if (container instanceof GameBoardScreen) {
                GameBoardScreen gameBoard = (GameBoardScreen) container;
                if (gameBoard.getView() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 107, 15, Labels.labelRemove, container));
                } else if (gameBoard.getSelection() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 106, 15, Labels.labelDeposit, container));
                }
            } else if (container instanceof SecondaryContainer) {
                SecondaryContainer secondary = (SecondaryContainer) container;
                if (secondary.kind == 0) {
                    if (secondary.getView() == 0) {
                        if (secondary.slotType == 1) {
                            menu.add(new Button2(width - 51, height - 26, 126, 15, Labels.labelRemove, container));
                        }
                    } else if (secondary.getSelection() == 0 && !item.locked) {
                        menu.add(new Button2(width - 51, height - 26, 125, 15, Labels.labelUse, container));
                    }
                }
            } else if (container instanceof Catapult) {
                Catapult catapult = (Catapult) container;
                if (catapult.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 111, 15, Labels.labelRemove, container));
                } else if (catapult.getSelection() == 0 && item.isConsumable()) {
                    menu.add(new Button2(width - 51, height - 26, 110, 15, Labels.labelUse, container));
                }
            } else if (container instanceof BattleView) {
                BattleView battleView = (BattleView) container;
                if (battleView.getPage() == 0) {
                    int status = battleView.status;
                    if (status == 1 || status == 3 || status == 4) {
                        menu.add(new Button2(width - 51, height - 26, 113, 15, Labels.labelRemove, container));
                    }
                } else if (battleView.getSelection() == 0 && (item.isConsumable() || item.isUpgradable()
                        || item.itemId == 162
                        || item.itemId == 823)) {
                    menu.add(new Button2(width - 51, height - 26, 112, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TurnScreen) {
                TurnScreen turnScreen = (TurnScreen) container;
                if (turnScreen.getPage() == 0) {
                    if (turnScreen.state == 1) {
                        menu.add(new Button2(width - 51, height - 26, 115, 15, Labels.labelRemove, container));
                    }
                } else if (turnScreen.getSelection() == 0 && item.isUpgradableField()) {
                    menu.add(new Button2(width - 51, height - 26, 114, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TeamSelectScreen) {
                TeamSelectScreen teamScreen = (TeamSelectScreen) container;
                if (teamScreen.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 117, 15, Labels.labelRemove, container));
                } else if (teamScreen.getSelection() == 0 && item.isLandTile()) {
                    menu.add(new Button2(width - 51, height - 26, 116, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TableScreen) {
                TableScreen tableScreen = (TableScreen) container;
                if (tableScreen.getPage() == 0) {
                    int state = tableScreen.state;
                    if (state == 1 || state == 2) {
                        menu.add(new Button2(width - 51, height - 26, 119, 15, Labels.labelRemove, container));
                    }
                } else if (tableScreen.getSelection() == 0 && item.isRallyPoint()) {
                    menu.add(new Button2(width - 51, height - 26, 118, 15, Labels.labelUse, container));
                }
            } else if (container instanceof BattleScreen) {
                BattleScreen battleScreen = (BattleScreen) container;
                if (battleScreen.getPage() == 0) {
                    int state = battleScreen.state;
                    if (state == 1 || state == 3) {
                        menu.add(new Button2(width - 51, height - 26, 167, 15, Labels.labelRemove, container));
                    }
                } else if (battleScreen.getSelection() == 0 && item.canRefine() && item.count >= 14) {
                    menu.add(new Button2(width - 51, height - 26, 166, 15, Labels.labelUse, container));
                }
            } else if (container instanceof BuildQueuePanel) {
                BuildQueuePanel queuePanel = (BuildQueuePanel) container;
                if (queuePanel.getPage() == 0) {
                    int state = queuePanel.state;
                    if (state == 1 || state == 3) {
                        menu.add(new Button2(width - 51, height - 26, 146, 15, Labels.labelRemove, container));
                    }
                } else if (queuePanel.getSelection() == 0 && item.canSocket()) {
                    menu.add(new Button2(width - 51, height - 26, 145, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TradeWidget) {
                TradeWidget tradeWidget = (TradeWidget) container;
                if (tradeWidget.getPage() == 0) {
                    int status = tradeWidget.status;
                    if (status == 1 || status == 2) {
                        menu.add(new Button2(width - 51, height - 26, 144, 15, Labels.labelRemove, container));
                    }
                } else if (tradeWidget.getSelection() == 0 && item.canTrade()) {
                    menu.add(new Button2(width - 51, height - 26, 143, 15, Labels.labelUse, container));
                }
            } else if (container instanceof StorageScreen) {
                StorageScreen storageScreen = (StorageScreen) container;
                if (storageScreen.getPage() == 0) {
                    int status = storageScreen.status;
                    if (status == 1 || status == 2) {
                        menu.add(new Button2(width - 51, height - 26, 158, 15, Labels.labelRemove, container));
                    }
                } else if (storageScreen.getSelection() == 0 && item.canStore()) {
                    menu.add(new Button2(width - 51, height - 26, 157, 15, Labels.labelUse, container));
                }
            } else if (container instanceof ItemScreen) {
                ItemScreen itemScreen = (ItemScreen) container;
                if (itemScreen.getPage() == 0) {
                    int status = itemScreen.status;
                    if (status == 1 || status == 2) {
                        menu.add(new Button2(width - 51, height - 26, 160, 15, Labels.labelRemove, container));
                    }
                } else if (itemScreen.getSelection() == 0 && item.canCombine()) {
                    menu.add(new Button2(width - 51, height - 26, 159, 15, Labels.labelUse, container));
                }
            } else if (container instanceof InventoryPanel) {
                InventoryPanel inventoryPanel = (InventoryPanel) container;
                if (inventoryPanel.getPage() == 0) {
                    int status = inventoryPanel.status;
                    if (status == 1 || status == 2) {
                        menu.add(new Button2(width - 51, height - 26, 162, 15, Labels.labelRemove, container));
                    }
                } else if (inventoryPanel.getSelection() == 0 && item.canDismantle()) {
                    menu.add(new Button2(width - 51, height - 26, 161, 15, Labels.labelUse, container));
                }
            } else if (container instanceof CategoryScreen) {
                CategoryScreen categoryScreen = (CategoryScreen) container;
                // Pages 0 and 1 share this branch. Move is added only on page 1.
                if (categoryScreen.getPage() < 2) {
                    int category = categoryScreen.category;
                    if (category == 1 || category == 2) {
                        menu.add(new Button2(width - 51, height - 26, 122, 15, Labels.labelBuy, container));
                        if (categoryScreen.getPage() == 1) {
                            menu.add(new Button2(width - 51, height - 26, 132, 15, Labels.labelMove, container));
                        }
                    } else if (category == 3) {
                        menu.add(new Button2(width - 51, height - 26, 121, 15, Labels.labelRemove, container));
                    }
                } else if (categoryScreen.getPage() == 2) {
                    if (!((CategoryScreen) container).isLocked()) {
                        menu.add(new Button2(width - 51, height - 26, 101, 15, Labels.labelBuy, container));
                    }
                } else if (categoryScreen.getPage() == categoryScreen.getLastPage()) {
                    if (categoryScreen.getSelection() == 0 && !item.locked) {
                        menu.add(new Button2(width - 51, height - 26, 120, 15, Labels.labelUse, container));
                    }
                }
            } else if (container instanceof InboxScreen) {
                InboxScreen inboxScreen = (InboxScreen) container;
                if (inboxScreen.getPage() == 1) {
                    menu.add(new Button2(width - 51, height - 26, 124, 15, Labels.labelRemove, container));
                } else if (inboxScreen.getPage() == inboxScreen.getLastPage()) {
                    if (inboxScreen.getSelection() == 0 && !item.locked) {
                        menu.add(new Button2(width - 51, height - 26, 123, 15, Labels.labelUse, container));
                    }
                }
            } else if (container instanceof InventoryPanel3) {
                InventoryPanel3 panel = (InventoryPanel3) container;
                if (panel.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 130, 15, Labels.labelRemove, container));
                } else if (panel.getSelection() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 129, 15, Labels.labelUse, container));
                }
            } else if (container instanceof Farmer) {
                Farmer farmer = (Farmer) container;
                if (farmer.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 156, 15, Labels.labelRemove, container));
                } else if (farmer.getSelection() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 155, 15, Labels.labelUse, container));
                }
            } else if (container instanceof InventoryScreen) {
                InventoryScreen inventoryScreen = (InventoryScreen) container;
                if (inventoryScreen.getPage() == 0) {
                    menu.add(new Button2(width - 51, height - 26, 136, 15, Labels.labelRemove, container));
                } else {
                    byte type = inventoryScreen.type;
                    if (type == 78) {
                        inventoryScreen.getSelection();
                    }
                    if (type == 106) {
                        inventoryScreen.getSelection();
                    }

                    // The use button appears only when the item carries the requirement matching the screen type
                    boolean found = false;
                    // Each pair of screen types maps to one requirement value. All four checks
                    // write to the same flag, so at most one Use button is added here.
                    if ((type == 61 || type == 69) && inventoryScreen.getSelection() == 0) {
                        Action[] requirements = item.getRequirements();
                        if (requirements != null) {
                            for (int i = 0; i < requirements.length; i++) {
                                if (requirements[i].values[0] == 159) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }

                    if ((type == 60 || type == 68) && inventoryScreen.getSelection() == 0) {
                        Action[] requirements = item.getRequirements();
                        if (requirements != null) {
                            for (int i = 0; i < requirements.length; i++) {
                                if (requirements[i].values[0] == 165) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }

                    if ((type == 62 || type == 71) && inventoryScreen.getSelection() == 0) {
                        Action[] requirements = item.getRequirements();
                        if (requirements != null) {
                            for (int i = 0; i < requirements.length; i++) {
                                if (requirements[i].values[0] == 163) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }

                    if ((type == 63 || type == 70) && inventoryScreen.getSelection() == 0) {
                        Action[] requirements = item.getRequirements();
                        if (requirements != null) {
                            for (int i = 0; i < requirements.length; i++) {
                                if (requirements[i].values[0] == 164) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (found) {
                        menu.add(new Button2(width - 51, height - 26, 135, 15, Labels.labelUse, container));
                    }
                }
            } else if (container instanceof CardGameScreen) {
                CardGameScreen cardScreen = (CardGameScreen) container;
                if (cardScreen.getPage() == 0) {
                    if (cardScreen.status == 0) {
                        menu.add(new Button2(width - 51, height - 26, 151, 15, Labels.labelRemove, container));
                        menu.add(new Button2(width - 51, height - 26, 152, 15, Labels.labelPreview, container));
                    }
                } else if (cardScreen.getSelection() == 0 && item.getDefinition().category == 14
                        && item.getDefinition().requiredLevel <= Creature.getActiveCreature().getLevelFromExp()) {
                    menu.add(new Button2(width - 51, height - 26, 150, 15, Labels.labelUse, container));
                }
            } else if (container instanceof TradeWindow) {
                TradeWindow tradeWindow = (TradeWindow) container;
                if (tradeWindow.getPage() == 0) {
                    if (tradeWindow.state == 1) {
                        menu.add(new Button2(width - 51, height - 26, 154, 15, Labels.labelRemove, container));
                    }
                } else if (tradeWindow.getSelection() == 0
                        && item.getDefinition().category == 14
                        && item.expiryTime == -1L
                        && item.count > 0) {
                    menu.add(new Button2(width - 51, height - 26, 153, 15, Labels.labelUse, container));
                }
            } else if (container instanceof SpectateState) {
                SpectateState spectate = (SpectateState) container;
                if (spectate.getPage() != 0 && spectate.getSelection() == 0 && item.canTransfer()) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof PortalScreen) {
                PortalScreen portal = (PortalScreen) container;
                if (portal.getPage() != 0 && portal.getSelection() == 0 && item.itemId == 683) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof AltarScreen) {
                AltarScreen altar = (AltarScreen) container;
                if (altar.getPage() != 0 && altar.getSelection() == 0 && item.itemId == 310) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof MergeScreen) {
                MergeScreen mergeScreen = (MergeScreen) container;
                if (mergeScreen.getPage() != 0 && mergeScreen.getSelection() == 0
                        && (item.getDefinition().category == 12 || item.itemId == 684)) {
                    menu.add(new Button2(width - 51, height - 26, 165, 15, Labels.labelUse, container));
                }
            } else if (container instanceof InventoryScreen3) {
                InventoryScreen3 inventoryScreen3 = (InventoryScreen3) container;
                if (inventoryScreen3.getPage() != 0 && inventoryScreen3.getSelection() == 0 && item.canRepackage()) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof ForgeScreen) {
                ForgeScreen forge = (ForgeScreen) container;
                if (forge.getPage() != 0 && forge.getSelection() == 0 && item.canImbue()) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof ShopDialog) {
                ShopDialog shop = (ShopDialog) container;
                if (shop.getPage() != 0 && shop.getSelection() == 0
                        && item.getDefinition().category == 12
                        && item.expiryTime != -1L) {
                    menu.add(new Button2(width - 51, height - 26, 163, 15, Labels.labelUse, container));
                }
            } else if (container instanceof StatusScreen) {
                StatusScreen statusScreen = (StatusScreen) container;
                if (statusScreen.getPage() != 0) {
                    statusScreen.getSelection();
                }
            } else if (container instanceof ClanScreen) {
                ClanScreen clanScreen = (ClanScreen) container;
                if (clanScreen.tabType == 5 && clanScreen.getSlotState() == 0) {
                    if (clanScreen.getView() == 4) {
                        menu.add(new Button2(width - 51, height - 26, 141, 15, Labels.labelBuy, container));
                    } else if (clanScreen.getView() == 3 && item.itemId != 160) {
                        menu.add(new Button2(width - 51, height - 26, 140, 15, Labels.labelOffer, container));
                    }
                }
            } else if (container instanceof SpellScreen) {
                SpellScreen spellScreen = (SpellScreen) container;
                if (spellScreen.getPage() != 0 && spellScreen.getSelection() == 0 && item.canLearnSpell()) {
                    menu.add(new Button2(width - 51, height - 26, 138, 15, Labels.labelUse, container));
                }
            } else if (container instanceof Chief) {
                Chief chief = (Chief) container;
                if (chief.getPage() != 0 && chief.getSelection() == 0 && item.isChiefItem()) {
                    menu.add(new Button2(width - 51, height - 26, 139, 15, Labels.labelUse, container));
                }
            }

            // This local copy of the listing field is read once. The Buy button below and the
            // price row later both use it.
            ItemRecord2 listing = this.listing;
            if (listing != null) {
                menu.add(new Button2(width - 51, height - 26, 134, 15, Labels.labelBuy, container));
            }

            // The extra button is dropped only when there are more than six buttons. Vector.remove
            // does nothing if that button is not in the list.
            if (menu.size() > 6) {
                Button2 extraButton = this.extraButton;
                if (extraButton != null) {
                    menu.remove(extraButton);
                }
            }

            // The array is built after all adds and removals, so its order matches the menu order.
            buttons = new Button2[menu.size()];
            for (int i = 0; i < menu.size(); i++) {
                buttons[i] = (Button2) menu.elementAt(i);
                // Buttons from index 1 on are 42 by 22 and are laid out right to left, 47 apart.
                // With a width of 250: i=1 goes to x=200, i=2 to x=153, i=3 to x=106.
                if (i >= 1) {
                    buttons[i].setSize(42, 22);
                    // These positions come from the width of 250 set at the start. Shrinking the
                    // panel later does not move them.
                    buttons[i].setPosition(width - 3 - i * 47, height - 26);
                }
            }

            // The && binds tighter than ||. The panel shrinks for any ActionPacket container, or
            // when only the placeholder button exists and the item is not in the catalog.
            if (container instanceof ActionPacket || buttons.length <= 1 && !item.isInCatalog()) {
                setSize(220, 120);
            }

            // The placeholder is placed after any resize, so it follows the final width. For
            // example, 220 puts it at x=203.
            buttons[0].setPosition(width - 17, 3);
            // The widgets must be built from the final buttons array, after removal and layout.
            widgets = Action2.createWidgets(buttons);
            boolean inCatalog = item.isInCatalog();

            String label = "";
            if (inCatalog || item.count > 0) {
                // This blank row is a spacer. It appears only when the item is in the catalog or
                // has a positive count.
                infoLines.addElement(new TooltipRow("", -1, -16777216));
            }

            // A negative expiryTime, such as -1, shows no time row. Zero or more shows one.
            if (item.expiryTime >= 0L) {
                String timeLabel = Labels.labelExpiresIn;
                // Item 655 shows the cooldown label instead of the expiry label. The formatting is
                // the same.
                if (item.itemId == 655) {
                    timeLabel = Labels.labelCooldown;
                }

                TooltipRow timeRow;
                if (container instanceof BoardScreen) {
                    // This cast needs BoardScreen to be a BaseScreen7. If the cast fails, the
                    // outer catch ends the whole method.
                    if (((BaseScreen7) container).getPage() == 0) {
                        // On the listed views, the row shows the full duration through
                        // formatDuration. Elsewhere it shows the time left through
                        // formatRemainingTime.
                        timeRow = new TooltipRow(timeLabel + item.formatDuration(), -2560, -16777216);
                    } else {
                        timeRow = new TooltipRow(timeLabel + item.formatRemainingTime(), -2560, -16777216);
                    }
                } else if (container instanceof CategoryScreen) {
                    if (((BaseScreen7) container).getPage() == 2) {
                        timeRow = new TooltipRow(timeLabel + item.formatDuration(), -2560, -16777216);
                    } else {
                        timeRow = new TooltipRow(timeLabel + item.formatRemainingTime(), -2560, -16777216);
                    }
                } else if (container instanceof ActionPacket
                        || container instanceof Ghost
                        || container instanceof Dragon
                        || container instanceof GameScreen
                        || container instanceof StageSelectScreen
                        || container instanceof Phantom
                        || container instanceof Titan
                        || container instanceof RecordBatch) {
                    timeRow = new TooltipRow(timeLabel + item.formatDuration(), -2560, -16777216);
                } else if (container instanceof ClanScreen) {
                    if (((ClanScreen) container).getView() == 4) {
                        timeRow = new TooltipRow(timeLabel + item.formatDuration(), -2560, -16777216);
                    } else {
                        timeRow = new TooltipRow(timeLabel + item.formatRemainingTime(), -2560, -16777216);
                    }
                } else {
                    timeRow = new TooltipRow(timeLabel + item.formatRemainingTime(), -2560, -16777216);
                }
                infoLines.addElement(timeRow);
            }

            // requiredClass is 1-based, and 0 means no class requirement. The row appears only
            // when the active creature's class differs. For example, a value of 3 is compared with
            // classId 2.
            if (item.getDefinition().requiredClass > 0
                    && item.getDefinition().requiredClass - 1 != Creature.getActiveCreature().classId) {
                String classLabel = Labels.labelRequiredClass;
                int classIndex = item.getDefinition().requiredClass - 1;
                // The instance returned here is not used. getItemName is called statically.
                GameConfig2.getInstance();
                // Rows that use -65536 as the text colour mark a requirement the active creature
                // does not meet.
                infoLines.addElement(new TooltipRow(classLabel + GameConfig2.getItemName(classIndex), -65536, -16777216));
            }

            if (item.getDefinition().requiredLevel > 1) {
                int itemId = item.itemId;
                // Items 670 to 681 inclusive skip the level row. The same range later skips the
                // lock and permanence rows.
                if (itemId < 670 || itemId > 681) {
                    String levelText = Labels.labelRequiredLevel
                            + GameConfig2.getInstance().formatPlaytime(item.getDefinition().requiredLevel);
                    // The level row is always shown when the level is above 1. Only its colour
                    // changes: -65536 when the creature's level is too low, -1 otherwise.
                    if (Creature.getActiveCreature().getLevelFromExp() < item.getDefinition().requiredLevel) {
                        infoLines.addElement(new TooltipRow(levelText, -65536, -16777216));
                    } else {
                        infoLines.addElement(new TooltipRow(levelText, -1, -16777216));
                    }
                }
            }

            if (item.getDefinition().requiredRank > 0) {
                String rankText = Labels.labelRequiredRank + item.getDefinition().requiredRank;
                if (Creature.getActiveCreature().rank < item.getDefinition().requiredRank) {
                    infoLines.addElement(new TooltipRow(rankText, -65536, -16777216));
                } else {
                    infoLines.addElement(new TooltipRow(rankText, -1, -16777216));
                }
            }

            // Only values 0 and 1 index genderNames. Any value of 2 or more shows no gender row,
            // so the array is never read out of bounds here.
            if (item.getDefinition().requiredGender < 2
                    && item.getDefinition().requiredGender != Creature.getActiveCreature().gender) {
                String genderText = Labels.labelRequiredGender + Labels.genderNames[item.getDefinition().requiredGender];
                infoLines.addElement(new TooltipRow(genderText, -65536, -16777216));
            }

            int itemId = item.itemId;
            if (itemId < 670 || itemId > 681) {
                if (item.locked) {
                    infoLines.addElement(new TooltipRow(Labels.labelLocked, -1, -16777216));
                } else {
                    infoLines.addElement(new TooltipRow(Labels.labelUnlocked, -1, -16777216));
                }

                // Permanent needs both the definition flag and no expiry. Otherwise the not-listed
                // row is added, but only when the item is outside the catalog.
                if (item.getDefinition().permanent && item.expiryTime == -1L) {
                    infoLines.addElement(new TooltipRow(Labels.labelPermanent, -1, -16777216));
                } else if (!item.isInCatalog()) {
                    infoLines.addElement(new TooltipRow(Labels.labelNotListed, -9942667, -16777216));
                }
            }

            // A bonus row is added only for ActionPacket and BoardScreen containers, and only for
            // the action or board types listed. Any other type adds nothing, even with a positive
            // bonus.
            int bonus = item.bonusValue;
            if (bonus > 0) {
                boolean hasBonus = false;
                if (container instanceof ActionPacket) {
                    switch (((ActionPacket) container).actionType) {
                        case 18:
                            label = Labels.labelGoldBonus;
                            hasBonus = true;
                            break;
                        case 32:
                            label = Labels.labelHealthBonus;
                            hasBonus = true;
                            break;
                        case 33:
                            label = Labels.labelSpeedBonus;
                            hasBonus = true;
                            break;
                        case 35:
                            label = Labels.labelDefenseBonus;
                            hasBonus = true;
                            break;
                        case 36:
                            label = Labels.labelAttackBonus;
                            hasBonus = true;
                            break;
                        case 38:
                            label = Labels.labelRangeBonus;
                            // This is the last case, so the missing break changes nothing.
                            hasBonus = true;
                    }

                    if (hasBonus) {
                        // The bonus is formatted with thousands grouping and substituted into the
                        // label in place of the hash marker.
                        infoLines.addElement(new TooltipRow(AppUtils.replaceHash(label, AppUtils.formatIntThousands(bonus)),
                                -16711681, -16777216));
                    }
                } else if (container instanceof BoardScreen) {
                    switch (((BoardScreen) container).boardType) {
                        case 18:
                            label = Labels.labelGoldBonus;
                            hasBonus = true;
                            break;
                        case 30:
                            // Only the BoardScreen switch has an experience-bonus case (30). The
                            // ActionPacket switch has no case for 30.
                            label = Labels.labelExpBonus;
                            hasBonus = true;
                            break;
                        case 32:
                            label = Labels.labelHealthBonus;
                            hasBonus = true;
                            break;
                        case 33:
                            label = Labels.labelSpeedBonus;
                            hasBonus = true;
                            break;
                        case 35:
                            label = Labels.labelDefenseBonus;
                            hasBonus = true;
                            break;
                        case 36:
                            label = Labels.labelAttackBonus;
                            hasBonus = true;
                            break;
                        case 38:
                            label = Labels.labelRangeBonus;
                            hasBonus = true;
                    }

                    if (hasBonus) {
                        infoLines.addElement(new TooltipRow(AppUtils.replaceHash(label, AppUtils.formatIntThousands(bonus)),
                                -16711681, -16777216));
                    }
                }
            }

            TooltipRow priceRow;
            // There is one row, picked in this order: the listing price if there is a listing, the
            // formatted bonuses if the effective level is above 0, and capacity otherwise.
            if (listing != null) {
                priceRow = new TooltipRow(Labels.labelPrice + AppUtils.formatIntThousands(listing.price),
                        -2560, -16777216);
            } else if (item.getEffectiveLevel() > 0) {
                priceRow = new TooltipRow(Labels.labelPrice + AppUtils.groupDigits(item.formatBonuses()),
                        -16711681, -16777216);
            } else {
                priceRow = new TooltipRow(Labels.labelCapacity + item.formatCapacity(), -16711681, -16777216);
            }
            infoLines.addElement(priceRow);

            // The row is gated on a non-empty description even for category 34, which shows its
            // value text instead of the description.
            if (item.getDefinition().description.length() > 0) {
                TextRenderer font;
                String text;
                if (item.getDefinition().category == 34) {
                    font = TextRenderer.smallFont;
                    text = Labels.labelValue + " " + item.getDefinition().value;
                } else {
                    font = TextRenderer.smallFont;
                    text = item.getDefinition().description;
                }

                // Text wraps to the panel width minus 50, using the width after any shrink. Each
                // wrapped line becomes its own row.
                String[] lines = TextRenderer.wrapText(width - 50, text, font);
                for (int i = 0; i < lines.length; i++) {
                    infoLines.addElement(new TooltipRow(lines[i], -1, -16777216));
                }
            }

            if (item.getDefinition().category == 15) {
                infoLines.addElement(new TooltipRow(Labels.labelQuestItem, -16751509, -16777216));
            }

            if (item.extraInfo.length() > 0) {
                infoLines.addElement(new TooltipRow(Labels.labelNote + " " + item.extraInfo, -13139234, -16777216));
            }

            // Checks whether a full matching set is worn and this item is one of the worn pieces
            Item first = Creature.getActiveCreature().slots[2];
            Item second = Creature.getActiveCreature().slots[4];
            Item third = Creature.getActiveCreature().slots[6];
            Item fourth = Creature.getActiveCreature().slots[8];
            boolean fullSet = false;
            if (first != null && second != null && third != null && fourth != null
                    && (first.itemId == 923 || first.itemId == 609)
                    && (second.itemId == 924 || second.itemId == 624)
                    && (third.itemId == 925 || third.itemId == 639)
                    && (fourth.itemId == 926 || fourth.itemId == 654)) {
                // This loop runs only when all four slots match the set.
                for (int i = 0; i < Creature.getActiveCreature().slots.length; i++) {
                    if (Creature.getActiveCreature().slots[i] != null
                            && Creature.getActiveCreature().slots[i].equals(item)) {
                        fullSet = true;
                        break;
                    }
                }
            }

            // buildRows receives the full-set flag. The requirement rows can then depend on
            // whether the set is worn.
            buildRows(item.getRequirements(), rows, fullSet);
            itemId = item.itemId;
            // For these item ids a type-20 packet carrying the item id is sent. A failure to send
            // is caught here, so the menu and rows built so far are kept.
            if (itemId == 295 || itemId == 296 || itemId == 297 || itemId == 771 || itemId == 776
                    || itemId == 781 || itemId == 786 || itemId == 1002) {
                try {
                    Packet packet = Packet.createTypeA((byte) 20);
                    packet.writeVarInt(item.itemId);
                    packet.send();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // The Random is read and not used. The exception is otherwise ignored, so the panel is
            // left as built up to the failure.
            Random random = AppUtils.random;
        }
    }
}
