package unnamed;

// Type of Creature.group; the tree only declares that field.
public abstract class UnitGroup {
}
