/*
 * Draws the about dialog as a frame titled Labels.infoLabel with two small-font lines inside it.
 * The first joins the version prefix with AppUtils.dottedCode and sits at 15,45; the second is the
 * footer text at 15,70.
 */
package unnamed;

/**
 * A dialog over the login and menu screens: the about panel. The tree holds no text of its own for
 * it; it shows the game's version line and greeting, as the login screen and the menu footer do.
 */
public final class AboutScreen extends BlankWindow {

    public AboutScreen(BaseScreen screenManager) {
        super(screenManager);
    }

    @Override
    public void drawContent(Canvas2 canvas) {
        drawFrame(canvas, this.x, this.y, this.width, this.height, Labels.infoLabel, (byte) 2, false);
        TextRenderer.drawPlainText(TextRenderer.smallFont, canvas, Strings.versionPrefix + AppUtils.dottedCode(), 15, 45, 0, -1);
        TextRenderer.drawPlainText(TextRenderer.smallFont, canvas, Strings.footerText, 15, 70, 0, -1);
    }
}
