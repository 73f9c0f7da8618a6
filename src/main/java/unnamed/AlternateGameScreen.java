package unnamed;

// Known only from an instanceof test (Cooldown.isEnabled): a second game screen on which the hint pointer shows.
public abstract class AlternateGameScreen extends BaseScreen {
}
