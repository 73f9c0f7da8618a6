/*
 * Shows a dialog as pages of wrapped text in a panel and title tab that slide up from below the
 * screen. Each page's lines are typed out a few characters per update, and after the last page the
 * panels slide away and the screen closes. The constructor sizes the panels from the longest page
 * and starts the slide-in scrollers. onUpdate moves the scrollers, starts page 0, types text and
 * picks which buttons show, while applyAnimationFrame handles screen taps (type 1000 from
 * getFrames) and the three buttons (200, 201, 202), some of which send packets. pageIndex,
 * segmentIndex and charIndex hold the typing position that drawPanels reads to draw partly typed
 * lines.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class GameDialogScreen
extends BaseScreen3 {

    /**
     * True once every line of the current page is shown; the hint check in onUpdate needs it.
     */
    public boolean lineFinished;
    /**
     * Index of the line being typed on the current page; it equals lines.size() once the whole
     * page is shown, which is what onUpdate tests before showing buttons.
     */
    public int segmentIndex;
    /**
     * Count of characters shown from line segmentIndex; drawPanels uses it as a substring end, so
     * it must stay within that line's length.
     */
    public int charIndex;
    /**
     * Set by onUpdate while any scroller is still animating; typing waits while it is true.
     */
    public boolean anySelected;
    /**
     * On the last page, -1 shows back and next and -2 shows confirm; onReset uses a value of 0 or
     * more as an index into the current dialog entry's list.
     */
    public final int mode;
    public final Vector pages;
    /**
     * Stays at -1 until the panels have nearly arrived, and is pages.size() or more while the
     * panels slide out before closing.
     */
    public int pageIndex = -1;
    public boolean sendExitNotice;
    /**
     * Sent in packet 53 when hasOptions is set; -1 makes onUpdate show only the confirm button,
     * relabelled as skip.
     */
    public int choiceId;
    public int choiceValue;
    public int extraValue;
    public final Button2 confirmButton;
    public final Button2 nextButton;
    public final Button2 backButton;
    public boolean hasOptions;
    public final int panelHeight;
    public int panelX;
    /**
     * Index 0 is the text panel and index 1 is the title tab above it.
     */
    public final NinePatchFrame[] panels = new NinePatchFrame[2];
    public final int panelWidth;
    /**
     * One scroller per panel, moving it vertically; both are replaced by slide-out scrollers when
     * the dialog ends.
     */
    public final Scroller[] cursors = new Scroller[2];
    
    @Override
    public final void onEvent(int type, Object data, Event2 event) {
    }
    
    @Override
    public final void applyAnimationFrame(Message2 message, int x, int y) {
        super.applyAnimationFrame(message, x, y);
        // Any message other than a tap closes the screen when the client's actionCount2 is zero,
        // so none of the button cases below runs then.
        if (message.type != 1000 && GameClient.current().actionCount2 == 0) {
            beginClose();
            return;
        }
        switch (message.type) {
            // Back button id from the constructor: closes first, then sends the option choice
            // (packet 53) or packet 11; a failed send is ignored because the screen is already
            // closing.
            case 201: {
                beginClose();
                try {
                    final Packet packet;
                    if (hasOptions) {
                        packet = new Packet((byte)53);
                        packet.writeVarInt(choiceId);
                        packet.writeHeaderInt(choiceValue);
                        packet.writeHeaderInt(extraValue);
                    } else {
                        packet = new Packet((byte)11);
                    }
                    packet.send();
                    return;
                }
                catch (Exception ex) {
                    return;
                }
            }
            // Next button id. Moving pageIndex past the last page makes drawPanels skip the text,
            // and onUpdate closes the screen once both slide-out scrollers stop.
            case 200: {
                pageIndex = pages.size();
                charIndex = (segmentIndex = 0);
                // This always holds after the assignment above, so the panel always slides to
                // height + 20 and the tab to height, both off the bottom edge.
                if (pageIndex >= pages.size()) {
                    cursors[0] = new Scroller(this.panels[0], (byte)0, this.height + 20);
                    cursors[0].duration = 100;
                    cursors[1] = new Scroller(this.panels[1], (byte)0, this.height);
                    cursors[1].duration = 100;
                }
                break;
            }
            // A tap anywhere, from the full-screen message added in getFrames.
            case 1000: {
                try {
                    final WrappedText wrappedText = (WrappedText) pages.elementAt(pageIndex);
                    if (segmentIndex >= wrappedText.lines.size() - 1) {
                        // A half-typed last line is completed first; otherwise move on to the next page
                        if (segmentIndex != wrappedText.lines.size() - 1 || charIndex >= wrappedText.lines.elementAt(segmentIndex).toString().length() - 1) {
                            // On the last page in mode -1 or -2 a tap does nothing more, and the
                            // buttons end the dialog. With 3 pages, pageIndex 2 and mode 0, a tap
                            // sets pageIndex to 3 and starts the slide-out.
                            if (pageIndex < pages.size() - 1 || (mode != -1 && mode != -2)) {
                                final int pageIndex = this.pageIndex + 1;
                                this.pageIndex = pageIndex;
                                charIndex = 0;
                                segmentIndex = 0;
                                if (pageIndex >= pages.size()) {
                                    cursors[0] = new Scroller(this.panels[0], (byte)0, this.height + 20);
                                    cursors[1] = new Scroller(this.panels[1], (byte)0, this.height);
                                }
                            }
                            return;
                        }
                    }
                    // Reached when a line is still being typed: setting segmentIndex to
                    // lines.size() makes drawPanels draw every line in full and stops typing for
                    // this page.
                    lineFinished = true;
                    segmentIndex = wrappedText.lines.size();
                    charIndex = 0;
                }
                catch (Exception ex2) {
                }
                break;
            }
            // Confirm button id; packet 10 is sent only when no options are on offer.
            case 202: {
                beginClose();
                if (!hasOptions) {
                    new Packet((byte)10).send();
                }
                break;
            }
        }
    }
    
    @Override
    public final Vector getFrames() {
        final Vector children = super.getFrames();
        // The message covers the whole screen, so a tap anywhere arrives in applyAnimationFrame as
        // type 1000.
        children.addElement(new Message2(1000, 0, 0, width, height, null, this));
        return children;
    }
    
    @Override
    public final void beginClose() {
        super.beginClose();
        if (sendExitNotice) {
            // Runs on every close path, including the back, next and confirm buttons, so the exit
            // event is queued once per close.
            Creature.getActiveCreature().eventQueue2.addElement(new SpawnerEntity(105, 0, 0, 2));
        }
    }
    
    @Override
    public final void onUpdate() {
        this.anySelected = false;
        // Counts the scrollers that are still animating after this update.
        int readyCount = 0;
        for (int i = 0; i < this.panels.length; ++i) {
            this.cursors[i].update();
            if (this.cursors[i].isAnimating()) {
                ++readyCount;
                this.anySelected = true;
            }
        }
        // Closes only after the slide-out has finished, so the panels are seen leaving.
        if (pageIndex >= pages.size() && readyCount == 0) {
            beginClose();
        } else if (readyCount <= 1 && pageIndex < 0) {
            // Page 0 is chosen once at most one panel is still moving, but its typing starts only
            // when both have stopped, because anySelected is checked below.
            pageIndex = 0;
        }
        typing: {
            if (pageIndex >= 0 && pageIndex < pages.size() && !anySelected) {
                final WrappedText wrappedText = (WrappedText) pages.elementAt(pageIndex);
                if (segmentIndex < wrappedText.lines.size()) {
                    // Types 3 characters per update. For a 7-character line charIndex goes 3, 6,
                    // then 9, which passes the end and moves on to the next line.
                    charIndex += 3;
                    final String string = wrappedText.lines.elementAt(segmentIndex).toString();
                    if (charIndex < string.length()) {
                        lineFinished = false;
                        // Looks up to 10 characters beyond charIndex for tags, so a tag that ends
                        // beyond that window is not found yet.
                        final String substring = string.substring(0, (charIndex + 10 > string.length()) ? string.length() : (charIndex + 10));
                        // Jump past tags in the upcoming characters so none is shown half-typed
                        int[] tag = null;
                        while (true) {
                            final int start = (tag == null) ? 0 : (tag[0] + tag[1]);
                            final String lowerCase = substring.toLowerCase();
                            String padding = "";
                            // The leading spaces keep indexOf positions in whole-line coordinates
                            // while hiding every character before start.
                            for (int i = 0; i < start; i++) {
                                padding = StringUtil.concatWith(padding, " ");
                            }
                            final String masked = StringHelper.newBuilder(padding).append(lowerCase.substring(start, lowerCase.length())).toString();
                            int[] found = null;
                            // Takes the first tag in TextTag.tags order that occurs anywhere after
                            // start, not the leftmost one in the text.
                            for (int i = 0; i < TextTag.tags.length; i++) {
                                if (masked.indexOf(TextTag.tags[i].tag) != -1) {
                                    found = new int[]{masked.indexOf(TextTag.tags[i].tag), TextTag.tags[i].tag.length()};
                                    break;
                                }
                            }
                            if (found == null) {
                                // Only the last tag found can move charIndex. With charIndex 6 and
                                // a 4-character tag found at index 5, charIndex becomes 9, so the
                                // tag appears whole in one step.
                                if (tag != null && tag[0] + tag[1] > charIndex) {
                                    charIndex = tag[0] + tag[1];
                                }
                                break typing;
                            }
                            tag = found;
                        }
                    }
                    // Reached only when charIndex has passed the end of the line; drawPanels then
                    // draws that line in full because its index is below segmentIndex.
                    charIndex = 0;
                    lineFinished = (++segmentIndex == wrappedText.lines.size());
                }
            }
        }
        // Buttons stay hidden while either panel is moving.
        final boolean busy = readyCount > 0;
        final Button2 confirmButton = this.confirmButton;
        final ButtonGroup backButton = this.backButton;
        final ButtonGroup nextButton = this.nextButton;
        nextButton.active = true;
        backButton.active = true;
        confirmButton.active = true;
        // active puts a button away: all three are put away until no panel is moving and the last
        // page is fully typed; then mode -1 shows back and next, and mode -2 shows confirm.
        if (!busy) {
            if (pageIndex == pages.size() - 1) {
                if (segmentIndex == ((WrappedText) pages.elementAt(pageIndex)).lines.size()) {
                    if (mode == -1) {
                        nextButton.active = false;
                        backButton.active = false;
                    }
                    else if (mode == -2) {
                        confirmButton.active = false;
                    }
                }
            }
        }
        // The hint is hidden by default on every update and shown again below only when its
        // conditions hold.
        GameConfig2.getInstance().soundManager.hovering = false;
        showHint: {
            if (!this.hasOptions) {
                if (this.screenManager instanceof GameClient) {
                    // On a world screen the hint shows only in client state 0, on the first five
                    // pages, and once the current page is fully typed.
                    if (((GameClient)this.screenManager).state != 0 || this.pageIndex >= 5 || !this.lineFinished) {
                        break showHint;
                    }
                    GameConfig2.getInstance().soundManager.moveTo(this.width - 100, this.height - 30 - GameMain.getInstance().safeAreaMargin / 2);
                    GameConfig2.getInstance().soundManager.hovering = true;
                }
                else {
                    if (!(this.screenManager instanceof GameClient) || !this.screenManager.screenStack.lastElement().equals(this)) {
                        break showHint;
                    }
                    if (GameConfig2.isFeatureUnlocked()) {
                        break showHint;
                    }
                    if (!this.confirmButton.active) {
                        GameConfig2.getInstance().soundManager.moveTo(this.width / 2, this.height - 15 - GameMain.getInstance().safeAreaMargin / 2);
                        GameConfig2.getInstance().soundManager.hovering = true;
                    }
                    if (this.backButton.active) {
                        break showHint;
                    }
                    GameConfig2.getInstance().soundManager.moveTo(this.width / 2 - 30, this.height - 15 - GameMain.getInstance().safeAreaMargin / 2);
                    GameConfig2.getInstance().soundManager.hovering = true;
                }
            }
            else if (!this.backButton.active || !this.nextButton.active || !this.confirmButton.active) {
                // With options on offer, once onUpdate would show any button, the choice decides
                // instead: choiceId -1 shows only confirm as skip, otherwise back and next replace
                // confirm.
                if (this.choiceId == -1) {
                    backButton.active = true;
                    nextButton.active = true;
                    confirmButton.active = false;
                    confirmButton.label = UiStrings.skipLabel;
                }
                else {
                    backButton.active = false;
                    nextButton.active = false;
                    confirmButton.active = true;
                }
            }
        }
    }
    
    @Override
    public final void drawContent(final Canvas2 canvas) {
        // On a world screen the panels are not drawn here: the world draws them over itself (GameClient.drawContent).
        if (this.screenManager instanceof GameClient) {
            return;
        }
        drawPanels(canvas);
    }

    // the panels, the page's title tab and its lines typed so far
    public final void drawPanels(final Canvas2 canvas) {
        final NinePatchFrame[] panels = this.panels;
        panels[0].drawFrame(canvas);
        final short x = panels[0].x;
        final int left = x - 10;
        final short width = panels[0].width;
        // Nothing but the text panel is drawn before typing starts, during the slide-out, or when
        // there are no pages.
        if (this.pageIndex >= 0 && this.pages != null && this.pages.size() > 0 && this.pageIndex < this.pages.size()) {
            final WrappedText wrappedText = (WrappedText) this.pages.elementAt(this.pageIndex);
            // Flags 0 puts the tab at the left, any other value at the right. With panel x 120,
            // width 400 and tab width 80, the tab is at 160 or at 440.
            if (wrappedText.flags == 0) {
                this.panels[1].x = (short)(panels[0].x + 40);
            }
            else {
                this.panels[1].x = (short)(panels[0].x + panels[0].width - 40 - panels[1].width);
            }
            // The tab background is drawn in tab-local coordinates, then resetOrigin puts back the
            // translation saved here.
            final int savedWidth = canvas.translateX;
            final int savedHeight = canvas.translateY;
            canvas.translate(panels[1].x, panels[1].y);
            IconRenderer.drawIcon(canvas, 104, 0, 16, 0, GameConfig2.getInstance().lastLevel * (panels[1].width - 32), GameConfig2.getInstance().lastLevel * panels[1].height, 8, 0, 8, 16, 20);
            IconRenderer.drawIcon(canvas, 104, 0, 0, 0, 20);
            IconRenderer.drawIcon(canvas, 105, 0, panels[1].width, panels[1].height, 40);
            panels[1].resetOrigin(canvas, savedWidth, savedHeight);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, wrappedText.title, panels[1].x + panels[1].width / 2, panels[1].y + 7, 2, -2560, -10275328);
            // Lines are 12 pixels apart, starting 12 pixels below the panel's top.
            final int textTop = panels[0].y + 12;
            final int iconY = this.height - 20 - GameMain.getInstance().safeAreaMargin / 2;
            final Vector lines = wrappedText.lines;
            final byte flags = wrappedText.flags;
            // Flags 2 draws centred text with no portrait; 0 draws a portrait at the left and
            // left-aligned text; 1 draws a portrait at the right and right-aligned text.
            if (flags == 2) {
                final int centerX = width / 2;
                for (int i = 0; i < lines.size(); ++i) {
                    String line = lines.elementAt(i).toString();
                    // Lines before segmentIndex are drawn whole, the current line only up to
                    // charIndex, and later lines not at all.
                    if (i == this.segmentIndex) {
                        line = line.substring(0, this.charIndex);
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, line, centerX, i * 12 + textTop, 2, -1, -10275328);
                    }
                    else if (i < this.segmentIndex) {
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, line, centerX, i * 12 + textTop, 2, -1, -10275328);
                    }
                }
            }
            else if (flags == 0) {
                // A creature portrait is drawn when the page has items; otherwise the owner's
                // source is read as a LevelSettings array and each entry is drawn as an icon with
                // its own offset.
                if (wrappedText.items != null) {
                    Creature.getActiveCreature().drawCreature(canvas, x + 20, iconY, wrappedText.items, 0, 0, false);
                }
                else {
                    final BinaryReader owner = wrappedText.owner;
                    if (owner != null) {
                        canvas.clipIcons = true;
                        for (int k = 0; k < ((LevelSettings[])owner.source).length; ++k) {
                            IconRenderer.drawIcon(canvas, ((LevelSettings[])owner.source)[k].id, ((LevelSettings[])owner.source)[k].frameFor(true), x + 20 - ((LevelSettings[])owner.source)[k].offsetX, iconY + ((LevelSettings[])owner.source)[k].offsetY, 33);
                        }
                        canvas.clipIcons = false;
                    }
                }
                final int textX = x + 50;
                for (int i = 0; i < lines.size(); ++i) {
                    String line = lines.elementAt(i).toString();
                    if (i == this.segmentIndex) {
                        line = line.substring(0, this.charIndex);
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, line, textX, i * 12 + textTop, 0, -1, -10275328);
                    }
                    else if (i < this.segmentIndex) {
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, line, textX, i * 12 + textTop, 0, -1, -10275328);
                    }
                }
            }
            else if (flags == 1) {
                // right is panel x - 10 + panel width. With x 120 and width 400 that gives 510, so
                // the portrait is at 500 and the text ends at 470.
                final int right = left + width;
                if (wrappedText.items != null) {
                    Creature.getActiveCreature().drawCreature(canvas, right - 10, iconY, wrappedText.items, 6, 0, true);
                }
                else {
                    final BinaryReader owner = wrappedText.owner;
                    if (owner != null) {
                        canvas.clipIcons = true;
                        for (int i = 0; i < ((LevelSettings[])owner.source).length; ++i) {
                            if (((LevelSettings[])owner.source)[i].mirrored) {
                                IconRenderer.drawIcon(canvas, ((LevelSettings[])owner.source)[i].id, ((LevelSettings[])owner.source)[i].frameFor(false), right - 10 + ((LevelSettings[])owner.source)[i].offsetX, iconY + ((LevelSettings[])owner.source)[i].offsetY, 33);
                            }
                            else {
                                IconRenderer.drawIcon(canvas, ((LevelSettings[])owner.source)[i].id, ((LevelSettings[])owner.source)[i].frameFor(false), right - 10 + ((LevelSettings[])owner.source)[i].offsetX, iconY + ((LevelSettings[])owner.source)[i].offsetY, 33);
                            }
                        }
                        canvas.clipIcons = false;
                    }
                }
                for (int j = 0; j < lines.size(); ++j) {
                    String line = lines.elementAt(j).toString();
                    if (j == this.segmentIndex) {
                        line = line.substring(0, this.charIndex);
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, line, right - 40, j * 12 + textTop, 1, -1, -10275328);
                    }
                    else if (j < this.segmentIndex) {
                        TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, line, right - 40, j * 12 + textTop, 1, -1, -10275328);
                    }
                }
            }
        }
    }
    
    @Override
    public final void onReset() {
        final DialogTable currentEntry = GameClient.current().currentEntry();
        // Packet 12 is sent only when mode is a valid index into the current dialog entry's list
        // and that element has type 5.
        if (currentEntry != null && this.mode >= 0 && this.mode < currentEntry.entries.size() && ((ValueHolder)currentEntry.entries.elementAt(this.mode)).type == 5) {
            new Packet((byte)12).send();
        }
    }
    
    public GameDialogScreen(final BaseScreen screenManager, final Vector pages, final int mode) {
        final GameConfig2 instance = GameConfig2.getInstance();
        this.screenManager = screenManager;
        this.pages = pages;
        this.mode = mode;
        this.setSize(instance.screenWidth, instance.screenMode);
        final Enumeration<WrappedText> elements = pages.elements();
        int maxLines = 0;
        while (elements.hasMoreElements()) {
            // Finds the largest line count of any page, so the panel fits the longest page.
            final int size = elements.nextElement().lines.size();
            if (size > maxLines) {
                maxLines = size;
            }
        }
        // Whatever the clamp returns, the height is then raised to at least 50 pixels.
        int panelHeight = StringUtil.clamp(maxLines, 1, 12, 6);
        this.panelX = 10;
        int panelWidth = this.width - 20;
        // On wide screens the panel is capped at 400 and centred: with screen width 640, width -
        // 20 is 620, so it becomes 400 and panelX becomes 120.
        if (panelWidth > 400) {
            panelWidth = 400;
            this.panelX = GameConfig2.getInstance().screenWidth / 2 - 200;
        }
        this.panelWidth = panelWidth;
        if (panelHeight < 50) {
            panelHeight = 50;
        }
        this.panelHeight = panelHeight;
        this.panels[0] = new NinePatchFrame();
        this.panels[0].setSize(this.panelWidth, this.panelHeight);
        // Panels start just below the bottom of the screen. The cursors slide them up (Scroller axis 0: y) to
        // height - panelHeight - 20, with the title tab 20 pixels higher. With height 320 and panelHeight
        // 50, they stop at 250 and 230.
        this.panels[0].setPosition(this.panelX, this.height);
        (this.cursors[0] = new Scroller(this.panels[0], (byte)0, this.height - this.panelHeight - 20)).duration = 100;
        this.panels[1] = new NinePatchFrame();
        this.panels[1].setSize(80, 16);
        this.panels[1].setPosition(this.panelX + 40, this.height - 20);
        (this.cursors[1] = new Scroller(this.panels[1], (byte)0, this.height - this.panelHeight - 40)).duration = 100;
        // The ids 202, 201 and 200 are the cases handled in applyAnimationFrame. Confirm is 66
        // wide and centred; back sits at its left and next at its right, each 50 wide.
        this.confirmButton = this.addOption(this.width / 2 - 33, this.height - 28 - GameMain.getInstance().getMarginForPlatform() / 2, 202, 15, UiStrings.confirmText, this);
        this.backButton = this.addOption(this.width / 2 - 33 - 22, this.height - 28 - GameMain.getInstance().getMarginForPlatform() / 2, 201, 15, UiStrings.backText, this);
        this.nextButton = this.addOption(this.width / 2 + 5, this.height - 28 - GameMain.getInstance().getMarginForPlatform() / 2, 200, 15, UiStrings.nextText, this);
        this.confirmButton.setSize(66, this.confirmButton.height);
        this.backButton.setSize(50, this.backButton.height);
        // Next takes the back button's height, so both side buttons match.
        this.nextButton.setSize(50, this.backButton.height);
    }
}
