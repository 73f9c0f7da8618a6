/*
 * Multi-line text field that keeps the full string in text and its word-wrapped form in lines,
 * with the cursor stored as a line and column in lines. insertAtCursor and deleteCharacter rebuild
 * the flat text by joining lines, adding a space after each non-final line that lacks one, splice
 * at the cursor, and pass the result and a flat cursor offset to setTextWithCursor. That method
 * rewraps through setText and maps the offset back to a line and column. processKey reads keys
 * from inputState and, in its finally block, rewraps and clamps the cursor. caret's position
 * follows the cursor line and decides which rows drawContent paints.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.util.Random;

/* Multi-line text edit field with word wrapping */
public final class TextEditField extends TextInputField {

    /* Lines of text after word wrapping */
    public String[] lines;
    
    /* Height of each line in pixels */
    public int lineHeight;

    /* Cursor as wrapped line and column within it */
    public int cursorLine;
    public int cursorCol;
    
    public TextEditField(int x, int y, int width, int height, int maxLength, String hint, ComponentContainer2 parent) {
        super(x, y, width, height, maxLength, hint, parent);
    }

    /* Character offset of the start of the cursor line within the text */
    @Override
    public final int getDefaultValue() {
        int charCount = 0;
        for (int i = 0; i < this.cursorLine; i++) {
            // The +1 counts one separator per wrapped line; for example, lines "ab" and "cde" with
            // cursorLine 2 give 3 + 4 = 7. cursorLine must not exceed lines.length.
            charCount += this.lines[i].length() + 1;
        }
        return charCount;
    }

    /**
     * Clamps cursorLine and cursorCol within valid bounds.
     */
    public final void clampCursor() {
        if (this.cursorLine <= 0 || this.lines == null) {
            this.cursorLine = 0;
        }
        if (this.cursorLine >= this.lines.length) {
            this.cursorLine = this.lines.length - 1;
        }
        if (this.cursorCol <= 0) {
            this.cursorCol = 0;
        }
        // The column may equal the line length, which puts the cursor after the line's last
        // character.
        if (this.cursorCol >= this.lines[this.cursorLine].length()) {
            this.cursorCol = this.lines[this.cursorLine].length();
        }
    }

    /**
     * Passes the caret's current leadPages back, together with lineHeight and the count of wrapped
     * lines, so it must run after lines has been rebuilt.
     */
    @Override
    public final void updateCursorLayout() {
        ListWidget cursor = this.caret;
        int total = cursor.leadPages;
        int idx = this.lines.length;
        cursor.setLead(total, this.lineHeight, idx);
    }

    @Override
    public final void replaceRange(int cursorPosition, int line, String inputString) {
        // Empty input clears the whole text, not just a range, and lines then holds the wrapped
        // hint instead.
        if (inputString.equals("")) {
            this.cursorCol = 0;
            this.text = "";
            this.lines = TextRenderer.wrapLines(this.width - 10, this.hint, TextRenderer.smallFont);
            ListWidget cursor = this.caret;
            cursor.position = 0;
            cursor.refresh();
            return;
        } 
        // Both slices are offset by the line start from getDefaultValue, and the right slice also
        // skips cursorCol.
        this.text = this.text.substring(0, cursorPosition + getDefaultValue()) + inputString + this.text.substring(cursorPosition + getDefaultValue() + this.cursorCol, this.text.length());
        if (!this.text.equals("")) {
            String[] splitWords = TextRenderer.wrapLines(this.width - 10, this.text, TextRenderer.smallFont);
            this.lines = splitWords;
            this.cursorCol = line;
            if (line > splitWords[this.cursorLine].length()) {
                this.cursorCol -= this.lines[this.cursorLine].length() + 1;
                this.cursorLine++;
            }
            // Setting the caret's position to the cursor line lets the list follow the cursor.
            this.caret.position = this.cursorLine;
            updateCursorLayout();
            ListWidget cursor = this.caret;
            cursor.refresh();
            return;
        } 
        this.lines = TextRenderer.wrapLines(this.width - 10, this.hint, TextRenderer.smallFont);
        ListWidget cursor2 = this.caret;
        cursor2.position = 0;
        cursor2.refresh();
    }

