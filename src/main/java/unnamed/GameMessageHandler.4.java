package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Detail screen for another player's or the active player's creature: a level-info tab, a stats
 * tab and a course-slot list, with packets sent on tab changes and button messages.
 */
public final class GameMessageHandler extends BaseScreen7 implements StateListener {
    public ScrollingItemList canvas;
    public int selectedIndex;
    public Creature session;
    public ItemDef nextCard;
    public ListPanel config;
    public Button2 buttonLeft;
    public Button2 buttonRight;
    public SwitchListItem toolbar;
    public Button2 buttonNext;
    public int playerRank;
    public MenuItem2[] lines;
    public ItemDef[] cards;
    public ButtonManager[] buttons2;
    public ListWidget[][] cells2;
    public final ItemDef[] equipped = new ItemDef[14];
    public int menuState;
    public final String[][] labels;
    public final Button2[] buttons4;
    public final Button2[] buttons3;
    public int columnCount;
    public final int[] cellFlags;

    public final void loadLevelInfo(int index) {
        // Viewers who do not own the session get a wider text column (185) because the owner-only
        // upgrade controls are not shown beside it.
        int listWidth = !isSessionOwner() ? 185 : 130;
        try {
            buttonNext.enabled = true;
            buttonRight.enabled = true;
            // An index past the end of cards clears the lines and returns, but the finally block
            // still rebuilds the list widget with zero rows.
            if (index >= cards.length) {
                lines = new MenuItem2[0];
                return;
            }
            selectedIndex = index;
            int playerLevelIdx = session.getLevelFromExp();
            long currentTime = GameClient.current().startTime;
            ItemDef currentItem = cards[index];
            // Owners and non-owners see different button sets; only the owner gets the
            // upgrade-enable check and updateSelection.
            if (!isSessionOwner()) {
                buttonNext.visible = true;
                buttonRight.visible = true;
                buttonLeft.visible = true;
                canvas.visible = true;
            } else {
                buttonNext.visible = false;
                if (currentItem != null) {
                    // At max level there is no next entry to look up, so the next button stays
                    // enabled without calling findEntry.
                    if (currentItem.spriteOffset >= currentItem.definition().maxLevel) {
                        buttonNext.enabled = true;
                    } else {
                        GameClient ctx = GameClient.current();
                        short itemCode = currentItem.kind;
                        int nextLevel = currentItem.spriteOffset + 1;
                        ctx.getClass();
                        ItemDef nextItem = GameClient.findEntry(itemCode, nextLevel);
                        // The next button stays enabled when the next level's tier is above the
                        // player's level or its unlock time is still ahead of the client start
                        // time.
                        if (nextItem.tier > playerLevelIdx || nextItem.unlockTime > currentTime) {
                            buttonNext.enabled = true;
                        } else {
                            buttonNext.enabled = false;
                        }
                    }
                }
                updateSelection();
            }
            // previewItem is the entry one level above the current one; nextCard is that entry at
            // level 0 and the current-level entry otherwise.
            GameClient ctx = GameClient.current();
            short itemKind2 = currentItem.kind;
            int levelNum = currentItem.spriteOffset + 1;
            ctx.getClass();
            ItemDef previewItem = GameClient.findEntry(itemKind2, levelNum);
            if (currentItem.spriteOffset < 1) {
                nextCard = previewItem;
            } else {
                ctx = GameClient.current();
                short itemKind3 = currentItem.kind;
                byte lvl = currentItem.spriteOffset;
                ctx.getClass();
                nextCard = GameClient.findEntry(itemKind3, lvl);
            }
            Vector itemVector = new Vector();
            Vector vector2 = itemVector;
            // Lines starting with "c#" carry a colour tag; the first line is always the item id.
            vector2.addElement("c#moc" + currentItem.definition().id);
            if (currentItem.definition().name != null && currentItem.definition().name.length() > 0) {
                vector2.addElement(currentItem.definition().name);
            }
            // Example: spriteOffset 3 with maxLevel 10 shows the level label followed by "3/10".
            vector2.addElement(LocaleText.levelLabels[4] + currentItem.spriteOffset + "/" + currentItem.definition().maxLevel);
            if (currentItem.definition().requiredLevel >= 5) {
                vector2.addElement("c#green" + LocaleText.maxLevelLabel);
            } else if (currentItem.isFixed()) {
                vector2.addElement("c#green" + LocaleText.fixedLabel);
            }
            // Level 0 shows only the next level's info, max level shows only the current one, and
            // any level in between shows the current one plus, for owners, the following level.
            if (currentItem.spriteOffset == 0) {
                vector2.addElement("c#grey" + LocaleText.firstLevelNext + previewItem.spriteOffset + LocaleText.levelSuffix);
                appendItemInfo(itemVector, previewItem, true, playerLevelIdx, currentTime);
            } else if (currentItem.spriteOffset == currentItem.definition().maxLevel) {
                vector2.addElement("c#yellow" + LocaleText.maxLevelReached);
                appendItemInfo(itemVector, currentItem, false, playerLevelIdx, currentTime);
            } else {
                vector2.addElement("c#yellow" + LocaleText.currentLevelPrefix + currentItem.spriteOffset);
                appendItemInfo(itemVector, currentItem, false, playerLevelIdx, currentTime);
                if (previewItem != null && isSessionOwner()) {
                    vector2.addElement("c#grey" + LocaleText.followingLevelNext + previewItem.spriteOffset + LocaleText.levelSuffix);
                    appendItemInfo(itemVector, previewItem, true, playerLevelIdx, currentTime);
                }
            }
            Vector lineVector = new Vector();
            for (int i2 = 0; i2 < itemVector.size(); i2++) {
                String lineText = String.valueOf(itemVector.elementAt(i2));
                // Only the first entry is wrapped with the medium font as a heading (row type 0);
                // every other entry uses the small font (row type 1).
                if (i2 == 0) {
                    Vector wrapped = TextRenderer.wrapToVector(listWidth - 5, lineText, TextRenderer.mediumFont);
                    for (int li = 0; li < wrapped.size(); li++) {
                        lineVector.add(new MenuItem2(0, (String) wrapped.elementAt(li)));
                    }
                } else {
                    Vector wrapped = TextRenderer.wrapToVector(listWidth - 5, lineText, TextRenderer.smallFont);
                    for (int li = 0; li < wrapped.size(); li++) {
                        lineVector.add(new MenuItem2(1, (String) wrapped.elementAt(li)));
                    }
                }
            }
            lines = new MenuItem2[lineVector.size()];
            int k = 0;
            while (k < lineVector.size()) {
                lines[k] = (MenuItem2) lineVector.elementAt(k);
                k++;
            }
        } catch (Exception exception) {
        } finally {
            // Exceptions above are swallowed, so the list widget is always rebuilt from whatever
            // lines currently holds; restricted iOS layouts use a narrower, shifted list.
            if (GameConfig2.isRestrictedIos()) {
                cells2[2][0] = new ListWidget((byte) 1, config.x + 23, config.getBottomOffset() + 47, this.width - 50, 98, 14, lines.length);
            } else {
                cells2[2][0] = new ListWidget((byte) 1, config.x + 53, config.getBottomOffset() + 41, listWidth, 112, 14, lines.length);
            }
            updateButtons();
        }
    }

