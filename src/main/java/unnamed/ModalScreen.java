package unnamed;

// Known only from an instanceof test (Creature): a modal screen.
public abstract class ModalScreen extends ComponentContainer2 {
}
