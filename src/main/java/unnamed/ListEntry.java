/*
 * Holds one text line with its id and its owning TextRenderer; the counter starts at 50 when the
 * entry is created.
 */
package unnamed;

public final class ListEntry {
   public final TextRenderer owner;
   public String text;
   public final int id;
   public int counter;

   public ListEntry(int id, String text, TextRenderer owner) {
      this.owner = owner;
      this.text = text;
      this.id = id;
      this.counter = 50;
   }
}
