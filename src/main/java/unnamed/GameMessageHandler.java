package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

public final class GameMessageHandler extends BaseScreen7 implements StateListener {

    public ScrollingItemList canvas;
    public Button2 centerButton;
    public SlotButton cursorSprite;
    public Button2 confirmButton;
    public int playerRank;
    public Button2 cancelFlag;
    public Creature session;
    public Button2 cancelButton2;
    public ItemDef nextCard;
    public ListPanel config;
    public int turnCount;
    public Button2 buttonNext;
    public Button2 buttonLeft;
    public SwitchListItem toolbar;
    public int fillState;
    public boolean paused;
    public int actionKind;
    public Position[] columnBounds;
    public Button2 buttonRight;
    public int pageIndex;
    public Button2 fadeBar;
    public Item headerText;
    public Position[] leftSlots;
    public MenuItem2[] lines;
    public SpawnerEntity footer;
    public Button2 firstOption;
    public Button2 footer2;
    public ItemDef[] slotItems;
    public ButtonManager[] buttons2;
    public SlotButton[][] gridRows;
    public boolean confirmPending;
    public ListWidget[][] cells2;
    public final ItemDef[] equipped = new ItemDef[14];
    public int highlightIndex = -1;
    public final int cellSize = 32;
    public int menuState = 15;
    public int currentLevel = -1;
    public final String[][] textRows = new String[5][0];
    public final Button2[] headerSlots = new Button2[5];
    public final Button2[] columnButtons = new Button2[5];
    public final Button2[] buttons3 = new Button2[10];
    public final ListWidget[] buttonRects = new ListWidget[10];
    public final Button2[] buttons4 = new Button2[2];
    public final ListWidget[] boxRects = new ListWidget[2];
    public int columnCount = 20;
    public final int columns = 14;
    public final int[] cellFlags = new int[25];

    public GameMessageHandler(ActionHandler driver, Creature gameState, ItemDef[] items) {

        super(driver, UiStrings.DEFAULT);

        buildLayout(driver, gameState, items, -1);

    }