    /**
     * Compares player names, so a viewed creature counts as owned only when its name matches the
     * active creature's.
     */
    public final boolean isSessionOwner() {
        return session.playerName.equals(Creature.getActiveCreature().playerName);
    }

    @Override
    public final void onEvent(TextInputField field) {
        int intVal = field.getIntValue();
        // Out-of-range input is clamped to maxValue or minValue before the method ends.
        if (intVal > field.maxValue) {
            field.setText("" + field.maxValue);
        }
        if (intVal < field.minValue) {
            field.setText("" + field.minValue);
        }
        throw null;
    }

    public final void buildStatsPanel() {
        String countValue;
        Vector statLines = new Vector();
        StringBuilder titleBuilder = new StringBuilder().append(LocaleText.statsTitle);
        Item talismanSlot = session.slots[0];
        // Looks for action code 285 on the first slot item to show a count and playtime; without
        // that item or that action the title shows "0".
        found: {
            if (talismanSlot != null) {
                Action[] talismanActions = talismanSlot.getRequirements();
                for (int i = 0; i < talismanActions.length; i++) {
                    if (talismanActions[i].values[0] == 285) {
                        countValue = AppUtils.formatIntThousands(talismanActions[i].values[1]) + "/" + GameConfig2.getInstance().formatPlaytime(talismanActions[i].getValue());
                        break found;
                    }
                }
            }
            countValue = "0";
        }
        statLines.add(titleBuilder.append(countValue).toString());
        // cellFlags layout: [0] max level, [1] level, [2] exp needed, [3] exp, and from [4] on one
        // value per entry of statNames.
        statLines.add(LocaleText.levelLabel + cellFlags[1] + "/" + cellFlags[0]);
        statLines.add(LocaleText.expLabel + cellFlags[3] + "/" + cellFlags[2]);
        int si = 0;
        while (si < LocaleText.statNames.length) {
            StringBuilder statBuilder;
            if (si == 0) {
                statBuilder = new StringBuilder();
                // The first stat is shown as a range from 90% of its value up to the value itself,
                // e.g. 250 gives "225 - 250".
                statBuilder.append(LocaleText.statNames[si]).append(": ").append(cellFlags[si + 4] * 90 / 100).append(" - ").append(cellFlags[si + 4]);
            } else {
                statBuilder = new StringBuilder();
                // Stat indexes 16 to 20 are percentages and get a "%" suffix.
                statBuilder.append(LocaleText.statNames[si]).append(": ").append(cellFlags[si + 4]).append(si == 16 || si == 17 || si == 18 || si == 19 || si == 20 ? "%" : "");
            }
            statLines.add(statBuilder.toString());
            si++;
        }
        Vector allLines = new Vector();
        for (int i = 0; i < statLines.size(); i++) {
            String statLine = String.valueOf(statLines.elementAt(i));
            Vector wrapped = TextRenderer.wrapToVector(145, statLine, TextRenderer.smallFont);
            for (int li = 0; li < wrapped.size(); li++) {
                allLines.add(new MenuItem2(1, (String) wrapped.elementAt(li)));
            }
        }
        lines = new MenuItem2[allLines.size()];
        for (int i = 0; i < allLines.size(); i++) {
            lines[i] = (MenuItem2) allLines.elementAt(i);
        }
        cells2[1][0] = new ListWidget((byte) 1, config.x + 53, config.getBottomOffset() + 41, 150, 112, 14, lines.length);
        updateButtons();
    }

