/*
 * A PlayerSetupScreen with no entries, put into state 0, that shows the trial notice when
 * GameConfig2 reports a trial period.
 */
package unnamed;

public final class StartScreen extends PlayerSetupScreen {
    public StartScreen(int index, GameClient parent) {
        super(parent, index, new String[0]);
        onStateChanged(0);
        if (GameConfig2.isTrialPeriod()) {
            super.showTrialNotice();
        }
    }
}
