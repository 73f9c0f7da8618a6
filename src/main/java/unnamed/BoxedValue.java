/*
 * Pairs a Serializable payload with a one-byte tag; the int constructor keeps only the low eight
 * bits.
 */
package unnamed;

import java.io.Serializable;

public final class BoxedValue {

  public Serializable payload;
  public byte tag;
  
  public BoxedValue(int j) {
    tag = (byte)j;
  }
  
  public BoxedValue() {}
}