    public static void checkStreams() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            new DataOutputStream(stream);
            throw null;
        } catch (Exception e) {
            Random rng = AppUtils.random;
            return;
        }
    }


    public final void run() {

        fillCourseSlots();
        // A negative level means no slot has been opened, so the stats panel is shown instead of
        // slot details.
        int level = this.currentLevel;
        if (level < 0) {
            buildStatsPanel();
        } else {
            loadLevel(level);
        }
    }

    public final boolean hasRestrictedScale() {
        byte s = this.session.barHeightScale;
        // Only these four scale values count as restricted. Any other value, including ones
        // outside this list, returns false.
        return s == 0 || s == 1 || s == 3 || s == 5;
    }


    public final void loadLevel(int ix) {

        ItemDef[] items = this.equipped;
        // The same width is used for text wrapping and for the list widget made in finally. The
        // text is wrapped 5 pixels narrower than the panel.
        int panelW = hasExtendedOptions() ? 130 : 150;

        try {
            this.firstOption.setEnabled(true);
            this.cancelFlag.setEnabled(true);
            // An index past the fourteen equipped slots clears the text lines and returns early.
            // The finally block still rebuilds the list widget and the buttons.
            if (ix >= items.length) {

                this.lines = new MenuItem2[0];

                return;
            }

            // Recorded before the text is built, so run() reopens this slot even if building the
            // text later throws.
            this.currentLevel = ix;
            int playerLevel = this.session.computeLevel();
            long playerSPD = this.session.getMoveSpeed();

            Vector lines2 = new Vector();
            ItemDef item = items[ix];

            // Slots 4, 5, 9, 11 and 13 keep this default price of 750. Slots 0 to 3 are free and
            // need no level.
            int unlockPrice = 750;
            int requiredLevel;
            // Maps the slot index to a required level of 5 per step from slot 4, so slot 4 needs 5
            // and slot 13 needs 50. Any index outside 0 to 13 returns before any text is built.
            switch (ix) {
                case 0:
                case 1:
                case 2:
                case 3:
                    requiredLevel = 0;
                    unlockPrice = 0;
                    break;
                case 4:
                    requiredLevel = 5;
                    break;
                case 5:
                    requiredLevel = 10;
                    break;
                case 6:
                    unlockPrice = 100;
                    requiredLevel = 15;
                    break;
                case 7:
                    unlockPrice = 200;
                    requiredLevel = 20;
                    break;
                case 8:
                    unlockPrice = 300;
                    requiredLevel = 25;
                    break;
                case 9:
                    requiredLevel = 30;
                    break;
                case 10:
                    unlockPrice = 400;
                    requiredLevel = 35;
                    break;
                case 11:
                    requiredLevel = 40;
                    break;
                case 12:
                    unlockPrice = 500;
                    requiredLevel = 45;
                    break;
                case 13:
                    requiredLevel = 50;
                    break;
                // Only negative indices can reach here, since indices of 14 or more returned
                // above. This return happens before currentLevel changes, although currentLevel
                // was already set above.
                default: {
                    return;
                }
            }


            if (item == null) {

                // The "c#..." prefix carries the colour tag for the line that follows it.
                lines2.addElement("c#moc" + UiStrings.emptySlotTitle);
                lines2.addElement(playerLevel < requiredLevel ? "c#red" + UiStrings.requiredLevelLabel + GameConfig2.getInstance().formatPlaytime(requiredLevel) : UiStrings.requiredLevelLabel + GameConfig2.getInstance().formatPlaytime(requiredLevel));
                // The price goes through padTwoDigits before it fills the cost template, so a
                // value of 0 is still formatted and shown.
                lines2.addElement("c#silver" + AppUtils.replaceHash(UiStrings.costTemplate, AppUtils.padTwoDigits(unlockPrice)));

                this.firstOption.setText(UiStrings.unlockText);
                this.firstOption.setVisible(false);
                this.cancelFlag.setVisible(true);
                this.footer2.setVisible(true);
                this.firstOption.setEnabled(playerLevel < requiredLevel);
            } else {

                this.firstOption.setVisible(false);
                this.cancelFlag.setVisible(true);
                this.footer2.setVisible(true);

                this.firstOption.setText(UiStrings.upgradeText);
                if (item.definition().requiredLevel != 5) {
                    this.cancelFlag.setEnabled(false);
                }

                if (!hasExtendedOptions()) {
                    this.firstOption.setVisible(true);
                    this.cancelFlag.setVisible(true);
                    this.footer2.setVisible(true);
                } else {
                    this.firstOption.setVisible(false);

                    if (item.spriteOffset < item.definition().tier) {
                        // Looks up the entry one step above the item's current offset. This is
                        // only reached when the offset is below the definition's tier, so a next
                        // step is expected to exist.
                        ItemDef upgrade = GameClient.current().findEntry(item.kind, (item.spriteOffset + 1));

                        if (upgrade.tier <= playerLevel && upgrade.requiredSpeed <= playerSPD) {
                            this.firstOption.setEnabled(false);
                        } else {
                            this.firstOption.setEnabled(true);
                        }
                    } else {
                        this.firstOption.setEnabled(true);
                    }
                }

                // The same lookup is done again without the tier check. At the maximum tier, d may
                // be null, and the tradable branch and the spriteOffset == 0 branch use d without
                // a null check.
                ItemDef d = GameClient.current().findEntry(item.kind, (item.spriteOffset + 1));

                // At offset 0 the next card is the step above. Otherwise it is the entry at the
                // current offset.
                if (item.spriteOffset < 1) {
                    this.nextCard = d;
                } else {
                    this.nextCard = GameClient.current().findEntry(item.kind, item.spriteOffset);
                }

                lines2.addElement("c#moc" + item.definition().stack);

                if (item.definition().icon != null && item.definition().icon.length() > 0) {
                    lines2.addElement(item.definition().icon);
                }


                lines2.addElement(UiStrings.levelTexts[4] + (int) item.spriteOffset + "/" + (int) item.definition().tier);
                if (item.tradable) {
                    this.firstOption.setText(UiStrings.unlockText);
                    this.firstOption.setVisible(false);
                    this.cancelFlag.setVisible(true);
                    this.footer2.setVisible(true);
                    this.firstOption.setEnabled(playerLevel < requiredLevel);

                    lines2.addElement(playerLevel < d.tier ? "c#red" + UiStrings.requiredLevelLabel + GameConfig2.getInstance().formatPlaytime(d.tier) : UiStrings.requiredLevelLabel + GameConfig2.getInstance().formatPlaytime(d.tier));
                    lines2.addElement("c#silver" + AppUtils.replaceHash(UiStrings.costTemplate, AppUtils.padTwoDigits(unlockPrice)));
                } else {
                    if (item.definition().requiredLevel >= 5) {
                        lines2.addElement("c#green" + UiStrings.specialTypeText);
                    } else if (item.isFixed()) {
                        lines2.addElement("c#green" + UiStrings.fixedText);
                    }

                    // Offset 0 shows only the next step's info. The maximum offset shows only the
                    // current info. Offsets in between show the current info and, when extended
                    // options are on, the next step.
                    if (item.spriteOffset == 0) {
                        lines2.addElement("c#grey" + UiStrings.nextLevelPrefix + (int) d.spriteOffset + UiStrings.levelSuffix);
                        appendItemInfo(lines2, d, true, playerLevel, playerSPD);
                    } else if (item.spriteOffset == item.definition().tier) {
                        lines2.addElement("c#yellow" + UiStrings.maxLevelText);
                        appendItemInfo(lines2, item, false, playerLevel, playerSPD);
                    } else {
                        lines2.addElement("c#yellow" + UiStrings.currentLevelPrefix + (int) item.spriteOffset);
                        appendItemInfo(lines2, item, false, playerLevel, playerSPD);
                        if (d != null && hasExtendedOptions()) {

                            lines2.addElement("c#grey" + UiStrings.upgradeLevelPrefix + (int) d.spriteOffset + UiStrings.levelSuffix);
                            appendItemInfo(lines2, d, true, playerLevel, playerSPD);
                        }
                    }
                }


            }


            Vector all = new Vector();
            // The first line is the title and is wrapped in the medium font as kind 0. Every later
            // line uses the small font as kind 1. One source string can become several list rows.
            for (int j = 0; j < lines2.size(); ++j) {
                String t = String.valueOf(lines2.elementAt(j));
                int w;
                if (j == 0) {
                    w = panelW;
                    Vector wrapped = TextRenderer.wrapToVector(w - 5, t, TextRenderer.mediumFont);
                    for (int k = 0; k < wrapped.size(); ++k) {
                        all.add(new MenuItem2(0, (String) wrapped.elementAt(k)));
                    }
                    continue;
                }
                w = panelW;
                Vector wrapped2 = TextRenderer.wrapToVector(w - 5, t, TextRenderer.smallFont);
                for (int k2 = 0; k2 < wrapped2.size(); ++k2) {
                    all.add(new MenuItem2(1, (String) wrapped2.elementAt(k2)));
                }
            }

            this.lines = new MenuItem2[all.size()];

            for (int k3 = 0; k3 < all.size(); ++k3) {
                this.lines[k3] = (MenuItem2) all.elementAt(k3);
            }
        } catch (Exception ignored) {
            // errors while building the text are ignored; the list widget is still rebuilt
        } finally {
            // Runs on every exit path, including the early returns for an out-of-range index or an
            // unmatched switch case. It relies on this.lines already being non-null from an
            // earlier call, because those paths do not always assign it.
            this.cells2[1][0] = new ListWidget((byte) 1, this.config.getX() + 53, this.config.getBottomOffset() + 41, panelW, 112, 14, this.lines.length);

            this.updateButtons();
        }
    }

    @Override
    public final void onReset() {
        throw null;
    }

    @Override
    public final void syncVersion() {
        super.syncVersion();
        // Copies the shared revision into the client after the base sync has finished.
        GameClient.current().lastIndex = GameClient.revision;
    }

    public final int getRevision() {
        return GameClient.revision;
    }

}
