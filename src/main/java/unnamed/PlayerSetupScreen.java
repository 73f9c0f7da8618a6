/*
 * A screen with six Connection slot lists that a slot picker switches between, together with a
 * name field, a team picker, a ready toggle, a voice button and several option buttons. It
 * registers itself as GameClient.current().roster and clears that link in onReset.
 * applyAnimationFrame handles button messages and onEvent handles widget events, but each acts
 * only while GameClient.SETUP equals getTabCount(). syncSlots is the shared step after a slot
 * change or state change: it clears the selected list, copies every slot's height into the picker
 * model, reloads when needed and sets the team index. onUpdate ticks every slot each frame and
 * starts a recording when the voice button becomes held.
 */
package unnamed;

import core.listener.VoiceRecordPermission;

import java.util.Random;
import java.util.Vector;

public class PlayerSetupScreen extends BaseScreen5 {
    /**
     * Static, so it survives across instances: syncSlots writes it last, and onStateChanged
     * restores the picker from it.
     */
    public static int selectedSlot;
    public final ButtonManager slotPicker;
    public final TextInputField nameField;
    public final InventoryScreen2 teamPicker;
    public final SwitchListItem readyToggle;
    /**
     * Indexed by slotPicker.getSelected(), so the picker's selection must stay within 0 to 5.
     */
    public final Connection[] slots;
    // held down to record a voice clip; a tap on it (5555) stops the recording
    public final Button2 voiceButton;
    /**
     * Set in the constructor when ready is already checked; drawContent consumes it once to reload
     * every slot.
     */
    public boolean needsReset;

    public PlayerSetupScreen(BaseScreen parent, int team, String[] labels) {
        super(parent);
        GameClient.current().roster = this;
        this.openWindow(300);
        ListModel model = new ListModel(5000);
        // One extra item holds the trailing message label. Example: two labels give three items,
        // which are laid out with 88; four or more items use 66.
        model.items = new String[labels.length + 1];

        for(int i = 0; i < labels.length; ++i) {
            model.items[i] = labels[i];
        }

        model.items[model.items.length - 1] = Texts.messageLabel;
        if(model.items.length <= 3) {
            layoutOptions(model, 88, model.items.length);
        } else {
            layoutOptions(model, 66, model.items.length);
        }

        this.slotPicker = new ButtonManager(new ListModel(5005, Texts.mainLabel), this);
        this.slotPicker.setPosition(this.slotPicker.x, this.height - 55);
        this.nameField = this.addSlider(72, this.height - 30, this.width - 165, 5002, 0, this);
        this.nameField.maxLength = 80;
        this.nameField.height = 20;
        this.nameField.useAltFont = true;
        this.addWidget(this.nameField, this.getTabCount());
        this.teamPicker = ComponentContainer2.createTable(10, this.height - 29, 9, 6001, this);
        this.teamPicker.listModel.selectedIndex = team;
        this.addChild(this.teamPicker);
        this.addWidget(this.teamPicker, this.getTabCount());
        this.addWidget(this.addOption(this.width - 88, this.height - 27, 5002, 33, "", this), this.getTabCount());
        Button2 button = this.addOption(52, this.height - 27, 5003, 38, "", this);
        // When currentSeconds is past centerY, the entity counter is reset to -1 and the command
        // prefix is cleared, the same reset that button 5006 performs.
        if(AppUtils.currentSeconds() > GameClient.current().centerY) {
            GameClient.current().entityCounter = -1;
            GameClient.current().commandPrefix = "";
        }

        this.addWidget(button, this.getTabCount());
        this.addWidget(this.voiceButton = this.addOption(this.width - 68, this.height - 27, 5555, 90, "", this), this.getTabCount());
        this.addWidget(this.addOption(32, this.height - 27, 5006, -24, "", this), this.getTabCount());
        this.addWidget(this.addOption(this.width - 28, this.height - 27, 5004, 39, "", this), this.getTabCount());
        this.readyToggle = this.addTable(this.width - 48, this.height - 27, 6002, "", this);
        this.readyToggle.checked = GameClient.current().ready;
        this.addWidget(this.readyToggle, this.getTabCount());
        this.slots = new Connection[6];
        // The six Connections are identical apart from their byte index, 0 to 5.
        this.slots[0] = new Connection(6, 35, this.getInnerWidth() - 7, 144, this, (byte)0, 5006, 16);
        this.slots[1] = new Connection(6, 35, this.getInnerWidth() - 7, 144, this, (byte)1, 5006, 16);
        this.slots[2] = new Connection(6, 35, this.getInnerWidth() - 7, 144, this, (byte)2, 5006, 16);
        this.slots[3] = new Connection(6, 35, this.getInnerWidth() - 7, 144, this, (byte)3, 5006, 16);
        this.slots[4] = new Connection(6, 35, this.getInnerWidth() - 7, 144, this, (byte)4, 5006, 16);
        this.slots[5] = new Connection(6, 35, this.getInnerWidth() - 7, 144, this, (byte)5, 5006, 16);

        for(int i = 0; i < this.slots.length; ++i) {
            this.addChild(this.slots[i]);
        }

        try {
            // The reload is not done here; it is deferred to the first drawContent through
            // needsReset.
            if(this.readyToggle.checked) {
                this.needsReset = true;
            }
        } catch (Exception e) {
            ;
        }

    }

