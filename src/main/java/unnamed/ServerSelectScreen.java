/*
 * Builds a server picker: the constructor puts a "recent" group at index 0, made from the saved
 * server preference, config entries with a known hint code, the last server and the current
 * server. The configured groups follow it. A left panel lists the group labels, and each group has
 * its own ListWidget of server rows. Only the row list of the group selected in the panel is
 * updated, drawn and offered as a frame. Picking a row starts a four-update countdown, and during
 * it messages are ignored. When it ends, onUpdate closes the screen, puts back the hints the
 * constructor overwrote on shared config entries, and reports the chosen entry to screenManager
 * with action 1005.
 */
package unnamed;

import java.util.Vector;

public final class ServerSelectScreen extends BaseWidget {
    /**
     * Index 0 is the recent group built in the constructor, and index i+1 holds config group
     * length-1-i. Entries in the configured groups are the config's own objects, not clones.
     */
    public FileListing[] serverGroups;
    /**
     * One row list per entry of serverGroups, with the same indices, so the panel's selected index
     * picks both the group and its list.
     */
    public ListWidget[] groupScrollBars;
    public GridState serverListPanel;
    /**
     * Row within the selected group, read only in onUpdate after a 1002 message has set it. The
     * 1005 from the constructor is never used as an index by that path.
     */
    public int selectedServerIndex;
    /**
     * Zero means idle; a positive value counts down the updates left before closing and blocks
     * applyAnimationFrame.
     */
    public int retryCountdown;
    /**
     * Parallel to savedHints: entry i here had hint savedHints[i] before the constructor replaced
     * it with the first hint code.
     */
    private final Vector hintedEntries = new Vector();
    private final Vector savedHints = new Vector();

