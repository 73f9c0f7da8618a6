/*
 * Holds a title and text wrapped to the screen width capped at 400 less 72, with either a reader
 * owner or a vector of items plus flags.
 */
package unnamed;

import java.util.Vector;

public final class WrappedText {

  public final Vector lines;
  public Vector items;
  public BinaryReader owner;
  public final String title;
  public final byte flags;

  public WrappedText(BinaryReader owner, String text, String title) {
    this.owner = owner;
    this.title = title;
    int width = GameConfig2.getInstance().screenWidth;
    if (width > 400) {
      width = 400;
    }
    // Example: a 480 pixel screen is capped to 400, giving a wrap width of 328; a 320 pixel screen
    // gives 248.
    lines = TextRenderer.wrapToVector(width - 72,
        text, TextRenderer.smallFont);
    flags = 0;
  }

  public WrappedText(Vector items, String text, byte flags, String title) {
    this.title = title;
    this.items = items;
    int width = GameConfig2.getInstance().screenWidth;
    if (width > 400) {
      width = 400;
    }
    lines = TextRenderer.wrapToVector(width - 72,
        text, TextRenderer.smallFont);
    this.flags = flags;
  }
}