    /**
     * Fills equipped in order from the first slot item's actions with code 327 and stops once all
     * 14 entries are set; entries after the last matching action keep their old values.
     */
    public final void fillCourseSlots() {
        Item talismanItem = session.slots[0];
        if (talismanItem != null) {
            Action[] requirements = talismanItem.getRequirements();
            int j = 0;
            int i = 0;
            while (i < requirements.length) {
                if (requirements[i].values[0] == 327) {
                    // A negative item code leaves the slot empty; a negative level value is looked
                    // up as level 0 and marks the clone as tradable.
                    if (requirements[i].values[1] >= 0) {
                        int value = requirements[i].getValue();
                        if (value < 0) {
                            value = 0;
                        }
                        GameClient clientInstance = GameClient.current();
                        clientInstance.getClass();
                        // The entry is cloned so that setting tradable does not change the shared
                        // definition.
                        equipped[j] = GameClient.findEntry(requirements[i].values[1], value).clone();
                        equipped[j].tradable = requirements[i].getValue() < 0;
                    } else {
                        equipped[j] = null;
                    }
                    if (++j >= equipped.length) {
                        return;
                    }
                }
                i++;
            }
        }
    }

    public final void startPreview() {
        try {
            // When nextCard is null, the clone throws and the exception is swallowed, so no
            // preview opens.
            ItemDef cardClone = nextCard.clone();
            Preview previewView = new Preview(this, session, cardClone);
            showPreview(previewView);
            preview = previewView;
        } catch (Exception exception) {
        }
    }

