package unnamed;

// Known only from an instanceof test (Creature.isPlayableScene): the home screen.
public abstract class HomeScreen extends ComponentContainer2 {
}