    public ServerSelectScreen(BaseScreen screenManager) {
        this.selectedServerIndex = 1005;
        this.screenManager = screenManager;
        this.positionAt(300, 215);
        ItemInfo2 savedCurrent = GameConfig2.getInstance().currentServer;
        // One extra slot so that the recent group can sit at index 0 ahead of every configured
        // group.
        this.serverGroups = new FileListing[GameConfig2.getInstance().serverGroups.length + 1];
        FileListing recentGroup = new FileListing();
        this.serverGroups[0] = recentGroup;
        recentGroup.label = UiStrings.recentGroupLabel;
        Vector recentServers = new Vector();

        // A missing or malformed saved server keeps whatever was collected so far.
        try {
            // The stored value is split on ':' into a name and a level; for example "alpha:3"
            // matches an entry whose iconName is "ALPHA" and whose level is 3, since the name test
            // ignores case.
            String[] saved = Prefs.getString("arr_server").split(":");
            Vector hintedServers = new Vector();

            for (int groupIndex = 0; groupIndex < GameConfig2.getInstance().serverGroups.length; ++groupIndex) {
                for (int entryIndex = 0; entryIndex < GameConfig2.getInstance().serverGroups[groupIndex].entries.length; ++entryIndex) {
                    ItemInfo2 server = GameConfig2.getInstance().serverGroups[groupIndex].entries[entryIndex];
                    // parseInt runs only once the name has matched, because && short-circuits, so
                    // a bad level fails only on an entry with a matching name.
                    if (server.iconName.toLowerCase().equals(saved[0].toLowerCase()) && server.level == Integer.parseInt(saved[1])) {
                        // The clone is taken first, then the original and the clone both get hint
                        // code 0. The original and its old hint are recorded so that onUpdate can
                        // restore it. The clone goes straight into the recent list, ahead of the
                        // other hinted servers.
                        ItemInfo2 copy = server.clone();
                        this.hintedEntries.add(server);
                        this.savedHints.add(server.hint);
                        copy.hint = server.hint = UiStrings.hintCodes[0];
                        addUniqueServer(recentServers, copy);
                    } else {
                        // The hint is upper-cased before comparison, so a hint code containing
                        // lower-case letters can never match. Only the first matching code
                        // matters, and the entry is cloned once.
                        for (int code = 0; code < UiStrings.hintCodes.length; ++code) {
                            if (server.hint.toUpperCase().equals(UiStrings.hintCodes[code])) {
                                hintedServers.add(server.clone());
                                break;
                            }
                        }
                    }
                }
            }

            // The last server is added as the same object, not a clone, and after every hinted
            // entry.
            if (GameConfig2.getInstance().lastServer != null) {
                hintedServers.add(GameConfig2.getInstance().lastServer);
            }

            // addUniqueServer keeps the first copy of each name and level pair. The
            // saved-preference match therefore wins over a hinted duplicate, and hinted entries
            // win over the last server.
            for (int i = 0; i < hintedServers.size(); ++i) {
                addUniqueServer(recentServers, (ItemInfo2) hintedServers.get(i));
            }
        } catch (Exception ignored) {
        }

        // This runs outside the try, so the current server still joins the recent group when
        // reading the preference fails; a duplicate is dropped.
        if (GameConfig2.getInstance().currentServer != null) {
            addUniqueServer(recentServers, GameConfig2.getInstance().currentServer.clone());
        }

        GameConfig2.getInstance().currentServer = savedCurrent;
        this.serverGroups[0].entries = new ItemInfo2[recentServers.size()];

        for (int i = 0; i < recentServers.size(); ++i) {
            this.serverGroups[0].entries[i] = (ItemInfo2) recentServers.get(i);
        }

        // The configured groups follow in reverse order, each with its entries reversed too.
        for (int i = 0; i < GameConfig2.getInstance().serverGroups.length; ++i) {
            // With three configured groups, serverGroups[1] is config group 2 and serverGroups[3]
            // is config group 0; inside each, entry j is source entry length-1-j.
            FileListing source = GameConfig2.getInstance().serverGroups[GameConfig2.getInstance().serverGroups.length - 1 - i];
            this.serverGroups[i + 1] = new FileListing();
            FileListing target = this.serverGroups[i + 1];
            target.label = source.label;
            target.entries = new ItemInfo2[source.entries.length];

            for (int j = 0; j < source.entries.length; ++j) {
                // Entries are shared with the config, so an entry given hint code 0 above also
                // shows that code here until onUpdate restores it.
                this.serverGroups[i + 1].entries[j] = source.entries[source.entries.length - 1 - j];
            }
        }

        String[] labels = new String[this.serverGroups.length];
        for (int i = 0; i < this.serverGroups.length; ++i) {
            labels[i] = this.serverGroups[i].label;
        }

        // The id 1001 is passed on by getFrames with the panel's message, and applyAnimationFrame
        // treats type 1001 as a group choice.
        ListModel listModel = new ListModel(1001);
        listModel.items = labels;
        int bottomY = this.getBottomY();
        GridState panel = new GridState();
        panel.setPosition(1, 26);
        panel.setSize(87, bottomY + 6);
        panel.textStyle = this;
        panel.bounds = listModel;
        // Rows are 33 px. If all rows fit in bottomY-14, all are shown; otherwise as many whole
        // rows as fit. For example, bottomY 200 gives 186, and 8 groups need 264, so 186/33 = 5
        // rows and a height of 165.
        int fullHeight = listModel.items.length * 33;
        int available = bottomY - 14;
        int visibleHeight = (fullHeight > available ? available / 33 : listModel.items.length) * 33;
        (panel.cursor = new ListWidget((byte) 1, 10, 10, 69, visibleHeight, 33, listModel.items.length)).pressedIndex = -1;
        panel.palette = new ListPanelScrollBar(0, 16, (byte) 0, listModel.items.length);
        // queues, labelTable, visited and flags are all indexed by the group row, with one slot
        // per label.
        panel.queues = new Vector[listModel.items.length];
        panel.labelTable = new String[listModel.items.length][];
        panel.visited = new boolean[listModel.items.length];
        panel.flags = new boolean[listModel.items.length];

        for (int row = 0; row < panel.queues.length; ++row) {
            panel.queues[row] = new Vector();
            // Labels with fewer than three words, or with a newline, are wrapped to 77 px in the
            // medium font. Otherwise they are split into two lines: four or more words keep two
            // words on line one, and three words keep one. For example, "North Asia Zone Two"
            // becomes "North Asia" and "Zone Two".
            String[] words = listModel.items[row].trim().split(" ");
            if (words.length < 3 || listModel.items[row].contains("\n")) {
                panel.labelTable[row] = TextRenderer.wrapLines(77, listModel.items[row], TextRenderer.mediumFont);
            } else {
                panel.labelTable[row] = new String[2];
                if (words.length >= 4) {
                    panel.labelTable[row][0] = words[0] + " " + words[1];
                    panel.labelTable[row][1] = "";

                    for (int word = 2; word < words.length; ++word) {
                        String[] lines = panel.labelTable[row];
                        lines[1] += words[word] + " ";
                    }

                    String[] lines = panel.labelTable[row];
                    lines[1] = lines[1].trim();
                } else {
                    panel.labelTable[row][0] = words[0];
                    panel.labelTable[row][1] = "";

                    for (int word = 1; word < words.length; ++word) {
                        String[] lines = panel.labelTable[row];
                        lines[1] += words[word] + " ";
                    }

                    String[] lines = panel.labelTable[row];
                    lines[1] = lines[1].trim();
                }
            }
        }

        this.serverListPanel = panel;
        // Sized from the label count, which equals serverGroups.length, so the loop below fills
        // every slot.
        this.groupScrollBars = new ListWidget[this.serverListPanel.bounds.items.length];

        for (int i = 0; i < this.serverGroups.length; ++i) {
            GridState listPanel = this.serverListPanel;
            // Each row list starts 8 px right of the group panel at y 39, 162 px tall with 27 px
            // rows, and is as wide as the screen minus 110.
            int left = listPanel.x + listPanel.width + 8;
            int listWidth = this.width - 110;
            int entryCount = this.serverGroups[i].entries.length;
            this.groupScrollBars[i] = new ListWidget((byte) 1, left, 39, listWidth, 162, 27, entryCount);
        }

        // Runs on its own thread, so the constructor returns without waiting; the same task is
        // started again after each group click.
        PostFocusTask focusTask = new PostFocusTask(this, 11);
        (new Thread(focusTask)).start();
    }

