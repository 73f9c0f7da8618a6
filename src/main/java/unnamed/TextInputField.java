/*
 * A single-line text field for a touch UI: keys and taps change text and cursorPosition, and each
 * change is followed by updateMask, adjustScroll and updateCursorLayout, in that order, so that
 * maskedText, displayText and the caret scroller follow the text. processKey reads typed
 * characters or held key codes from inputState, inserts through a Telex join and ends with a
 * refresh chosen by updateMode. applyAnimationFrame handles taps on the regions that getFrames
 * returns. inputType 1 masks the text as asterisks behind a toggle button, and inputType 2 accepts
 * only digits clamped to minValue..maxValue. filterInput applies these rules on every assignment
 * through applyText or setText, and onUpdate keeps the cursor in range and reports each change.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.util.Random;
import java.util.Vector;

public class TextInputField extends Control {

    /**
     * Bounds into which filterInput clamps a numeric (inputType 2) value; the defaults accept any
     * int.
     */
    public int minValue;
    public int maxValue;
    public int lineLimit;
    public String text;
    /**
     * One asterisk per character of text, rebuilt by updateMask only while the password is hidden,
     * so at other times it can lag behind text.
     */
    public String maskedText;
    /**
     * Last text seen by onUpdate; a difference triggers onTextChanged.
     */
    public String previousText;
    /**
     * Text actually shown: maskedText for a hidden password, text otherwise; reassigned by
     * adjustScroll and drawContent.
     */
    public String displayText;
    /**
     * Scroller whose originX pans the text sideways; it also backs the tap region for the text
     * area.
     */
    public ListWidget caret;
    public int scrollOffset;
    /**
     * While set, each typed character replaces the whole text; processKey never clears it.
     */
    public boolean replaceOnNextKey;
    public boolean useAltFont;
    public boolean optionEnabled;
    public final boolean useFrame;
    public boolean passwordHidden;
    public String hint;
    public int actionId;
    public final int inputType;
    /**
     * Width reserved at the right for the password toggle: 22 for inputType 1, 0 otherwise, and
     * subtracted from the text area.
     */
    public int buttonWidth;
    /**
     * Index into text, clamped to 0..text.length() by adjustScroll and onUpdate.
     */
    public int cursorPosition;
    /**
     * Length cap enforced by filterInput and by the insert paths; limitToOneChar sets it to 1.
     */
    public int maxLength;
    public final int iconSize;

    public int getDefaultValue() {
        return 0;
    }

    /**
     * The height is always 22. A password field reserves a 22-wide toggle and starts masked. The
     * scroller is sized from width and buttonWidth, so both must be set before it is built.
     */
    public TextInputField(int x, int y, int w, int aId, int iType, String hint,
                          ComponentContainer2 componentContainer) {
        this.maxLength = 999;
        this.maskedText = "";
        this.displayText = "";
        this.scrollOffset = 0;
        this.text = "";
        this.useFrame = true;
        this.passwordHidden = false;
        this.iconSize = 50;
        this.minValue = Integer.MIN_VALUE;
        this.maxValue = Integer.MAX_VALUE;
        this.previousText = "";
        this.hint = hint;
        this.owner = componentContainer;
        this.actionId = aId;
        this.inputType = iType;
        setPosition(x, y);
        setSize(w, 22);
        if (this.inputType == 1) {
            this.buttonWidth = 22;
            this.passwordHidden = true;
        }
        this.caret = new PagedScroller((byte) 0, 5, 2, this.width - 10 - this.buttonWidth,
                this.height - 4, this.width, 0);
    }

    /**
     * Clamps the cursor, picks displayText, then shifts scrollOffset so the cursor falls inside
     * the visible span, never above 0. Example: width 100, no button, a 95 px cursor prefix and
     * offset 0 give 95 >= 88, so the offset becomes 90 - 95 - 8 = -13.
     */
    public final void adjustScroll() {
        if (cursorPosition >= text.length()) {
            cursorPosition = text.length();
        }
        if (cursorPosition <= 0) {
            cursorPosition = 0;
        }
        if (inputType == 1 && passwordHidden) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        // When already scrolled and the whole text now ends short of the right edge, as after a
        // deletion, right-align it at width - 10 - buttonWidth.
        if (scrollOffset < 0) {
            TextRenderer font = TextRenderer.smallFont;
            if (TextRenderer.measureWidth(font, displayText) + scrollOffset < width - buttonWidth - 17) {
                scrollOffset = (width - 10 - buttonWidth) - TextRenderer.measureWidth(font, displayText);
            }
        }
        // Cursor at or left of the view's edge: scroll so it sits 40 px in from the left.
        if (scrollOffset + TextRenderer.measureWidth(TextRenderer.smallFont,
                displayText.substring(0, cursorPosition)) <= 0) {
            scrollOffset = -TextRenderer.measureWidth(TextRenderer.smallFont,
                    displayText.substring(0, cursorPosition)) + 40;
        } else if (scrollOffset + TextRenderer.measureWidth(TextRenderer.smallFont,
                displayText.substring(0, cursorPosition)) >= (width - buttonWidth) - 12) {
            scrollOffset = (width - 10 - buttonWidth)
                    - TextRenderer.measureWidth(TextRenderer.smallFont,
                    displayText.substring(0, cursorPosition)) - 8;
        }
        if (scrollOffset > 0) {
            scrollOffset = 0;
        }
    }

    /**
     * Sets the scroller's content extent to at least its own width, then centres the view on the
     * cursor. Example: a caret width of 80 and a 120 px prefix give originX 120 - 40 = 80. The
     * offset measures text, not displayText, so for a masked password it follows the unmasked
     * widths.
     */
    public void updateCursorLayout() {
        TextRenderer font = TextRenderer.smallFont;
        int textWidth = TextRenderer.measureWidth(font, displayText);
        caret.setLead(5, textWidth < caret.width ? caret.width : textWidth, 0);
        int caretOffset = (text.length() > 0)
                ? TextRenderer.measureWidth(font, text.substring(0, cursorPosition))
                : 0;
        caret.originX = caretOffset - caret.width / 2;
    }

    /**
     * Does nothing unless the password is hidden, so it must run after passwordHidden changes and
     * before adjustScroll reads maskedText.
     */
    public final void updateMask() {
        if (inputType == 1 && passwordHidden) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) {
                maskedText = StringUtils.append(new StringBuilder(), maskedText, "*");
            }
        }
    }

    /**
     * The early returns still pass through finally, so home and end (3, 132) refresh the layout
     * with mode 1, while the typed delete paths refresh and reset with mode 2. Exceptions are
     * swallowed and the refresh is left to finally.
     */
    @Override
    public void processKey() {
        // 0: nothing to refresh, 1: refresh the layout, 2: refresh the layout and reset the key state
        int updateMode = 0;
        try {
            int key = inputState.nextKey();
            if (key == Integer.MIN_VALUE) {
                key = inputState.getCurrentKey();
                if (key == Integer.MIN_VALUE) {
                    return;
                }
                updateMode = 1;
                int handled;
                // Enter reports actionId to the owner and clears the key state at once.
                if (key == 10) {
                    owner.onAction(actionId, null, this);
                    inputState.reset();
                    handled = 1;
                } else if (key == 127) {
                    deleteCharacter(false);
                    handled = 2;
                } else if (key == 3) {
                    cursorPosition = 0;
                    return;
                } else if (key == 132) {
                    cursorPosition = text.length();
                    return;
                } else {
                    handled = 1;
                }
                // Key codes 8, -8 and 204 all delete backwards.
                if (key == 8 || key == -8 || key == 204) {
                    updateMode = handled;
                    deleteCharacter(true);
                    handled = 2;
                }
                updateMode = handled;
                // Printable codes insert at the cursor, but only while text is non-empty and
                // shorter than maxLength; 127 and 204 are excluded because they were handled above
                // as deletions.
                if (key >= 32 && key != 127 && key != 204) {
                    if (text.length() > 0 && text.length() < maxLength) {
                        String left = text.substring(0, cursorPosition);
                        StringBuilder sb = new StringBuilder();
                        sb.append(left).append((char) key);
                        String result = sb.toString();
                        if (cursorPosition < text.length()) {
                            result = result + text.substring(cursorPosition, text.length());
                        }
                        applyText(result);
                        cursorPosition++;
                    }
                    updateMode = 2;
                } else {
                    updateMode = handled;
                }
                // Arrow moves can push the cursor out of range; the refresh in finally clamps it
                // through adjustScroll.
                if (inputState.isLeftPressed()) {
                    cursorPosition--;
                } else if (inputState.isRightPressed()) {
                    cursorPosition++;
                } else if (key == 19) {
                    deleteCharacter(true);
                    updateMode = 2;
                }
            } else {
                char ch = (char) key;
                // Code 22 pastes the clipboard string at the cursor. The cursor moves forward by
                // the pasted length before any truncation by filterInput, and any clipboard
                // failure is ignored.
                if (key == 22) {
                    try {
                        updateMode = 2;
                        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                        DataFlavor flavor = DataFlavor.stringFlavor;
                        if (clipboard.isDataFlavorAvailable(flavor)) {
                            String clip = (String) clipboard.getData(flavor);
                            String newText = text.substring(0, cursorPosition) + clip;
                            if (cursorPosition < text.length()) {
                                newText = newText + text.substring(cursorPosition, text.length());
                            }
                            applyText(newText);
                            cursorPosition += clip.length();
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                } else {
                    updateMode = 2;
                    // In replace mode the typed character becomes the entire text, filtered like
                    // any other assignment.
                    if (replaceOnNextKey) {
                        applyText(String.valueOf(ch));
                    } else {
                        if (ch == 127) {
                            deleteCharacter(false);
                            return;
                        }
                        if (ch == '\b') {
                            deleteCharacter(true);
                            return;
                        }
                        if (text.length() >= 0 && text.length() < maxLength
                                && (inputType != 2 || (ch >= '0' && ch <= '9'))) {
                            String left = text.substring(0, cursorPosition);
                            // Telex (GameCallbackHandler.telex): a tone key typed after a vowel
                            // joins it into one letter
                            String prev = left.substring(Math.max(0, cursorPosition - 1));
                            StringBuilder sb = new StringBuilder();
                            // The character before the cursor is replaced by telex's result for
                            // that character plus the new one; with the cursor at 0, prev is empty
                            // and telex gets only the new character.
                            sb.append(left, 0, cursorPosition - prev.length()).append(GameCallbackHandler.telex(prev + ch));
                            String result = sb.toString();
                            int end = result.length();
                            if (cursorPosition < text.length()) {
                                result = result + text.substring(cursorPosition, text.length());
                            }
                            applyText(result);
                            // The cursor goes to the end of the joined part: from cursor 3, a
                            // one-character telex result leaves it at 3, and a two-character
                            // result moves it to 4.
                            cursorPosition = end;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        } finally {
            // Mode 2 also clears the key state after an edit; mode 0 skips the refresh entirely.
            if (updateMode != 2) {
                if (updateMode == 1) {
                    updateMask();
                    adjustScroll();
                    updateCursorLayout();
                }
            } else {
                updateMask();
                adjustScroll();
                updateCursorLayout();
                inputState.reset();
            }
        }
    }

    @Override
    public final java.util.Vector getFrames() {
        // A disabled field (visible, ClanScreen's one-unit count) exposes no touch regions; -1000 is the password toggle button and -1001
        // is the text area.
        if (disabled) {
            return null;
        }
        Vector v = new Vector();
        if (inputType == 1) {
            // The toggle region covers only the rightmost buttonWidth columns and is added ahead
            // of the full-field region that overlaps it.
            v.addElement(new Message2(-1000, width - buttonWidth, 0, width, height, null, this));
        }
        v.addElement(new Message2(-1001, 0, 0, width, height, caret, this));
        return v;
    }

    /**
     * Dispatches a tap by region id; localX converts the tap into text coordinates by removing the
     * scroller's x and adding back its originX pan. Errors are swallowed.
     */
    @Override
    public void applyAnimationFrame(Message2 region, int x, int y) {
        if (!hidden && !disabled) {
            ListWidget caret = this.caret;
            int offset = caret.originX;
            int localX = x - caret.x + offset;
            try {
                int id = region.type;
                if (id != -1001) {
                    // The toggle does nothing while the field is empty; otherwise it flips the
                    // masking and refreshes in the usual order.
                    if (id == -1000 && !text.equals("")) {
                        passwordHidden ^= true;
                        updateMask();
                        adjustScroll();
                        updateCursorLayout();
                        SoundManager.getInstance().playClick();
                    }
                } else {
                    ComponentContainer2 listener = this.owner;
                    // in a type 5 channel the text always starts with the reply prefix
                    if (listener instanceof PlayerSetupScreen
                            && ((PlayerSetupScreen) listener).slots[((PlayerSetupScreen) listener).slotPicker.getSelected()].channel == 5
                            && ChatState.replyTarget.length() > 0
                            && !text.startsWith("/" + ChatState.replyTarget + ": ")) {
                        setText("/" + ChatState.replyTarget + ": ");
                    }
                    // Puts the cursor before the first character whose midpoint is at or right of
                    // the tap, or at the end when the tap is past the last midpoint. Example: "ab"
                    // with 6 px glyphs has midpoints 3 and 9, so localX 5 gives 1 and localX 12
                    // gives 2. Empty text leaves the cursor unchanged.
                    if (localX > 1) {
                        int index = 0;
                        int previousEdge = 0;
                        while (index < text.length()) {
                            TextRenderer font = TextRenderer.smallFont;
                            int edge = TextRenderer.measureWidth(font, text.substring(0, index))
                                    + TextRenderer.measureWidth(font, "" + text.charAt(index)) / 2;
                            if (previousEdge <= localX && localX <= edge) {
                                cursorPosition = index;
                                break;
                            }
                            if (index == text.length() - 1) {
                                cursorPosition = text.length();
                            }
                            index++;
                            previousEdge = edge;
                        }
                    } else {
                        cursorPosition = 0;
                    }
                    updateCursorLayout();
                    // Runs after any reply prefix has been set, so it receives the prefixed text.
                    CacheKeys.openTextInput(this, text, hint);
                }
            } catch (Exception e) {
                Random random = AppUtils.random;
            }
        }
    }

    @Override
    public void drawContent(Canvas2 j) {
        // a hidden field draws nothing (MenuScreen2's name field off the create page, a tab's field off its tab)
        if (hidden) {
            return;
        }
        if (useFrame) {
            drawFrameVariant(j, 0, 1, width, 20, 46, 22, 23, 1);
        } else {
            CacheKeys.drawSlot(j, 46, 0, 0, 1, width, height - 1);
        }
        if (focused) {
            IconRenderer.drawBackground(j, 1, 2, width - 2, 18);
        }
        // Chosen again here so the drawing matches the current masking even when no refresh has
        // run.
        if (inputType == 1 && passwordHidden) {
            displayText = maskedText;
        } else {
            displayText = text;
        }

        if (inputType == 1) {
            boolean saved = isHighlighted();
            if (saved) {
                j.save();
            }
            // restore runs only when save was called in this branch.
            int cx = width - buttonWidth + buttonWidth / 2;
            IconRenderer.drawIcon(j, iconSize, 0, cx, height / 2, 3);
            if (saved) {
                j.restore();
            }
        }
        paintSprite(j, caret);
        // The hint shows only when there is nothing to display and the field is unfocused.
        if (displayText.equals("") && !focused) {
            if (useAltFont) {
                TextRenderer.drawAndMeasure(TextRenderer.smallFont, j, hint, 1, height / 2 - 3, 0, -6255769, 0);
            } else {
                TextRenderer.drawPlainAlt(TextRenderer.smallFont, j, hint, 1, height / 2 - 3, 0, -6255769, 0);
            }
        } else {
            // Masked text is drawn at height / 2, 3 px lower than plain text and the hint.
            if (inputType == 1 && passwordHidden) {
                if (!useAltFont) {
                    TextRenderer.drawPlainAlt(TextRenderer.smallFont, j, displayText, 1, height / 2, 0, -1, -16777216);
                } else {
                    TextRenderer.drawAndMeasure(TextRenderer.smallFont, j, displayText, 1, height / 2, 0, -1, -16777216);
                }
            } else if (!useAltFont) {
                TextRenderer.drawPlainAlt(TextRenderer.smallFont, j, displayText, 1, height / 2 - 3, 0, -1, -16777216);
            } else {
                TextRenderer.drawAndMeasure(TextRenderer.smallFont, j, displayText, 1, height / 2 - 3, 0, -1, -16777216);
            }
            // The cursor is drawn only while dataVersion % 20 is 16 to 19, that is for 4 of every
            // 20 values.
            if (focused && GameConfig2.getInstance().dataVersion % 20 > 15) {
                j.setColor(11382189);
                int cursorX = 0;
                try {
                    if (displayText.length() > 0) {
                        cursorX = TextRenderer.measureStringCached(TextRenderer.smallFont,
                                displayText.substring(0, cursorPosition));
                    }
                    if (cursorX < 0) {
                        cursorX = 0;
                    }
                } catch (Exception e) {
                    // ignored
                }
                // A bar 1 px wide and 16 px tall just right of the prefix width; a failed
                // measurement leaves it at x 1.
                j.fillRect(cursorX + 1, (height - 16) / 2 - 2, 1, 16);
            }
        }
        drawScene(j);
    }

    /**
     * Stores the filtered text without refreshing mask, scroll or caret; callers must do that, as
     * the finally in processKey does.
     */
    public final void applyText(String s) {
        text = filterInput(s);
    }

    /**
     * Null is ignored. Unlike applyText, this moves the cursor to the end and runs the full
     * refresh.
     */
    public void setText(String s) {
        if (s == null) {
            return;
        }
        String filtered = filterInput(s);
        cursorPosition = filtered.length();
        displayText = filtered;
        text = filtered;
        updateMask();
        adjustScroll();
        updateCursorLayout();
    }

    public final void appendText(String suffix) {
        setText(text + suffix);
    }

    /**
     * Keeps the text before start and after the current cursor, inserts replacement between them,
     * and cuts the result to maxLength directly rather than through filterInput; the cursor ends
     * at end.
     */
    public void replaceRange(int start, int end, String replacement) {
        String result = text.substring(0, start) + replacement + text.substring(cursorPosition, text.length());
        if (result.length() > maxLength) {
            result = result.substring(0, maxLength);
        }
        displayText = result;
        text = result;
        cursorPosition = end;
        updateMask();
        adjustScroll();
        updateCursorLayout();
    }

    /**
     * Backward removes the character before the cursor and moves the cursor back one; forward
     * removes the character at the cursor and leaves it in place. Neither does anything at its
     * boundary. In a numeric field the result goes through filterInput, so deleting the last digit
     * leaves empty text.
     */
    public void deleteCharacter(boolean backward) {
        if (backward) {
            if (cursorPosition > 0 && text.length() > 0) {
                String newText = text.substring(0, cursorPosition - 1);
                applyText(newText + text.substring(cursorPosition, text.length()));
                cursorPosition--;
            }
        } else if (cursorPosition < text.length()
                && text.length() > 0) {
            String newText = text.substring(0, cursorPosition);
            applyText(newText + text.substring(cursorPosition + 1, text.length()));
        }
    }

    public final void enableReplaceMode() {
        replaceOnNextKey = true;
    }

    public final void limitToOneChar() {
        maxLength = 1;
    }

    public void onTextChanged() {
    }

    /**
     * Clamps the cursor, advances the scroller and calls onTextChanged once for each new text,
     * compared against previousText.
     */
    @Override
    public void onUpdate() {
        try {
            if (cursorPosition >= text.length()) {
                cursorPosition = text.length();
            }
            if (cursorPosition <= 0) {
                cursorPosition = 0;
            }
            caret.update();
            if (previousText.equals(text)) {
                return;
            }
            previousText = text;
            onTextChanged();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    /**
     * Truncates to maxLength first. For inputType 2 the text must parse as an int, which is then
     * clamped; for example maxValue 99 turns "150" into "99", and unparseable or null input gives
     * "". Other types return the truncated string, and null stays null.
     */
    public final String filterInput(String s) {
        String result = "";
        if (s != null) {
            String tmp = s;
            if (s.length() > maxLength) {
                tmp = s.substring(0, maxLength);
            }
            s = tmp;
        }
        if (inputType == 2) {
            try {
                int value = Integer.parseInt(s);
                if (value < minValue) {
                    value = minValue;
                }
                if (value > maxValue) {
                    value = maxValue;
                }
                result = "" + value;
            } catch (Exception e) {
                return result;
            }
        } else {
            result = s;
        }
        return result;
    }

    public final void setNumber(int n) {
        setText("" + n);
    }

    /**
     * Returns 0 when text is empty or not an int.
     */
    public final int getIntValue() {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
