/*
 * Shows a framed message with Login and Exit buttons over a host screen. showText detaches the
 * host's active menus and dialog, splits the text into lines and lays out the buttons. Frame 1001
 * closes the box and makes a fresh login screen current, while 1002 closes it and exits the app.
 * drawContent draws the lines centred as a block inside the frame.
 */
package unnamed;

public final class MessageScreen extends BaseScreen3 {
    public final String title = Strings.messageTitle;
    public String[] lines;

    public final void showText(String str, BaseScreen baseScreen) {
        baseScreen.removeComponent(baseScreen.activeMenu);
        ComponentContainer2 container = baseScreen.rootContainer;
        if (container != null) {
            container.removeComponent(container.activeMenu);
        }
        baseScreen.clearDialog();
        this.pressedKey = 4;
        this.screenManager = baseScreen;
        positionAt(200, 140);
        this.children.clear();
        // Each newline starts a new line, and lines are drawn 12 px apart.
        this.lines = str.split("\n");
        Button2 login = addLeftButton(1001, Strings.loginButtonLabel);
        // the second button of the pair, past the first one's label
        Button2 exit = addCenterButton(1002, Strings.exitButtonLabel);
        // Exit keeps its own x unless that would be less than 4 px right of Login's right edge.
        exit.setPosition(Math.max(exit.x, login.x + login.width + 4), exit.y);
    }

    @Override // unnamed.BaseScreen3
    public final void onEvent(int i, Object obj, Event2 event2) {
    }

    @Override // unnamed.BaseScreen3
    public final void applyAnimationFrame(Message2 message2, int i, int i2) {
        super.applyAnimationFrame(message2, i, i2);
        int i3 = message2.type;
        if (i3 == 1001) {
            beginClose();
            int i4 = DefaultScreen.state;
            GameConfig2.getInstance().screen = LoginScreen.showLoginScreen();
        } else if (i3 == 1002) {
            beginClose();
            GameMain.getInstance();
            GameMain.exitApp();
        }
    }

    @Override // unnamed.BaseScreen3
    public final void onUpdate() {
    }

    @Override // unnamed.BaseScreen3
    public final void drawContent(Canvas2 canvas2) {
        drawFrame(canvas2, this.x, this.y, this.width, this.height, this.title, (byte) 2, false);
        resetOrigin(canvas2, this.x + 4, this.y + 29);
        int i = 0;
        while (true) {
            String[] strArr = this.lines;
            if (i >= strArr.length) {
                return;
            }
            // The block is centred vertically: y = bottom/2 - 6 - 6n + 12i, so with bottom 100 and
            // 3 lines the rows sit at 26, 38 and 50.
            TextRenderer.drawDefault(canvas2, strArr[i], getInnerWidth() / 2, ((getBottomY() / 2) - 6) - (this.lines.length * 6) + (i * 12), 2, -1);
            i++;
        }
    }
}
