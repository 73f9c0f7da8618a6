package unnamed;

// Known only from an instanceof test (Creature.isPlayableScene): the unit shop screen.
public abstract class UnitShopScreen extends ComponentContainer2 {
}
