/*
 * Holds the single game configuration object: connection settings, the parsed static game tables
 * and the current screen. getInstance lazily builds the instance with a default host, port and
 * data URLs. loadGameData reads the locally saved "arr_data_game" blob through one BinaryReader in
 * a fixed order, handing nested sections to the read* helpers; if parsing fails in mobile mode it
 * downloads a fresh copy and parses once more. loadFromPacket fills several of the same tables
 * from a network packet. Most helpers install a table only when the field is still null or empty,
 * so whichever source fills it first keeps it. The static vectors collect ids seen while parsing.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public final class GameConfig2 {
    public static boolean debugFlag;
    public static int launchCount;
    public static boolean hasCheckedUpdate;
    public static GameConfig2 instance;
    /**
     * Slot ids from recipe buffs whose raw kind is 12, without duplicates; readRecipeData clears
     * it before each parse.
     */
    public static final Vector specialItemIds = new Vector<>();
    /**
     * Every id passed to addKnownId while parsing skill defs, recipe slots and stat sections; no
     * method here clears it, so ids pile up across reloads.
     */
    public static final Vector knownIds = new Vector<>();
    /**
     * Starts at 6868 in getInstance; setServer and parseServerInfo replace it with the chosen
     * server's level value.
     */
    public int port;
    public ToggleSlot[] unitStats;
    public boolean needsRefresh;
    public int platformType;
    /**
     * Chosen server entry; saveServerSetting stores its iconName and level, so it must be set
     * before that is called.
     */
    public ItemInfo2 currentServer;
    public Prefs[] saveSlots;
    public Hashtable eventTable;
    public DialogTable[] itemDefs;
    public int selectedSlot;
    public int screenMode;
    public int[] offsetsA;
    public ItemDef[] heroDefs;
    public int keepAliveSeq;
    public Hashtable secondaryTable;
    public long[] timestampsB;
    public long[] timestampsA;
    public SkillList[] recipes;
    public int lastError;
    public String zoomImagePath;
    public BaseScreen screen;
    public boolean resetPending;
    public BoxedValue[] skillNames;
    public MonsterDef2[] monsterDefs;
    public int screenWidth;
    /**
     * Distinct ids from the installed skillDefs, in first-seen order; replaced only when
     * readSkillDefs installs a new table.
     */
    public Vector requiredIds;
    public boolean resetDone;
    public int[] extraInts;
    public String serverHost;
    public int actionCount1;
    public PropDef[] propDefs;
    public int initState;
    public boolean serverReady;
    public String iosCheckUrl;
    public String androidCheckUrl;
    public BoxedValue[] gridDefs;
    /**
     * Groups searched by connectSavedServer; each group's entries are the selectable servers.
     */
    public FileListing[] serverGroups;
    public int[] offsetsB;
    public ItemInfo2 lastServer;
    public Hashtable tertiaryTable;
    public Vector cachedNames;
    public int[] offsetsC;
    public byte[][] cacheBlobs;
    public UnitDef[] unitDefs;
    public long[] timestampsC;
    public BinaryReader[] scriptTables;
    public LevelData[] terrainDefs;
    public int lastLevel;
    public long[] timestampsD;
    public ItemEntry[] animationDefs;
    public String sessionToken;
    public BundleEntry[] bundleDefs;
    public KeyRecord[] itemNames;
    public int pendingCount;
    public int[] offsetsD;
    public int pendingTime;
    public String updateUrl;
    /**
     * primaryTable and secondaryTable come from readDetailTable, tertiaryTable and eventTable from
     * readPairTable, all keyed by Short ids and holding PairValue items.
     */
    public Hashtable primaryTable;
    public int unlockLevel;
    // region maps (MapScreen): configSize = mini-map image id, data = CellUnit[] of the region's maps
    public GameConfig[] skillTrees;
    public String serverBaseUrl;
    public Buff[] classDefs;
    public int retryCount;
    /**
     * Set only while loadGameData retries after a download, so a second failure does not start
     * another download.
     */
    private boolean reloadingData;
    // sprite templates (SpriteEntity.getTemplate): payload = CellFlags[] frames
    public BoxedValue[] skillDefs;
    public String pcCheckUrl;
    /**
     * Cleared by reloadAsync and set again in loadGameData's finally block, which also runs on the
     * early return and on failure.
     */
    public boolean loaded;
    public boolean autoConnect;
    public short[][] tileGrid;
    public Hashtable dataTable;
    public Cooldown soundManager;
    /**
     * Two slots created by getInstance; loadGameData writes both string lists near the end of the
     * data stream.
     */
    public String[][] stringTables;
    // which of stringTables the build window lists (BuildMenuScreen); set nowhere in the tree
    public int langIndex;
    public GlyphMetrics[] bonusDefs;
    public TypedRecord[] mapDefs;
    public BuffDef[] buffDefs;
    public LevelConfig[] monsterSpawns;
    public long[] playtimeParts;
    public int loadStage;
    /**
     * Distinct ids of stat-section settings; rebuilt on each readStatTable call.
     */
    public Vector knownBonusIds;
    public int[][] intTable;
    /**
     * Raw display mode; resolveDisplayMode and pickVariant turn it into an effective mode or image
     * variant.
     */
    public int modeIndex;
    public Card[] weaponDefs;
    // frame counter for blinking and sprite animation
    public int dataVersion;
    public static int sessionCounter;
    public long disconnectTime;
    // x offset of the view, paired with unlockLevel as y (DraggableSprite, BattleSprite); set nowhere in the tree
    public int version;

    /**
     * Checks before appending, so the Vector keeps insertion order without duplicates; the short
     * is boxed to a Short and Short.equals compares values, so adding 5, 7, 5 leaves [5, 7].
     */
    public static void addKnownId(short value) {
        if (!knownIds.contains(value)) {
            knownIds.addElement(value);
        }
    }

    // scale of the loaded images (the zoom level)
    public static int getUiScale() {
        return getInstance().lastLevel;
    }

    /**
     * is3in1 overrides the platform type: with it set this is false even on iOS.
     */
    public static boolean isIosPlatform() {
        if (GameMain.getInstance().appListener.is3in1()) {
            return false;
        }
        return Gdx.app.getType() == ApplicationType.iOS;
    }

    /**
     * Matches the saved "name:number" preference against every entry of every server group,
     * comparing the name case-insensitively and the number exactly; the first match becomes
     * currentServer and is written back. With no match nothing changes.
     */
    public final void connectSavedServer() {
        try {
            getInstance();
            String saved = Prefs.getString("arr_server");
            String[] parts = saved.split(":");
            for (int i = 0; i < getInstance().serverGroups.length; i++) {
                for (int j = 0; j < getInstance().serverGroups[i].entries.length; j++) {
                    ItemInfo2 entry = getInstance().serverGroups[i].entries[j];
                    // A value without a colon or with a non-numeric second part throws here and
                    // lands in the catch; for example a saved "Main:5" matches an entry with
                    // iconName "main" and level 5.
                    if (entry.iconName.toLowerCase().equals(parts[0].toLowerCase()) && entry.level == Integer.parseInt(parts[1])) {
                        this.currentServer = entry;
                        saveServerSetting();
                        return;
                    }
                }

            }

        } catch (Exception e) {
            // Any failure (no serverGroups, malformed preference) falls back to storing the
            // current server again.
            saveServerSetting();
        }
    }

    // Reads the server list; the result is not kept
    public static void readItemDefs(BinaryReader in) {
        // Counts are signed bytes, so a stored count above 127 reads as negative and the array
        // allocation throws, which loadGameData treats as broken data.
        byte count = in.readByte2();
        FileListing[] items = new FileListing[count];
        for (int i = 0; i < count; i++) {
            items[i] = new FileListing();
            items[i].label = in.readPackedString();
            items[i].entries = new ItemInfo2[in.readByte2()];
            for (int i2 = 0; i2 < items[i].entries.length; i2++) {
                items[i].entries[i2] = new ItemInfo2();
                items[i].entries[i2].id = in.readShort2();
                items[i].entries[i2].text = in.readPackedString();
                items[i].entries[i2].iconName = in.readPackedString();
                items[i].entries[i2].level = in.readShort2();
                // One short per entry follows the level and is consumed only to keep the reader
                // aligned.
                in.readShort2();
            }
        }
    }

    /**
     * True only on iOS without the 3in1 listener and while the marker file is absent; creating
     * that file ends the trial state.
     */
    public static boolean isTrialPeriod() {
        if (isIosPlatform() && !GameMain.getInstance().appListener.is3in1()) {
            getInstance();
            return !AppUtils.externalFile("vdtt/tff1").exists();
        } else {
            return false;
        }
    }

    /**
     * Case-insensitive linear search over weaponDefs returning the first match, or null when no
     * name matches.
     */
    public static Card findItemByName(String item) {
        item = item.toLowerCase();
        for (int i = 0; i < getInstance().weaponDefs.length; i++) {
            if (getInstance().weaponDefs[i].name.toLowerCase().equals(item)) {
                return getInstance().weaponDefs[i];
            }
        }

        return null;
    }

    /**
     * Group boundaries only drive the loops: all entries from all groups land in one table, and a
     * later duplicate key replaces the earlier value.
     */
    public static Hashtable readDetailTable(BinaryReader in) throws IOException {
        Hashtable result = new Hashtable<>();
        short groupCount = in.readShort2();
        for (short i = 0; i < groupCount; i++) {
            short entryCount = in.readShort2();
            for (int i2 = 0; i2 < entryCount; i2++) {
                short keyValue = in.readShort2();
                Short key = new Short(keyValue);
                // Two unsigned bytes per entry are consumed and dropped to reach the pair of
                // shorts.
                in.readUint8();
                in.readUint8();
                short first = in.readShort2();
                short second = in.readShort2();
                result.put(key, new PairValue(first, second));
            }
        }

        return result;
    }

    /**
     * Builds the instance only on the first call; every default is set before the static field is
     * assigned, so callers never get a half-filled object from this path.
     */
    public static GameConfig2 getInstance() {
        if (instance == null) {
            GameConfig2 gm = new GameConfig2();
            gm.serverHost = "localhost";
            gm.port = 6868;
            gm.sessionToken = "";
            gm.platformType = 0;
            gm.knownBonusIds = new Vector<>();
            gm.requiredIds = new Vector<>();
            gm.cachedNames = new Vector<>();
            gm.primaryTable = new Hashtable<>();
            gm.secondaryTable = new Hashtable<>();
            gm.tertiaryTable = new Hashtable<>();
            gm.eventTable = new Hashtable<>();
            new Hashtable<>();
            gm.autoConnect = true;
            // Two rows with no arrays yet; loadGameData fills them through a local alias.
            gm.stringTables = new String[2][];
            gm.setDataUrl("https://game-data.example/data/");
            gm.zoomImagePath = "img/zoom";
            instance = gm;
        }

        return instance;
    }

    /**
     * Sets the data URL (the desktop start's setting); it must run before the first screen, which
     * reads the derived URLs at once.
     */
    public final void setDataUrl(String base) {
        this.serverBaseUrl = base;
        // Each URL extends the previous one by plain concatenation, so the base must end in a
        // separator: a base "B/" gives "B/new/" and "B/new/checkios.txt".
        this.updateUrl = TextUtil.appendAndClose(new StringBuilder(), this.serverBaseUrl, "new/");
        this.androidCheckUrl = TextUtil.appendAndClose(new StringBuilder(), this.updateUrl, "checkandroid.txt");
        this.iosCheckUrl = TextUtil.appendAndClose(new StringBuilder(), this.updateUrl, "checkios.txt");
        this.pcCheckUrl = TextUtil.appendAndClose(new StringBuilder(), this.updateUrl, "checkpc.txt");
    }

    /**
     * Indexes itemNames directly, so it needs loadGameData to have run and an id from 0 to
     * length-1; anything else throws.
     */
    public static String getItemName(int id) {
        return getInstance().itemNames[id].text;
    }

    /**
     * An int count followed by that many longs; a negative count throws on allocation.
     */
    public static long[] readLongArray(BinaryReader in) {
        int count = in.readInt2();
        long[] values = new long[count];
        for (int i = 0; i < count; i++) {
            values[i] = in.readLong2();
        }

        return values;
    }

    /**
     * Maps the raw mode to an effective one using GameConfig byte 2: modes 2 and 3 stay only when
     * that byte is 1 and 2 respectively, else drop by one; modes 4 to 6 become 4 when the byte is
     * 2, else 3. Mode 0 and values outside 1..6 are returned unchanged. For example mode 5 with
     * byte 1 gives 3.
     */
    public static int resolveDisplayMode() {
        int modeIndex = getInstance().modeIndex;
        switch (getInstance().modeIndex) {
            case 0:
            default:
                break;
            case 1:
                modeIndex = 1;
                break;
            case 2:
                if (GameConfig.getInstance().getByte(2) == 1) {
                    modeIndex = 2;
                } else {
                    modeIndex = 1;
                }
                break;
            case 3:
                if (GameConfig.getInstance().getByte(2) == 2) {
                    modeIndex = 3;
                } else {
                    modeIndex = 2;
                }
                break;
            case 4:
            case 5:
            case 6:
                if (GameConfig.getInstance().getByte(2) == 2) {
                    modeIndex = 4;
                } else {
                    modeIndex = 3;
                }
        }

        return modeIndex;
    }

    /**
     * Locked when actionCount2 is exactly 14 and at most one item is held; otherwise unlocked past
     * 17 actions or while the active creature is busy or active. With actionCount2 14 and
     * itemCount 3 the answer comes from the creature alone.
     */
    public static boolean isFeatureUnlocked() {
        if (GameClient.current().actionCount2 == 14 && GameClient.current().itemCount <= 1) {
            return false;
        }
        int actionCount = GameClient.current().actionCount2;
        getInstance();
        return actionCount > 17 || Creature.getActiveCreature().isPendingAction() || Creature.getActiveCreature().active;
    }

    /**
     * An int count followed by that many ints, read in order.
     */
    public static int[] readIntArray(BinaryReader in) {
        int count = in.readInt2();
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = in.readInt2();
        }

        return values;
    }

    /**
     * Reads an int count and then that many shorts, not ints, into a discarded array; its only
     * effect is moving the reader past the list.
     */
    public static void skipIntArray(BinaryReader in) {
        int count = in.readInt2();
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = in.readShort2();
        }

    }

    /**
     * Starts from modeIndex minus one clamped to at most 3 and picks a variant by platform byte
     * and file name; only the upper bound is clamped, so modeIndex 0 yields -1 unless a branch
     * overrides it.
     */
    public static int pickVariant(String fileName) {
        fileName = fileName.toLowerCase();
        byte platform = GameConfig.getInstance().getByte(2);
        int modeMinusOne = getInstance().modeIndex - 1;
        if (modeMinusOne > 3) {
            modeMinusOne = 3;
        }
        int variant = modeMinusOne;
        // Traces: modeIndex 3 on platform 3 gives 0 for a "tree" file and 1 otherwise; modeIndex 6
        // on platform 0 clamps to 3 and gives 2; modeIndex 2 with a "char" file on platform 2
        // gives 0.
        if (modeMinusOne == 0) {
            variant = 0;
        } else if (modeMinusOne == 2 && (platform == 0 || platform == 3)) {
            if (fileName.contains("tree") && platform == 3) {
                variant = 0;
            } else {
                variant = 1;
            }
        } else if (modeMinusOne == 3 && platform == 0) {
            variant = 2;
        } else if (fileName.contains("char")) {
            if (modeMinusOne == 1 && (platform == 0 || platform == 2)) {
                variant = 0;
            } else if (modeMinusOne == 2 && platform != 2) {
                variant = 1;
            } else if (modeMinusOne == 3 && platform != 2) {
                variant = 2;
            }
        } else if (fileName.contains("tree") && modeMinusOne == 1 && platform == 2) {
            variant = 0;
        }

        return variant;
    }

    /**
     * Same result as isTrialPeriod, which already requires isIosPlatform.
     */
    public static boolean isRestrictedIos() {
        return isTrialPeriod() && isIosPlatform();
    }

    /**
     * A short count, then per entry a key short and two value shorts; a repeated key keeps the
     * last pair.
     */
    public static Hashtable readPairTable(BinaryReader in) {
        Hashtable result = new Hashtable<>();
        short count = in.readShort2();
        for (short i = 0; i < count; i++) {
            Short key = new Short(in.readShort2());
            PairValue value = new PairValue(in.readShort2(), in.readShort2());
            result.put(key, value);
        }

        return result;
    }

    public final void saveServerSetting() {
        // Written as "iconName:level", the format connectSavedServer splits on the colon.
        Prefs.putString("arr_server", currentServer.iconName + ":" + currentServer.level);
    }

    public final void setScreen(BaseScreen screen) {
        this.screen = screen;
    }

    /**
     * Builds a table of GridState2 keyed by their flags value; each state holds a jagged cell grid
     * whose row count and row lengths are unsigned bytes from the stream.
     */
    public final void readSaveSlots(BinaryReader in) throws IOException {
        Hashtable table = new Hashtable<>();
        short count = in.readShort2();
        for (int i = 0; i < count; i++) {
            GridState2 state = new GridState2();
            state.flags = in.readShort2();
            state.width = in.readShort2();
            state.score = in.readShort2();
            state.height = in.readByte2();
            state.cells = new Cell[in.readUint8()][];
            for (int r = 0; r < state.cells.length; r++) {
                state.cells[r] = new Cell[in.readUint8()];
                for (int c = 0; c < state.cells[r].length; c++) {
                    state.cells[r][c] = new Cell();
                    state.cells[r][c].step = in.readUint8();
                    state.cells[r][c].effectType = in.readShort2();
                    state.cells[r][c].offsetX = in.readShort2();
                    state.cells[r][c].offsetY = in.readShort2();
                    state.cells[r][c].unitType = in.readShort2();
                    state.cells[r][c].spawnX = in.readShort2();
                    state.cells[r][c].spawnY = in.readShort2();
                }
            }

            // A repeated flags value replaces the earlier state.
            table.put(state.flags, state);
        }
        // The table is installed only if dataTable is still empty, so the first loaded copy wins.
        if (this.dataTable == null || this.dataTable.size() == 0) {
            this.dataTable = table;
        }
    }

    /**
     * Reads the item entries, glyph metrics and cards from the packet, then the same nested
     * sections loadGameData reads, in the order blobs, monsters, skills, grid states, grids.
     */
    public final void loadFromPacket(Packet packet) {
        try {
            short equippedCount = packet.input.readShort2();
            ItemEntry[] equipped = new ItemEntry[equippedCount];
            int equippedIndex = 0;
            while (equippedIndex < equippedCount) {
                equipped[equippedIndex] = new ItemEntry(equippedIndex);
                equipped[equippedIndex].name = LocalStrings.translateText(packet.input.readPackedString());
                equipped[equippedIndex].rarity = packet.input.readByte2();
                equipped[equippedIndex].flags = packet.input.readByte2();
                equipped[equippedIndex].idList = packet.input.readPackedString();
                equippedIndex++;
            }
            // Assigned unconditionally, unlike loadGameData, which keeps these three tables when
            // already filled; packet data therefore takes precedence over the local file.
            this.animationDefs = equipped;
            short itemCount = packet.input.readShort2();
            GlyphMetrics[] items = new GlyphMetrics[itemCount];
            int i2 = 0;
            while (i2 < itemCount) {
                items[i2] = new GlyphMetrics(i2);
                items[i2].fontName = packet.input.readPackedString();
                items[i2].label = packet.input.readPackedString();
                items[i2].ascent = packet.input.readUint8();
                items[i2].width = packet.input.readShort2();
                items[i2].descent = packet.input.readShort2();
                i2++;
            }
            this.bonusDefs = items;
            short cardCount = packet.input.readShort2();
            Card[] cards = new Card[cardCount];
            int cardIndex = 0;
            while (cardIndex < cardCount) {
                cards[cardIndex] = new Card(cardIndex);
                cards[cardIndex].name = LocalStrings.translateText(packet.input.readPackedString());
                cards[cardIndex].description = packet.input.readPackedString();
                cards[cardIndex].tradable = packet.input.readBoolean2();
                cards[cardIndex].cardType = packet.input.readByte2();
                cards[cardIndex].manaCost = packet.input.readByte2();
                cards[cardIndex].rarity = packet.input.readByte2();
                cards[cardIndex].level = packet.input.readShort2();
                cards[cardIndex].typeId = packet.input.readUint8();
                cards[cardIndex].price = packet.input.readUint16();
                cards[cardIndex].sortOrder = packet.input.readShort2();
                cards[cardIndex].maxUses = packet.input.readShort2();
                cardIndex++;
            }
            this.weaponDefs = cards;
            // The helpers keep their existing tables when non-empty, so these sections only take
            // effect if the packet arrives before the local data is parsed.
            this.readByteBlobs(packet.input);
            this.readMonsterDefs(packet.input);
            this.readSkillDefs(packet.input);
            this.readSaveSlots(packet.input);
            this.readGrids(packet.input);
        } catch (Exception e) {
            Random random = AppUtils.random;
        } finally {
            // The packet is closed on success and on failure; tables assigned before a failure
            // stay in place.
            packet.close();
        }
    }

    /**
     * Stores the choice, then points host and port at the entry's iconName and level for the next
     * connection.
     */
    public final void setServer(ItemInfo2 server) {
        this.currentServer = server;
        Prefs.putString("arr_server", this.currentServer.iconName + ":" + this.currentServer.level);
        this.serverHost = this.currentServer.iconName;
        this.port = this.currentServer.level;
    }

    public final void loadGameData(boolean download) {
        String[][] stringTables = this.stringTables;
        // Trial builds always save the map blobs, whatever the caller asked.
        if (isTrialPeriod()) {
            download = true;
        }
        BinaryReader in = null;
        try {
            in = Prefs.openReader("arr_data_game");
            if (in == null) {
                return;
            }
            this.itemNames = new KeyRecord[in.readByte2()];
            for (int i = 0; i < this.itemNames.length; i++) {
                this.itemNames[i] = new KeyRecord();
                this.itemNames[i].keyCode = in.readShort2();
                this.itemNames[i].text = in.readPackedString();
                if (isTrialPeriod()) {
                    // In trial builds every item name's keyCode is replaced by a fixed value.
                    this.itemNames[i].keyCode = 842;
                }
            }

            this.skillNames = new BoxedValue[in.readByte2()];
            for (int i = 0; i < this.skillNames.length; i++) {
                this.skillNames[i] = new BoxedValue(i);
                this.skillNames[i].payload = in.readPackedString();
            }

            // Creates one empty Prefs per record; the record's own string, byte and short are
            // consumed and dropped.
            this.saveSlots = new Prefs[in.readByte2()];
            for (int i = 0; i < this.saveSlots.length; i++) {
                this.saveSlots[i] = new Prefs();
                in.readPackedString();
                in.readByte2();
                in.readShort2();
            }

            // Unsigned count; a leading byte of each unit record is skipped before the name.
            this.unitDefs = new UnitDef[in.readUint8()];
            for (int i = 0; i < this.unitDefs.length; i++) {
                this.unitDefs[i] = new UnitDef();
                in.readByte2();
                this.unitDefs[i].name = in.readPackedString();
                this.unitDefs[i].hp = in.readInt2();
                this.unitDefs[i].attack = in.readInt2();
                this.unitDefs[i].defense = in.readInt2();
                this.unitDefs[i].speed = in.readInt2();
                this.unitDefs[i].range = in.readInt2();
                this.unitDefs[i].sprite = in.readPackedString();
            }

            this.itemDefs = new DialogTable[in.readShort2()];
            for (int i = 0; i < this.itemDefs.length; i++) {
                this.itemDefs[i] = new DialogTable();
                this.itemDefs[i].title = LocalStrings.translateText(in.readPackedString());
                this.itemDefs[i].x = in.readShort2();
                this.itemDefs[i].y = in.readShort2();
                this.itemDefs[i].width = in.readShort2();
                this.itemDefs[i].height = in.readShort2();
                this.itemDefs[i].padding = in.readShort2();
                this.itemDefs[i].spacing = in.readPackedString();
                this.itemDefs[i].marginTop = in.readPackedString();
                this.itemDefs[i].marginLeft = in.readPackedString();
                this.itemDefs[i].fontSize = in.readInt2();
                this.itemDefs[i].lineHeight = in.readInt2();
                this.itemDefs[i].textLimit = in.readInt2();
                this.itemDefs[i].iconId = in.readInt2();
                this.itemDefs[i].color = in.readPackedString();
                // Signed byte count of dialog entries, each appended to the table's own entries
                // vector.
                byte entryCount = in.readByte2();
                for (int j = 0; j < entryCount; j++) {
                    ValueHolder holder = new ValueHolder();
                    holder.type = in.readByte2();
                    holder.text = LocalStrings.translateText(in.readPackedString());
                    holder.setValue(in.readShort2());
                    holder.count = in.readShort2();
                    holder.index = in.readShort2();
                    holder.columns = in.readShort2();
                    holder.level = in.readShort2();
                    holder.maxCount = in.readShort2();
                    holder.offset = in.readShort2();
                    holder.name = in.readPackedString();
                    holder.numberText = in.readPackedString();
                    this.itemDefs[i].entries.addElement(holder);
                }
            }

            this.unitStats = new ToggleSlot[in.readUint8()];
            for (int i = 0; i < this.unitStats.length; i++) {
                this.unitStats[i] = new ToggleSlot(2, null);
                this.unitStats[i].kind = in.readByte2();
                this.unitStats[i].label = in.readPackedString();
                this.unitStats[i].selectedIndex = in.readShort2();
            }

            // Map blobs are read even when not saved so the reader stays aligned; only the
            // metadata is kept in mapDefs.
            short mapCount = in.readShort2();
            TypedRecord[] maps = new TypedRecord[mapCount];
            for (int i = 0; i < mapCount; i++) {
                maps[i] = new TypedRecord(i);
                maps[i].name = LocalStrings.translateText(in.readPackedString());
                maps[i].count = in.readUint8();
                maps[i].kind = in.readByte2();
                maps[i].flags = in.readByte2();
                byte[] mapData = in.readBytes();
                if (download) {
                    // Saved under "arr_map_" plus the map index, for example "arr_map_3" for the
                    // fourth map.
                    Prefs.saveBytes("arr_map_" + i, mapData);
                }
            }

            this.mapDefs = maps;
            short entryCount = in.readShort2();
            ItemEntry[] entries = new ItemEntry[entryCount];
            for (int i = 0; i < entryCount; i++) {
                entries[i] = new ItemEntry(i);
                entries[i].name = LocalStrings.translateText(in.readPackedString());
                entries[i].rarity = in.readByte2();
                entries[i].flags = in.readByte2();
                entries[i].idList = in.readPackedString();
            }

            // The file's entries are used only when loadFromPacket has not filled animationDefs;
            // bonusDefs and weaponDefs below follow the same rule.
            if (this.animationDefs == null || this.animationDefs.length == 0) {
                this.animationDefs = entries;
            }

            short stateCount = in.readShort2();
            GlyphMetrics[] states = new GlyphMetrics[stateCount];
            for (int i = 0; i < stateCount; i++) {
                states[i] = new GlyphMetrics(i);
                states[i].fontName = in.readPackedString();
                states[i].label = in.readPackedString();
                states[i].ascent = in.readUint8();
                states[i].width = in.readShort2();
                states[i].descent = in.readShort2();
            }

            if (this.bonusDefs == null || this.bonusDefs.length == 0) {
                this.bonusDefs = states;
            }

            short cardCount = in.readShort2();
            Card[] cards = new Card[cardCount];
            for (int i = 0; i < cardCount; i++) {
                cards[i] = new Card(i);
                cards[i].name = LocalStrings.translateText(in.readPackedString());
                cards[i].description = in.readPackedString();
                cards[i].tradable = in.readBoolean2();
                cards[i].cardType = in.readByte2();
                cards[i].manaCost = in.readByte2();
                cards[i].rarity = in.readByte2();
                cards[i].level = in.readShort2();
                cards[i].typeId = in.readUint8();
                cards[i].price = in.readUint16();
                cards[i].sortOrder = in.readShort2();
                cards[i].maxUses = in.readShort2();
            }

            if (this.weaponDefs == null || this.weaponDefs.length == 0) {
                this.weaponDefs = cards;
            }

            // Each entry's lives value is a stat-row index: readStatTable copies row i into every
            // spawn whose lives equals i.
            this.monsterSpawns = new LevelConfig[in.readShort2()];
            for (int i = 0; i < this.monsterSpawns.length; i++) {
                this.monsterSpawns[i] = new LevelConfig();
                in.readShort2();
                this.monsterSpawns[i].levelName = LocalStrings.translateText(in.readPackedString());
                this.monsterSpawns[i].levelCode = LocalStrings.translateText(in.readPackedString());
                this.monsterSpawns[i].bonusScore = in.readShort2();
                this.monsterSpawns[i].difficulty = in.readByte2();
                this.monsterSpawns[i].flags = in.readByte2();
                this.monsterSpawns[i].mode = in.readByte2();
                this.monsterSpawns[i].lives = in.readShort2();
                this.monsterSpawns[i].rowCount = in.readShort2();
                // The next two strings are read in argument order, left to right, as Java
                // guarantees.
                this.monsterSpawns[i].parseIdLists(in.readPackedString(), in.readPackedString());
                // Trial builds point some entries at other stat rows
                if (isTrialPeriod()) {
                    switch (i) {
                        case 64:
                        case 66:
                        case 67:
                        case 68:
                        case 69:
                        case 70:
                        case 71:
                        case 72:
                        case 173:
                        case 174:
                        case 175:
                        case 176:
                        case 177:
                            this.monsterSpawns[i].lives = 650;
                            break;
                        case 121:
                        case 122:
                            this.monsterSpawns[i].lives = 525;
                            break;
                        case 156:
                            this.monsterSpawns[i].lives = 483;
                            break;
                        case 157:
                            this.monsterSpawns[i].lives = 426;
                            break;
                        case 158:
                        case 159:
                        case 160:
                        case 161:
                        case 162:
                            this.monsterSpawns[i].lives = 679;
                            break;
                        default:
                            break;
                    }
                }
            }

            // Each terrain's level is likewise a stat-row index matched in readStatTable.
            this.terrainDefs = new LevelData[in.readShort2()];
            for (int i = 0; i < this.terrainDefs.length; i++) {
                this.terrainDefs[i] = new LevelData();
                this.terrainDefs[i].title = LocalStrings.translateText(in.readPackedString());
                this.terrainDefs[i].subtitle = LocalStrings.translateText(in.readPackedString());
                this.terrainDefs[i].level = in.readShort2();
                this.terrainDefs[i].seed = in.readInt2();
                this.terrainDefs[i].lastTick = in.readInt2();
                // A trailing short per terrain record is consumed and dropped.
                in.readShort2();
                // Trial builds point some entries at other stat rows
                if (isTrialPeriod()) {
                    switch (i) {
                        case 27:
                        case 61:
                            this.terrainDefs[i].level = 412;
                            break;
                        case 62:
                            this.terrainDefs[i].level = 700;
                            break;
                        case 92:
                            this.terrainDefs[i].level = 699;
                            break;
                        case 98:
                            this.terrainDefs[i].level = 411;
                            break;
                        case 102:
                            this.terrainDefs[i].level = 649;
                            break;
                        default:
                            break;
                    }
                }
            }

            this.propDefs = new PropDef[in.readShort2()];
            for (int i = 0; i < this.propDefs.length; i++) {
                this.propDefs[i] = new PropDef(i);
                this.propDefs[i].name = LocalStrings.translateText(in.readPackedString().trim());
                this.propDefs[i].description = LocalStrings.translateText(in.readPackedString());
                this.propDefs[i].kind = in.readShort2();
                this.propDefs[i].minValue = in.readByte2();
                this.propDefs[i].maxValue = in.readByte2();
                this.propDefs[i].step = in.readByte2();
                this.propDefs[i].flags = in.readShort2();
                this.propDefs[i].defaultValue = in.readShort2();
            }

            // Records are stored at the index given by their icon field, not in read order, so
            // icons must lie within 0..length-1; an outside value throws and aborts loading, and a
            // repeated icon leaves another slot null.
            this.heroDefs = new ItemDef[in.readShort2()];
            for (short i = 0; i < this.heroDefs.length; i++) {
                ItemDef q = new ItemDef();
                q.icon = in.readShort2();
                q.kind = in.readShort2();
                q.spriteOffset = in.readByte2();
                q.tier = in.readUint8();
                q.requiredLevel = in.readShort2();
                q.duration = in.readInt2();
                q.classRequirement = in.readShort2();
                q.price = in.readShort2();
                q.variant = in.readByte2();
                q.cost = in.readLong2();
                q.rawSpecs = in.readPackedString();
                this.heroDefs[q.icon] = q;
            }

            // Buff definitions take their loop index as id.
            this.buffDefs = new BuffDef[in.readUint8()];
            for (short i = 0; i < this.buffDefs.length; i++) {
                BuffDef b = new BuffDef();
                b.id = i;
                b.name = in.readPackedString();
                b.description = in.readPackedString();
                b.requiredLevel = in.readUint8();
                b.requirements = in.readPackedString();
                b.iconId = in.readShort2();
                b.requiredContribution = in.readInt2();
                b.durationSec = in.readInt2();
                this.buffDefs[i] = b;
            }

            this.bundleDefs = new BundleEntry[in.readByte2()];
            for (int i = 0; i < this.bundleDefs.length; i++) {
                this.bundleDefs[i] = new BundleEntry(1);
                this.bundleDefs[i].value = in.readByte2();
            }

            // The stream order is detail, pair, detail, pair; the assignments must keep this order
            // to line up with the data.
            this.primaryTable = readDetailTable(in);
            this.tertiaryTable = readPairTable(in);
            this.secondaryTable = readDetailTable(in);
            this.eventTable = readPairTable(in);
            // readStatTable must run after monsterSpawns and terrainDefs are filled above, because
            // it writes into their matching entries; readTerrainDefs fills skillTrees, not
            // terrainDefs.
            this.readTerrainDefs(in);
            this.readByteBlobs(in);
            this.readRecipeData(in);
            this.readMonsterDefs(in);
            this.readSkillDefs(in);
            this.readEffectDefs(in);
            this.readSaveSlots(in);
            this.readGrids(in);
            this.readStatTable(in);
            this.readNames(in);
            // The server list and a short list are parsed and discarded to reach the arrays that
            // follow.
            readItemDefs(in);
            skipIntArray(in);
            // Assignment order follows the stream, not the letters: offsets A, B, D, C, then
            // timestamps A, C, B, D.
            this.offsetsA = readIntArray(in);
            this.offsetsB = readIntArray(in);
            this.offsetsD = readIntArray(in);
            this.offsetsC = readIntArray(in);
            this.timestampsA = readLongArray(in);
            this.timestampsC = readLongArray(in);
            this.timestampsB = readLongArray(in);
            this.timestampsD = readLongArray(in);
            this.extraInts = readIntArray(in);
            int firstCount = in.readInt2();
            String[] firstTable = new String[firstCount];
            for (int i = 0; i < firstCount; i++) {
                firstTable[i] = in.readPackedString();
            }

            // Writes into the array held by this.stringTables, since the local variable refers to
            // the same object.
            stringTables[0] = firstTable;
            int secondCount = in.readInt2();
            String[] secondTable = new String[secondCount];
            for (int i = 0; i < secondCount; i++) {
                secondTable[i] = in.readPackedString();
            }

            stringTables[1] = secondTable;
            this.playtimeParts = readLongArray(in);
            this.intTable = new int[in.readByte2()][];
            for (int i = 0; i < this.intTable.length; i++) {
                this.intTable[i] = readIntArray(in);
            }

            // The schedule text pairs are optional; a failure here is swallowed and does not
            // trigger the download retry.
            try {
                ScheduleScreen.textTable = new String[2][in.readByte2()];
                for (int i = 0; i < ScheduleScreen.textTable[0].length; i++) {
                    ScheduleScreen.textTable[0][i] = in.readPackedString();
                    ScheduleScreen.textTable[1][i] = in.readPackedString();
                }
            } catch (Exception e) {
            }

            in.readByte2();
        } catch (Exception e) {
            // Broken local data: fetch a fresh copy and parse again
            if (GameMain.getInstance().isMobileMode() && !this.reloadingData) {
                String updateUrl = getInstance().updateUrl;
                int[] keys = CacheKeys.keys;
                // Fetched from the update URL plus the blob name; the new bytes overwrite the
                // local blob before parsing again.
                byte[] data = Prefs.download(updateUrl + "arr_data_game", null, new int[1], new int[1], 20, true);
                if (data != null) {
                    Prefs.saveBytes("arr_data_game", data);
                    // The flag stops a nested failure from downloading again, and the finally
                    // resets it so a later call can retry.
                    this.reloadingData = true;
                    try {
                        this.loadGameData(download);
                    } finally {
                        this.reloadingData = false;
                    }
                }
                Random random = AppUtils.random;
            }
        } finally {
            if (in != null) {
                in.close2();
            }

            // Set even after a failed parse, so loaded means loading finished, not that the tables
            // are complete.
            this.loaded = true;
        }
    }

    /**
     * Records platform type (0 Android, 1 iOS, 2 anything else), screen width and mode for
     * createStatePacket, then installs a DefaultScreen.
     */
    public final void initScreen(int width, int screenType) {
        this.initState = 0;
        if (Gdx.app.getType() == ApplicationType.Android) {
            this.platformType = 0;
        } else if (Gdx.app.getType() == ApplicationType.iOS) {
            this.platformType = 1;
        } else {
            this.platformType = 2;
        }
        this.screenWidth = width;
        this.screenMode = screenType;
        // Setting 40 is forced to 2 and saved only when it differs, so repeated starts do no extra
        // write.
        if (GameConfig.getInstance().getByte(40) != 2) {
            GameConfig.getInstance().setByte(40, 2);
            Prefs.saveChanges(true);
        }
        this.screen = new DefaultScreen();
        clearRefreshFlag();
        // The sound manager is created once and survives later calls.
        if (this.soundManager == null) {
            this.soundManager = new Cooldown();
        }
    }

    /**
     * Each row holds 14 shorts, but the stream order differs from the slot order: after slot 4
     * come slots 10 and 11, then 5 to 9, then 12 and 13, so the sixth value read lands in slot 10.
     */
    public final void readGrids(BinaryReader in) {
        short[][] grids = new short[in.readShort2()][14];
        for (int i = 0; i < grids.length; i++) {
            grids[i][0] = in.readShort2();
            grids[i][1] = in.readShort2();
            grids[i][2] = in.readShort2();
            grids[i][3] = in.readShort2();
            grids[i][4] = in.readShort2();
            grids[i][10] = in.readShort2();
            grids[i][11] = in.readShort2();
            grids[i][5] = in.readShort2();
            grids[i][6] = in.readShort2();
            grids[i][7] = in.readShort2();
            grids[i][8] = in.readShort2();
            grids[i][9] = in.readShort2();
            grids[i][12] = in.readShort2();
            grids[i][13] = in.readShort2();
        }

        // Kept only if no grid table is installed yet.
        if (this.tileGrid == null || this.tileGrid.length == 0) {
            this.tileGrid = grids;
        }
    }

    /**
     * Per unit the stream order is id, flags, x, y; readTerrainDefs reads the same CellUnit type
     * as id, x, y, flags.
     */
    public final void readEffectDefs(BinaryReader in) throws IOException {
        short count = in.readShort2();
        BoxedValue[] defs = new BoxedValue[count];
        for (int i = 0; i < count; i++) {
            defs[i] = new BoxedValue();
            defs[i].tag = in.readByte2();
            defs[i].payload = new CellUnit[in.readUint8()];
            for (int j = 0; j < ((CellUnit[]) defs[i].payload).length; j++) {
                ((CellUnit[]) defs[i].payload)[j] = new CellUnit();
                ((CellUnit[]) defs[i].payload)[j].unitId = in.readShort2();
                ((CellUnit[]) defs[i].payload)[j].flags = in.readByte2();
                ((CellUnit[]) defs[i].payload)[j].posX = in.readShort2();
                ((CellUnit[]) defs[i].payload)[j].posY = in.readShort2();
            }
        }

        if (this.gridDefs == null || this.gridDefs.length == 0) {
            this.gridDefs = defs;
        }
    }

    /**
     * Opcode -113 followed by the fields in a fixed order; width and mode go as var ints, the rest
     * as header ints, with setting 2 taken from GameConfig.
     */
    public final Packet createStatePacket() {
        Packet packet = new Packet((byte) -113);
        packet.writeHeaderInt(this.initState);
        packet.writeHeaderInt(this.platformType);
        packet.writeVarInt(this.screenWidth);
        packet.writeVarInt(this.screenMode);
        packet.writeHeaderInt(this.modeIndex);
        packet.writeHeaderInt(GameConfig.getInstance().getByte(2));
        packet.writeHeaderInt(this.lastLevel);
        return packet;
    }

    /**
     * loaded is cleared before the thread starts, so observers see the reload as pending at once.
     */
    public final void reloadAsync(boolean reset) {
        getInstance().loaded = false;
        new Thread(new ReloadRunner(this, reset)).start();
    }

    /**
     * Besides installing skillDefs, gathers the distinct cell values into requiredIds and every
     * value into knownIds.
     */
    public final void readSkillDefs(BinaryReader in) throws IOException {
        Vector ids = new Vector<>();
        short count = in.readShort2();
        BoxedValue[] defs = new BoxedValue[count];
        for (int i = 0; i < count; i++) {
            defs[i] = new BoxedValue();
            defs[i].tag = in.readByte2();
            defs[i].payload = new CellFlags[in.readUint8()];
            for (int j = 0; j < ((CellFlags[]) defs[i].payload).length; j++) {
                ((CellFlags[]) defs[i].payload)[j] = new CellFlags();
                ((CellFlags[]) defs[i].payload)[j].value = in.readShort2();
                // Autoboxing makes contains compare Short values, so each id is kept once in
                // first-seen order.
                if (!ids.contains(((CellFlags[]) defs[i].payload)[j].value)) {
                    ids.add(Short.valueOf(((CellFlags[]) defs[i].payload)[j].value));
                }
                addKnownId(((CellFlags[]) defs[i].payload)[j].value);
                ((CellFlags[]) defs[i].payload)[j].rowIndex = in.readShort2();
                ((CellFlags[]) defs[i].payload)[j].colIndex = in.readShort2();
                ((CellFlags[]) defs[i].payload)[j].extra = in.readShort2();
                ((CellFlags[]) defs[i].payload)[j].revealed = in.readBoolean2();
            }
        }

        // requiredIds is replaced only with the table actually installed, keeping the two
        // consistent.
        if (this.skillDefs == null || this.skillDefs.length == 0) {
            this.skillDefs = defs;
            this.requiredIds.clear();
            this.requiredIds.addAll(ids);
        }
    }

    public final void readTerrainDefs(BinaryReader in) throws IOException {
        // The count is an unsigned byte, up to 255 regions.
        short count = in.readUint8();
        GameConfig[] configs = new GameConfig[count];
        for (int i = 0; i < count; i++) {
            configs[i] = new GameConfig(1);
            configs[i].configSize = in.readByte2();
            configs[i].data = new CellUnit[in.readUint8()];
            for (int j = 0; j < ((CellUnit[]) configs[i].data).length; j++) {
                ((CellUnit[]) configs[i].data)[j] = new CellUnit();
                ((CellUnit[]) configs[i].data)[j].unitId = in.readShort2();
                ((CellUnit[]) configs[i].data)[j].posX = in.readShort2();
                ((CellUnit[]) configs[i].data)[j].posY = in.readShort2();
                ((CellUnit[]) configs[i].data)[j].flags = in.readByte2();
            }
        }

        // Unlike the other helpers this always replaces skillTrees.
        this.skillTrees = configs;
    }

    public final void startThreads() {
        NetworkClient client = NetworkClient.getInstance();
        // Host and port are copied before the threads start, so changing them later does not
        // affect this connection.
        String serverHost = this.serverHost;
        int port = this.port;

        try {
            Random random = AppUtils.random;
            client.running = true;
            client.ready = true;
            AppUtils.serverTimeMillis();
            client.connected = true;
            client.connecting = true;
            // Queued outgoing messages from a previous session are dropped before the new threads
            // run.
            client.outgoing.removeAllElements();
            client.timeoutThread = new Thread(new PostFocusTask(client, 10));
            client.timeoutThread.start();

            client.keepAliveThread = new ConnectRunner(client);
            client.keepAliveThread.start();
            client.readerThread = new Thread(new BackgroundTask(client, serverHost, port, 6));
            client.readerThread.start();
            client.writerThread = new Thread(new RecorderHolder(client, 15));
            client.writerThread.start();

            // Wait up to five seconds for the connection attempt
            for (int attempt = 0; attempt < 50 && client.ready && client.running; attempt++) {
                AppUtils.sleepQuietly(100L);
            }

        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    /**
     * Takes the second CRLF line of serverConfig in the form "name=id:host:port"; for
     * "S1=3:h:7000" the server gets text "S1", id 3, host "h" and port 7000.
     */
    public final void parseServerInfo() {
        String[] lines = GameMain.serverConfig.split("\\r\\n");
        String[] entry = lines[1].split("=");
        this.currentServer.text = entry[0].trim();
        String[] address = entry[1].split(":");
        this.currentServer.id = Short.parseShort(address[0].trim());
        // Host and port are written both into the server entry and the connection fields, so a
        // later saveServerSetting stores them.
        getInstance().serverHost = this.currentServer.iconName = address[1].trim();
        getInstance().port = this.currentServer.level = Short.parseShort(address[2].trim());
    }

    public final void resetGame() {
        try {
            // resetPending is raised before anything that can fail, so it is set even if the steps
            // below throw.
            getInstance().resetPending = true;
            int[] keys = CacheKeys.keys;

            try {
                AppUtils.externalFile("arr_reset").delete();
            } catch (Exception e) {
                Random random = AppUtils.random;
            }
            this.resetDone = true;
            // Opcode -126 is sent after resetDone is set.
            Packet.createTypeA((byte) -126).send();
            // Only a desktop build sitting on the main menu switches to the login screen; every
            // other case redisplays the current screen.
            if (Gdx.app.getType() == ApplicationType.Desktop && this.screen instanceof MainMenuScreen) {
                getInstance().screen = LoginScreen.showLoginScreen();
            } else {
                this.screen.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Count and each blob length are signed bytes, so a blob holds at most 127 bytes and a
     * negative length throws.
     */
    public final void readByteBlobs(BinaryReader in) {
        byte count = in.readByte2();
        byte[][] blobs = new byte[count][];
        for (int i = 0; i < count; i++) {
            blobs[i] = new byte[in.readByte2()];
            for (int j = 0; j < blobs[i].length; j++) {
                blobs[i][j] = in.readByte2();
            }
        }

        if (this.cacheBlobs == null || this.cacheBlobs.length == 0) {
            this.cacheBlobs = blobs;
        }
    }

    public final void readRecipeData(BinaryReader in) throws IOException {
        // The Buff class's static counters come from the stream's first two shorts.
        Buff.nextId = in.readShort2();
        Buff.instanceCount = in.readShort2();
        // Every buff gets exactly this many slots, read as an unsigned byte.
        short slotCount = in.readUint8();
        specialItemIds.clear();
        short buffCount = in.readShort2();
        Buff[] buffs = new Buff[buffCount];
        for (int i = 0; i < buffCount; i++) {
            Buff b = new Buff();
            buffs[i] = b;
            b.id = i;
            b.type = b.rawKind = in.readByte2();
            int originalKind = buffs[i].type;
            // Raw kinds 9 and 12 both become type 1; kind 12 also enables the buff. rawKind keeps
            // the value as read.
            if (originalKind == 9) {
                buffs[i].type = 1;
            } else if (originalKind == 12) {
                buffs[i].type = 1;
                buffs[i].enabled = true;
            }

            buffs[i].states = new ListItemState[slotCount];
            for (int j = 0; j < slotCount; j++) {
                short right = in.readShort2();
                ListItemState slot = new ListItemState();
                slot.right = right;
                buffs[i].states[j] = slot;
                // A slot whose first short is 0 is empty and has no further fields, so record
                // length varies with content.
                if (buffs[i].states[j].right != 0) {
                    buffs[i].states[j].kind = in.readByte2();
                    buffs[i].states[j].left = in.readShort2();
                    buffs[i].states[j].top = in.readShort2();
                    buffs[i].states[j].bottom = in.readShort2();
                    buffs[i].states[j].flag = in.readBoolean2();
                    addKnownId(buffs[i].states[j].right);
                    // Only buffs of raw kind 12 contribute their slot ids to the special set.
                    if (originalKind == 12 && !specialItemIds.contains(buffs[i].states[j].right)) {
                        specialItemIds.add(Short.valueOf(buffs[i].states[j].right));
                    }
                }
            }
        }

        this.classDefs = buffs;
        short listCount = in.readShort2();
        SkillList[] lists = new SkillList[listCount];
        for (int i = 0; i < listCount; i++) {
            lists[i] = new SkillList();
            lists[i].category = i;
            byte idCount = in.readByte2();
            lists[i].itemIds = new short[idCount];
            for (int j = 0; j < idCount; j++) {
                lists[i].itemIds[j] = in.readShort2();
            }

            byte alternateCount = in.readByte2();
            lists[i].alternateIds = new short[alternateCount];
            for (int j = 0; j < alternateCount; j++) {
                lists[i].alternateIds[j] = in.readShort2();
            }
        }

        this.recipes = lists;
        short scriptCount = in.readShort2();
        BinaryReader[] scripts = new BinaryReader[scriptCount];
        String[] parts;
        for (int i = 0; i < scriptCount; i++) {
            scripts[i] = new BinaryReader(15);
            // The string holds up to two comma lists split by ';': "3,x;7" gives a first list [3,
            // 0] and a second list [7], since unparsable numbers become 0.
            parts = in.readPackedString().split(";");
            String[] firstIds = parts[0].split(",");
            ((short[][]) scripts[i].source)[0] = new short[firstIds.length];
            for (int j = 0; j < firstIds.length; j++) {
                try {
                    ((short[][]) scripts[i].source)[0][j] = Short.parseShort(firstIds[j]);
                } catch (Exception e) {
                    ((short[][]) scripts[i].source)[0][j] = 0;
                }
            }

            if (parts.length > 1) {
                String[] secondIds = parts[1].split(",");
                ((short[][]) scripts[i].source)[1] = new short[secondIds.length];
                for (int j = 0; j < secondIds.length; j++) {
                    try {
                        ((short[][]) scripts[i].source)[1][j] = Short.parseShort(secondIds[j]);
                    } catch (Exception e) {
                        ((short[][]) scripts[i].source)[1][j] = 0;
                    }
                }
            }

            // Two more strings per script are consumed and dropped.
            in.readPackedString();
            in.readPackedString();
        }
        this.scriptTables = scripts;
    }

    public final void readMonsterDefs(BinaryReader in) {
        short count = in.readShort2();
        MonsterDef2[] defs = new MonsterDef2[count];
        for (int i = 0; i < count; i++) {
            defs[i] = new MonsterDef2();
            defs[i].kind = in.readByte2();
            defs[i].lives = in.readByte2();
            defs[i].stage = in.readByte2();
            defs[i].baseSpeed = in.readByte2();
            defs[i].timeLimit = in.readShort2();
            defs[i].locked = in.readBoolean2();
            defs[i].completed = in.readBoolean2();
            defs[i].score = in.readShort2();
            defs[i].seed = in.readShort2();
            defs[i].bestTime = in.readShort2();
            defs[i].coins = in.readShort2();
            // Coins are raised to at least 25, so a stored 10 becomes 25.
            if (defs[i].coins < 25) {
                defs[i].coins = 25;
            }

            // Frames and the tile map are jagged arrays whose row counts and lengths are signed
            // bytes.
            defs[i].frames = new short[in.readByte2()][];
            String summary = "";
            for (int j = 0; j < defs[i].frames.length; j++) {
                defs[i].frames[j] = new short[in.readByte2()];
                for (int k = 0; k < defs[i].frames[j].length; k++) {
                    defs[i].frames[j][k] = in.readShort2();
                    summary = TextUtil.appendLine(TextUtil.builder(summary), defs[i].frames[j][k], ", ");
                }

                summary = StringUtil.concatWith(summary, "; ");
            }

            defs[i].tileMap = new short[in.readByte2()][];
            for (int j = 0; j < defs[i].tileMap.length; j++) {
                defs[i].tileMap[j] = new short[in.readByte2()];
                for (int k = 0; k < defs[i].tileMap[j].length; k++) {
                    defs[i].tileMap[j][k] = in.readShort2();
                }
            }
        }

        if (this.monsterDefs == null || this.monsterDefs.length == 0) {
            this.monsterDefs = defs;
        }
    }

    public final BaseScreen getScreen() {
        return this.screen;
    }

    // After a display option changed (OptionsScreen2: layout, zoom, font, interface; cheats).
    // Minimal: what the game re-applies from the config here is not in the tree; the open screen
    // only builds its hit areas again.
    public final void applySettings() {
        if (this.screen != null) {
            this.screen.refresh();
        }
    }

    /**
     * Reads the count and names to move past them; cachedNames is cleared again afterwards and
     * stays empty.
     */
    public final void readNames(BinaryReader in) {
        short count = in.readShort2();
        this.cachedNames.clear();
        for (int i = 0; i < count; i++) {
            this.cachedNames.add(in.readPackedString());
        }

        this.cachedNames.clear();
    }

    /**
     * In trial builds needsRefresh is left as it is.
     */
    public final void clearRefreshFlag() {
        if (isTrialPeriod()) {
            return;
        }
        this.needsRefresh = false;
    }

    /**
     * Each record i is a stat row copied into every terrain whose level equals i and every spawn
     * whose lives equals i; the matching entries share the same tables and sections arrays.
     */
    public final void readStatTable(BinaryReader in) throws IOException {
        short count = in.readShort2();
        this.knownBonusIds.clear();
        for (int i = 0; i < count; i++) {
            short first = in.readShort2();
            short steps = in.readShort2();
            short rows = in.readShort2();
            byte group = in.readByte2();
            byte extraSteps = in.readByte2();
            byte tableCount = in.readByte2();
            short[][] tables = new short[tableCount][];
            for (int j = 0; j < tableCount; j++) {
                tables[j] = new short[in.readShort2()];
                short last = 0;
                for (int k = 0; k < tables[j].length; k++) {
                    // Table values are unsigned bytes, 0 to 255.
                    last = in.readUint8();
                    tables[j][k] = last;
                }

                // Table 5 packs two bytes into one value
                if (j == 5 && tables[j].length > 1) {
                    // Bytes 1 and 44 give 1 * 256 + 44 = 300; a table 5 with one value is left
                    // unchanged.
                    short[] packed = new short[]{(short) (tables[j][0] * 256 + tables[j][1])};
                    tables[j] = packed;
                }

                // A single value in table 1 applies to all eight directions
                if (j == 1 && tables[j].length <= 1) {
                    // A single value 3 becomes eight 3s; an empty table also becomes eight entries
                    // of 0, since last is still 0.
                    tables[j] = new short[]{last, last, last, last, last, last, last, last};
                }
            }

            byte sectionCount = in.readByte2();
            BinaryReader[] sections = new BinaryReader[sectionCount];
            for (int j = 0; j < sectionCount; j++) {
                sections[j] = new BinaryReader(14);
                sections[j].source = new LevelSettings[in.readByte2()];
                for (int k = 0; k < ((LevelSettings[]) sections[j].source).length; k++) {
                    ((LevelSettings[]) sections[j].source)[k] = new LevelSettings();
                    ((LevelSettings[]) sections[j].source)[k].id = in.readShort2();
                    // Each id also enters knownIds, and knownBonusIds once.
                    addKnownId(((LevelSettings[]) sections[j].source)[k].id);
                    if (!this.knownBonusIds.contains(((LevelSettings[]) sections[j].source)[k].id)) {
                        this.knownBonusIds.add(Short.valueOf(((LevelSettings[]) sections[j].source)[k].id));
                    }

                    ((LevelSettings[]) sections[j].source)[k].mirrored = in.readBoolean2();
                    ((LevelSettings[]) sections[j].source)[k].offsetX = in.readShort2();
                    ((LevelSettings[]) sections[j].source)[k].offsetY = in.readShort2();
                    ((LevelSettings[]) sections[j].source)[k].count = in.readShort2();
                }
            }

            for (int j = 0; j < this.terrainDefs.length; j++) {
                LevelData mt = this.terrainDefs[j];
                if (mt.level == i) {
                    mt.colCount = first;
                    mt.rowCount = rows;
                    mt.tileGroup = (short) group;
                    mt.sections = sections;
                    mt.tiles = tables;
                    // Steps and extra steps add up, for example 10 + 2 gives 12.
                    mt.timeLeft = (short) (steps + extraSteps);
                }
            }

            for (int j = 0; j < this.monsterSpawns.length; j++) {
                LevelConfig dt = this.monsterSpawns[j];
                if (dt.lives == i) {
                    dt.bestTime = first;
                    dt.spriteId = rows;
                    dt.frameId = (short) group;
                    // Three steps fewer than the terrain count: steps 10 and extra 2 give 9.
                    dt.maxSteps = (short) ((short) (steps - 3) + extraSteps);
                    dt.stages = sections;
                    dt.tileGrid = tables;

                    // Use the first setting with id 0 from the stages listed in table 3
                    try {
                        // Table 3 values are section indexes; an index outside sections or a
                        // missing table 3 throws, is swallowed and leaves settings unchanged.
                        search:
                        for (int k = 0; k < dt.tileGrid[3].length; k++) {
                            LevelSettings[] settings = (LevelSettings[]) dt.stages[dt.tileGrid[3][k]].source;
                            for (int l = 0; l < settings.length; l++) {
                                if (settings[l].id == 0) {
                                    dt.settings = settings[l];
                                    break search;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Sums the first parts entries, then divides by ten with truncation, so 125 and 40 give 16;
     * parts above the array length throws.
     */
    public final String formatPlaytime(int parts) {
        long total = 0L;
        for (int i = 0; i < parts; i++) {
            total += playtimeParts[i];
        }
        long seconds = total / 10L;
        return AppUtils.formatLongThousands(seconds);
    }
}
