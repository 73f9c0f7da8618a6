/*
 * Combines a container of buttons with a stack of dialogs and routes updates, drawing and pointer
 * input through them. push and popScreen keep rootContainer on the top of screenStack, or on the
 * screen itself when the stack is empty, and copy it into GameClient.activeScreen. Each frame,
 * updateScreen and drawScreen walk the screen and then every dialog from the bottom up, so later
 * dialogs cover earlier ones. A press is remembered on touch down and becomes a click on touch up
 * only when the same area is under the release and no drag happened.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

/**
 * A top-level screen (GameConfig2.screen): its own buttons plus a stack of open dialogs, the last
 * one on top. Input goes to rootContainer: the top dialog, or the screen itself when none is open.
 */
public abstract class BaseScreen extends ComponentContainer2 {
    // the chosen tab of the open tab window (BaseScreen5.onStateChanged)
    public static int activeType;
    /**
     * The bottom dialog comes first; the last element is on top and receives the input.
     */
    public final Vector screenStack = new Vector();
    public ComponentContainer2 rootContainer = this;
    // drawing offset of the whole screen
    public int originX;
    public int originY;
    // the hit area under the current press, until it is released
    public Message2 pressedFrame;
    // where the press started (list drags)
    public int pressX;
    public int pressY;

    public BaseScreen() {
        // The size is read once, when the screen is built, from GameConfig2's screenWidth and
        // screenMode.
        setSize(GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
    }

    public static BaseScreen getInstance() {
        return GameConfig2.getInstance().screen;
    }

    // the screen becomes current
    public void onShow() {
    }

    // the screen is left
    public void onHide() {
    }

    // the back key with no dialog open
    public void goBack() {
    }

    public final ComponentContainer2 currentScreen() {
        return this.rootContainer;
    }

    public final void show() {
        this.onShow();
    }

    public final void push(ComponentContainer2 dialog) {
        if (dialog instanceof BaseScreen3) {
            ((BaseScreen3) dialog).screenManager = this;
        }
        // Removing the dialog first means pushing an already open dialog moves it to the top
        // instead of listing it twice.
        this.screenStack.removeElement(dialog);
        // A prompt with a nonzero kind replaces any open prompt of the same kind, so at most one
        // of each kind is stacked; kind-0 prompts stack freely.
        if (dialog instanceof PromptDialog && ((PromptDialog) dialog).kind != 0) {
            // Walking from the top down lets removeElementAt shift only the elements already
            // visited.
            for (int i = this.screenStack.size() - 1; i >= 0; i--) {
                Object open = this.screenStack.elementAt(i);
                if (open instanceof PromptDialog && ((PromptDialog) open).kind == ((PromptDialog) dialog).kind) {
                    this.screenStack.removeElementAt(i);
                }
            }
        }
        this.screenStack.addElement(dialog);
        this.rootContainer = dialog;
        this.syncActiveScreen();
        // Hit areas are built right away, so the new dialog takes taps before its next update.
        dialog.refreshFrames();
    }

    // closes the top dialog; the one below (or the screen) gets the input again
    public final void popScreen(int pressedKey) {
        // An empty stack is allowed: the press is still released and input returns to the screen.
        if (!this.screenStack.isEmpty()) {
            this.screenStack.removeElementAt(this.screenStack.size() - 1);
        }
        // A press held on the closed dialog is dropped, so its release cannot click whatever lies
        // beneath.
        this.releasePress();
        if (this.screenStack.isEmpty()) {
            this.rootContainer = this;
        } else {
            this.rootContainer = (ComponentContainer2) this.screenStack.lastElement();
        }
        this.syncActiveScreen();
    }

    // GameClient's callers read the input container as activeScreen (Creature, ScrollingTextPanel2)
    public final void syncActiveScreen() {
        if (this instanceof GameClient) {
            ((GameClient) this).activeScreen = this.rootContainer;
        }
    }

    // The container filed under name; its buttons are dropped on the way back to the login
    // (MainMenuScreen2 2003, ItemMenuScreen 13, OptionMenu 901, MenuScreen2 leaving play).
    // Minimal: the names (first commit: screenStack.findScreen) are not in the tree, so this is
    // the screen itself.
    public final ComponentContainer2 getWidget(String name) {
        return this;
    }

    // closes every open dialog
    public final void clearDialog() {
        // Each pop also releases any press, and the loop ends with rootContainer back on the
        // screen.
        while (!this.screenStack.isEmpty()) {
            this.popScreen(0);
        }
    }

    // builds the hit areas of the screen and of its dialogs again
    public final void refresh() {
        this.refreshFrames();
        for (int i = 0; i < this.screenStack.size(); i++) {
            ((ComponentContainer2) this.screenStack.elementAt(i)).refreshFrames();
        }
    }

    // the login answer arrived (LoginResultHandler); the screen has nothing pending to clear
    public void countC() {
    }

    // the game logo, centred over x with its foot at y (login and start menu); the logo art is not in
    // the tree: assets/logo.png is a plain gold placeholder
    public static ImageBuffer logo;

    public static void drawHeader(Canvas2 canvas, int x, int y) {
        if (logo == null) {
            logo = ImageBuffer.fromBytes(Gdx.files.internal("logo.png").readBytes());
        }
        canvas.drawImageRegion(logo, 0, 0, logo.width, logo.height, 0, x, y, 33);
    }

    /**
     * A yes/cancel prompt: the yes button reports code to listener as a click (applyAnimationFrame),
     * cancel only closes.
     */
    public final void showDialog(String text, int code, Event2 listener) {
        PromptDialog dialog = new PromptDialog(text, this, 0);
        dialog.listener = listener;
        // The buttons the PromptDialog constructor added are cleared, leaving exactly the two
        // added below.
        dialog.children.clear();
        dialog.addLeftButton(code, Labels.okLabel);
        dialog.addCenterButton(-7, Labels.cancelLabel);
        this.push(dialog);
    }

    /**
     * A confirm/cancel prompt under a title line: confirm reports yesCode and cancel noCode to
     * listener as a click (ItemActionHandler's sell prompt: 2003 and 2004).
     */
    public final void showPrompt(String text, String title, int yesCode, int noCode, Event2 listener) {
        // The title and the text share one string, split by a newline.
        PromptDialog dialog = new PromptDialog(title + "\n" + text, this, 0);
        dialog.listener = listener;
        dialog.children.clear();
        dialog.addButton(yesCode, Labels.okLabel);
        dialog.addCancelButton(noCode, Labels.cancelLabel);
        this.push(dialog);
    }

    // a line in the message bar (first commit: GameConfig2's messageBar.show, the screen itself):
    // drawn over the screen and its dialogs for 3 s (drawScreen)
    public String messageText;
    public int messageColor;
    public long messageUntil;

    public final void showMessage(int color, String text) {
        this.messageText = text;
        this.messageColor = color;
        // Example: a message shown at time t stays until t+3000 ms; a new message replaces the
        // text and restarts the window.
        this.messageUntil = System.currentTimeMillis() + 3000L;
    }

    public final void showStatus(String text) {
        this.showMessage(-1, text);
    }

    // ClanScreen's name for showMessage
    public final void showStatus(int color, String text) {
        this.showMessage(color, text);
    }

    // one frame of logic, called by the game loop: the screen, then every open dialog
    public final void updateScreen() {
        // Every open dialog gets onUpdate and a button pass, not only the top one.
        this.updateContainer(this);
        for (int i = 0; i < this.screenStack.size(); i++) {
            ComponentContainer2 dialog = (ComponentContainer2) this.screenStack.elementAt(i);
            dialog.onUpdate();
            this.updateContainer(dialog);
        }
    }

    public final void updateContainer(ComponentContainer2 container) {
        // a slide in progress (Scroller drops itself from the container when done)
        if (container.scroller != null) {
            container.scroller.update();
        }
        if (container == this) {
            // Only the screen itself gets onUpdate here; dialogs get theirs in updateScreen, so no
            // container is updated twice.
            this.onUpdate();
        }
        container.refreshFrames();
        for (int i = 0; i < container.children.size(); i++) {
            ButtonGroup child = (ButtonGroup) container.children.elementAt(i);
            // owner is set just before each use, so a button always reports to the container it is
            // listed in this frame.
            child.owner = container;
            child.onUpdate();
            // a text field takes the keys queued on it (VietnameseInputProcessor), a held key repeats
            if (child instanceof Control) {
                ((Control) child).processKey();
                // Key handling runs before the button's hit areas are rebuilt for the frame.
                child.inputState.checkRepeat();
            }
            child.refreshFrames();
        }
    }

    // one frame of drawing, called by the game loop: the screen and its buttons, then the dialogs
    // from the bottom up
    public final void drawScreen(Canvas2 canvas) {
        // Drawing goes screen, then the screen's buttons, then each dialog with its buttons,
        // bottom up.
        this.drawWithOffset(canvas);
        this.drawChildren(canvas, this);
        for (int i = 0; i < this.screenStack.size(); i++) {
            ComponentContainer2 dialog = (ComponentContainer2) this.screenStack.elementAt(i);
            dialog.drawWithOffset(canvas);
            this.drawChildren(canvas, dialog);
        }
        this.resetOrigin(canvas, 0, 0);
        // The message line is drawn last, above every dialog, centred at half the screen width and
        // 20 down, and vanishes once its time has passed.
        if (this.messageText != null && System.currentTimeMillis() < this.messageUntil) {
            TextRenderer.drawDefault(canvas, this.messageText, this.width / 2, 20, 2, this.messageColor);
        }
    }

    public final void drawChildren(Canvas2 canvas, ComponentContainer2 container) {
        for (int i = 0; i < container.children.size(); i++) {
            ButtonGroup child = (ButtonGroup) container.children.elementAt(i);
            child.owner = container;
            child.drawWithOffset(canvas);
        }
    }

    // the hit area of the input container (or of one of its children) under x, y; the last added
    // is on top; a child put away (hidden: a tab's text field off its tab) draws nothing and takes no tap
    public final Message2 findFrame(int x, int y) {
        // Only the input container is searched, so the screen's own buttons take no taps while a
        // dialog is open.
        ComponentContainer2 root = this.rootContainer;
        for (int i = root.children.size() - 1; i >= 0; i--) {
            Message2 frame = ((ButtonGroup) root.children.elementAt(i)).hidden ? null : findIn((Event2) root.children.elementAt(i), x, y);
            if (frame != null) {
                return frame;
            }
        }
        // The container's own areas are tried last, so any child lying over them wins.
        return findIn(root, x, y);
    }

    public static Message2 findIn(Event2 element, int x, int y) {
        Cursor2 state = element.frameState;
        if (state == null || state.frames == null) {
            return null;
        }
        // Example: an element at x 100 tapped at 130 gives localX 30, which falls inside an area
        // with left 20 and right 60.
        int localX = x - frameOriginX(element);
        int localY = y - frameOriginY(element);
        // within one element the first listed area wins (MapScreen and ActionPanel add their
        // catch-all area last)
        for (int i = 0; i < state.frames.length; i++) {
            Message2 frame = state.frames[i];
            // The left and top edges count as inside, while the right and bottom edges do not.
            if (localX >= frame.left && localX < frame.right && localY >= frame.top && localY < frame.bottom) {
                return frame;
            }
        }
        return null;
    }

    // the screen position of an element's frame coordinates: a button's frames already hold its
    // owner's offset (Event2.refreshFrames), so only its own x, y is left
    public static int frameOriginX(Event2 element) {
        return element instanceof ButtonGroup ? element.x : element.getX();
    }

    public static int frameOriginY(Event2 element) {
        return element instanceof ButtonGroup ? element.y : element.getY();
    }

    // marks the pressed area in its element (ButtonGroup.isHighlighted), -1 for none
    public static void markPressed(Message2 frame, boolean pressed) {
        Cursor2 state = frame.pos.frameState;
        if (state == null || state.frames == null) {
            return;
        }
        if (!pressed) {
            state.index = -1;
            return;
        }
        // Matching is by identity; if the frames array was rebuilt and no longer holds this area,
        // index keeps its old value.
        for (int i = 0; i < state.frames.length; i++) {
            if (state.frames[i] == frame) {
                state.index = i;
            }
        }
    }

    public final void releasePress() {
        if (this.pressedFrame != null) {
            markPressed(this.pressedFrame, false);
        }
        this.pressedFrame = null;
    }

    public void onTouchDown(int x, int y) {
        // Any earlier press is cleared first, so only one area is marked at a time.
        this.releasePress();
        Message2 frame = this.findFrame(x, y);
        this.pressedFrame = frame;
        this.pressX = x;
        this.pressY = y;
        if (frame != null) {
            markPressed(frame, true);
            if (frame.source != null) {
                // The source gets the point relative to the area's top-left corner.
                frame.source.onPress(x - frameOriginX(frame.pos) - frame.left, y - frameOriginY(frame.pos) - frame.top);
            }
        }
    }

    // a list under the press follows the pointer
    public void onMouseDrag(int x, int y) {
        Message2 frame = this.pressedFrame;
        if (frame != null && frame.source != null) {
            // Example: pressed at 50,80 and now at 50,60, onDrag gets 0,-20, the total movement
            // since the press, while onMove gets the point relative to the area.
            frame.source.onDrag(x - this.pressX, y - this.pressY);
            frame.source.onMove(x - frameOriginX(frame.pos) - frame.left, y - frameOriginY(frame.pos) - frame.top);
        }
    }

    // a release over the pressed area is a click on it (not after a list drag); the areas are
    // built anew every frame, so the one under the release is matched by element, id and place.
    // The element gets the point in its own coordinates (MapScreen, ResultScreen, TextInputField).
    public void onTouchUp(int x, int y) {
        Message2 frame = this.pressedFrame;
        // The mark is cleared before any click is decided, so the highlight goes away even when
        // nothing is clicked.
        this.releasePress();
        if (frame == null) {
            return;
        }
        boolean dragged = false;
        if (frame.source != null) {
            frame.source.onMove(x - frameOriginX(frame.pos) - frame.left, y - frameOriginY(frame.pos) - frame.top);
            // endDrag decides whether the press counts as a drag; a drag ends with no click, even
            // when released over the starting point.
            dragged = frame.source.endDrag();
        }
        Message2 found = this.findFrame(x, y);
        if (!dragged && found != null && found.pos == frame.pos && found.type == frame.type
                && found.left == frame.left && found.top == frame.top) {
            // a click on a shown text field gives it the keys, as TAB does (VietnameseInputProcessor)
            if (found.pos instanceof TextInputField && !((TextInputField) found.pos).hidden) {
                // Focus is cleared on every child of the input container, so exactly one text
                // field ends up focused.
                for (int i = 0; i < this.rootContainer.children.size(); i++) {
                    ((ButtonGroup) this.rootContainer.children.elementAt(i)).focused = false;
                }
                ((TextInputField) found.pos).focused = true;
            }
            // The element gets the point relative to its own getX and getY, not to the area as the
            // source does.
            found.pos.applyAnimationFrame(found, x - found.pos.getX(), y - found.pos.getY());
        }
        if (frame.source != null) {
            // Reset after every release, whether clicked or not, so the source is left with no
            // pressed or highlighted row.
            frame.source.pressedIndex = -1;
            frame.source.highlightedIndex = -1;
        }
    }

    // actions from the buttons: -11 moves the focus to the next text field, the rest go to onEvent
    @Override
    public void onAction(int action, Object data, Event2 source) {
        if (action == -11) {
            this.focusNext();
        } else {
            this.onEvent(action, data, source);
        }
    }

    @Override
    public void onEvent(int action, Object data, Event2 source) {
    }

    @Override
    public void onCancel(int key) {
    }

    @Override
    public void onSelect(int index) {
    }

    @Override
    public Vector getFrames() {
        return new Vector();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void applyAnimationFrame(Message2 frame, int x, int y) {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void drawContent(Canvas2 canvas) {
    }
}
