package unnamed;

// Type of Creature.attachment; the tree only declares and clears that field.
public abstract class Attachment {
}
