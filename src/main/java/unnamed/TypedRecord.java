/*
 * Holds a record's code, name, flags, count and kind, and classifies the kind.
 */
package unnamed;

public final class TypedRecord {
    public byte flags;
    public String name;
    public final short code;
    public short count;
    public byte kind;

    public TypedRecord(int code) {
        // The int is narrowed to short, so values outside -32768..32767 wrap; 40000 is stored as
        // -25536.
        this.code = (short)code;
    }

    public final boolean isTextType() {
        try {
            // True for kinds 4 to 10, 12 to 17, 19 to 21, 23 and 24; 11, 18, 22 and every other
            // value give false.
            return this.kind == 4 || this.kind == 14 || this.kind == 15 || this.kind == 5 || this.kind == 7 || this.kind == 8 || this.kind == 6 || this.kind == 9 || this.kind == 10 || this.kind == 12 || this.kind == 13 || this.kind == 16 || this.kind == 17 || this.kind == 19 || this.kind == 20 || this.kind == 21 || this.kind == 23 || this.kind == 24;
        } catch (Exception e) {
            return false;
        }
    }
}