    /**
     * Matches on exact, case-sensitive iconName and level, unlike the preference test, which
     * ignores case. The first occurrence is kept and later ones are dropped.
     */
    public static void addUniqueServer(Vector servers, ItemInfo2 server) {
        for (int i = 0; i < servers.size(); ++i) {
            if (((ItemInfo2) servers.get(i)).iconName.equals(server.iconName) && ((ItemInfo2) servers.get(i)).level == server.level) {
                return;
            }
        }

        servers.add(server);
    }

    @Override
    public final Vector getFrames() {
        // Adds the group panel's message under the panel id, then only the selected group's row
        // list under type 1002.
        Vector children = super.getFrames();
        GridState panel = this.serverListPanel;
        children.addElement(panel.cursor.createMessage(panel.bounds.id, panel.x, panel.y, panel.textStyle));
        int selected = panel.bounds.selectedIndex;
        children.addElement(this.groupScrollBars[selected].createMessage(1002, this));
        return children;
    }

    @Override
    public final void onEvent(int id, Object data, Event2 event) {
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        // While the countdown runs, the whole message is dropped, including the superclass
        // handling.
        if (this.retryCountdown > 0) {
            return;
        }
        super.applyAnimationFrame(message, x, y);
        int action = message.type;
        ListWidget source = message.source;
        if (action != 1001) {
            if (action == 1002) {
                int selected = source.selectedIndex;
                if (selected >= 0) {
                    // Closes and reports the server after a few updates.
                    this.retryCountdown = 4;
                    this.selectedServerIndex = selected;
                }
            }
        } else {
            int selected = source.selectedIndex;
            if (selected >= 0) {
                GridState panel = this.serverListPanel;
                // A flagged row keeps the previous group selected, yet the focus task below still
                // starts again.
                if (!panel.flags[selected]) {
                    panel.bounds.selectedIndex = selected;

                    // Every row's queued children are removed first, so re-adding the selected
                    // row's queue cannot leave duplicates or children of another group behind.
                    for (int queue = 0; queue < panel.queues.length; ++queue) {
                        for (int i = 0; i < panel.queues[queue].size(); ++i) {
                            panel.textStyle.children.removeElement(panel.queues[queue].elementAt(i));
                        }
                    }

                    for (int i = 0; i < panel.queues[panel.bounds.selectedIndex].size(); ++i) {
                        panel.textStyle.children.addElement(panel.queues[panel.bounds.selectedIndex].elementAt(i));
                    }

                    // Only the first Action2 child is removed; the break stops after one.
                    for (int i = 0; i < panel.textStyle.children.size(); ++i) {
                        if (panel.textStyle.children.get(i) instanceof Action2) {
                            panel.textStyle.children.remove(i);
                            break;
                        }
                    }
                }

                new Thread(new PostFocusTask(this, 11)).start();
            }
        }
    }

