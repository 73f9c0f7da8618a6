/*
 * Plain data for one menu row. The two-argument constructor leaves kind at 0, so rows built with
 * it get the heading font.
 */
package unnamed;

// One menu or text line: the id reported when chosen, its text and its kind (0 = heading font)
public class MenuItem2 {
    public int id;
    public String text;
    public int kind;

    public MenuItem2(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public MenuItem2(int id, String text, int kind) {
        this.id = id;
        this.text = text;
        this.kind = kind;
    }
}
