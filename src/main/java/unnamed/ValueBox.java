package unnamed;

import java.io.Serializable;

/**
 * A serializable holder of a single value; its string form is that of the value.
 */
public final class ValueBox implements Serializable {
  /**
   * The contained value.
   */
  public final Object value;

  public ValueBox(Object value) {
    this.value = value;
  }

  @Override
  public String toString() {
    // String.valueOf gives "null" for a null value instead of throwing.
    String s = String.valueOf(value);
    return s;
  }
}