    @Override
    public final void onUpdate() {
        GridState panel = this.serverListPanel;
        // Only the selected group's row list is updated; the others keep their state until their
        // group is chosen.
        panel.cursor.update();
        panel.palette.refresh();
        int selectedGroup = panel.bounds.selectedIndex;
        this.groupScrollBars[selectedGroup].update();
        int countdown = this.retryCountdown;
        if (countdown > 0) {
            // After a value of 4 is set, the updates count it down to 3, 2, 1 and then 0, so the
            // close happens on the fourth update.
            countdown--;
            this.retryCountdown = countdown;
            if (countdown == 0) {
                this.beginClose();

                // Hints given to the shared config entries in the constructor are restored to their
                // earlier values before reporting, so they do not carry over to the next time this
                // screen opens.
                for (int i = this.hintedEntries.size() - 1; i >= 0; --i) {
                    ((ItemInfo2) this.hintedEntries.get(i)).hint = (String) this.savedHints.get(i);
                }

                int group = panel.bounds.selectedIndex;
                // The group comes from the panel and the row from the last 1002 message, both
                // indexing the reordered arrays built in the constructor.
                ItemInfo2 server = this.serverGroups[group].entries[this.selectedServerIndex];
                this.screenManager.onAction(1005, server, this);
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        drawFrame(canvas, this.x, this.y, this.width, this.height, UiStrings.serverLabel, (byte) 2, false);
        GridState panel = this.serverListPanel;
        int savedWidth = canvas.translateX;
        int savedHeight = canvas.translateY;
        Position owner = panel.textStyle;
        panel.resetOrigin(canvas, owner.x + panel.x, owner.y + panel.y);
        if (!panel.palette.scrolling && panel.bounds.items.length * panel.cursor.rowHeight <= panel.height - 20) {
            ListWidget cursor = panel.cursor;
            Position textOwner = panel.textStyle;
            int originX = textOwner.x + panel.x;
            int originY = textOwner.y + panel.y;
            cursor.resetOrigin(canvas, originX + cursor.x, originY + cursor.y);
        } else {
            ListWidget cursor = panel.cursor;
            Position textOwner = panel.textStyle;
            int originX = textOwner.x + panel.x;
            cursor.drawScrollBar(canvas, originX, panel.y + textOwner.y, cursor.width + 6, cursor.height);
        }

        String[] items;
        int row = 0;
        while (true) {
            items = panel.bounds.items;
            if (row >= items.length) {
                break;
            }
            // Rows scrolled out of view and flagged rows are skipped entirely: no frame, text or
            // icon.
            if (panel.cursor.isRowVisible(row) && !panel.flags[row]) {
                ListWidget cursor = panel.cursor;
                int rowHeight = cursor.rowHeight;
                int rowTop = row * rowHeight;
                int rowCenter = rowHeight / 2 + rowTop;
                // The selected row gets a frame in the set colour, and after the restore a second
                // frame in style 0 drawn over it.
                if (row == panel.bounds.selectedIndex) {
                    canvas.setColor(-7812062);
                    ListWidget selectedCursor = panel.cursor;
                    int selectedHeight = selectedCursor.rowHeight;
                    panel.drawFrameVariant(canvas, 2, row * selectedHeight + 2, selectedCursor.width - 4, selectedHeight - 4, 7, 3, 4, 1);
                    canvas.restore();
                    ListWidget outlineCursor = panel.cursor;
                    int outlineHeight = outlineCursor.rowHeight;
                    panel.drawFrameVariant(canvas, 2, row * outlineHeight + 2, outlineCursor.width - 4, outlineHeight - 4, 0, 3, 4, 1);
                } else {
                    panel.drawFrameVariant(canvas, 2, rowTop + 2, cursor.width - 4, rowHeight - 4, 7, 3, 4, 1);
                }

                int lineOffset;
                // Two-line labels start 5 px higher, so the pair sits around the row centre.
                if (panel.labelTable[row].length >= 2) {
                    lineOffset = -5;
                } else {
                    lineOffset = 0;
                }

                for (int line = 0; line < panel.labelTable[row].length; ++line) {
                    String text = panel.labelTable[row][line];
                    int textX;
                    int textY;
                    int color;
                    if (row == panel.bounds.selectedIndex) {
                        textX = panel.cursor.width / 2;
                        textY = StringUtil.offsetPosition(line, 10, rowCenter + lineOffset, 1);
                        color = -2560;
                    } else {
                        ListWidget rowCursor = panel.cursor;
                        // A highlighted row that is not selected shares the selected text colour
                        // and shifts 1 px right. It places its lines at a plain 10 px step instead
                        // of using offsetPosition.
                        if (rowCursor.highlightedIndex == row) {
                            textX = rowCursor.width / 2 + 1;
                            textY = line * 10 + (rowCenter + lineOffset);
                            color = -2560;
                        } else {
                            textX = rowCursor.width / 2;
                            textY = StringUtil.offsetPosition(line, 10, rowCenter + lineOffset, 1);
                            color = -1;
                        }
                    }

                    TextRenderer.drawPlainAlt(TextRenderer.mediumFont, canvas, text, textX, textY, 2, color, 0);
                }

                // Visited rows get icon 713 near the matching scroll-bar entry's x, vertically
                // near the row centre.
                if (panel.visited[row]) {
                    IconRenderer.drawIcon(canvas, 713, 0, ((Renderer) panel.palette.entries.elementAt(row)).x - 8, rowCenter - 4, 0);
                }
            }
            ++row;
        }

        if (panel.palette.scrolling || items.length * panel.cursor.rowHeight > panel.height - 20) {
            panel.resetOrigin(canvas, 0, 0);
            canvas.fillRect(0, 0, GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
        }

        panel.resetOrigin(canvas, savedWidth, savedHeight);
        panel.resetOrigin(canvas, this.x, this.y);
        int selectedGroup = panel.bounds.selectedIndex;
        ListWidget[] scrollBars = this.groupScrollBars;
        paintSprite(canvas, scrollBars[selectedGroup]);

        // Draws every row of the selected group only. The selected row's frame uses the colour set
        // just before it, and a restore follows right after.
        for (int index = 0; index < scrollBars[panel.bounds.selectedIndex].rowCount; ++index) {
            ListWidget list = scrollBars[panel.bounds.selectedIndex];
            if (index == list.selectedIndex) {
                canvas.setColor(-48128);
            }

            ListWidget frameList = scrollBars[panel.bounds.selectedIndex];
            int itemHeight = frameList.rowHeight;
            drawFrameVariant(canvas, 0, index * itemHeight, frameList.width, itemHeight - 1, 46, 22, 23, 1);
            if (index == scrollBars[panel.bounds.selectedIndex].selectedIndex) {
                canvas.restore();
            }

            FileListing[] groups = this.serverGroups;
            String name = groups[panel.bounds.selectedIndex].entries[index].getDisplayName();
            ListWidget current = scrollBars[panel.bounds.selectedIndex];
            // A highlighted row's name shifts 1 px right and 1 px down.
            if (index == current.highlightedIndex) {
                TextRenderer.drawPlainText(TextRenderer.smallFont, canvas, name, 16, current.rowHeight / 2 + index * current.rowHeight + 1, 0, -1);
            } else {
                TextRenderer.drawPlainText(TextRenderer.smallFont, canvas, name, 15, current.rowHeight / 2 + index * current.rowHeight, 0, -1);
            }

            // Only the first matching hint code is drawn, 10 px from the right edge. Codes 0, 1
            // and 2 each get their own colour and any later code gets a default, so entries set to
            // code 0 in the constructor show in the first colour.
            for (int code = 0; code < UiStrings.hintCodes.length; ++code) {
                if (groups[panel.bounds.selectedIndex].entries[index].hint.toUpperCase().equals(UiStrings.hintCodes[code])) {
                    int color;
                    if (code == 0) {
                        color = -16711681;
                    } else if (code == 1) {
                        color = -2560;
                    } else if (code == 2) {
                        color = -3407617;
                    } else {
                        color = -1;
                    }

                    int group = panel.bounds.selectedIndex;
                    String hint = groups[group].entries[index].hint;
                    ListWidget hintList = scrollBars[group];
                    int hintX = hintList.width - 10;
                    int hintHeight = hintList.rowHeight;
                    TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, hint, hintX, hintHeight / 2 + index * hintHeight, 1, color, -10275328);
                    break;
                }
            }
        }

        this.drawScene(canvas);
    }
}