    @Override
    public void onReset() {
        super.onReset();
        GameClient.current().roster = null;
    }

    @Override
    public Vector getFrames() {
        Vector components = super.getFrames();
        // With no tabs the first frame is dropped, and the picker's hit area is added only on the
        // SETUP tab.
        if(this.getTabCount() <= 0) {
            components.removeElementAt(0);
        }

        if(GameClient.SETUP == this.getTabCount()) {
            components.addElement(this.slotPicker.getHitArea());
        }

        return components;
    }

    public final void refreshSelection() {
        // The open popup is saved before syncSlots and re-attached afterwards as both child and
        // activeMenu.
        Action2 menu = this.activeMenu;
        this.slotPicker.setSelected(this.slotPicker.getSelected());
        this.syncSlots();
        if(menu != null) {
            this.addChild(menu);
            this.activeMenu = menu;
        }

    }

    @Override
    public void onStateChanged(int slot) {
        super.onStateChanged(slot);
        if(GameClient.SETUP == this.getTabCount()) {
            this.slotPicker.setSelected(selectedSlot);
            this.syncSlots();
        }

    }

    @Override
    public void onEvent(int eventId, Object data, Event2 event) {
        if(GameClient.SETUP == this.getTabCount()) {
            TextInputField field = this.nameField;
            // Every event except the ready toggle (6002) and 6009 brings the name field to the
            // front.
            if(eventId != 6002 && eventId != 6009) {
                this.bringToFront(field);
            }

            this.handleMessage(eventId, data);
            switch(eventId) {
                case 6001:
                    if(this.slotPicker.getSelected() == 0) {
                        ScrollingItemList list = this.teamPicker;
                        int mode = list.listModel.selectedIndex;
                        // chatMode changes only on slot 0, and only for team indices 0, 1, 6, 7
                        // and 8; any other index leaves it as it was.
                        if(mode == 1 || mode == 7 || mode == 6 || mode == 0 || mode == 8) {
                            GameClient.current().chatMode = (byte)list.listModel.selectedIndex;
                        }
                    }
                    break;
                case 6002:
                    GameConfig config = GameConfig.getInstance();
                    SwitchListItem toggle = this.readyToggle;
                    // Config flag 6 mirrors the toggle. Turning it on reloads the current slot's
                    // list before the message is shown.
                    config.setFlag(6, toggle.checked);
                    if(toggle.checked) {
                        this.slots[this.slotPicker.getSelected()].reload();
                        this.screenManager.showMessage(-1, Texts.readyOnLabel);
                    } else {
                        this.screenManager.showMessage(-1, Texts.readyOffLabel);
                    }

                    GameClient.current().ready = toggle.checked;
                    break;
                case 6003:
                    // 6003 is the id passed to the InventoryPanel2 that button 5003 opens; its
                    // data text is appended to the name field.
                    nameField.appendText(data.toString());
                    break;
                case 6007:
                    // Both 6007 and 6008 act on the text of Connection.activeEntry; a failure
                    // while sending chat is ignored.
                    GameClient.current().sendNameQuery(Connection.activeEntry.text);
                    break;
                case 6008:
                    try {
                        GameClient client = GameClient.current();
                        String text = Connection.activeEntry.text;
                        client.sendChatMessage(text);
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
        if(GameClient.SETUP == this.getTabCount()) {
            Action2 menu;
            switch(message.type) {
                case 5002:
                    GameClient.current().handleCommand(this.nameField);
                    return;
                case 5003:
                    // Past centerY this only shows the full message. Unlike 5006, it does not
                    // reset the entity counter or command prefix.
                    if(AppUtils.currentSeconds() > GameClient.current().centerY) {
                        this.screenManager.showMessage(-1, Texts.fullLabel);
                        return;
                    }

                    // Popups open 88 pixels above the point of the press.
                    short panelX = message.pos.x;
                    int panelY = message.pos.y - 88;
                    menu = new InventoryPanel2(panelX, panelY, 6003, this);
                    break;
                case 5004:
                    BaseScreen stack = this.screenManager;
                    stack.push(new ChannelSettingsScreen(stack));
                    return;
                case 5005:
                    ListWidget list = message.source;
                    int index = list.selectedIndex;
                    // A negative index means nothing is selected, and the message is then ignored.
                    if(index >= 0) {
                        this.slotPicker.setSelected(index);
                        this.syncSlots();
                        int selected = this.slotPicker.getSelected();
                        Connection[] connections = this.slots;
                        if(selected == 1) {
                            Connection connection = connections[this.slotPicker.getSelected()];
                            int entry = 0;

                            // Linear search by text for Connection.selectedId among the slot 1
                            // entries.
                            while(entry < connection.items.size()
                                    && !((MenuItem2)connection.items.elementAt(entry)).text.equals(Connection.selectedId)) {
                                ++entry;
                            }

                            // the remembered entry is gone: fall back to the first one
                            if(entry >= connection.items.size() && connection.items.size() > 0) {
                                Connection.selectedId = ((MenuItem2)connection.items.firstElement()).text;
                                connection.selectId(Connection.selectedId);
                            }
                        }

                        if(this.readyToggle.checked) {
                            // list.selectedIndex is the index the picker was just set to, so the
                            // newly shown slot is the one reloaded.
                            connections[list.selectedIndex].reload();
                        }
                    }
                    return;
                case 5006:
                    if(AppUtils.currentSeconds() > GameClient.current().centerY) {
                        GameClient.current().entityCounter = -1;
                        GameClient.current().commandPrefix = "";
                        this.screenManager.showMessage(-1, Texts.fullLabel);
                        return;
                    }

                    short puzzleX = message.pos.x;
                    int puzzleY = message.pos.y - 88;
                    PuzzleScreen puzzle = new PuzzleScreen();
                    menu = puzzle;
                    puzzle.cellCount = 20;
                    menu.owner = this;
                    menu.setPosition(puzzleX, puzzleY);
                    menu.setSize(80, 80);
                    // values and texts pair up by index, 16 of each; columns = ceilDiv(16, 4) = 4.
                    puzzle.values = new int[]{-1, -16742145, -16777216, -7812062, -2560, -48128, -3407617, -9942667, -16711681, -11184811, -3089954, -65536, -11393019, -10831436, -223233, -3842196};
                    puzzle.texts = new String[]{"c#white", "c#blue", "c#black", "c#green", "c#yellow", "c#orange", "c#pink", "c#purple", "c#cyan", "c#grey", "c#silver", "c#red", "c#brown", "c#5ab9b4", "c#fc97ff", "c#55f6c"};
                    short menuWidth = menu.width;
                    short menuHeight = menu.height;
                    int columns = AppUtils.ceilDiv(16, 4);
                    puzzle.board = new SlotButton((byte)1, 0, 0, menuWidth, menuHeight, 20, columns, 4);
                    break;
                case 5555:
                    AudioSink2.getInstance().stop();
                    return;
                default:
                    return;
            }

            // Only the 5003 and 5006 cases reach here: the new popup becomes the active menu and a
            // child of the screen.
            this.activeMenu = menu;
            this.addChild(menu);
        }

    }

    // Asks for the microphone (AppEventListener.requestRecordPermission) and records a clip named by
    // the player's id and the time; where the machine has none, says so.
    public final void startRecording() {
        GameMain.getInstance().appListener.requestRecordPermission(new VoiceRecordPermission() {
            @Override
            public void onGranted() {
                // If record returns false, the same "no microphone" message as a denial is shown.
                if(!AudioSink2.getInstance().record(Creature.getActiveCreature().id + "_" + System.currentTimeMillis())) {
                    this.onDenied();
                }
            }

            @Override
            public void onDenied() {
                PlayerSetupScreen.this.screenManager.showMessage(-1, Strings.noMicrophoneLabel);
            }
        });
    }

    // StartScreen calls this during the trial period.
    public final void showTrialNotice() {
        // Minimal: the trial-period notice of the start screen (its text and form) is not in the
        // tree; nothing is shown yet.
    }

    public final void syncSlots() {
        ButtonManager picker = this.slotPicker;
        int selected = picker.getSelected();
        Connection[] connections = this.slots;
        // Only the selected slot's items are cleared; the other slots keep theirs.
        connections[selected].clearItems();
        ListModel model = picker.model;
        // heights is reallocated on each call and filled from connections[i], so the model must
        // not have more items than there are slots.
        model.heights = new short[model.items.length];
        int i = 0;

        while(true) {
            ListModel current = picker.model;
            if(i >= current.items.length) {
                break;
            }

            current.heights[i] = connections[i].getHeight();
            ++i;
        }

        try {
            // Reloads only when ready is checked and the slot's log is marked changed, clearing
            // the mark first; any exception is ignored.
            if(this.readyToggle.checked && Connection.logs[picker.getSelected()].changed) {
                Connection.logs[picker.getSelected()].changed = false;
                connections[picker.getSelected()].reload();
            }
        } catch (Exception e) {
            ;
        }

        ScrollingItemList list = this.teamPicker;
        if(picker.getSelected() == 0) {
            // Slot 0 reflects the stored chatMode. Slot 5 matches no branch, so it keeps the
            // previous index.
            list.listModel.selectedIndex = GameClient.current().chatMode;
        } else {
            // every other slot has a fixed team value
            int slot = picker.getSelected();
            if(slot == 1) {
                list.listModel.selectedIndex = 5;
            } else if(slot == 2) {
                list.listModel.selectedIndex = 3;
            } else if(slot == 3) {
                list.listModel.selectedIndex = 4;
            } else if(slot == 4) {
                list.listModel.selectedIndex = 2;
            }
        }

        selectedSlot = picker.getSelected();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        for(int i = 0; i < this.slots.length; ++i) {
            Connection connection = this.slots[i];
            // Every slot is flagged and ticked. On the SETUP tab, the selected slot's flag is
            // cleared again after the picker updates.
            connection.needsUpdate = true;
            connection.tick();
        }

        // The voice button held down (BaseScreen.markPressed) starts one recording; letting it go
        // ends it (GameClient.pendingBytes, read by RecorderHolder 13, and the tap's 5555).
        GameClient client = GameClient.current();
        boolean held = this.voiceButton.isPressed();
        // Only a change of state acts. Pressing stores the start time in milliseconds and calls
        // startRecording once; releasing sets the value back to 0.
        if(held != (client.pendingBytes != 0L)) {
            client.pendingBytes = held ? System.currentTimeMillis() : 0L;
            if(held) {
                this.startRecording();
            }
        }

        if(GameClient.SETUP == this.getTabCount()) {
            ButtonManager picker = this.slotPicker;
            picker.update();
            this.slots[picker.getSelected()].needsUpdate = false;
        }

    }

    @Override
    public void drawContent(Canvas2 canvas) {
        super.drawContent(canvas);
        if(GameClient.SETUP == this.getTabCount()) {
            this.slotPicker.draw(canvas);
        }

        if(this.needsReset) {
            this.needsReset = false;

            for(int i = 0; i < this.slots.length; ++i) {
                this.slots[i].reload();
            }
        }

    }
}