    @Override
    public final void onTabChanged(int tabIndex) {
        // Tab 3 is only for the owner; other viewers cannot switch to it.
        if (tabIndex == 3 && !isSessionOwner()) {
            return;
        }
        super.onTabChanged(tabIndex);
        if (config != null) {
            config.detachItems();
            // Only tab indexes the screen has run handleAction, after the old list items are
            // detached.
            if (tabIndex < getTabCount()) {
                handleAction(tabIndex);
            }
        }
    }

    public final void paintGrid(Canvas2 canvas) {
        drawWidget(canvas, cells2[config.model.mode][buttons2[0].getActiveTab()]);
        int i = 0;
        while (i < labels[buttons2[0].getActiveTab()].length) {
            // A row is drawn only when its top offset (row index times rowHeight) is visible in
            // the current mode/tab widget.
            int top = cells2[config.model.mode][buttons2[0].getActiveTab()].rowHeight * i;
            if (cells2[config.model.mode][buttons2[0].getActiveTab()].isRowVisible(top)) {
                TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, labels[buttons2[0].getActiveTab()][i], 10, (cells2[config.model.mode][buttons2[0].getActiveTab()].rowHeight / 2) + top, 0, -1, 0);
                int ox = canvas.width;
                int oy = canvas.height;
                // On tab 1 the last two rows carry the last two buttons3 entries; on tab 2 the
                // same holds for buttons4, and rows 6 to 13 also carry buttons4[0..7].
                if (buttons2[0].getActiveTab() == 1) {
                    if (i == cells2[config.model.mode][buttons2[0].getActiveTab()].rowCount - 1) {
                        // The origin is shifted to the button's position and then restored to ox,
                        // oy so that later rows keep drawing in list coordinates.
                        setOrigin(canvas, ox + buttons3[buttons3.length - 1].x, oy + buttons3[buttons3.length - 1].y);
                        buttons3[buttons3.length - 1].draw(canvas);
                        setOrigin(canvas, ox, oy);
                    } else if (i == cells2[config.model.mode][buttons2[0].getActiveTab()].rowCount - 2) {
                        setOrigin(canvas, ox + buttons3[buttons3.length - 2].x, oy + buttons3[buttons3.length - 2].y);
                        buttons3[buttons3.length - 2].draw(canvas);
                        setOrigin(canvas, ox, oy);
                    }
                } else if (buttons2[0].getActiveTab() == 2) {
                    if (i == cells2[config.model.mode][buttons2[0].getActiveTab()].rowCount - 1) {
                        setOrigin(canvas, ox + buttons4[buttons4.length - 1].x, oy + buttons4[buttons4.length - 1].y);
                        buttons4[buttons4.length - 1].draw(canvas);
                        setOrigin(canvas, ox, oy);
                    } else if (i == cells2[config.model.mode][buttons2[0].getActiveTab()].rowCount - 2) {
                        setOrigin(canvas, ox + buttons4[buttons4.length - 2].x, oy + buttons4[buttons4.length - 2].y);
                        buttons4[buttons4.length - 2].draw(canvas);
                        setOrigin(canvas, ox, oy);
                    } else if (i >= 6 && i < 14) {
                        setOrigin(canvas, ox + buttons4[i - 6].x, oy + buttons4[i - 6].y);
                        buttons4[i - 6].draw(canvas);
                        setOrigin(canvas, ox, oy);
                    }
                }
            }
            i++;
        }
        drawOverlay(canvas);
        cells2[config.model.mode][buttons2[0].getActiveTab()].draw(canvas, this);
    }

    @Override
    public final void onMessage(int messageId, Object arg, Event2 widget) {
        super.onMessage(messageId, arg, widget);
        if (messageId == 1234) {
            try {
                Packet packet = Packet.createTypeA((byte) -109);
                packet.writeBoolean2(toolbar.checked);
                packet.send();
            } catch (Exception exception) {
            }
        } else if (messageId == 2115) {
            try {
                // Cost is the stat divided by ten million, times 150, kept between 150 and 1500;
                // e.g. a stat of 40,000,000 gives 600.
                int statRating = Creature.getActiveCreature().getStatFromItem() / 10000000;
                int cooldown = statRating * 150;
                if (cooldown < 150) {
                    cooldown = 150;
                } else if (cooldown > 1500) {
                    cooldown = 1500;
                }
                GameConfig2.getInstance().screen.sendRequest(LocaleText.costPrompt.replaceAll("#", AppUtils.formatIntThousands(cooldown)), 2107, this);
            } catch (Exception exception) {
            }
        } else {
            switch (messageId) {
                case 1002:
                    try {
                        // Slot numbers are shown to the user starting at 1, but the packet sends
                        // the zero-based index.
                        GameConfig2.getInstance().screen.sendEvent(-2560, LocaleText.slotSelectedPrefix + (canvas.listModel.index + 1));
                        Packet packet = Packet.createTypeA((byte) 19);
                        packet.writeHeaderInt(canvas.listModel.index);
                        packet.send();
                    } catch (Exception exception) {
                    }
                    return;
                case 2110:
                // Messages 2110 to 2117, except 2115, send their offset from 2110 as the click
                // index, so 2116 and 2117 send 6 and 7.
                case 2111:
                case 2112:
                case 2113:
                case 2114:
                case 2116:
                case 2117:
                    break;
                default:
                    return;
            }
            try {
                int clickIndex = messageId - 2110;
                Packet packet = Packet.createTypeA((byte) 8);
                packet.writeHeaderInt(clickIndex);
                packet.send();
            } catch (Exception exception) {
            }
        }
    }

    public final void handleAction(int actionType) {
        config.selectLine(actionType);
        int configMode = config.model.mode;
        // Mode 0 removes the tab button groups from their owner and sends the selection; mode 1
        // requests data by player name and runs the next step; mode 2 asks for level data only
        // when the viewer is the owner, then reloads the selected level.
        if (configMode != 0) {
            if (configMode != 1) {
                if (configMode == 2) {
                    try {
                        if (isSessionOwner()) {
                            Packet packet = new Packet((byte) -62);
                            packet.writeString(session.playerName);
                            packet.send();
                        }
                    } catch (Exception exception) {
                        Random rnd = AppUtils.random;
                    }
                    loadLevelInfo(selectedIndex);
                }
            } else {
                try {
                    Packet packet = Packet.createTypeA((byte) 6);
                    packet.writeString(session.playerName);
                    packet.send();
                } catch (Exception exception) {
                }
                runStep();
            }
        } else {
            ButtonManager tabBtnRef = buttons2[0];
            int gi = 0;
            while (gi < tabBtnRef.groups.length) {
                int li = 0;
                while (li < tabBtnRef.groups[gi].size()) {
                    tabBtnRef.owner.items.removeElement(tabBtnRef.groups[gi].elementAt(li));
                    li++;
                }
                gi++;
            }
            sendSelection();
        }
        // If the mode chosen here differs from the game state mode, the tab change is applied so
        // the two stay in step.
        if (gameState.mode < getTabCount() && config.model.mode != gameState.mode) {
            onTabChanged(config.model.mode);
        }
    }
}
