package unnamed;

// A skill definition (GameConfig2.skills); users act on a copy.
public class Skill implements Cloneable {
    // set when using the skill ends the user's current action
    public boolean finishesAction;

    public final boolean endsAction() {
        return this.finishesAction;
    }

    @Override
    public Skill clone() {
        try {
            return (Skill) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
