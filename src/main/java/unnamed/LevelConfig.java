package unnamed;

public final class LevelConfig {
    public byte difficulty;
    public short[][] grid;
    public int[] idsToRemove;
    public int[] idsToSpawn;
    public String levelCode;
    public byte mode;
    public String name;
    public short rows;
    public short columns;
    public short width;
    public short height;
    public short startX;
    public short startY;
    public short timeLimit;
    public BinaryReader[] scripts;
    public LevelSettings settings;
    public byte specialFlag;

    public LevelConfig() {
    }

    // Parses two comma separated id lists; malformed input is ignored silently.
    public final void parseIdLists(String str, String str2) {
        // A parse failure in the second list leaves idsToSpawn filled while idsToRemove stays
        // allocated with zeros from the failing entry on. A failure in the first leaves
        // idsToRemove untouched.
        try {
            String[] splitString = AppUtils.splitString(str, ",");
            // Arrays are sized from the split result, so an empty piece makes parseInt throw and
            // stops parsing there.
            this.idsToSpawn = new int[splitString.length];
            for (int i = 0; i < splitString.length; i++) {
                this.idsToSpawn[i] = Integer.parseInt(splitString[i]);
            }
            String[] splitString2 = AppUtils.splitString(str2, ",");
            this.idsToRemove = new int[splitString2.length];
            for (int i2 = 0; i2 < splitString2.length; i2++) {
                this.idsToRemove[i2] = Integer.parseInt(splitString2[i2]);
            }
        } catch (Exception unused) {
        }
    }
}
