/*
 * Shows a scrollable list of two-string records with a search field that moves the list selection
 * to the next record whose first string contains the typed text. getFrames builds touch targets:
 * one per row fully inside the visible list, typed 3000 plus the row index, and then the list's
 * own 1002 target. applyAnimationFrame handles taps. A row tap deletes that record and rewrites
 * the rest under "arr_acc"; a 1002 selection starts a four-update countdown. When onUpdate runs
 * that countdown down it closes the widget and reports the chosen record, or null, to the screen
 * manager with action 1014.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class FilteredListWidget extends BaseWidget {

    public static final SortComparator defaultInsets = new SortComparator(8);
    public Vector entries;
    public ListWidget[] itemViews;
    /**
     * Search text length at the previous update; only a change in length, not in content, makes
     * onUpdate rerun applyFilter.
     */
    public int lastQueryLength;
    /**
     * Indexed in step with itemViews: entry i of both arrays belongs to list row i.
     */
    public Button2[] rowWidgets;
    /**
     * Updates left before the widget closes and reports; zero means nothing is pending, and while
     * positive applyAnimationFrame ignores every tap.
     */
    public int pendingCountdown;
    public TextInputField searchField;
    public ListWidget listView;
    /**
     * Index into entries reported when the countdown ends; -1 means report null because no records
     * remain.
     */
    public int selectedIndex3;
    public boolean hasMatch;

    @Override
    public final void onReset() {
        super.onReset();
        if (hasMatch) {
            // hasMatch is only set after a deleted record matched the login username, with
            // selectedIndex3 already stepped back, so this reports that neighbouring record.
            screenManager.onAction(1014, entries.get(selectedIndex3), this);
        }
    }

    @Override
    public final Vector getFrames() {
        ListWidget listRef;
        ListWidget itemWidget;
        int childX;
        int childY;
        Vector elements = super.getFrames();
        int i = 0;
        while (true) {
            listRef = listView;
            if (i >= rowWidgets.length) {
                break;
            }
            childX = rowWidgets[i].x + listRef.x;
            // Subtracting scrollOffset turns the row's list-relative position into screen space.
            childY = rowWidgets[i].y + listRef.y - listRef.scrollOffset;
            // a row only gets a touch target when it lies fully inside the list's visible area
            if (AppUtils.isWithinBounds(listRef.x, listRef.y, listRef.x + listRef.width, listRef.y + listRef.height, childX, childY)) {
                if (AppUtils.isWithinBounds(listRef.x, listRef.y, listRef.x + listRef.width, listRef.y + listRef.height, childX + rowWidgets[i].width, childY + rowWidgets[i].height)) {
                    itemWidget = itemViews[i];
                    itemWidget.x = (short) childX;
                    itemWidget.y = (short) childY;
                    // The type 3000 + i carries the row index, which applyAnimationFrame recovers
                    // by subtracting 3000; the item view is moved onto the row first so the target
                    // bounds match it.
                    Message2 message = new Message2(i + 3000, itemWidget.x, itemWidget.y, itemWidget.x + itemWidget.width, itemWidget.y + itemWidget.height, itemWidget, this);

                    elements.addElement(message);
                }
            }
            i++;
        }
        elements.addElement(listRef.createMessage(1002, this));
        return elements;
    }

    @Override
    public final void onEvent(int code, Object value, Event2 payload) {
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int screenX, int screenY) {
        if (pendingCountdown > 0) {
            return;
        }
        super.applyAnimationFrame(message, screenX, screenY);
        // Types 3000 to 3999 are row taps; the single & evaluates both comparisons.
        if (message.type >= 3000 & message.type < 4000) {
            selectedIndex3 = message.type - 3000;
            Vector list = entries;
            // Keep the removed record so its first string can be compared after the list has
            // shrunk.
            String[] entry = (String[]) list.get(message.type - 3000);
            // Removal shifts later records down: tapping row 2 of 5 leaves 4, and the old row 3
            // becomes index 2.
            list.remove(message.type - 3000);

            ByteWriter writer = null;
            try {
                writer = new ByteWriter();
                // Saved layout is the record count followed by each record's two encoded strings.
                writer.writeInt(list.size());
                for (int i = 0; i < list.size(); i++) {
                    String[] record = (String[]) list.elementAt(i);
                    writer.writeString(AppUtils.encodeText(record[0]));
                    writer.writeString(AppUtils.encodeText(record[1]));
                }
                writer.saveAs("arr_acc");
            } catch (Exception e) {
                Random rng = AppUtils.random;
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }

            hasMatch = false;
            // With no records left, the countdown still runs and selectedIndex3 of -1 makes
            // onUpdate report null.
            if (list.size() == 0) {
                pendingCountdown = 4;
                selectedIndex3 = -1;
                return;
            }
            // Assumes the screen manager is a LoginScreen. Deleting the record for the typed
            // username moves the selection back one, clamped at 0: removing index 3 gives 2,
            // removing index 0 stays 0.
            if (((LoginScreen) this.screenManager).usernameField.text.equals(entry[0])) {
                hasMatch = true;
                selectedIndex3--;
                if (selectedIndex3 < 0) {
                    selectedIndex3 = 0;
                }
            }
            return;
        }
        switch (message.type) {
            // There is no break, so a selection falls through into the 1003 case and applyFilter
            // runs as well.
            case 1002:
                // A negative index means no row is selected, so only the filter runs.
                int selected = message.source.selectedIndex * 1;
                if (selected >= 0) {
                    pendingCountdown = 4;
                    selectedIndex3 = selected;
                    hasMatch = false;
                }
            case 1003:
                applyFilter();
                return;
            default:
        }
    }

    @Override
    public final void onUpdate() {
        listView.update();
        // Decrements once per update, so a countdown of 4 reports on the fourth update after it
        // was set.
        if (pendingCountdown > 0) {
            pendingCountdown--;
            if (pendingCountdown == 0) {
                beginClose();
                if (selectedIndex3 == -1) {
                    this.screenManager.onAction(1014, null, this);
                } else {
                    screenManager.onAction(1014, entries.get(selectedIndex3), this);
                }
            }
        }
        boolean filterChanged = searchField.text.length() != lastQueryLength;
        if (filterChanged) {
            applyFilter();
        }
        lastQueryLength = searchField.text.length();
        for (int i = 0; i < rowWidgets.length; i++) {
            rowWidgets[i].onUpdate();
            rowWidgets[i].onUpdate();
            // A row button shows as highlighted exactly while its item view has a highlighted
            // index.
            if (itemViews[i].highlightedIndex != -1) {
                rowWidgets[i].highlighted = true;
            } else {
                rowWidgets[i].highlighted = false;
            }
        }
    }

    /**
     * Searches forward from just after the current selection and then wraps to the start, matching
     * case-insensitively. Example: with 5 records, selection 2 and matches at 1 and 4, index 4 is
     * chosen; with only a match at 1, the second loop picks 1. If nothing matches, the selection
     * stays. An empty query matches every record, so the selection advances by one.
     */
    public final void applyFilter() {
        String query = searchField.text.trim().toLowerCase();
        ListWidget list = this.listView;
        int start = list.selectedIndex;
        for (int i = start + 1; i < entries.size(); i++) {
            if (((String[]) entries.get(i))[0].toLowerCase().contains(query)) {
                list.selectedIndex = i;
                list.setSelectedIndex(i);
                return;
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            if (((String[]) entries.get(i))[0].toLowerCase().contains(query)) {
                list.selectedIndex = i;
                list.setSelectedIndex(i);
                return;
            }
        }
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        Button2[] actionButtons = this.rowWidgets;
        byte contentBounds = (byte) 2;
        drawFrame(canvas, x, y, this.width, height, Strings.defaultStyle, contentBounds, false);
        ListWidget list = listView;
        paintSprite(canvas, list);

        // Save the canvas translation so it can be restored after each row button is drawn at its
        // own origin.
        int rowStartY = canvas.translateX;
        int rowEndY = canvas.translateY;
        for (int i = 0; i < list.rowCount; i++) {
            if (list.isRowVisible(i)) {
                // Any exception while drawing a row, such as a row index past the end of entries,
                // skips the rest of that row.
                try {
                    String[] item = (String[]) entries.elementAt(i);
                    int rowHeight = list.rowHeight;
                    int itemY = (rowHeight * i) + 1;
                    int rowWidth = list.width;

                    drawFrameVariant(canvas, 0, itemY, rowWidth, 24, 46, 22, 23, 1);
                    // The selected row gets a translucent dark fill and a translucent white
                    // outline.
                    if (list.selectedIndex == (i)) {

                        canvas.setAlpha(30);
                        canvas.setColor(-11184811);
                        canvas.fillRect(0, (i * list.rowHeight) + 1, list.width - 1, 23);
                        int strokeWidth = 1;
                        canvas.strokeWidth = strokeWidth;
                        canvas.setAlpha(50);
                        canvas.setColor(-1);
                        canvas.drawRect(0, (i * list.rowHeight) + 1, list.width - 1, 23);
                        canvas.strokeWidth = strokeWidth;
                    }

                    int textYPrimary = list.rowHeight * i;
                    textYPrimary += 12;
                    short textXPrimary = 8;
                    // The pressed row's text is drawn one pixel right and down.
                    if (i == (list.highlightedIndex)) {
                        textYPrimary += 1;
                        textXPrimary += 1;
                    }

                    TextRenderer renderer = TextRenderer.smallFont;
                    int maxWidth = list.width - 60;
                    String fullText = item[0];

                    String[] wrappedLines = TextRenderer.wrapLines(maxWidth, fullText, renderer);
                    String firstLine = wrappedLines[0];

                    String outputText = "";
                    // When wrapping to list width minus 60 leaves the first line equal to the
                    // whole label, it is drawn unchanged; otherwise the first line gets "...".
                    if (firstLine.equals(item[0])) {
                        outputText = outputText + firstLine;
                    } else {
                        outputText = outputText + firstLine + "...";
                    }
                    TextRenderer.drawPlainText(renderer, canvas, outputText, textXPrimary, textYPrimary, 0, -1);

                    Position buttonRef = actionButtons[i];
                    int buttonX = buttonRef.x;
                    int buttonY = buttonRef.y;
                    int offsetX = rowStartY + buttonX;
                    int offsetY = rowEndY + buttonY;
                    // Move the origin to the button's position inside the content, draw the
                    // button, then restore the saved translation.
                    resetOrigin(canvas, offsetX, offsetY);
                    actionButtons[i].drawContent(canvas);
                    resetOrigin(canvas, rowStartY, rowEndY);
                } catch (Exception ignored) {
                }
            }
        }
        drawScene(canvas);
        list.draw(canvas, this);
    }
}
