/*
 * Mail window with an added compose page holding name, title, message and amount fields, an item
 * slot, a contact picker and a send action. The constructor loads a per-creature list of recent
 * names from prefs into GameClient eventQueue2, and saveNameCache writes that list back after
 * moving the latest entry to the front. The send action checks the active creature's experience
 * against the amount plus a fee of 10, then sends packet 87. selectedMail is the attached item;
 * onReset writes it into the active creature's effects array.
 */
package unnamed;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public class MailScreen extends BaseScreen7 {

    public final TextInputField nameField;
    public final TextInputField titleField;
    public final TextEditField messageField;
    public final StatusLabel rateField;
    public final Button2 clearButton;
    public final ListWidget scrollBar;
    public Item selectedMail;
    public boolean deleteArmed;

    /**
     * Widgets added at index getTabCount()-1 belong to the compose page, the same index that
     * getFrames, onUpdate and drawContent compare with the selected tab.
     */
    public MailScreen(final BaseScreen screen, final String[] array) {
        super(screen, array);
        this.positionAt(299, 212);
        final ListModel tabs = new ListModel(-1000);
        // Two extra slots after the caller's titles hold the compose and mail tab titles; e.g.
        // three titles give five items.
        tabs.items = new String[array.length + 2];
        for (int i = 0; i < array.length; ++i) {
            tabs.items[i] = array[i];
        }
        tabs.items[array.length] = UiText.composeTabTitle;
        tabs.items[array.length + 1] = UiText.mailTabTitle;
        this.layoutOptions(tabs, 88, 3);
        this.nameField = this.addTextField(65, 34, 204, 0, "", this);
        this.nameField.maxLength = 26;
        this.nameField.hint = UiText.nameHint;
        this.nameField.setSize(204, 21);
        this.addWidget(this.nameField, this.getTabCount() - 1);
        this.titleField = this.addTextField(65, 59, 204, 0, "", this);
        this.titleField.maxLength = 26;
        this.titleField.setText("");
        this.titleField.hint = UiText.titleHint;
        this.titleField.setSize(204, 21);
        this.addWidget(this.titleField, this.getTabCount() - 1);
        this.messageField = this.addInputField(65, 84, 204, 3, UiText.messagePlaceholder, this);
        this.addWidget(this.messageField, this.getTabCount() - 1);
        this.addWidget(this.menuButton, this.getTabCount());
        this.addWidget(this.infoPanel, this.getTabCount());
        // The amount field sits 3 pixels below the message field, whatever height that field has.
        this.rateField = new StatusLabel(65, this.messageField.y + this.messageField.height + 3, 92, this);
        this.rateField.setText("");
        this.addWidget(this.rateField, this.getTabCount() - 1);
        // Option ids 0 (close), 1 (send) and 2 (pick button below) are the types handled in
        // applyAnimationFrame.
        this.addWidget(this.addOption(this.width - 90, this.height - 33, 0, -8, UiText.closeLabel, this), this.getTabCount() - 1);
        this.addWidget(this.addOption(this.width - 156, this.height - 33, 1, -8, UiText.sendLabel, this), this.getTabCount() - 1);
        this.clearButton = this.addOption(this.titleField.x + this.titleField.width + 5, this.titleField.y + 1, 2, -8, UiText.pickLabel, this);
        this.clearButton.setSize(34, 20);
        this.addWidget(this.clearButton, this.getTabCount() - 1);
        // Serves as the 28-pixel item slot: drawContent draws selectedMail at its position and its
        // frame message 2000 opens the item tooltip.
        this.scrollBar = new ListWidget((byte) 1, 239, this.messageField.y + this.messageField.height + 3, 28, 28, 28, 1);
        // A fresh Vector replaces any earlier list each time the screen is built, so loading
        // starts empty.
        GameClient.current().eventQueue2 = new Vector();
        // restore the cached names of the active creature
        BinaryReader binaryReader = null;
        try {
            // The key includes the active creature id, so each creature has its own list; a null
            // reader skips loading.
            binaryReader = Prefs.openReader("mail_name_caches" + Creature.getActiveCreature().id);
            if (binaryReader != null) {
                // Stored as a short count followed by that many packed strings, each decoded
                // before being added.
                for (short short1 = binaryReader.readShort2(), n = 0; n < short1; ++n) {
                    GameClient.current().eventQueue2.add(AppUtils.decodeText(binaryReader.readPackedString()));
                }
            }
        }
        catch (Exception ex) {
            // A read failure keeps whatever entries were loaded so far; the reader is still closed
            // in finally.
            Random random = AppUtils.random;
        }
        finally {
            if (binaryReader != null) {
                binaryReader.close2();
            }
        }
        // The pick button is disabled while no names are cached.
        this.clearButton.disabled = GameClient.current().eventQueue2.isEmpty();
    }

    /**
     * Writes selectedMail into the active creature's effects array at slot nextId and clears the
     * attachment.
     */
    @Override
    public void onReset() {
        super.onReset();
        if (this.selectedMail != null) {
            Creature.getActiveCreature().effects[this.selectedMail.nextId] = this.selectedMail;
            this.selectedMail = null;
        }
    }

    /**
     * With no tabs the first frame is dropped; on the compose page three frames are added: 2000
     * over the item slot, 2002 over the fee area, and 2001 starting at the screen origin relative
     * to the window.
     */
    @Override
    public Vector getFrames() {
        final Vector buildChildren = super.getFrames();
        if (this.getTabCount() <= 0) {
            buildChildren.removeElementAt(0);
        }
        if (this.tabBar.getSelected() == this.getTabCount() - 1) {
            buildChildren.add(this.scrollBar.createMessage(2000, this));
            buildChildren.addElement(new Message2(2002, 35, 188, 95, 215, null, this));
            buildChildren.add(new Message2(2001, -this.x, -this.y, GameConfig2.getInstance().screenWidth * 2, GameConfig2.getInstance().screenMode + this.y * 2, null, this));
        }
        return buildChildren;
    }

    @Override
    public void applyAnimationFrame(final Message2 message2, int i, int n) {
        // Every frame event clears the slot highlight; only a 2000 event sets it again below.
        this.deleteArmed = false;
        // A type 0 event on the tab at index getTabCount() runs onReset before the superclass sees
        // it.
        if (this.tabBar.getSelected() == this.getTabCount() && message2.type == 0) {
            this.onReset();
        }
        super.applyAnimationFrame(message2, i, n);
        // Everything below applies only on the compose page.
        if (this.tabBar.getSelected() != this.getTabCount() - 1) {
            return;
        }
        switch (message2.type) {
            case 0: {
                this.beginClose();
                break;
            }
            case 1: {
                try {
                    final int intValue = this.rateField.getIntValue();
                    BaseScreen screen;
                    String text;
                    // sending costs 10 on top of the attached amount
                    if (Creature.getActiveCreature().experience < intValue + 10) {
                        screen = GameConfig2.getInstance().screen;
                        text = UiText.notEnoughExperienceForMail.replaceAll("#", AppUtils.formatIntThousands(Creature.getActiveCreature().experience - 10));
                    }
                    else {
                        String trim = this.nameField.text.trim();
                        // A blank name falls back to defaultMailName.
                        if (trim == null || trim.equals("")) {
                            trim = UiText.defaultMailName;
                        }
                        final String trim2 = this.titleField.text.trim();
                        final String trim3 = this.messageField.text.trim();
                        if (trim.length() <= 0) {
                            screen = GameConfig2.getInstance().screen;
                            text = UiText.emptyNameError;
                        }
                        else {
                            // Packet 87 carries title, name, message, amount and the attached
                            // item's nextId, or -1 when nothing is attached; a successful send
                            // returns without a message.
                            if (trim2.length() > 0) {
                                final Packet packet = new Packet((byte) 87);
                                packet.output.writeString(trim2);
                                packet.output.writeString(trim);
                                packet.writeString(trim3);
                                packet.writeInt2(intValue);
                                if (this.selectedMail == null) {
                                    packet.writeVarInt(-1);
                                }
                                else {
                                    packet.writeVarInt(this.selectedMail.nextId);
                                }
                                packet.send();
                                return;
                            }
                            screen = GameConfig2.getInstance().screen;
                            text = UiText.emptyTitleError;
                        }
                    }
                    // -65536 is 0xFFFF0000, opaque red in ARGB, used for the error text.
                    screen.showMessage(-65536, text);
                }
                catch (Exception ex) {
                    Random random = AppUtils.random;
                }
                break;
            }
            case 2: {
                // Builds a SearchList in mode 2 with a search field and a search button (id 1002),
                // lists only enabled friends, sorts them with ByOwnerComparator when cached names
                // exist, then pushes it on the parent screen manager.
                final BaseScreen parentScreen = this.screenManager;
                final SearchList searchList = new SearchList();
                searchList.selectedIndex = 0;
                searchList.mode = 2;
                searchList.screenManager = parentScreen;
                searchList.keyboard = this;
                searchList.positionAt(180, 202);
                final TextInputField searchField = new TextInputField(10, 20, 115, 0, 0, UiText.searchHint, searchList);
                searchList.searchField = searchField;
                searchList.addChild(searchField);
                searchList.addOption(searchField.x + searchField.width + 7, searchField.y + 1, 1002, -8, UiText.searchLabel, searchList).setSize(40, 20);
                searchList.items = new Vector();
                for (int index = 0; index < GameClient.current().friends.size(); ++index) {
                    final NamedFlag contact = (NamedFlag) GameClient.current().friends.elementAt(index);
                    if (contact.enabled) {
                        searchList.items.add(contact);
                    }
                }
                if (GameClient.current().eventQueue2.size() != 0) {
                    final Vector contacts = searchList.items;
                    if (contacts.size() != 0) {
                        Collections.sort(contacts, new ByOwnerComparator(searchList));
                    }
                }
                searchList.listView = new ListWidget((byte) 1, 10, 47, searchList.width - 12, 147, 21, searchList.items.size());
                parentScreen.push(searchList);
                break;
            }
            case 2000: {
                // Arms the slot highlight; an empty slot shows noItemTooltip 32 pixels right of
                // the slot, otherwise an item panel for selectedMail.
                this.deleteArmed = true;
                if (this.selectedMail == null) {
                    final String noItemTooltip = UiText.noItemTooltip;
                    final Position scrollBar = this.scrollBar;
                    this.activeMenu = Renderer.createTextPanel(scrollBar.x + 32, scrollBar.y, 32, noItemTooltip, this);
                }
                else {
                    this.activeMenu = Renderer.createItemPanel(this, message2, this.selectedMail);
                }
                break;
            }
            case 2002: {
                // The tooltip shows the fixed fee of 10, placed 10 pixels right of the touch
                // point.
                this.activeMenu = Renderer.createTextPanel(i + 10, n, 10, UiText.feeTooltip.replaceAll("#", AppUtils.formatIntThousands(10)), this);
                break;
            }
        }
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // Only the compose page updates the item slot widget.
        if (this.tabBar.getSelected() == this.getTabCount() - 1) {
            this.scrollBar.update();
        }
    }

    public final void saveNameCache() {
        try {
            // move the entered name to the front and drop the oldest entries
            final String trim = this.titleField.text.trim();
            if (trim.length() > 0) {
                // Removing before inserting at index 0 keeps each name once, most recent first.
                GameClient.current().eventQueue2.remove(trim);
                GameClient.current().eventQueue2.insertElementAt(trim, 0);
                // Removes from the end down to index 11, keeping indices 0 to 10, so at most 11
                // names remain; e.g. 13 entries lose indices 12 and 11.
                for (int i = GameClient.current().eventQueue2.size() - 1; i > 10; --i) {
                    GameClient.current().eventQueue2.removeElementAt(i);
                }
            }
        }
        catch (Exception ex) {
            Random random = AppUtils.random;
        }
        // The pick button follows the list even when the update above failed.
        this.clearButton.disabled = (GameClient.current().eventQueue2.size() == 0);
        ByteWriter byteWriter = null;
        try {
            byteWriter = new ByteWriter();
            // Written under the same per-creature key the constructor reads, each name encoded
            // before writing.
            byteWriter.writeInt(GameClient.current().eventQueue2.size());
            for (int i = 0; i < GameClient.current().eventQueue2.size(); ++i) {
                byteWriter.writeString(AppUtils.encodeText((String) GameClient.current().eventQueue2.elementAt(i)));
            }
            byteWriter.saveAs("mail_name_caches" + Creature.getActiveCreature().id);
        }
        catch (Exception ex2) {
            Random random = AppUtils.random;
        }
        finally {
            if (byteWriter != null) {
                byteWriter.close();
            }
        }
    }

    @Override
    public void drawContent(final Canvas2 canvas2) {
        // With no tabs a plain frame titled mailTabTitle replaces the tabbed frame.
        if (this.getTabCount() <= 0) {
            this.drawFrame(canvas2, this.x, this.y, this.width, this.height, UiText.mailTabTitle, (byte) 2, false);
        }
        else {
            super.drawContent(canvas2);
        }
        if (this.tabBar.getSelected() == this.getTabCount() - 1) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, UiText.nameLabel, 60, 43, 1, -6488, -10275328);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, UiText.titleLabel, 60, 68, 1, -6488, -10275328);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, UiText.messageLabel, 60, 92, 1, -6488, -10275328);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, UiText.amountLabel, 60, 143, 1, -6488, -10275328);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, UiText.itemLabel, 233, 143, 1, -6488, -10275328);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, UiText.feeLabel, 60, 182, 1, -6488, -10275328);
            final int n = 65;
            final int n2 = 182;
            // The drawn fee of 10 matches the fee added in the send check.
            final String text = "10";
            final byte b = 0;
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, text, n, n2, b, -3089954, -16777216);
            Renderer.drawStatusIcon(canvas2, 65, 182, text, b);
            // The 1% line appears only when a positive amount is entered.
            if (this.rateField.getIntValue() > 0) {
                final int n3 = 65;
                final int n4 = 199;
                final String text2 = "1%";
                final byte b2 = 0;
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, text2, n3, n4, b2, -3089954, -16777216);
                Renderer.drawStatusIcon(canvas2, 65, 199, text2, b2);
            }
            // Draws the attached item in the slot, highlighted while deleteArmed is set.
            Renderer.drawItem(canvas2, this.scrollBar.x, this.scrollBar.y, this.selectedMail, this.deleteArmed, -1, null);
        }
    }
}