    @Override
    public final void deleteCharacter(boolean isBackspace) {
        // The catch swallows every exception, so a delete that throws before setTextWithCursor
        // leaves the text and cursor unchanged.
        try {
            if (this.text.equals("")) {
                return;
            }
            if (isBackspace) {
                String[] cleanedLines = new String[1];
                cleanedLines[0] = "";
                if (this.text.length() > 0) {
                    cleanedLines = this.lines;
                }
                String replaceStr = "";
                int cursorIndex = 0;
                int i = 0;
                while (i < cleanedLines.length) {
                    String cleanedLine = cleanedLines[i];
                    // Every line except the last gets a trailing space if it lacks one, matching
                    // the one-character separator that getDefaultValue and setTextWithCursor
                    // count.
                    if (i < cleanedLines.length - 1 && !cleanedLine.endsWith(" ")) {
                        cleanedLine = cleanedLine + " ";
                    }
                    if (this.cursorLine == i) {
                        if (this.cursorCol > 0) {
                            // Removes the character just before the cursor; for example, "cat "
                            // with cursorCol 2 becomes "ct ".
                            cleanedLine = cleanedLine.substring(0, this.cursorCol - 1) + cleanedLine.substring(this.cursorCol, cleanedLine.length());
                        }
                        // The new cursor sits where the removed character was, at the prior lines'
                        // length plus cursorCol − 1.
                        cursorIndex += this.cursorCol - 1;
                    } else if (i < this.cursorLine) {
                        cursorIndex += cleanedLine.length();
                    }
                    replaceStr += cleanedLine;
                    i++;
                }
                if (cursorIndex < 0) {
                    cursorIndex = 0;
                }
                setTextWithCursor(cursorIndex, replaceStr);
            } else {
                String[] cleanedLines2 = new String[1];
                cleanedLines2[0] = "";
                if (this.text.length() > 0) {
                    cleanedLines2 = this.lines;
                }
                String cleanedLine2 = "";
                int cursorIndex2 = 0;
                for (int i2 = 0; i2 < cleanedLines2.length; i2++) {
                    String cleanedLine3 = cleanedLines2[i2];
                    if (i2 < cleanedLines2.length - 1 && !cleanedLine3.endsWith(" ")) {
                        cleanedLine3 = cleanedLine3 + " ";
                    }
                    if (this.cursorLine == i2) {
                        // Drops the character at the cursor. At the end of a non-final line that
                        // character is the added space, so "ab " + "cd" becomes "abcd". At the end
                        // of the last line, substring throws and the catch keeps the text as it
                        // was.
                        cleanedLine3 = cleanedLine3.substring(0, this.cursorCol) + cleanedLine3.substring(this.cursorCol + 1, cleanedLine3.length());
                        cursorIndex2 += this.cursorCol;
                    } else if (i2 < this.cursorLine) {
                        cursorIndex2 += cleanedLine3.length();
                    }
                    cleanedLine2 += cleanedLine3;
                }
                setTextWithCursor(cursorIndex2, filterInput2(cleanedLine2));
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public final void setText(String inputString) {
        // Empty input resets the column and shows the hint, wrapped to the width minus 10, with
        // the caret on row 0.
        if (inputString.equals("")) {
            this.cursorCol = 0;
            this.text = "";
            this.lines = TextRenderer.wrapLines(this.width - 10, this.hint, TextRenderer.smallFont);
            ListWidget cursor = this.caret;
            cursor.position = 0;
            cursor.refresh();
            return;
        }  
        this.text = inputString;
        if (!this.text.equals("")) {
            this.lines = TextRenderer.wrapLines(this.width - 10, this.text, TextRenderer.smallFont);
            // Wrapping trims the last line; it keeps the spaces that end the text, as the edits rebuild
            // the text from the lines with one space between them
            int shown = this.lines.length - 1;
            for (String line : this.lines) {
                shown += line.length();
            }
            // For example, text "hi " wraps to ["hi"]; shown is 0 + 2 = 2, which is less than 3,
            // and the rest " " is blank, so the last line becomes "hi ".
            if (shown < this.text.length() && this.text.substring(shown).trim().isEmpty()) {
                this.lines[this.lines.length - 1] += this.text.substring(shown);
            }
            // The caret takes cursorLine as it is now; setText neither moves nor clamps the
            // cursor, so processKey calls clampCursor afterwards.
            this.caret.position = this.cursorLine;
            updateCursorLayout();
            ListWidget cursor = this.caret;
            cursor.refresh();
            return;
        }
        this.lines = TextRenderer.wrapLines(this.width - 10, this.hint, TextRenderer.smallFont);
        ListWidget cursor2 = this.caret;
        cursor2.position = 0;
        cursor2.refresh();
    }

    /**
     * Cuts str to maxLength. For inputType 2, keeps it only if Integer.parseInt accepts it,
     * written back in canonical form: "007" gives "7", while "12a" or null gives "". Other types
     * return the cut string, or null for null.
     */
    public final String filterInput2(String str) {
        String s = "";
        if (str != null) {
            str = (str.length() > this.maxLength) ? str.substring(0, this.maxLength) : str;
        }
        if (this.inputType == 2) {
            try {
                int num = Integer.parseInt(str);
                s = (s + num);
            } catch (Exception e) {
            }
        } else {
            s = str;
        }
        return s;
    }

    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        int x2 = x - 5;
        try {
            // Only type −1001 messages act. With empty text, a tap only opens text input;
            // otherwise it first moves the cursor to the tapped spot.
            if (message.type != -1001) {
            } else if (this.text.equals("")) {
                CacheKeys.openTextInput(this, this.text, this.hint);
            } else {
                // The tapped row comes from the source list's selection; a negative index keeps
                // both the current line and column.
                int idx = message.source.selectedIndex;
                if (idx >= 0) {
                    this.cursorLine = idx;
                    String lineStr = this.lines[this.cursorLine];
                    int width = 0;
                    int i = 0;
                    while (i < lineStr.length()) {
                        String str = "" + lineStr.charAt(i);
                        // Each boundary is the width of the prefix plus half the current
                        // character, so a tap picks the nearer gap. For example, with "ab" at 10
                        // pixels a character, x2 in 0..5 gives column 0, x2 in 5..15 gives column
                        // 1, and anything further gives column 2.
                        int width2 = TextRenderer.measureWidth(TextRenderer.smallFont, lineStr.substring(0, i)) + TextRenderer.measureWidth(TextRenderer.smallFont, str) / 2;
                        if (width <= x2 && x2 <= width2) {
                            this.cursorCol = i;
                            break;
                        }
                        if (i == lineStr.length() - 1) {
                            this.cursorCol = lineStr.length();
                        }
                        i++;
                        width = width2;
                    }
                }
                CacheKeys.openTextInput(this, this.text, this.hint);
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }
    
    @Override
    public final void onUpdate() {
        ListWidget cursor = this.caret;
        cursor.update();
    }

    /**
     * Filters and sets newText, then walks the wrapped lines, padded as the edit methods pad them,
     * until the flat offset falls inside one. An offset past the end leaves the cursor at the end
     * of the last line.
     */
    public final void setTextWithCursor(int newCursorIdx, String newText) {
        setText(filterInput2(newText));
        int i = 0;
        while (true) {
            if (i < this.lines.length) {
                String str = this.lines[i];
                if (i < this.lines.length - 1 && !str.endsWith(" ")) {
                    str = str + " ";
                }
                if (newCursorIdx < str.length()) {
                    this.cursorLine = i;
                    this.cursorCol = newCursorIdx;
                    return;
                }
                newCursorIdx -= str.length();
                this.cursorLine = i;
                this.cursorCol = str.length();
                i++;
            } else {
                return;
            }
        }
    }

    public final void insertAtCursor(String strToInsert) {
        String[] cleanedLines = new String[1];
        cleanedLines[0] = "";
        if (this.text.length() > 0) {
            cleanedLines = this.lines;
        }
        String builtText = "";
        int cursorIndex = 0;
        for (int i = 0; i < cleanedLines.length; i++) {
            String cleanedLine = cleanedLines[i];
            if (i < cleanedLines.length - 1 && !cleanedLine.endsWith(" ")) {
                cleanedLine = cleanedLine.concat(" ");
            }
            if (this.cursorLine == i) {
                cleanedLine = cleanedLine.substring(0, this.cursorCol) + strToInsert + cleanedLine.substring(this.cursorCol, cleanedLine.length());
                cursorIndex += this.cursorCol + strToInsert.length();
            } else if (i < this.cursorLine) {
                cursorIndex += cleanedLine.length();
            }
            builtText = StringUtil.concatWith(builtText, cleanedLine);
        }
        setTextWithCursor(cursorIndex, builtText);
    }

    @Override
    public final void processKey() {
        /* Process keyboard input */
        int KeyUpdate = 0;
        // KeyUpdate 2 makes finally rewrap, clamp and reset inputState; 1 makes it rewrap and
        // clamp only; 0 does neither. The finally block still runs after every return below.
        try {
            char character = 0;
            int keySing = this.inputState.nextKey();
            if (keySing != -2147483648) {
                character = (char) keySing;
                KeyUpdate = 2;
                if (keySing == 22) {
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                        insertAtCursor((String) clipboard.getData(DataFlavor.stringFlavor));
                        // After a paste, the cursor goes to the end of the last line, wherever it
                        // was before.
                        this.cursorLine = this.lines.length - 1;
                        this.cursorCol = this.lines[this.cursorLine].length();
                    }
                } else {
                    if (character == 127) {
                        deleteCharacter(false);
                        return;
                    }
                    if (character == 8) {
                        deleteCharacter(true);
                        return;
                    }
                    if (this.text.length() >= 0 && this.text.length() < this.maxLength) {
                        // Telex (GameCallbackHandler.telex): a tone key typed after a vowel joins it
                        String prev = this.cursorCol > 0 ? this.lines[this.cursorLine].substring(this.cursorCol - 1, this.cursorCol) : "";
                        String joined = GameCallbackHandler.telex(prev + character);
                        // When the result is no longer than prev alone, the two keys merged into
                        // one character, so the previous character is removed and the merged one
                        // is inserted in its place.
                        if (joined.length() == prev.length()) {
                            deleteCharacter(true);
                            insertAtCursor(joined);
                        } else {
                            insertAtCursor(String.valueOf(character));
                        }
                    }
                    return;
                }
            } else {
                int keyCode = this.inputState.getCurrentKey();
                if (keyCode != -2147483648) {
                    KeyUpdate = 1;
                    if (keyCode == 10) {
                        this.owner.onAction(this.actionId, null, this);
                        this.inputState.reset();
                        KeyUpdate = 1;
                    } else if (keyCode == 127) {
                        deleteCharacter(false);
                        KeyUpdate = 2;
                    } else if (keyCode == 3) {
                        // Codes 3 and 132 jump to the start of the text and to the end of its last
                        // line. Their returns still reach finally, which rewraps and clamps.
                        this.cursorLine = 0;
                        this.cursorCol = 0;
                        return;
                    } else if (keyCode == 132) {
                        int lastLine = this.lines.length - 1;
                        this.cursorLine = lastLine;
                        this.cursorCol = this.lines[lastLine].length();
                        return;
                    }
                    if (keyCode == 8 || keyCode == -8 || keyCode == 204) {
                        deleteCharacter(true);
                        KeyUpdate = 2;
                    }
                    if (keyCode >= 32 && keyCode != 127 && keyCode != 204) {
                        if (this.text.length() > 0 && this.text.length() < this.maxLength) {
                            insertAtCursor(String.valueOf((char) keyCode));
                        }
                        KeyUpdate = 2;
                    }
                    
                    /* Navigate cursor */
                    if (this.inputState.isLeftPressed()) {
                        if (this.cursorCol > 0) {
                            this.cursorCol--;
                        } else if (this.cursorLine > 0) {
                            this.cursorLine--;
                            this.cursorCol = this.lines[this.cursorLine].length();
                        }
                    } else if (!this.inputState.isRightPressed()) {
                        if (this.inputState.isUpPressed()) {
                            // Up and down change only the line; clampCursor in finally brings the
                            // line and column back into range.
                            this.cursorLine--;
                        } else if (this.inputState.isDownPressed()) {
                            this.cursorLine++;
                        } else if (keyCode == 19) {
                            deleteCharacter(true);
                            KeyUpdate = 2;
                        }
                    } else if (this.cursorCol < this.lines[this.cursorLine].length()) {
                        this.cursorCol++;
                    } else if (this.cursorLine < this.lines.length - 1) {
                        this.cursorLine++;
                        this.cursorCol = 0;
                    }
                }
            }
        } catch (Exception exception) {
        } finally {
            if (KeyUpdate == 2) {
                setText(this.text);
                clampCursor();
                this.inputState.reset();
            } else if (KeyUpdate == 1) {
                setText(this.text);
                clampCursor();
            }
        }
    }
    
    @Override
    public final void drawContent(Canvas2 canvas) {
        // off its tab (MailScreen's text off the compose tab) as TextInputField
        if (this.hidden) {
            return;
        }
        drawFrameVariant(canvas, 0, 0, this.width, this.height, 46, 22, 23, 1);
        if (this.focused) {
            IconRenderer.drawBackground(canvas, 1, 1, this.width - 2, this.height - 2);
        }
        paintSprite(canvas, this.caret);
        int cursorX = 0;
        // Nonempty text draws each visible wrapped line. With empty text, lines holds the wrapped
        // hint, which is drawn only while unfocused and in another colour, so a focused empty
        // field shows no hint.
        if (!this.text.equals("")) {
            for (int row = 0; row < this.lines.length; row++) {
                if (this.caret.isRowVisible(row)) {
                    TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, this.lines[row], 6, StringUtil.offsetPosition(row, this.lineHeight, this.lineHeight / 2, 1), 0, -1, -16777216);
                }
            }
        } else if (!this.focused) {
            for (int row = 0; row < this.lines.length; row++) {
                if (this.caret.isRowVisible(row)) {
                    TextRenderer.drawPlainAlt(TextRenderer.smallFont, canvas, this.lines[row], 6, StringUtil.offsetPosition(row, this.lineHeight, this.lineHeight / 2, 1), 0, -6255769, 0);
                }
            }
        }
        // The cursor shows when dataVersion % 20 is 16 to 19, which is 4 of every 20 values, or
        // while any of the listed inputs is held.
        if (this.focused && (GameConfig2.getInstance().dataVersion % 20 > 15 || this.inputState.pressed[4] || this.inputState.isRightPressed() || this.inputState.pressed[2] || this.inputState.isDownPressed())) {
            try {
                canvas.setColor(11382189);
                String lineD = this.lines[this.cursorLine];
                int textWidth = TextRenderer.measureStringCached(TextRenderer.smallFont, lineD.substring(0, this.cursorCol));
                if (textWidth >= 0) {
                    cursorX = textWidth;
                }
                canvas.fillRect(cursorX + 6, this.cursorLine * this.lineHeight + (this.lineHeight / 2) - 8, 1, 16);
            } catch (Exception e) {
            }
        }
        drawScene(canvas);
    }
}
