/*
 * Implements a touch keyboard that edits a TextInputField in place, with a Vietnamese letter layer
 * and a digit/symbol layer. The constructor takes the field from its owner, makes the keyboard its
 * parent and moves the other screens up so the field stays visible; onReset undoes both and hands
 * the field back. A key press reaches applyAnimationFrame, which only records a pending character
 * or handles mode keys. onUpdate later commits that character and places Vietnamese tones on the
 * word before the cursor. drawContent paints each key using the same 46-entry index that keys and
 * keyChars share.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.util.Random;
import java.util.Vector;

public final class OnScreenKeyboard extends BaseScreen3 {
    /**
     * Vertical gap above the first key row; also passed as the row origin to
     * StringUtil.keyPosition.
     */
    public int rowGap;
    /**
     * Spacing between neighbouring keys, in pixels, both across and down.
     */
    public int keyGap;
    /**
     * Time of the first onCancel call in a press-timing window; 0 means no window is open.
     */
    public long touchStartTime;
    public int keyboardTop;
    /**
     * Set when a held backspace has already deleted through onCancel, so the release in
     * applyAnimationFrame does not delete again.
     */
    public boolean longPressFired;
    public boolean shiftOn;
    /**
     * Start of the word before the cursor, in the same coordinates as textField.cursorPosition
     * (after subtracting getDefaultValue()); set in onUpdate and used as the left end of
     * replaceRange.
     */
    public int wordStart;
    /**
     * True after a space typed right behind a period has turned shift on; the next non-space
     * commit turns both off again.
     */
    public boolean afterPeriod;
    /**
     * The 46 key buttons; index i has button type 1000 + i and the label keyChars[layerIndex][i].
     */
    public Button2[] keys;
    /**
     * Character waiting for onUpdate: -1 means nothing, -2 means the send key closed the keyboard
     * and onReset must run the command, values below 32 go to the field's inputState as control
     * keys (8 is backspace), and anything else is typed.
     */
    public int pendingChar = -1;
    /**
     * Holds the raw button type on entry to applyAnimationFrame and the key index (type minus
     * 1000) after it; onUpdate reads it to tell key 44's period apart from the tone key 8.
     */
    public int pressedKey2 = -1;
    /**
     * 0 selects the letter row of keyChars, 1 the digit/symbol row.
     */
    public int layerIndex = 0;
    public int keyWidth = 0;
    public int keyHeight = 0;
    /**
     * Word from wordStart up to the cursor, rebuilt in onUpdate for each printable key.
     */
    public String composingText = "";
    public final char[][] keyChars = new char[2][]; // keyChars[0]=letters, keyChars[1]=numbers/symbols
    public final char[][] vietnameseVowels = new char[6][]; // Vietnamese vowels by tone row: plain, sắc, hỏi, ngã, huyền, nặng
    public final boolean useSystemKeyboard = false;
    /**
     * True when the configured screen width exceeds 400; layoutKeys then gives a taller keyboard
     * and taller keys.
     */
    public boolean isWideScreen;
    public TextInputField textField;
    /**
     * True for fields with inputType 2; locks the keyboard to the digit layer and drops any
     * non-digit key.
     */
    public boolean numericMode;
    public TextRenderer fontRenderer;
    /**
     * Vertical offset applied to sibling screens by shiftSiblings; zero or negative, and applied
     * again with the opposite sign in onReset.
     */
    public int screenShift;
    /**
     * Field position inside previousMode, restored in onReset.
     */
    public short savedFieldX;
    public short savedFieldY;
    /**
     * Container the field belonged to before the keyboard took it over; the field is returned here
     * on close.
     */
    public ComponentContainer2 previousMode;
    /**
     * previousMode as a StateListener, if it is one; it gets onReset when the keyboard opens and
     * onEvent with the field when it closes, and in that case replaces the min/max clamp.
     */
    public StateListener textInputMode;

    /**
     * layoutKeys must run before the shift is computed, because y and height are set there.
     * Example on a wide screen with screenMode 320: height 145 puts y at 175; a field at screen y
     * 200 with height 20 ends at 220, which is past 175, so screenShift = 175 - 200 - 20 - 1 = -46
     * and the other screens move up 46 pixels.
     */
    public OnScreenKeyboard(BaseScreen screenManager, TextInputField targetField, boolean adjustForKeyboard) {
        try {
            pressedKey = 5;
            this.screenManager = screenManager;
            isWideScreen = GameConfig2.getInstance().screenWidth > 400;
            textField = targetField;
            layoutKeys();
            numericMode = targetField.inputType == 2;
            layerIndex = numericMode ? 1 : 0;
            fontRenderer = TextRenderer.largeFont;
            if (targetField.getY() + targetField.height > y)
                screenShift = y - targetField.getY() - targetField.height - 1;
            if (!adjustForKeyboard)
                screenShift = 0;
            shiftSiblings(screenShift);
            savedFieldX = targetField.x;
            savedFieldY = targetField.y;
            // Screen position is read while the field is still in its old owner and is used below
            // to place it at the same spot relative to the keyboard.
            short fieldScreenX = (short) targetField.getX();
            short fieldScreenY = (short) targetField.getY();
            previousMode = targetField.owner;
            previousMode.removeComponent(targetField);
            textField = targetField;
            textField.owner = this;
            // keyboardTop cancels out, so x is just the field's former screen x; the keyboard
            // itself sits at x 0.
            targetField.x = (short) (fieldScreenX + keyboardTop - keyboardTop);
            // If the field would overlap, it is parked directly above the keyboard's top edge at a
            // negative y; otherwise -(screenMode - height - screenY) equals screenY - y, which
            // keeps its screen row.
            if ((savedFieldY + targetField.height) > y) {
                targetField.y = (short) (-targetField.height);
            } else {
                targetField.y = (short) (-(GameConfig2.getInstance().screenMode - height - fieldScreenY));
            }
            addChild(targetField);
            // The old owner is told to reset when its field is taken; the same listener gets the
            // field back in onReset.
            if (previousMode instanceof StateListener) {
                textInputMode = (StateListener) previousMode;
                textInputMode.onReset();
            }
            // owner is now this keyboard, so this clears the keyboard's own scroller.
            targetField.owner.scroller = null;
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public final void onReset() {
        // -2 is set only by the send key (1045) on an alt-font field, so the text is submitted as
        // a command before the field is returned.
        if (pendingChar == -2)
            GameClient.current().handleCommand(textField);
        shiftSiblings(-screenShift);
        ComponentContainer2 owner = textField.owner = previousMode;
        textField.x = savedFieldX;
        textField.y = savedFieldY;
        // Digit fields are rewritten from getIntValue, so their text becomes the decimal form of
        // that value.
        if (textField.inputType == 2)
            textField.setText(String.valueOf(textField.getIntValue()));
        removeComponent(textField);
        owner.addChild(textField);
        // A listener owner takes over validation; otherwise the field's bounds are enforced,
        // skipping a bound left at Integer.MIN_VALUE or Integer.MAX_VALUE. Example: with minValue
        // 1, text '0' becomes '1'.
        if (textInputMode != null) {
            textInputMode.onEvent(textField);
        } else {
            if (textField.minValue != Integer.MIN_VALUE && textField.getIntValue() < textField.minValue)
                textField.setText("" + textField.minValue);
            if (textField.maxValue != Integer.MAX_VALUE && textField.getIntValue() > textField.maxValue)
                textField.setText("" + textField.maxValue);
        }
        textField.focused = false;
        // When the field is GameClient's closeButton or the options screen's titleBox, it is moved
        // to (-200, -200) and hidden once editing ends.
        if (GameClient.current().closeButton != null && GameClient.current().closeButton.equals(textField)) {
            textField.setPosition(-200, -200);
            textField.hidden = true;
        }
        if (OptionsScreen2.getInstance().titleBox != null && OptionsScreen2.getInstance().titleBox.equals(textField)) {
            textField.setPosition(-200, -200);
            textField.hidden = true;
        }
        // Clears the shared CacheKeys.activeKey whenever the keyboard closes.
        CacheKeys.activeKey = null;
        if (useSystemKeyboard)
            Gdx.input.setOnscreenKeyboardVisible(false);
    }

    @Override
    public final Vector getFrames() {
        Vector buttons = new Vector();
        Message2 closeBtn = useSystemKeyboard
                ? new Message2(5000, 0,
                -GameConfig2.getInstance().screenMode, GameConfig2.getInstance().screenWidth,
                GameConfig2.getInstance().screenMode * 2, null, this)
                : new Message2(5000, 0,
                -y, GameConfig2.getInstance().screenWidth,
                GameConfig2.getInstance().screenMode - GameConfig2.getInstance().screenMode, null, this);
        buttons.add(closeBtn);
        return buttons;
    }

    /**
     * Moves every screen on the stack except keyboards and GameClient vertically by offset pixels;
     * calling it again with the negated value undoes the move.
     */
    public final void shiftSiblings(int offset) {
        for (int i = 0; i < screenManager.screenStack.size(); i++) {
            ComponentContainer2 screen = (ComponentContainer2) screenManager.screenStack.elementAt(i);
            if (!(screen instanceof OnScreenKeyboard) && !(screen instanceof GameClient))
                screen.setPosition(screen.x, screen.y + offset);
        }
    }

    /**
     * Builds five rows of 46 keys and fills the character tables; it runs again on each layer
     * switch. Example with screen width 480: keyWidth = 448 / 11 = 40, one step is 42, and
     * keyboardTop = 240 - 252 + 21 = 9. Each addOption passes the button type 1000 + index, which
     * applyAnimationFrame turns back into the index.
     */
    public final void layoutKeys() {
        if (isWideScreen) {
            setSize(GameConfig2.getInstance().screenWidth, 145);
            // Anchors the keyboard to the bottom edge: y = screenMode - height.
            setPosition(0, GameConfig2.getInstance().screenMode - height);
            keyHeight = 25;
        } else {
            setSize(GameConfig2.getInstance().screenWidth, 120);
            setPosition(0, GameConfig2.getInstance().screenMode - height);
            keyHeight = 20;
        }
        keyWidth = (GameConfig2.getInstance().screenWidth - 32) / 11;
        keyGap = 2;
        // Used as the left x of the key grid: half the screen width minus six key steps, plus half
        // a step.
        keyboardTop = GameConfig2.getInstance().screenWidth / 2 - 6 * (keyWidth + keyGap) + (keyWidth + keyGap) / 2;
        rowGap = 5;
        keys = new Button2[46];
        int i;
        // Row 0: keys 0-9, indented half a key step.
        for (i = 0; i < 10; i++) {
            keys[i] = addOption(StringUtil.keyPosition(keyWidth, keyGap, i, keyboardTop + (keyWidth + keyGap) / 2), rowGap, 1000 + i, -1, "", this);
            keys[i].setSize(keyWidth, keyHeight);
        }
        // Row 1: keys 10-20, eleven keys starting at the left edge of the grid.
        for (i = 0; i < 11; i++) {
            keys[10 + i] = addOption(StringUtil.keyPosition(keyWidth, keyGap, i, keyboardTop), keyHeight + rowGap + keyGap, 1010 + i, -1, "", this);
            keys[10 + i].setSize(keyWidth, keyHeight);
        }
        // Row 2: keys 21-30, indented half a step like row 0.
        for (i = 0; i < 10; i++) {
            keys[21 + i] = addOption(StringUtil.keyPosition(keyWidth, keyGap, i, keyboardTop + (keyWidth + keyGap) / 2), StringUtil.keyPosition(keyHeight, keyGap, 2, rowGap), 1021 + i, -1, "", this);
            keys[21 + i].setSize(keyWidth, keyHeight);
        }
        // Row 3 starts with the wide key 31 (shift), whose right edge stops keyGap short of the
        // middle of key 22; keys 32-38 and the wide key 39 (backspace) follow.
        keys[31] = addOption(keyboardTop, StringUtil.keyPosition(keyHeight, keyGap, 3, rowGap), 1031, -1, "", this);
        keys[31].setSize(keys[22].x + keys[22].width / 2 - keyboardTop - keyGap, keyHeight);
        for (i = 0; i < 7; i++) {
            keys[32 + i] = addOption(StringUtil.keyPosition(keyWidth, keyGap, i, keyboardTop + keys[31].width + keyGap), StringUtil.keyPosition(keyHeight, keyGap, 3, rowGap), 1032 + i, -1, "", this);
            keys[32 + i].setSize(keyWidth, keyHeight);
        }
        keys[39] = addOption(keys[38].x + keys[38].width + keyGap, StringUtil.keyPosition(keyHeight, keyGap, 3, rowGap), 1039, -1, "", this);
        keys[39].setSize(keys[22].x + keys[22].width / 2 - keyboardTop, keyHeight);
        // Row 4: key 40 toggles layers, 41 opens the panel or adds '.com', 42 is the space bar
        // sized to span from key 34 to one key past 36, 43 and 44 hold comma and period, and 45
        // closes or sends.
        keys[40] = addOption(keyboardTop, StringUtil.keyPosition(keyHeight, keyGap, 4, rowGap), 1040, -1, "", this);
        keys[40].setSize(keys[22].x + keys[22].width / 2 - keyboardTop - keyGap, keyHeight);
        keys[41] = addOption(keys[40].x + keys[40].width + keyGap, StringUtil.keyPosition(keyHeight, keyGap, 4, rowGap), 1041, -1, "", this);
        keys[41].setSize(keyWidth, keyHeight);
        keys[42] = addOption(keys[41].x + keys[41].width + keyGap, StringUtil.keyPosition(keyHeight, keyGap, 4, rowGap), 1042, -1, "", this);
        keys[42].setSize(keys[36].x + keys[36].width + keyWidth + keyGap - keys[34].x, keyHeight);
        keys[43] = addOption(keys[42].x + keys[42].width + keyGap, StringUtil.keyPosition(keyHeight, keyGap, 4, rowGap), 1043, -1, "", this);
        keys[43].setSize(keyWidth, keyHeight);
        keys[44] = addOption(keys[43].x + keys[43].width + keyGap, StringUtil.keyPosition(keyHeight, keyGap, 4, rowGap), 1044, -1, "", this);
        keys[44].setSize(keyWidth, keyHeight);
        keys[45] = addOption(keys[44].x + keys[44].width + keyGap, StringUtil.keyPosition(keyHeight, keyGap, 4, rowGap), 1045, -1, "", this);
        keys[45].setSize(keys[22].x + keys[22].width / 2 - keyboardTop, keyHeight);
        // Layer 0: indices 0-3 and 9 type Vietnamese letters, 4-8 are the five tone keys handled
        // in onUpdate, and the spaces at 31, 39, 40 and 45 stand under keys drawn with icons or
        // text.
        keyChars[0] = new char[]{
                'ă', 'â', 'ê', 'ô', '\u02cb', '\u02ca', '~', '\u02c0', '.', 'đ',
                'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 'ư', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'ơ',
                ' ', 'z', 'x', 'c', 'v', 'b', 'n', 'm', ' ', ' ',  '@', ' ', ',', '.', ' '
        };
        // Layer 1 uses the same 46 indices; 42 is the space and the spaces at 31, 39, 40 and 45
        // stand under special keys.
        keyChars[1] = new char[]{
                '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '@', '#', '$', '%', '&',
                '-', '+', '(', ')', '_', '*', '"', '\'', ':', ';', '!', '?', '\\', '/', '{',
                '}', ' ', '~', '[', ']', '=', '<', '>', '|', ' ', ' ', '_', ' ', ',', '.', ' '
        };
        // Every tone row lists the same 24 vowels in the same columns, 12 lowercase then 12
        // uppercase, so a vowel changes tone by keeping its column and switching row.
        vietnameseVowels[0] = new char[]{
                'a', 'ă', 'â', 'o', 'ơ', 'ô', 'ê', 'e', 'ư', 'u', 'i', 'y',
                'A', 'Ă', 'Â', 'O', 'Ơ', 'Ô', 'Ê', 'E', 'Ư', 'U', 'I', 'Y'
        };
        vietnameseVowels[1] = new char[]{
                'á', 'ắ', 'ấ', 'ó', 'ớ', 'ố', 'ế', 'é', 'ứ', 'ú', 'í', 'ý',
                'Á', 'Ắ', 'Ấ', 'Ó', 'Ớ', 'Ố', 'Ế', 'É', 'Ứ', 'Ú', 'Í', 'Ý'
        };
        vietnameseVowels[2] = new char[]{
                'ả', 'ẳ', 'ẩ', 'ỏ', 'ở', 'ổ', 'ể', 'ẻ', 'ử', 'ủ', 'ỉ', 'ỷ',
                'Ả', 'Ẳ', 'Ẩ', 'Ỏ', 'Ở', 'Ổ', 'Ể', 'Ẻ', 'Ử', 'Ủ', 'Ỉ', 'Ỷ'
        };
        vietnameseVowels[3] = new char[]{
                'ã', 'ẵ', 'ẫ', 'õ', 'ỡ', 'ỗ', 'ễ', 'ẽ', 'ữ', 'ũ', 'ĩ', 'ỹ',
                'Ã', 'Ẵ', 'Ẫ', 'Õ', 'Ỡ', 'Ỗ', 'Ễ', 'Ẽ', 'Ữ', 'Ũ', 'Ĩ', 'Ỹ'
        };
        vietnameseVowels[4] = new char[]{
                'à', 'ằ', 'ầ', 'ò', 'ờ', 'ồ', 'ề', 'è', 'ừ', 'ù', 'ì', 'ỳ',
                'À', 'Ằ', 'Ầ', 'Ò', 'Ờ', 'Ồ', 'Ề', 'È', 'Ừ', 'Ù', 'Ì', 'Ỳ'
        };
        vietnameseVowels[5] = new char[]{
                'ạ', 'ặ', 'ậ', 'ọ', 'ợ', 'ộ', 'ệ', 'ẹ', 'ự', 'ụ', 'ị', 'ỵ',
                'Ạ', 'Ặ', 'Ậ', 'Ọ', 'Ợ', 'Ộ', 'Ệ', 'Ẹ', 'Ự', 'Ụ', 'Ị', 'Ỵ'
        };
    }

    @Override
    public final void onEvent(int eventType, Object stringValue, Event2 source) {
        if (useSystemKeyboard)
            return;
        if (eventType == 8001) {
            String appendText = stringValue.toString();
            textField.appendText(appendText);
            bringToFront(textField);
        }
    }

    @Override
    public final void applyAnimationFrame(Message2 button, int touchX, int touchY) {
        super.applyAnimationFrame(button, touchX, touchY);
        pressedKey2 = button.type;
        // 5000 is the close region from getFrames and 1045 the done/send key; both start closing,
        // and only send on an alt-font field marks -2 so onReset submits.
        if (pressedKey2 == 5000 || pressedKey2 == 1045) {
            pendingChar = -1;
            if (pressedKey2 == 1045 && textField.useAltFont)
                pendingChar = -2;
            beginClose();
            return;
        }
        if (useSystemKeyboard) {
            beginClose();
            return;
        }
        pressedKey2 -= 1000;
        if (pressedKey2 == 39) {
            // a long press already deleted through onCancel
            if (!longPressFired)
                pendingChar = 8;
            longPressFired = false;
            return;
        }
        // The index is the key's position in both keyChars rows.
        pendingChar = keyChars[layerIndex][pressedKey2];
        // Digit fields accept only '0'-'9', which in the digit layer means keys 0-9.
        if (numericMode && (pendingChar < '0' || pendingChar > '9')) {
            pendingChar = -1;
            return;
        }
        // toUpperCase works on a one-char string, so Vietnamese letters such as 'ă' map to 'Ă'.
        if (layerIndex == 0 && shiftOn)
            pendingChar = String.valueOf(keyChars[0][pressedKey2]).toUpperCase().charAt(0);
        // Shift and layer keys consume the press: pendingChar falls through to the -1 at the end.
        // Shift does nothing in the symbol layer, and in digit fields the layer key never gets
        // here because its space was already rejected.
        if (pressedKey2 == 31) {
            if (layerIndex == 0)
                shiftOn = !shiftOn;
        } else if (pressedKey2 == 40 && !numericMode) {
            // layoutKeys runs again after a layer switch.
            layerIndex = layerIndex == 0 ? 1 : 0;
            layoutKeys();
        } else {
            // ordinary keys keep their char pending for commitPendingKey
            if (pressedKey2 == 41) {
                if (textField.useAltFont && layerIndex == 0) {
                    // The panel opens only while currentSeconds() is at most GameClient's centerY;
                    // later presses show tooSoonMessage instead.
                    if (AppUtils.currentSeconds() > GameClient.current().centerY)
                        screenManager.showMessage(-1, GameTexts.tooSoonMessage);
                    else
                        addChild(activeMenu = new InventoryPanel2(button.pos.x - 44, button.pos.y - 88, 8001, this));
                } else {
                    // '.com' is appended only if the result still fits maxLength.
                    String URLPart = StringUtil.concatWith(textField.text, ".com");
                    if (URLPart.length() <= textField.maxLength)
                        textField.setText(URLPart);
                }
                pendingChar = -1;
            }
            // Every other key returns with pendingChar still set for onUpdate.
            return;
        }
        pendingChar = -1;
    }

    @Override
    public final void onCancel(int longPressChar) {
        long serverTime = AppUtils.serverTimeMillis();
        if (touchStartTime == 0L)
            touchStartTime = serverTime;
        else if (serverTime - touchStartTime > 100L) {
            if (longPressChar != 1039)
                touchStartTime = 0L;
            else {
                longPressFired = true;
                touchStartTime = 0L;
                textField.inputState.repeatTime = AppUtils.serverTimeMillis();
                textField.inputState.pressKey(8);
            }
        }
    }

    @Override
    public final void onUpdate() {
        String text = textField.text;
        // At maxLength only control keys pass; printable input is dropped unless the field
        // replaces on the next key, in which case the text is cleared first. With nothing pending
        // and a full field, the method returns before setting focused.
        if (text.length() >= textField.maxLength && !(pendingChar >= 0 && pendingChar < 32)) {
            if (!textField.replaceOnNextKey || pendingChar == -1)
                return;
            textField.setText("");
            text = "";
        }
        if (pendingChar >= 0) {
            // Control codes such as backspace go straight to the field's input state with a fresh
            // repeat time.
            if (pendingChar < 32) {
                textField.inputState.repeatTime = AppUtils.serverTimeMillis();
                textField.inputState.pressKey(pendingChar);
            } else if (pendingChar >= 0) {
                composingText = "";
                wordStart = 0;
                if (text.length() > 0) {
                    // getDefaultValue() is used as the offset where the editable part starts in
                    // text, so absolute indices add it to cursorPosition.
                    int valueLength = textField.getDefaultValue();
                    int cursorAbsolute = valueLength + textField.cursorPosition - 1;
                    // Scans back from the character before the cursor to the nearest space.
                    // Example: text 'xin cha', offset 0, cursor 7: the space at 3 gives wordStart
                    // 4 and composingText 'cha'.
                    for (int i = cursorAbsolute; i >= 0; i--) {
                        if (text.charAt(i) == ' ') {
                            wordStart = i + 1 - valueLength;
                            break;
                        }
                    }
                    composingText = text.substring(wordStart + valueLength, valueLength + textField.cursorPosition);
                }
                if (layerIndex == 0 && composingText.length() > 0) {
                    int vowelCount = 0;
                    int majorVowelCount = 0;
                    boolean hasSpecialY = false;
                    int vowelIndex = -1;
                    // Counts the word's vowels in any tone. A plain 'y'/'Y' sets hasSpecialY,
                    // majorVowelCount ends as the tone row of the last toned vowel (0 if none),
                    // and vowelIndex is the position of the last vowel.
                    for (int i = 0; i < composingText.length(); i++)
                        for (int row = 0; row < vietnameseVowels.length; row++)
                            for (int col = 0; col < (vietnameseVowels[row]).length; col++) {
                                if (composingText.charAt(i) == vietnameseVowels[row][col]) {
                                    vowelCount++;
                                    if (vietnameseVowels[row][col] == 'y' || vietnameseVowels[row][col] == 'Y')
                                        hasSpecialY = true;
                                    if (row > 0)
                                        majorVowelCount = row;
                                    vowelIndex = i;
                                }
                            }
                    // Keys 4-7 are tones; the dot at index 8 also counts as a tone unless the
                    // press came from key 44, the punctuation period.
                    if (layerIndex == 0 && (pendingChar == keyChars[0][4] || pendingChar == keyChars[0][5] || pendingChar == keyChars[0][6] || pendingChar == keyChars[0][7] || pressedKey2 != 44 && pendingChar == keyChars[0][8])) {
                        // tone key: put the tone on the vowel that carries it in the current word
                        boolean matchFound = false;
                        // One vowel, or two with the second ending the word: the first vowel takes
                        // the tone. Example: 'mua' with key 4: 'u' is column 9 and becomes
                        // vietnameseVowels[4][9] = 'ù', giving 'mùa'.
                        if (vowelCount == 1 || vowelCount == 2 && vowelIndex == composingText.length() - 1) {
                            for (int i = 0; i < composingText.length(); i++) {
                                for (int row = 0; row < vietnameseVowels.length; row++) {
                                    for (int col = 0; col < (vietnameseVowels[row]).length; col++) {
                                        if (composingText.charAt(i) == vietnameseVowels[row][col]) {
                                            // Key 4 maps to row 4, key 5 to row 1, key 6 to row 3,
                                            // key 7 to row 2 and the dot to row 5.
                                            if (pendingChar == keyChars[0][4]) {
                                                // String.replace swaps every occurrence of that
                                                // character in the word, not only position i.
                                                composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[4][col]);
                                            } else if (pendingChar == keyChars[0][5]) {
                                                composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[1][col]);
                                            } else if (pendingChar == keyChars[0][6]) {
                                                composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[3][col]);
                                            } else if (pendingChar == keyChars[0][7]) {
                                                composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[2][col]);
                                            } else if (pendingChar == keyChars[0][8]) {
                                                composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[5][col]);
                                            }
                                            matchFound = true;
                                            break;
                                        }
                                    }
                                    if (matchFound)
                                        break;
                                }
                                if (matchFound)
                                    break;
                            }
                        } else {
                            // Otherwise, with two vowels the last one takes the tone ('toan' with
                            // key 5 gives 'toán'). With three, the second takes it, or the third
                            // if a plain y is present ('ngươi' with key 4 gives 'người'). Four or
                            // more vowels, or none, find no match and leave the text unchanged.
                            int seenVowels = 0;
                            for (int i = 0; i < composingText.length(); i++) {
                                for (int row = 0; row < vietnameseVowels.length; row++) {
                                    for (int col = 0; col < (vietnameseVowels[row]).length; col++) {
                                        if (composingText.charAt(i) == vietnameseVowels[row][col]) {
                                            if (vowelCount == 2 && seenVowels > vowelCount - 2 && vowelIndex == i
                                                    || vowelCount == 3 && seenVowels > 0 && !hasSpecialY
                                                    || vowelCount == 3 && seenVowels > 1 && hasSpecialY) {
                                                if (pendingChar == keyChars[0][4]) {
                                                    composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[4][col]);
                                                } else if (pendingChar == keyChars[0][5]) {
                                                    composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[1][col]);
                                                } else if (pendingChar == keyChars[0][6]) {
                                                    composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[3][col]);
                                                } else if (pendingChar == keyChars[0][7]) {
                                                    composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[2][col]);
                                                } else if (pendingChar == keyChars[0][8]) {
                                                    composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[5][col]);
                                                }
                                                matchFound = true;
                                                break;
                                            }
                                            seenVowels++;
                                        }
                                    }
                                    if (matchFound)
                                        break;
                                }
                                if (matchFound)
                                    break;
                            }
                        }
                        // In the letter layer the tone keys never insert a character themselves;
                        // the word up to the cursor is rewritten only when a vowel took the tone.
                        if (matchFound)
                            textField.replaceRange(wordStart, textField.cursorPosition, composingText);
                    } else {
                        boolean doublePressMatch = false;
                        // Typing a letter after a word with two or more vowels, one of them toned,
                        // moves the tone to the last vowel. Example: 'hóa' then 'n': 'ó' resets to
                        // 'o', 'a' becomes 'á', and 'hoán' replaces the word.
                        if (vowelCount >= 2 && pendingChar != 32 && pendingChar != 46 && pendingChar != 44 && majorVowelCount > 0) {
                            // move the tone onto the last vowel, clearing it from the others
                            vowelLoop:
                            for (int i = 0; i < composingText.length(); i++)
                                for (int row = 0; row < vietnameseVowels.length; row++)
                                    for (int col = 0; col < (vietnameseVowels[row]).length; col++) {
                                        if (composingText.charAt(i) == vietnameseVowels[row][col]) {
                                            if (i == vowelIndex) {
                                                composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[majorVowelCount][col]);
                                                break vowelLoop;
                                            }
                                            composingText = composingText.replace(composingText.charAt(i), vietnameseVowels[0][col]);
                                            doublePressMatch = true;
                                        }
                                    }
                        }
                        if (doublePressMatch) {
                            textField.replaceRange(wordStart, textField.cursorPosition + 1, composingText + (char) pendingChar);
                        } else {
                            // Sentence capitalisation: a space typed right after '.' turns shift
                            // on, so applyAnimationFrame uppercases the next letter; committing
                            // that next non-space char turns both flags off.
                            if (pendingChar == 32 && !afterPeriod && text.endsWith(".")) {
                                afterPeriod = true;
                                shiftOn = true;
                            } else if (afterPeriod && pendingChar != 32) {
                                shiftOn = false;
                                afterPeriod = false;
                            }
                            composingText = composingText + (char) pendingChar;
                            // Inserts the char at the cursor; composingText is extended too but is
                            // rebuilt on the next key anyway.
                            textField.replaceRange(textField.cursorPosition, textField.cursorPosition + 1, String.valueOf((char) pendingChar));
                        }
                    }
                } else if (layerIndex == 0 && (pressedKey2 < 4 || pressedKey2 > 8) || layerIndex == 1) {
                    if (pendingChar == 32 && !afterPeriod && text.endsWith(".")) {
                        afterPeriod = true;
                        shiftOn = true;
                    } else if (afterPeriod && pendingChar != 32) {
                        shiftOn = false;
                        afterPeriod = false;
                    }
                    textField.replaceRange(textField.cursorPosition, textField.cursorPosition + 1, String.valueOf((char) pendingChar));
                }
            }
            // Each pending char is consumed once.
            pendingChar = -1;
        }
        textField.focused = true;
        if (useSystemKeyboard)
            Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public final void drawContent(Canvas2 canvas) {
        int itemCount;
        try {
            for (itemCount = 0; itemCount < children.size(); itemCount++) {
                ButtonGroup component = (ButtonGroup) children.elementAt(itemCount);
                if (!(component instanceof InventoryPanel2))
                    component.drawContent(canvas);
            }
            if (useSystemKeyboard)
                return;
            canvas.setColor(-10205144);
            canvas.fillRect(0, 0, width, height);
            for (itemCount = 0; itemCount < keys.length; itemCount++) {
                canvas.setColor(1066371711);
                canvas.fillRect(keys[itemCount].x, keys[itemCount].y, keys[itemCount].width, keys[itemCount].height);
                canvas.setColor(10695177);
                canvas.drawRect(keys[itemCount].x, keys[itemCount].y, keys[itemCount].width, keys[itemCount].height);
                // Each key's label is its char in the current layer; the special indices below
                // swap it for an icon or text.
                String symbol = String.valueOf(keyChars[layerIndex][itemCount]);
                boolean useDefaultFont = true;
                if (itemCount == 31) {
                    // In digit fields the shift icon is drawn in a separate colour, which is reset
                    // right after.
                    if (numericMode)
                        canvas.setColor(-11184811);
                    IconRenderer.drawIcon(canvas, 98, 0, keys[itemCount].x + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 + (keys[itemCount].isPressed() ? 1 : 0), 3);
                    if (numericMode)
                        canvas.resetColor();
                    useDefaultFont = false;
                } else if (itemCount == 39) {
                    IconRenderer.drawIcon(canvas, 99, 0, keys[itemCount].x + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 + (keys[itemCount].isPressed() ? 1 : 0), 3);
                    useDefaultFont = false;
                } else if (itemCount == 40) {
                    if (layerIndex == 0) {
                        useDefaultFont = true;
                        symbol = "?123";
                    } else {
                        symbol = "ABC";
                        useDefaultFont = true;
                    }
                } else if (itemCount == 41) {
                    // Key 41 shows an icon when it opens the panel (alt-font field, letter layer)
                    // and '.com' otherwise, matching applyAnimationFrame.
                    if (textField.useAltFont && layerIndex == 0) {
                        IconRenderer.drawIcon(canvas, 38, 0, keys[itemCount].x + keys[itemCount].width / 2 + 1, keys[itemCount].y + keys[itemCount].height / 2, 3);
                        useDefaultFont = false;
                    } else {
                        symbol = ".com";
                    }
                } else if (itemCount == 45) {
                    // Key 45 reads send for alt-font fields, whose close runs the command, and
                    // done otherwise.
                    if (textField.useAltFont)
                        symbol = GameTexts.sendLabel;
                    else
                        symbol = GameTexts.doneLabel;
                }
                if (useDefaultFont) {
                    // Labels follow shift, including the text labels of keys 40 and 45.
                    if (shiftOn)
                        symbol = symbol.toUpperCase();
                    int verticalOffset = keys[itemCount].isPressed() ? 1 : 0;
                    // In digit fields every key from index 10 on, except done, gets the dim
                    // colour, matching the non-digit presses that applyAnimationFrame drops.
                    int labelColor = numericMode && itemCount >= 10 && itemCount != 45 ? -11184811 : -1;
                    // The three tone marks that are not plain ASCII are drawn as '?', '/' or '\\'
                    // from the symbol font, with a small filled box painted over part of the
                    // glyph.
                    if (symbol.equals("\u02c0")) {
                        TextRenderer.drawHuge(keys[itemCount].x + keys[itemCount].width / 2,
                                keys[itemCount].y + keys[itemCount].height / 2 + 1 + verticalOffset - 1, 2, labelColor, 0, Canvas2.getSymbolFont(), "?", canvas);
                        canvas.setColor(-7370113);
                        canvas.fillRect(keys[itemCount].x - 3 + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 + 1 + verticalOffset + 1, 6, 3);
                    } else if (symbol.equals("\u02ca")) {
                        TextRenderer.drawHuge(keys[itemCount].x + keys[itemCount].width / 2,
                                keys[itemCount].y + keys[itemCount].height / 2 + 1 + verticalOffset - 1, 2, labelColor, 0, Canvas2.getSymbolFont(), "/", canvas);
                        canvas.setColor(-7370113);
                        canvas.fillRect(keys[itemCount].x - 3 + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 + 1 + verticalOffset - 1, 6, 5);
                    } else if (symbol.equals("\u02cb")) {
                        TextRenderer.drawHuge(keys[itemCount].x + keys[itemCount].width / 2,
                                keys[itemCount].y + keys[itemCount].height / 2 + 1 + verticalOffset - 1, 2, labelColor, 0, Canvas2.getSymbolFont(), "\\", canvas);
                        canvas.setColor(-7370113);
                        canvas.fillRect(keys[itemCount].x - 3 + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 + 1 + verticalOffset - 1, 6, 5);
                    } else {
                        TextRenderer.drawPlainAlt(fontRenderer, canvas, symbol, keys[itemCount].x + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 + 1 + verticalOffset, 2, labelColor, 0);
                    }
                    // pressed key preview above the key
                    if (keys[itemCount].isPressed() && keys[itemCount].isPressed() && (!numericMode && itemCount != 40 && itemCount != 42 && itemCount != 45 || numericMode && itemCount < 10)) {
                        canvas.setColor(10695177);
                        canvas.fillRect(keys[itemCount].x, keys[itemCount].y - keys[itemCount].height - 2, keys[itemCount].width, keys[itemCount].height);
                        canvas.setColor(10695177);
                        canvas.drawRect(keys[itemCount].x, keys[itemCount].y - keys[itemCount].height - 2, keys[itemCount].width, keys[itemCount].height);
                        if (symbol.equals("\u02c0")) {
                            TextRenderer.drawHuge(keys[itemCount].x + keys[itemCount].width / 2,
                                    keys[itemCount].y + keys[itemCount].height / 2 - keys[itemCount].height - 4, 2, labelColor, 0, Canvas2.getSymbolFont(), "?", canvas);
                            canvas.fillRect(keys[itemCount].x - 3 + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 - keys[itemCount].height - 1, 6, 3);
                        } else if (symbol.equals("\u02ca")) {
                            TextRenderer.drawHuge(keys[itemCount].x + keys[itemCount].width / 2,
                                    keys[itemCount].y + keys[itemCount].height / 2 - keys[itemCount].height - 4, 2, labelColor, 0, Canvas2.getSymbolFont(), "/", canvas);
                            canvas.fillRect(keys[itemCount].x - 3 + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 - keys[itemCount].height - 3, 6, 5);
                        } else if (symbol.equals("\u02cb")) {
                            TextRenderer.drawHuge(keys[itemCount].x + keys[itemCount].width / 2,
                                    keys[itemCount].y + keys[itemCount].height / 2 - keys[itemCount].height - 4, 2, labelColor, 0, Canvas2.getSymbolFont(), "\\", canvas);
                            canvas.fillRect(keys[itemCount].x - 3 + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 - keys[itemCount].height - 3, 6, 5);
                        } else {
                            TextRenderer.drawPlainAlt(TextRenderer.largeFont, canvas, symbol, keys[itemCount].x + keys[itemCount].width / 2, keys[itemCount].y + keys[itemCount].height / 2 - keys[itemCount].height - 2, 2, -1, 0);
                        }
                    }
                }
            }

            // resetOrigin moves drawing to the menu's position before the menu paints.
            if (activeMenu != null) {
                resetOrigin(canvas, activeMenu.getX(), activeMenu.getY());
                activeMenu.drawContent(canvas);
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

    }

}
