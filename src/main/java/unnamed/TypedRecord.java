package unnamed;

public final class TypedRecord {
    public byte flags;
    public String label;
    public final short code;
    public short count;
    public byte typeCode;

    public TypedRecord(int code) {
        this.code = (short)code;
    }

    /**
     * True for the listed type codes only; any other code, including 0, gives false.
     */
    public final boolean isTextType() {
        try {
            return this.typeCode == 4 || this.typeCode == 14 || this.typeCode == 15 || this.typeCode == 5 || this.typeCode == 7 || this.typeCode == 8 || this.typeCode == 6 || this.typeCode == 9 || this.typeCode == 10 || this.typeCode == 12 || this.typeCode == 13 || this.typeCode == 16 || this.typeCode == 17 || this.typeCode == 19 || this.typeCode == 20 || this.typeCode == 21 || this.typeCode == 23 || this.typeCode == 24;
        } catch (Exception e) {
            return false;
        }
    }
}
