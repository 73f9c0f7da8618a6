package unnamed;

public final class LevelConfig {
    public byte difficulty;
    public short[][] tileGrid;
    public int[] idsToRemove;
    public int[] spawnIds;
    public String levelCode;
    public byte mode;
    public String levelName;
    public short rowCount;
    public short bestTime;
    public short maxSteps;
    public short bonusScore;
    public short lives;
    // icon and size percent of the ground mark (RenderSlot), set from the stat table
    public short spriteId;
    public short frameId;
    public BinaryReader[] stages;
    public LevelSettings settings;
    public byte flags;

    public LevelConfig() {
    }

    // Parses two comma separated id lists; malformed input is ignored silently.
    public final void parseIdLists(String str, String str2) {
        // A parse failure in the second list leaves spawnIds filled while idsToRemove stays
        // allocated with zeros from the failing entry on. A failure in the first leaves
        // idsToRemove untouched.
        try {
            String[] splitString = AppUtils.splitString(str, ",");
            // Arrays are sized from the split result, so an empty piece makes parseInt throw and
            // stops parsing there.
            this.spawnIds = new int[splitString.length];
            for (int i = 0; i < splitString.length; i++) {
                this.spawnIds[i] = Integer.parseInt(splitString[i]);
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
