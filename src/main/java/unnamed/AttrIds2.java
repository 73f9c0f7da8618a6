/*
 * Holds one fixed table of thirteen int attribute resource ids, kept in this order.
 */
package unnamed;

public final class AttrIds2 {

  public static final int attrIds[] = {
      0x101013f, 0x1010140, 0x7f03004a, 0x7f03004b, 0x7f03004c, 0x7f03004d, 0x7f03004e, 0x7f03004f, 0x7f03007d, 0x7f03007e, 
      0x7f03007f, 0x7f030080, 0x7f030081
   };
}
