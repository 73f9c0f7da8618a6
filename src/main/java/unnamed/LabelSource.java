/*
 * A holder of public fields with two constructors; toString ignores every field, so the two uses
 * share nothing but the class.
 */
package unnamed;

/**
 * Two uses under one name: LabelSource(0).toString() gives GameMain.encodedLabel (the hello label
 * and the salt of saved passwords), whose content is not in the tree and is left empty here; the
 * no-arg form is a buff slot of Creature (icon and text).
 */
public class LabelSource {
    public short iconId;
    public Object text;
    public short width;
    public short height;
    public int kind;

    public LabelSource() {
    }

    /**
     * kind is the only field set here; iconId, text, width and height keep their defaults of zero
     * and null.
     */
    public LabelSource(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // The label's value is unknown (protocol.md §2); a running job must supply it.
        return "";
    }
}
