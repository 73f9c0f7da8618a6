package unnamed;
import java.util.Random;
import java.util.Vector;

/**
 * Routes UI messages from this screen's widgets. Every message first goes to the base screen; the
 * opened panel is then handled in the finally block once the screen is not busy.
 */
public final class GameMessageHandler extends BaseScreen7 implements StateListener {
    public ButtonManager[] buttons2;
    public SlotButton[][] slotButtons;
    public Creature session;
    public PageSelector config;
    public int highlightIndex = -1;
    public int highlightOffset;

    public final ListWidget[] boxRects;
    public final Button2[] buttons3;
    public int selectedIndex;
    public final String[][] labels;
    public int currentLevel;
    public Item headerText;
    public int playerRank;
    public Button2 centerButton;
    public Button2 footerButton;
    public boolean confirmPending;
    public int slotGroup;

    @Override
    public final void dispatchMessage(Message2 message, int x, int y) {
        try {
            super.dispatchMessage(message, x, y);

            // All handling below is skipped when currentIndex() is not below limit(); only the
            // base dispatch and the finally block run then.
            int idx = currentIndex();
            if (idx < limit()) {
                int msgType = message.type;

                String entry;
                ListWidget source = message.source;
                Action2 newDialog;

                // Types 1010 to 1014 open an item panel for one equipment slot. The widget index
                // picks the slot, so widget order must match these slot numbers.
                if (msgType == 1010) {
                    // slotGroup records which side the panel belongs to: 0 for session.slots and 1
                    // for session.bagSlots.
                    slotGroup = 0;
                    setHighlight(message.source, message.source.index);
                    switch (source.index) {
                        case 0:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[2]);
                            break;

                        case 1:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[4]);
                            break;

                        case 2:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[6]);
                            break;

                        case 3:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[8]);
                            break;

                        default:
                            // Index 4 maps to slot 14 and not to 10. Any other index returns
                            // before activeItems changes, so the previous panel stays open.
                            if (source.index != 4) {
                                return;
                            }
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[14]);
                    }
                    activeItems = newDialog;
                    return;
                }
                if (msgType == 1011) {
                    slotGroup = 1;
                    setHighlight(message.source, message.source.index);
                    switch (source.index) {
                        case 0:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[2]);
                            break;

                        case 1:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[4]);
                            break;

                        case 2:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[6]);
                            break;

                        case 3:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[8]);
                            break;

                        default:
                            if (source.index != 4) {
                                return;
                            }
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[14]);
                    }
                    activeItems = newDialog;
                    return;
                }
                // The second row of slots runs 12, 10, 15. The order follows widget index, not
                // slot number.
                if (msgType == 1012) {
                    slotGroup = 0;
                    setHighlight(message.source, message.source.index);
                    switch (source.index) {
                        case 0:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[12]);
                            break;

                        case 1:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[10]);
                            break;

                        case 2:
                            newDialog = Renderer.createGridItemPanel(message, this, session.slots[15]);
                            break;

                        default:
                            return;
                    }
                    activeItems = newDialog;
                    return;
                }
                // The bag row has only two entries here. Index 2 and above returns without opening
                // anything.
                if (msgType == 1013) {
                    slotGroup = 1;
                    setHighlight(message.source, message.source.index);
                    switch (source.index) {
                        case 0:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[10]);
                            break;

                        case 1:
                            newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[15]);
                            break;

                        default:
                            return;
                    }
                    activeItems = newDialog;
                    return;
                }
                if (msgType == 1014) {
                    setHighlight(message.source, message.source.index);
                    activeItems = Renderer.createGridItemPanel(message, this, session.slots[13]);
                    return;
                }
                // When buttons2[0] is not in mode 0, control drops through to the second dispatch
                // on message.type below.
                if (msgType == 1201) {
                    if (buttons2[0].getMode() == 0) {
                        // A negative index or a barHeightScale of zero opens nothing but still
                        // returns.
                        if (source.index >= 0 && session.barHeightScale > 0) {
                            entry = useAltLabels() ? Texts.toggleLabels[0] : Texts.toggleLabels[1];
                            // updateButtons runs before the list box is built, so the box opens
                            // over the refreshed button state.
                            updateButtons();
                            activeItems = Renderer.createListBox(source.x + 40, source.y, 230, entry, this);
                        }

                        return;
                    }
                } else {
                    // Type 1020 clears currentLevel and always rebuilds the stats panel, even when
                    // the index matched no slot and activeItems was left unchanged.
                    if (msgType == 1020) {
                        currentLevel = -1;
                        setHighlight(message.source, message.source.index);
                        switch (source.index) {
                            case 0:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[0]);
                                activeItems = newDialog;
                                break;

                            case 1:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[3]);
                                activeItems = newDialog;
                                break;

                            case 2:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[5]);
                                activeItems = newDialog;
                                break;

                            case 3:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[7]);
                                activeItems = newDialog;
                                break;

                            case 4:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[9]);
                                activeItems = newDialog;
                                break;

                            case 5:
                                newDialog = Renderer.createGridItemPanel(message, this, session.slots[11]);
                                activeItems = newDialog;
                        }

                        buildStatsPanel();
                        return;
                    }

                    // Indexes 0 to 4 map to the odd bag slots 1, 3, 5, 7 and 9. Any other index
                    // only sets the highlight.
                    if (msgType == 1021) {
                        setHighlight(message.source, message.source.index);
                        switch (source.index) {
                            case 0:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[1]);
                                activeItems = newDialog;
                                return;

                            case 1:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[3]);
                                activeItems = newDialog;
                                return;

                            case 2:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[5]);
                                activeItems = newDialog;
                                return;

                            case 3:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[7]);
                                activeItems = newDialog;
                                return;

                            case 4:
                                newDialog = Renderer.createGridItemPanel(message, this, session.bagSlots[9]);
                                activeItems = newDialog;
                        }

                        return;
                    }

                    if (msgType == 1022) {
                        setHighlight(message.source, message.source.index);
                        return;
                    }

                    if (msgType == 1023) {
                        return;
                    }

                    if (msgType == 1024) {
                        setHighlight(message.source, message.source.index);
                        activeItems = Renderer.createGridItemPanel(message, this, session.bagSlots[14]);
                        return;
                    }

                    if (msgType == 1025) {
                        // Sends a type A packet carrying this creature's player name.
                        Packet packet = Packet.createTypeA((byte) -73);
                        packet.writeString(session.playerName);
                        packet.send();
                        SoundManager.getInstance().playClick();
                        return;
                    }

                    if (msgType == 1026) {
                        SoundManager.getInstance().playClick();
                        activeItems = Renderer.createTextPanel(43, footerY(), 160, Texts.lockedText, this);
                        return;
                    }

                    if (msgType == 1027) {
                        SoundManager.getInstance().playClick();
                        activeItems = Renderer.createTextPanel(panelWidth() - 150, footerY(), 160, Texts.cancelText, this);
                        return;
                    }

                    if (msgType == 1028) {
                        // Acts only for the local player. A broadcast of the creature's damage
                        // goes to the current screen, followed by int packet 112.
                        if (session.isLocalPlayer()) {
                            SoundManager.getInstance().playClick();
                            BaseScreen currentScreen = screen;
                            currentScreen.dispatch(new BroadcastEvent(session.damage, currentScreen));
                            GameClient.current();
                            GameClient.sendIntPacket(112);
                        }

                        return;
                    }

                    if (msgType != 1090) {
                        // Types 4000 to 4999 carry an item index in their code, so 4003 selects
                        // index 3. Types 5000 to 5999 carry a level the same way, so 5002 sets
                        // currentLevel to 2.
                        if (msgType >= 4000 && msgType < 5000) {
                            selectedIndex = msgType - 4000;
                            loadLevelInfo(selectedIndex);
                            SoundManager.getInstance().playClick();
                            return;
                        }

                        if (msgType >= 5000 && msgType < 6000) {
                            // The highlight on the first slot button of the selected page is
                            // cleared before the course slots are refilled for the new level.
                            setHighlight(slotButtons[config.getSelectedIndex()][0], -1);
                            currentLevel = message.type - 5000;
                            fillCourseSlots();
                            loadLevel(currentLevel);
                            SoundManager.getInstance().playClick();
                            return;
                        }
                    } else {
                        // Type 1090 marks a confirmation as pending and opens the panel for
                        // headerText.
                        setHighlight(message.source, message.source.index);
                        confirmPending = true;
                        activeItems = Renderer.createGridItemPanel(message, this, headerText);
                        return;
                    }
                }

                // Second dispatch on message.type. It is reached by type 1201 when buttons2[0] is
                // not in mode 0, and by every type the chain above did not handle.
                int code = message.type;
                if (code == 200) {
                    checkStreams();
                } else if (code == 1001) {
                    int index = message.source.index;
                    if (index >= 0) {
                        handleAction(index);
                    }

                } else if (code == 1031) {
                    int index = source.index;
                    // The index must fall inside the current client's buffList; anything else is
                    // ignored.
                    if (index >= 0 && index < GameClient.current().buffList.length) {
                        selectedIndex = message.source.index;
                        loadLevelInfo(selectedIndex);
                    }

                } else if (code == 1301) {
                    if (message.source.index >= 0) {
                        Packet packet = Packet.createTypeA((byte) -74);
                        // The server receives the widget index minus one, so index 0 is sent as
                        // -1.
                        packet.writeHeaderInt(message.source.index - 1);
                        packet.send();
                    }

                } else if (code != 2012 && code != 2014 && code != 2016 && code != 2018) {
                    if (code == 2106) {
                        int rank = Creature.getActiveCreature().findRankValue();
                        // Integer division comes first: a stat of 25,000,000 gives 2 * 150 = 300.
                        // The result is clamped to the range 150 to 1500.
                        int scaledBonus = Creature.getActiveCreature().getStatFromItem() / 10000000 * 150;
                        if (scaledBonus < 150) {
                            scaledBonus = 150;
                        }

                        if (scaledBonus > 1500) {
                            scaledBonus = 1500;
                        }

                        // Rank 57 gives 4,000,000, rank 55 gives 2,000,000, rank 50 gives
                        // 1,000,000, and every other rank gives 500,000.
                        int attackBonus = rank == 57 ? 4000000 : (rank == 55 ? 2000000 : (rank == 50 ? 1000000 : 500000));
                        int serverTime = AppUtils.currentSeconds();
                        Vector<MenuItem2> vector = new Vector<>();

                        for (int i = 0; i < Texts.menuTexts.length; ++i) {
                            entry = Texts.menuTexts[i];
                            if (i == 5) {
                                entry = entry + AppUtils.replaceHash(Texts.defenseLabel, AppUtils.formatIntThousands(scaledBonus));
                            } else if (i == 6) {
                                entry = entry + AppUtils.replaceHash(Texts.attackLabel, AppUtils.formatIntThousands(attackBonus));
                            }

                            // The hint is added to menu entry 1 only when the owner id is not 86
                            // and the active creature's animFrame is 0.
                            if (GameClient.current().ownerId != 86 && Creature.getActiveCreature().animFrame == 0 && i == 1) {
                                entry = entry + Texts.hintText;
                            }

                            // playerRank is compared against the current time in seconds. While it
                            // is still in the future, entry 3 shows the time remaining, so a
                            // playerRank 90 seconds ahead shows 90 seconds.
                            if (i == 3 && playerRank > serverTime) {
                                entry = entry + AppUtils.replaceHash(Texts.timeLabel, AppUtils.formatDuration(playerRank - serverTime));
                            }

                            // Menu ids start at 2110, so entry i gets id 2110 + i. They are later
                            // narrowed to short.
                            vector.addElement(new MenuItem2(i + 2110, entry));
                        }

                        String[] texts = new String[vector.size()];
                        short[] ids = new short[vector.size()];

                        for (int i = 0; i < vector.size(); ++i) {
                            MenuItem2 item = vector.elementAt(i);
                            texts[i] = item.text;
                            ids[i] = (short) item.id;
                        }

                        ListModel model = new ListModel(0, ids, texts);
                        // The option list is placed at an offset from centerButton: 88 to the left
                        // and 152 above.
                        activeItems = Renderer.createOptionList(centerButton.x - 88, centerButton.y - 152, this, model);
                    } else if (code == 2107) {
                        try {
                            Packet packet = Packet.createTypeA((byte) 8);
                            packet.writeHeaderInt(5);
                            packet.send();
                        } catch (Exception e) {
                        }
                    } else {
                        switch (code) {
                            case 1040:
                            case 1041:
                            case 1042:
                                setHighlight(message.source, message.source.index);
                                activeItems = Renderer.createGridItemPanel(message, this, (Item) null);
                                return;

                            case 1100:
                            case 1101:
                            case 1102:
                            case 1103:
                            case 1104:
                                // A highlight is started only when none is active. A second
                                // message arriving while one is active is ignored.
                                if (highlightIndex < 0) {
                                    highlightIndex = code - 1100;
                                    highlightOffset = 0;
                                }

                                return;

                            case 1400:
                            case 1401:
                            case 1402:
                            case 1403:
                            case 1404:
                            case 1409:
                                SoundManager.getInstance().playClick();
                                // Both text tables are indexed by type minus 1400, so type 1409
                                // reads entry 9 and each table needs at least 10 entries.
                                if (buttons2[currentIndex()].getMode() == 1) {
                                    entry = Texts.errorTexts[message.type - 1400];
                                    newDialog = Renderer.createTextPanel(message.getX() + 20, message.getY(), 0, entry, this);
                                } else {
                                    entry = Texts.rowTexts[message.type - 1400];
                                    newDialog = Renderer.createTextPanel(message.getX() + 20, message.getY(), 0, entry, this);
                                }

                                activeItems = newDialog;
                                return;

                            case 1405:
                            case 1406:
                            case 1407:
                            case 1408:
                                SoundManager.getInstance().playClick();
                                // Types 1405 to 1408 always use rowTexts, shown in a list box that
                                // is 160 wide.
                                entry = Texts.rowTexts[message.type - 1400];
                                newDialog = Renderer.createListBox(message.getX() + 20, message.getY(), 160, entry, this);
                                activeItems = newDialog;
                                return;

                            case 2000: {
                                int index = message.source.index;
                                if (index >= 0) {
                                    buttons2[0].setSelected(index);
                                    sendSelection();
                                }
                            }
                            return;

                            case 2001:
                            case 2003:
                            case 2005:
                            case 2007:
                            case 2009:
                                // Throwing here lands in the catch below, so the message is
                                // dropped but the finally block still runs.
                                throw null;

                            case 2002:
                            case 2004:
                            case 2006:
                            case 2008:
                                return;

                            case 2101:
                                sendCloseRequest();
                                return;

                            case 2102:
                                beginPreview();
                                return;

                            case 2103:
                                dispatchAction();
                                return;

                            case 2104:
                                currentLevel = -1;
                                // Clears the highlight and currentLevel before the stats panel is
                                // rebuilt.
                                setHighlight((ListWidget) null, -1);
                                buildStatsPanel();
                                return;

                            case 3000:
                                sendUseItem();
                                return;

                            case 3001:
                                sendSelectedCard();
                                return;

                            case 3002:
                                startPreview();
                                return;

                            case 3003:
                                dispatchAction2();
                                return;

                            default:
                                return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors while handling a message are ignored.
            Random random = AppUtils.random;
        } finally {
            // Runs after every message, also when handling it failed.
            if (!isBusy()) {
                // The panel is opened only when the screen is not busy, and only if activeItems is
                // an ItemActionHandler; any other kind of activeItems is left alone.
                if (activeItems != null && activeItems instanceof ItemActionHandler) {
                    ((ItemActionHandler) activeItems).openPanel();
                }
            }
        }
    }
}
