/*
 * Runs the logged-in player's world. The static instance is the screen that onUpdate ticks and
 * drawContent paints, and both are gated on collisionGrid, which loadLevel sets, so nothing moves
 * or draws before a map loads. Each tick, steer turns keys, the stick and the active target into
 * player steps; then the creatures update and drawList is rebuilt for drawContent to sort. Server
 * data arrives through putPlayer, putMonster, applyPosition, hitMonster and applyStats, which
 * replace or update entries in players and allies by id. Requests go out as Packets, and send
 * failures are caught and dropped. The static helpers read instance unchecked.
 */
package unnamed;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * The world screen and session of the logged-in player (GameConfig2.screen while in the world):
 * map, creatures, HUD state and the requests sent from it. Statics keep the tab choices of the
 * screens opened from it.
 */
public class GameClient extends BaseScreen {
    /**
     * current() and getInstance() return this, and the static request helpers dereference it; only
     * hasReadyItem checks it for null.
     */
    public static GameClient instance;
    public static int current;
    public static int currentTab;
    public static int mode;
    public static int state;
    public static int selectedTab;
    public static int SETUP;
    public static int lastOptionsTab;
    public static int revision;
    public static int actionCount;
    public static short[][] activeTable;
    public static String chatInput = "";
    public static long lastUpdateTime2;
    public static boolean loggedIn;
    public static boolean needsRedraw;
    public static boolean zoneChanging;
    public static ImageBuffer activeMenu;

    public int action;
    public int actionCode;
    public int actionCount2;
    public int actionDelay2;
    public int attackRange;
    /**
     * The map's path lines; loadLevel clears them and adds the one ground line.
     */
    public Vector actionHistory = new Vector();
    public Vector actionList = new Vector();
    public Vector actionList2 = new Vector();
    public int actionPhase;
    public Vector activeEntries = new Vector();
    public Action2 activeItems;
    public Vector activeList = new Vector();
    // the container that takes the input, as BaseScreen.rootContainer (kept equal by push/popScreen)
    public ComponentContainer2 activeScreen = this;
    public Button2 activeSlot2;
    public KeyEventData activeTarget;
    public Vector activeUnits2 = new Vector();
    public int aggression;
    public Vector allSkills = new Vector();
    public Vector allSprites = new Vector();
    public Vector allies = new Vector();
    public int anyPending;
    public int attackCooldown;
    public Button2 attackMap;
    public boolean autoAttack;
    public boolean autoRestActive;
    public int autoTurns;
    public boolean autoWalking;
    public Button2 auxSlot;
    public Button2 backButton2;
    public long bankBalance;
    public int battleMode;
    public Vector battleSprites = new Vector();
    public Vector blockList = new Vector();
    public Vector blockMap;
    public int bonusCount;
    public Monster bottomBar2;
    public int bottomMargin;
    /**
     * Skill keys 16 to 20 read this from the end (slot 20 uses index 0), so an empty array leaves
     * those keys inert; the 1103 panel and showPlayer also receive it.
     */
    public ItemDef[] buffList = new ItemDef[0];
    public ItemRecord2[] bulletSlots = new ItemRecord2[0];
    public boolean busy;
    public ItemDef[] buttonSlots = new ItemDef[3];
    public long candidateIndex;
    public int capacity;
    public int centerY;
    public int challengeCount;
    public byte chatMode;
    public boolean cleanupDone;
    public int clearColor;
    public TextInputField closeButton;
    // blocked areas of the map (GameCallbackHandler(Position[]) kind 15)
    public GameCallbackHandler collisionGrid;
    public int colCount;
    public int columnCount;
    /**
     * Prepended to every chat line in handleCommand; it starts empty, so a line goes out exactly
     * as typed.
     */
    public String commandPrefix = "";
    public Object companion;
    public Vector contacts = new Vector();
    public short[] cooldowns = new short[0];
    public long countA;
    public int countdown;
    public int currency;
    public Actor currentChannel;
    public int currentInput;
    public ActionListener currentPanel;
    public int currentRegion;
    public ComponentContainer2 currentScreen;
    // selection handed to the CreatureScreen opened from the option menu (805)
    public int currentSelection;
    public Actor currentTarget;
    public Renderer cycler;
    // the on-screen stick (ComponentContainer2.addEditor); its mode is GameConfig byte 12 (DraggableSprite,
    // OptionsScreen2 1005). What creates it in the world screen is not in the tree.
    public LayoutBounds hud;
    public Button2 defaultColor;
    public Vector deferredList = new Vector();
    public Vector drawList = new Vector();
    public Vector drawQueue = new Vector();
    public Vector effectList2 = new Vector();
    public SpriteEntity effectPool;
    public Vector effects = new Vector();
    public Vector enemies = new Vector();
    public Vector entities = new Vector();
    public int entityCounter;
    public int entryCount;
    public EntryList entryList;
    public Vector equippedItems = new Vector();
    public Vector eventQueue2 = new Vector();
    public boolean exitRequested;
    public long expireTime;
    public int extraCount;
    public boolean flagB;
    public int fogLevel;
    public Button2[] footerButtons;
    public Vector friendList = new Vector();
    public Vector friends = new Vector();
    public int gems;
    public Vector ground = new Vector();
    public byte guildRank;
    public boolean hasAllReady;
    public boolean hasNotifications;
    public boolean hideQuests;
    public int hideTicks;
    public int honor;
    public Object hoveredObject;
    public boolean inCombat;
    public boolean isReady;
    public int itemCount;
    public long lastFrameTime;
    public int lastIndex;
    public int lastResult;
    public Position lastTeleportTarget;
    public long lastTickTime2;
    public int level;
    /**
     * The map width as applyPosition's block grid and drawContent's ground fill read it; loadLevel
     * sets it together with mapWidth.
     */
    public int loadingBarWidth;
    public int lockCount;
    public boolean mapFlag;
    public int mapHeight;
    public short mapId;
    // world units per pixel of the small map (MapScreen); the map file that would give it is not in
    // the tree (loadLevel), so the map is drawn at world size
    public int mapScale = 1;
    public byte mapType;
    public int mapWidth;
    // the market draw (MarketScreen)
    public MarketState marketState = new MarketState();
    public int menuIndex;
    public int modalCount;
    // the quest state of the map's NPC of type 61 (33; Drawable2.updateAction)
    public int moveMode;
    public boolean movesRestricted;
    public boolean musicEnabled;
    public KeyEventData nextItem;
    public boolean noClip;
    /**
     * The shared path graph, mapping an "x_y" key to a Vector of neighbour keys (see addPathEdge).
     */
    public Hashtable nodeTable = new Hashtable();
    // the map's objects (Drawable2); the map loader that fills it is not in the tree (loadLevel)
    public Vector mapObjects = new Vector();
    public Object openDialog;
    public Object overlay;
    public short ownerId;
    public Vector<SpriteEntity> particleList = new Vector<>();
    // no members: not in a party (the party window reads it from its start)
    public Party party = new Party();
    // battle sprite kinds by skill id (BattleSprite.getSkillData); what fills it is not in the tree
    public ListItemEntry[] animFrames;
    public Item[] inventory = new Item[0];
    public int pathCost;
    public boolean paused;
    // when the chat's voice button was pressed, 0 while it is not held (PlayerSetupScreen.onUpdate);
    // the recording (RecorderHolder 13) goes on while it is set
    public long pendingBytes;
    public String pendingKey;
    public Vector<SpawnerEntity> pendingList = new Vector<>();
    public long pendingMoveTime;
    public short pendingMoveX;
    public short pendingMoveY;
    public Object pendingRequest;
    public int pendingSwitch;
    public KeyEventData pendingTarget;
    public int phase;
    public int phaseId;
    // the other players on the map (putPlayer): MapScreen draws them, the party window's players tab
    // lists them (PartyScreen named them nearbyPlayers)
    public Vector players = new Vector();
    public int premiumPoints;
    public Vector presetTitles = new Vector();
    public int previousInput;
    public ItemRecord2[] projectileSlots = new ItemRecord2[0];
    public Vector questMarkers = new Vector();
    public boolean ready;
    /**
     * Cleared at the start of each loaded tick, so it holds only what is added during that tick's
     * updates; only its Actor entries reach drawList.
     */
    public Vector renderQueue = new Vector();
    public int reputation;
    public int restCounter;
    public int restTimer;
    public Vector rewardList = new Vector();
    public PlayerSetupScreen roster;
    public int rowX;
    public short sceneId;
    public byte selectedLine;
    public Object selectedItem;
    public Object selectedNpc;
    public Object selectedObject;
    public Object selectedSkill;
    public ItemDef[] sessionData;
    public int slotCount2;
    public int slotIndex;
    /**
     * The point where loadLevel places the active player on a new map.
     */
    public int spawnX;
    public int spawnY;
    public Vector spawners = new Vector();
    public long startTime;
    public int step;
    public int subPhase;
    public int subState;
    public RotatingTipPanel tipPanel;
    public Object tradeOffer;
    public int tutorialStage;
    public int tutorialState;
    public int tutorialStep;
    public Vector units = new Vector();
    public byte vipLevel;
    public short zone;
    // path scheduling (Creature.update, tryStartPath) and the key-step press flag (Creature)
    public final MoveScheduler scheduler = new MoveScheduler();
    public final ClickState clickState = new ClickState();
    // the level-15 event battle (Monster.isNearPlayerLevel)
    public BattleState battleState;
    // timed objects of the quest NPC types 38, 36, 23 and 60 (Drawable2.updateAction): the NPC shows
    // its target action while the object is ready and its no-target action while there is none
    public Item dropSource;
    public Item quinaryRecord;
    public Item canvas;
    public Item buffRecord;

    // the status bar over the map (ItemPanel kind 4: the player's bars, the target's panel); while it
    // is active it draws the footer menu (footerButtons) in its frame
    public final ItemPanel statusBar = new ItemPanel((byte) 0, 4);
    // the HUD's menu button (bottom right), which opens and closes the footer menu
    public Button2 menuButton;

    // The world's HUD over the map: the stick at the bottom left (addEditor; OptionsScreen2 lays it out
    // again), the status bar, and the floating texts (FloatingTextManager), moved and drawn each frame.
    public GameClient() {
        // The stick sits 20 px right of the half margin and 80 px above the screen's bottom edge.
        this.hud = this.addEditor(GameMain.getInstance().getHalfMargin() + 20, this.height - 80, this);
        // The footer starts closed; menuButton sends action 0, and onEvent toggles the footer on
        // it.
        this.statusBar.setActive(false);
        this.menuButton = this.addOption(this.width - 52, this.height - 28, 0, -8, Labels.menuLabel, this);
        // The width is fixed at 45, while the height stays as addOption made it.
        this.menuButton.setSize(45, this.menuButton.height);
        // a column of four 57 x 15 buttons, 16 apart, in the status bar's frame over the menu button
        // (67 wide, 57 high for three rows): the system menu (1002, as the login's menu) and the map
        // (the quick row's 5656), then the equipment/level panel (ItemMenuScreen's 1103, which nothing
        // else in the tree emits); what the fourth held is not in the tree, so it stays hidden
        this.footerButtons = new Button2[] {this.addOption(0, 0, 1002, -8, LabelStrings.footerNames[0], this),
                this.addOption(0, 0, 5656, -8, LabelStrings.footerNames[1], this),
                this.addOption(0, 0, 1103, -8, LabelStrings.footerNames[2], this), this.addOption(0, 0, -1, -8, "", this)};
        // Each button sits 62 px from the right edge, starting 54 px above the menu button's y and
        // moving 16 px lower per row. With menuButton.y at 200, the rows land at 146, 162, 178 and
        // 194.
        for (int i = 0; i < this.footerButtons.length; i++) {
            this.footerButtons[i].setSize(57, 15);
            this.footerButtons[i].setPosition(this.width - 62, this.menuButton.y - 54 + i * 16);
            // All four start hidden; showFooter later toggles only the first three, so the fourth
            // never appears.
            this.footerButtons[i].hidden = true;
        }
        // the marker over the current target (Creature, Monster, Drawable2, FlyingCard overlays), shown
        // over and over; its sprite type is not in the tree, so it takes the first
        this.effectPool = new SpriteEntity(0, 0, 0, -1);
    }

    // One world tick: the keys and the stick steer the player, then the player, the other players and
    // the monsters take their tick; the player's position goes to the server at most every 500 ms
    // (Creature.syncPositionToServer).
    @Override
    public void onUpdate() {
        // Assumed non-null once a map is loaded, because the loaded branch calls player.update
        // without a check.
        Creature player = Creature.getActiveCreature();
        // Steering runs only while no pushed window owns the input; an open window stops the keys
        // from steering, but the world still ticks.
        if (this.activeScreen == this && this.collisionGrid != null) {
            this.steer(player);
        }
        if (this.collisionGrid != null) {
            // Cleared before the updates, so whatever is queued this tick is drawn this tick.
            this.renderQueue.clear();
            player.update();
            for (int i = 0; i < this.players.size(); i++) {
                ((Creature) this.players.elementAt(i)).update();
            }
            for (int i = 0; i < this.allies.size(); i++) {
                ((Monster) this.allies.elementAt(i)).updateState();
            }
            // what drawContent draws: the monsters, players, the map's objects (Drawable2: NPCs), the player
            // and the queued actors; then the map's objects animate and set their quest markers
            // (Drawable2.updateAction), whose sprites join the list (SpawnerEntity.followTarget)
            this.drawList.clear();
            // Collections.sort is stable, so actors equal under DEPTH_ORDER keep this order:
            // monsters, other players, map objects, the player, then queued actors.
            this.drawList.addAll(this.allies);
            this.drawList.addAll(this.players);
            this.drawList.addAll(this.mapObjects);
            this.drawList.add(player);
            // Non-Actor entries are skipped, because drawContent casts every element to Actor.
            for (int i = 0; i < this.renderQueue.size(); i++) {
                if (this.renderQueue.elementAt(i) instanceof Actor) {
                    this.drawList.add(this.renderQueue.elementAt(i));
                }
            }
            for (int i = 0; i < this.mapObjects.size(); i++) {
                ((Drawable2) this.mapObjects.elementAt(i)).updateAction();
            }
            // A snapshot of the last sent position. If syncPositionToServer changes it, a send
            // happened this tick and lastUpdateTime2 records the server time; for example, savedX
            // going from 100 to 106 counts, while an unchanged pair does not.
            short savedX = Prefs.savedX;
            short savedY = Prefs.savedY;
            player.syncPositionToServer();
            if (Prefs.savedX != savedX || Prefs.savedY != savedY) {
                lastUpdateTime2 = AppUtils.serverTimeMillis();
            }
        }
        // Floating texts keep advancing even with no map loaded.
        FloatingTextManager.getInstance().update();
        TextPainter.update();
    }

    // The walk keys (Haptics slots: 4 left and 6 right while held, 2 up jumps, 8 down) and the stick's
    // thumb, pushed out of its centre, walk the player; the action key (slot 5) attacks.
    public void steer(Creature player) {
        Haptics keys = this.inputState;
        // Left wins when both walk keys are held, because slot 4 is tested first.
        int dx = keys.pressed[4] ? -1 : (keys.pressed[6] ? 1 : 0);
        // latched entries are one-shot flags; each is cleared below only when it is acted on.
        boolean up = keys.latched[2];
        // The stick counts only while the current press began on it.
        if (this.pressedFrame != null && this.pressedFrame.pos == this.hud) {
            // The thumb's offset from the base's centre. A base at anchorX 30 with width 60 has
            // its centre at 60, so a thumb at x 70 pushes 10, which is past the 4 px dead zone and
            // walks right.
            int pushX = this.hud.thumb.x - (this.hud.anchorX + this.hud.width / 2);
            int pushY = this.hud.thumb.y - (this.hud.anchorY + this.hud.height / 2);
            if (pushX > 4 || pushX < -4) {
                dx = pushX > 0 ? 1 : -1;
            }
            // Pushing the thumb more than 8 px above the centre acts as the up key; it can only
            // add to that key, never cancel it.
            up |= pushY < -8;
        }
        // with no walk key held, a step left or right toward the active target's point (selectTarget) until
        // within 20 of it; the step drops the target as a key's step does, so it is kept
        KeyEventData target = this.activeTarget;
        // keyCode holds the target's x (set by selectTarget), or -1 when the object is not on this
        // map. With the target at 300 and the player at 250, the player walks right; at 285 the
        // gap of 15 is within 20, so walking stops.
        boolean toTarget = dx == 0 && target != null && target.keyCode >= 0 && Math.abs(target.keyCode - player.x) > 20;
        if (toTarget) {
            dx = target.keyCode < player.x ? -1 : 1;
        }
        // Left steps go through tryStep and right steps through tryMove.
        if (dx < 0) {
            player.tryStep();
        } else if (dx > 0) {
            player.tryMove();
        }
        // Restores the target after the step, which would otherwise have dropped it.
        if (toTarget) {
            this.activeTarget = target;
        }
        if (up) {
            // Cleared before acting, so one press gives exactly one call.
            keys.latched[2] = false;
            player.tryAttack();
        }
        // Down is read as held rather than latched, so tryStartPath runs every tick while the key
        // stays down.
        if (keys.pressed[8]) {
            player.tryStartPath();
        }
        if (keys.latched[5]) {
            keys.latched[5] = false;
            this.attackNearest(player, player.currentSpell);
        }
        // the key list's keys 4-14 (OptionsScreen2; VietnameseInputProcessor.mapKeyCodes puts key i on slot
        // 11 + i): 15 attacks as Enter does, 16-20 use the owned skills 5 to 1, 21 is the Menu button, 22-24
        // its system menu, map and equipment panel, 25 talks to a map object within 30 as a tap on it does
        for (int slot = 15; slot <= 25; slot++) {
            if (keys.latched[slot]) {
                keys.latched[slot] = false;
                // && binds tighter than ||. Slot 15 always attacks with the current spell, while
                // slots 16 to 20 act only when 20 - slot indexes buffList. With three skills,
                // slots 18, 19 and 20 use indexes 2, 1 and 0, and slots 16 and 17 do nothing.
                if (slot == 15 || slot <= 20 && 20 - slot < this.buffList.length) {
                    this.attackNearest(player, slot == 15 ? player.currentSpell : this.buffList[20 - slot]);
                } else if (slot == 25) {
                    this.talkAt(player.x, player.y);
                } else if (slot > 20) {
                    // Slots 21 to 24 map to 0 (the footer toggle), 1002, 5656 and 1103, the same
                    // actions the HUD's buttons send.
                    this.onEvent(new int[] {0, 1002, 5656, 1103}[slot - 21], null, null);
                }
            }
        }
    }

    // A press or a drag on the stick's base puts its thumb at the pointer (DraggableSprite.onDrag takes
    // the point in the base's own coordinates; it keeps the thumb within 33 of the base's centre).
    @Override
    public void onTouchDown(int x, int y) {
        // The superclass handles the press first, so moveThumb reads pressedFrame as that handling
        // leaves it.
        super.onTouchDown(x, y);
        this.moveThumb(x, y);
    }

    @Override
    public void onMouseDrag(int x, int y) {
        super.onMouseDrag(x, y);
        this.moveThumb(x, y);
    }

    public void moveThumb(int x, int y) {
        if (this.pressedFrame != null && this.pressedFrame.pos == this.hud) {
            // Converts to base-relative coordinates: a press at x 75 over a base at posX 40
            // reaches onDrag as 35.
            this.hud.thumb.onDrag(x - this.hud.posX, y - this.hud.posY);
        }
    }

    // The skill (the player's current one, or a skill key's) on the nearest monster in reach (attackRange,
    // else 60), which becomes the target (the status bar shows its panel); Creature.useSkill sends it when
    // the skill hits.
    public void attackNearest(Creature player, ItemDef skill) {
        Monster nearest = null;
        // reach starts as the attack range and shrinks to each accepted monster's distance, so the
        // last one kept is the closest. Equal distances go to the later monster in allies, because
        // the test is <=. With reach 60 and monsters at 50 and then 30, the one at 30 wins.
        int reach = this.attackRange > 0 ? this.attackRange : 60;
        for (int i = 0; i < this.allies.size(); i++) {
            Monster monster = (Monster) this.allies.elementAt(i);
            int distance = AppUtils.distance(player.x, player.y, monster.x, monster.y);
            // spawnChance holds a monster's hit points (hitMonster writes them), so monsters at 0
            // are passed over.
            if (monster.spawnChance > 0 && monster.canBeTargeted() && distance <= reach) {
                reach = distance;
                nearest = monster;
            }
        }
        // With no monster in reach, or no skill, neither the target nor any skill use changes.
        if (nearest != null && skill != null) {
            this.currentTarget = nearest;
            // A clone is passed rather than the shared definition.
            player.useSkill(skill.clone(), nearest, true);
        }
    }

    // The map, then the tick's draw list (onUpdate: monsters, players, the map's objects and their
    // markers) in depth order (Position.DEPTH_ORDER: layer, then y), each drawn, then their overlays
    // (names, bars) and the floating texts (TextPainter) over all of them, then the HUD, then the open
    // dialogues' panels and text (GameDialogScreen.drawPanels). There is no camera: world points are
    // drawn at the same screen points.
    @Override
    public void drawContent(Canvas2 canvas) {
        if (this.collisionGrid != null) {
            // The ground fills only the map's area, which loadLevel sets to 512 by 300.
            canvas.setColor(0x4A7A3A);
            canvas.fillRect(0, 0, this.loadingBarWidth, this.mapHeight);
            // Sorted in place each frame, so the list that onUpdate built is itself reordered.
            Collections.sort(this.drawList, Position.DEPTH_ORDER);
            for (int i = 0; i < this.drawList.size(); i++) {
                ((Actor) this.drawList.elementAt(i)).draw(canvas);
            }
            // A second pass, so every name and bar lies over every body rather than under one
            // drawn later.
            for (int i = 0; i < this.drawList.size(); i++) {
                ((Actor) this.drawList.elementAt(i)).drawOverlay(canvas);
            }
            TextPainter.draw(canvas);
            this.statusBar.draw(canvas);
        }
        FloatingTextManager.getInstance().draw(canvas);
        // Dialogue panels are drawn last, bottom of the stack first, so they cover both the world
        // and the HUD.
        for (int i = 0; i < this.screenStack.size(); i++) {
            if (this.screenStack.elementAt(i) instanceof GameDialogScreen) {
                ((GameDialogScreen) this.screenStack.elementAt(i)).drawPanels(canvas);
            }
        }
    }

    // A press (or, with release set, a release) at a screen point, as if touched there: the floating
    // stick re-anchors the press at its new centre (DraggableSprite.onDrag).
    // Minimal: the flag's meaning is inferred; the stick sends false.
    public void handleTap(int x, int y, boolean release) {
        // Both branches go through the touch handlers, so a release here can also reach talkAt.
        if (release) {
            this.onTouchUp(x, y);
        } else {
            this.onTouchDown(x, y);
        }
    }

    // A release (the pointer's, VietnameseInputProcessor.touchUp) that no button takes, on a map object
    // or another player (within 30 px of its foot point; the world is drawn unshifted, so a screen point is
    // the world point), makes it the target and asks the server for it (an NPC answers with its dialogue).
    @Override
    public void onTouchUp(int x, int y) {
        // Read before the superclass handles the release, so the test sees the press that this
        // release ends.
        boolean onButton = this.pressedFrame != null;
        super.onTouchUp(x, y);
        // Only the bare world takes a tap; while any window is pushed, the release stays with that
        // window.
        if (!onButton && this.rootContainer == this) {
            this.talkAt(x, y);
        }
    }

    // (also the talk key at the player's point, steer)
    public void talkAt(int x, int y) {
        // The first match in list order wins, not the nearest, and map objects are tried before
        // players. Hidden objects are skipped, and the distance must be under 30, so exactly 30
        // misses.
        for (int i = 0; i < this.mapObjects.size(); i++) {
            Drawable2 object = (Drawable2) this.mapObjects.elementAt(i);
            if (!object.isHidden() && AppUtils.distance(x, y, object.x, object.y) < 30) {
                this.currentTarget = object;
                this.sendRequestById(object);
                return;
            }
        }
        // another player's hero likewise: the server answers with the commands on that player (OptionMenu's
        // pendingMessage)
        for (int i = 0; i < this.players.size(); i++) {
            Creature player = (Creature) this.players.elementAt(i);
            if (AppUtils.distance(x, y, player.x, player.y) < 30) {
                this.currentTarget = player;
                this.sendRequestById(player);
                return;
            }
        }
    }

    public static GameClient current() {
        return instance;
    }

    public static GameClient getInstance() {
        return instance;
    }

    // A request with no body: the number is the message type.
    public static void sendRequest(int type) {
        // Any exception while building or sending is caught, and nothing is reported to the
        // caller.
        try {
            Packet packet = new Packet((byte) type);
            packet.send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    // Next definition of the same kind at the given level (heroDefs), or null.
    public static ItemDef findEntry(int kind, int level) {
        // Returns the first match in heroDefs order, skipping null slots; the level is compared
        // against spriteOffset.
        ItemDef[] defs = GameConfig2.getInstance().heroDefs;
        for (int i = 0; i < defs.length; i++) {
            if (defs[i] != null && defs[i].kind == kind && defs[i].spriteOffset == level) {
                return defs[i];
            }
        }
        return null;
    }

    public static boolean hasReadyItem() {
        // Returns false while no world screen exists.
        return instance != null && instance.isReady;
    }

    // Mirrors MapScreen's own teleport request (target, then request 86).
    public static void useTeleport(KeyEventData destination) {
        // steer also reads activeTarget, so it walks the player toward the target's keyCode
        // whenever that is 0 or more.
        instance.activeTarget = destination;
        instance.pendingTarget = destination;
        sendRequest(86);
    }

    // The types of these three name requests are not in the tree: the game server stand-in and
    // MessageDispatcher agree on them (README). Add a friend (the name typed in PartyScreen's add
    // box, or a player's "add friend" menu entry: shown only for names not yet listed).
    public static void sendTextRequest(String text) {
        sendName(78, text);
    }

    // Invite into the party (without a party, the party is formed with the invited player).
    public static void invitePlayer(String name) {
        sendName(80, name);
    }

    // Accept a pending friend request (PartyScreen's accept entry for a state-2 friend).
    public static void acceptFriend(String name) {
        sendName(79, name);
    }

    /**
     * The body is only the string; exceptions are dropped, as in sendRequest.
     */
    static void sendName(int type, String name) {
        try {
            Packet packet = new Packet((byte) type);
            packet.writeString(name);
            packet.send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    // A destination of the schedule's fields (ScheduleScreen 1011): the active target names it (group),
    // the point of the map's object of that type (keyCode x, action y; -1: not on this map) and the map
    // it is reached on (currentKeyCode: this one); steer walks the player there.
    public static void selectTarget(int code) {
        int x = -1;
        int y = -1;
        // There is no break, so when several objects share the type, the last one in mapObjects
        // gives the point.
        for (int i = 0; i < instance.mapObjects.size(); i++) {
            Drawable2 object = (Drawable2) instance.mapObjects.elementAt(i);
            if (object.typeId == code) {
                x = object.x;
                y = object.y;
            }
        }
        instance.activeTarget = new KeyEventData(code, x, y, instance.ownerId, 0, 0);
    }

    // The map window's destination list (MapScreen -2000): the map's object of that type (its NPC, listed
    // in actionList) becomes the target that steer walks the player to, as the schedule's fields do.
    public static void navigateTo(short type) {
        selectTarget(type);
    }

    // SDK payment page for this server and character (J7)
    public static void openPaymentPage() {
        // Both ids go out as decimal strings; the current server and the active creature must both
        // be set.
        GameMain.getInstance().sdkListener.callPayment(String.valueOf(GameConfig2.getInstance().currentServer.id),
                String.valueOf(Creature.getActiveCreature().id), new GameCallbackHandler());
    }

    // Region map holding the map, or -1: the regions are GameConfig2.skillTrees, data = CellUnit[] of their maps.
    public static int findRegionIndex(int mapId) {
        GameConfig[] regions = GameConfig2.getInstance().skillTrees;
        if (regions == null) {
            return -1;
        }
        for (int i = 0; i < regions.length; i++) {
            // Each region's data is cast to CellUnit[]. The first region that lists the map wins,
            // so a map listed in regions 2 and 5 gives 2.
            CellUnit[] points = (CellUnit[]) regions[i].data;
            for (int j = 0; j < points.length; j++) {
                if (points[j].unitId == mapId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int getContentFlags(int mapId) {
        // mapId must be a valid index into mapDefs; no bounds check is made.
        return GameConfig2.getInstance().mapDefs[mapId].flags;
    }

    // bit 1 and bit 2 enable MarketScreen's two token options; their conditions are not in the tree
    public static int hasEnoughTokens() {
        // Always 0, so neither token option is enabled.
        return 0;
    }

    // The party invite of the friends window (PartyBattleScreen 2005, shown as PartyScreen's 2005 is:
    // with no party, or by the leader to a non-member), of a server's player menu (OptionMenu 50) and of
    // a player named on the message tab (PlayerSetupScreen 6008).
    public void sendChatMessage(String name) {
        invitePlayer(name);
    }

    // Minimal: its one caller is a server's player menu command (OptionMenu 54) that no menu in the tree
    // or of the stand-in offers, and the tree shows no request or window for it.
    public void sendChat2(String name) {
    }

    // A player's menu entry 4002 (UiStrings.menuLabel2): asks the player to exchange items and gold,
    // 54 [str name]; the server opens that player's exchange window with this one (the 54 [str other
    // player] that SecondaryContainer opens on), or refuses.
    public void requestPlayer(String name) {
        sendName(54, name);
    }

    // A server's player menu entry 4004, as BaseScreen3's 4004.
    public void queryPlayer(String name) {
        sendNameQuery(name);
    }

    // The player's level panel (a player's menu 4004, a ranking row 2002, a clan member, a name on the
    // message tab): 122 [str name]; the answer ([i id] + Creature.load) opens it in place of the open
    // windows, as the world footer's 1103 opens the player's own (showPlayer).
    public void sendNameQuery(String name) {
        sendName(122, name);
    }

    public void showPlayer(Packet packet) {
        // Reads the id first and then the record, in the order they were sent; the creature shown
        // is a new object, separate from the players list.
        Creature shown = new Creature(packet.readInt());
        shown.load(packet);
        shown.recalculateStats();
        this.setActiveScreen(new GameMessageHandler(this, shown, this.buffList));
    }

    // A private conversation (a player's menu 4003, a ranking row 2004): the message tab of the chat
    // window (PlayerSetupScreen; StartScreen(5) opens on team 5, the picker's second channel) opens on
    // that channel, whose lines go to this player (Connection.selectedId, handleCommand).
    public void handleNameRequest(String name, Object screen) {
        PlayerSetupScreen chat = (PlayerSetupScreen) screen;
        // The partner is set before the tab switch, so handleCommand's private send finds it.
        // screen must be a PlayerSetupScreen.
        Connection.selectedId = name;
        chat.onStateChanged(chat.getTabCount());
        // Picker entry 1 is the private channel that handleCommand tests for.
        chat.slotPicker.setSelected(1);
        chat.syncSlots();
        this.push(chat);
    }

    // uses one of the item (ItemActionHandler.useItem, one per unit from ButtonScreen's count): [b area][s slot]
    // (README); the stand-in answers with the character's items
    public void sendRequest(Item item) {
        try {
            itemPacket(52, item).send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    // moves count of the item to a new stack (Split's count dialog, ButtonScreen.split): 52 [b area][s slot]
    // [s count], told from a use by its count (README); the stand-in answers with the character's items
    public void sendSplit(Item item, int count) {
        try {
            Packet packet = itemPacket(52, item);
            // The count follows the area and slot, and that extra field is what tells this 52
            // apart from a plain use.
            packet.writeVarInt(count);
            packet.send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    // places a bag stack on the open board (BoardScreen's bag tab, Đặt 103, confirmed 2000): 116 [b area]
    // [s slot]; the board takes it at its price, answered as the board's buy (113)
    public void sendRemoveItem(Item item) {
        try {
            itemPacket(116, item).send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    // a bag stack's request: its type, then [b area][s slot] (use and split 52, placing on a board 116)
    static Packet itemPacket(int type, Item item) throws Exception {
        Packet packet = new Packet((byte) type);
        // item.capacity goes out as the area and item.nextId as the slot. Exceptions propagate to
        // the caller, which drops them.
        packet.writeHeaderInt(item.capacity);
        packet.writeVarInt(item.nextId);
        return packet;
    }

    // a map object or a player by its id (53 [s id]: the type of the NPC's dialogue choice; the request's own
    // type is not in the tree, README)
    public void sendRequestById(Actor target) {
        try {
            Packet packet = new Packet((byte) 53);
            // Only the target's id is sent, so map objects and players are requested the same way.
            packet.writeVarInt(target.id);
            packet.send();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    public void sendIntPair(int command, int value) {
        NetworkClient.getInstance().sendIntPair(command, value);
    }

    public Creature findCreature(int id) {
        // The active player is checked first, then players; the result is null when neither holds
        // the id.
        Creature player = Creature.getActiveCreature();
        if (player != null && player.id == id) {
            return player;
        }
        for (int i = 0; i < this.players.size(); i++) {
            Creature creature = (Creature) this.players.elementAt(i);
            if (creature.id == id) {
                return creature;
            }
        }
        return null;
    }

    // The creature shown under this name (MapScreen: party members on the map), or null.
    public Creature findPlayer(String name) {
        Creature player = Creature.getActiveCreature();
        // A null name matches nothing, and the comparison is exact and case-sensitive.
        if (player != null && name != null && name.equals(player.playerName)) {
            return player;
        }
        for (int i = 0; i < this.players.size(); i++) {
            Creature creature = (Creature) this.players.elementAt(i);
            if (creature != null && name != null && name.equals(creature.playerName)) {
                return creature;
            }
        }
        return null;
    }

    public Monster findEntity(short id) {
        // Monsters are kept in allies, and ids are compared as shorts.
        for (int i = 0; i < this.allies.size(); i++) {
            Monster monster = (Monster) this.allies.elementAt(i);
            if (monster.id == id) {
                return monster;
            }
        }
        return null;
    }

    public Position findEntryById(int id) {
        // Negative ids give null; other ids are narrowed to short by the cast, so an id above
        // 32767 wraps.
        if (id < 0) {
            return null;
        }
        return findEntity((short) id);
    }

    /**
     * Fast position op (-84 / 123): block = (y/255)·cols + x/255 with cols = ceil(map width/255),
     * then the offsets inside the block.
     */
    public void applyPosition(int id, short block, short x, short y, boolean queued) {
        Creature creature = findCreature(id);
        // Unknown ids and the active player's own id are ignored.
        if (creature == null || creature == Creature.getActiveCreature()) {
            return;
        }
        // The block grid's column count, rounded up. A width of 512 gives 512 / 255 = 2 with a
        // remainder of 2, so 3 columns; block 4 is then column 1, row 1, and the point is (255 +
        // x, 255 + y).
        int cols = this.loadingBarWidth / 255 + (this.loadingBarWidth % 255 != 0 ? 1 : 0);
        int px = block % cols * 255 + x;
        int py = block / cols * 255 + y;
        // Queued points are appended to pendingMoves; otherwise the creature is placed at once.
        if (queued) {
            creature.pendingMoves.addElement(Position.of(px, py));
        } else {
            creature.setPosition(px, py);
        }
    }

    // Another player on the map, or its new state ([i id] + Creature.load): it takes the place of the
    // one with that id.
    public void putPlayer(Packet packet) {
        // The whole record is read before the id is checked, so the packet is consumed even when
        // the update is dropped.
        Creature creature = new Creature(packet.readInt());
        creature.load(packet);
        creature.recalculateStats(); // its body, as readCharacter builds the player's
        Creature known = findCreature(creature.id);
        // A record for the active player is ignored, so the active player is never added to
        // players.
        if (known == Creature.getActiveCreature()) {
            return;
        }
        if (known != null) {
            // Replaced at the same index, so a known player keeps its place in the list.
            this.players.setElementAt(creature, this.players.indexOf(known));
        } else {
            this.players.addElement(creature);
        }
    }

    // A monster on the map ([s id] + Monster.load): it takes the place of the one with that id.
    public void putMonster(Packet packet) {
        short id = packet.readShort();
        // A fresh monster replaces the old one outright, and nothing is copied from the known
        // entry; its id is set before load reads the rest.
        Monster monster = new Monster(0);
        monster.id = id;
        monster.load(packet);
        Monster known = findEntity(id);
        if (known != null) {
            this.allies.setElementAt(monster, this.allies.indexOf(known));
        } else {
            this.allies.addElement(monster);
        }
    }

    // A monster's hit points after a hit; the lost points float up over it (TextPainter).
    public void hitMonster(short id, int hp) {
        Monster monster = findEntity(id);
        if (monster == null) {
            return;
        }
        // Only a drop floats a number: spawnChance falling from 1200 to 950 shows "-250". A rise
        // is stored without any text.
        if (hp < monster.spawnChance) {
            TextPainter.showText("-" + AppUtils.formatIntThousands(monster.spawnChance - hp), monster, 0, 6, -65536, -16777216);
        }
        monster.spawnChance = hp;
    }

    // The player's bars and experience, in Creature.load's order; the gain in experience floats up
    // and shows in the message bar (Creature.showTimeDelta).
    public void applyStats(Packet packet) {
        Creature player = Creature.getActiveCreature();
        // The reads must follow the sender's order: four ints (nameId, frameTicks2, health,
        // maxHealth), then a long for the experience.
        player.nameId = packet.readInt();
        player.frameTicks2 = packet.readInt();
        player.health = packet.readInt();
        player.maxHealth = packet.readInt();
        player.showTimeDelta(packet.readLong(), true);
    }

    // Fast skill ops: a creature uses a skill on a creature or object id, -1 = none.
    public void applyValue(int id, short skillId, short targetId) {
        try {
            Creature creature = findCreature(id);
            // The whole step is inside the try, so a null creature for an unknown id, or a skill
            // id past heroDefs, is dropped without notice.
            ItemDef skill = GameConfig2.getInstance().heroDefs[skillId].clone();
            // The local player's own skill uses are skipped here, because they start in
            // attackNearest.
            if (creature.id != Creature.getActiveCreature().id) {
                // Target ids are looked up only among monsters, so -1, or an id with no monster,
                // gives no target.
                creature.useSkill(skill, targetId == -1 ? null : findEntity(targetId), false);
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    // The current quest and its current step (GameConfig2.itemDefs, itemCount).
    public DialogTable currentEntry() {
        DialogTable[] tables = GameConfig2.getInstance().itemDefs;
        // actionCount2 picks the quest; a null table array, or an index outside it, gives null.
        if (tables == null || this.actionCount2 < 0 || this.actionCount2 >= tables.length) {
            return null;
        }
        return tables[this.actionCount2];
    }

    public ValueHolder getCurrentEntry() {
        DialogTable table = currentEntry();
        // itemCount picks the step; an index past the last step gives null, and getCurrentValue
        // then returns -1.
        if (table == null || this.itemCount >= table.entries.size()) {
            return null;
        }
        return (ValueHolder) table.entries.elementAt(this.itemCount);
    }

    public int getCurrentValue() {
        ValueHolder entry = getCurrentEntry();
        return entry != null ? entry.value : -1;
    }

    // Definition of the current map.
    public TypedRecord currentSlotHandler() {
        // ownerId indexes mapDefs directly.
        return GameConfig2.getInstance().mapDefs[this.ownerId];
    }

    public boolean hasEntryNamed(String name) {
        for (int i = 0; i < this.friends.size(); i++) {
            // Searches friends (NamedFlag entries), not friendList; the comparison is exact and
            // case-sensitive.
            if (((NamedFlag) this.friends.elementAt(i)).name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void sortFriends() {
        // Sorts friendList in place by name, ignoring case; the sort is stable, so names that
        // differ only in case keep their order.
        Collections.sort(this.friendList, (a, b) -> ((Friend) a).name.compareToIgnoreCase(((Friend) b).name));
    }

    public boolean isInCombat() {
        return this.inCombat;
    }

    public boolean isBusy() {
        return this.busy;
    }

    public boolean isRequestPending() {
        return this.pendingRequest != null;
    }

    // the client switches to the panel at once (ItemMenuScreen 1103): the open dialogs close and
    // the panel takes the input
    public void setActiveScreen(ComponentContainer2 screen) {
        // Dialogs are cleared before the push, so the new panel is the only thing over the world.
        clearDialog();
        push(screen);
    }

    public ComponentContainer2 getScreen() {
        return this.activeScreen;
    }

    // The map file format is not in the tree: nothing is built from arr_map_<id> yet, so every map is a
    // plain ground the size of the desktop start's screen (512 × 300 in the game's units; the game
    // server stand-in places by it), walkable all over (collisionGrid blocks nothing), drawn in one ground
    // colour. Its one path (actionHistory) is the ground's bottom edge, which every point reaches within
    // bottomMargin, so the path worker (PreloadTask) routes a walk straight to its end. A
    // new map has none of the last map's players and monsters; the player stands on its spawn point
    // (readCharacter reads it just before). The position last sent (Prefs.savedX/savedY) is cleared as at
    // the game's start, so Creature.syncPositionToServer sends the spawn whole, not a step from the last map's place.
    public void loadLevel() {
        // Both width fields are set, because applyPosition and the ground fill read
        // loadingBarWidth.
        this.loadingBarWidth = this.mapWidth = 512;
        // bottomMargin equals the map height, so every point of the map lies within reach of the
        // bottom path.
        this.bottomMargin = this.mapHeight = 300;
        Position ground = new Position();
        // A single ground line from (0, 300) to (512, 300).
        ground.points = new Position[] {Position.of(0, this.mapHeight), Position.of(this.mapWidth, this.mapHeight)};
        // An empty blocked list; a non-null grid is also what lets onUpdate and drawContent run.
        this.collisionGrid = new GameCallbackHandler(new Position[0]);
        this.actionHistory.clear();
        this.actionHistory.add(ground);
        // The old players and monsters are dropped, so putPlayer and putMonster rebuild both lists
        // for this map.
        this.players.clear();
        this.allies.clear();
        this.currentTarget = null;
        // Needs an active creature, and spawnX and spawnY must already hold the new map's spawn.
        Creature.getActiveCreature().setPosition(this.spawnX, this.spawnY);
        Prefs.savedX = Prefs.savedY = 0;
    }

    // Minimal: a creature's status count (the last byte of Creature.load, kind 0); what the count
    // stands for is not in the tree (readStatusEffects is Minimal too) and the stand-in sends 0.
    public void addStatusEffect(int kind, Creature creature, byte count) {
    }

    // Minimal: OptionsScreen2's zoom, font size and interface style (config bytes 30, 27, 37); only the
    // options window reads 30 and 27, 37 is read as an item menu is built, so the world has nothing to
    // apply (GameConfig2.applySettings after it builds the hit areas again).
    public void applyDisplaySettings() {
    }

    // Minimal: a new panel side (config byte 29); a window takes it as it opens (BaseScreen3.openWindow)
    // and draws by it each frame (Renderer.drawFrame), the options window closes itself on the change
    // and is built anew (rebuildLayout), and the world's HUD reads no side.
    public void rebuildUi() {
    }

    // Minimal: after readCharacter's values; the HUD (statusBar) and the windows draw them from the
    // player each frame, so nothing is kept to refresh.
    public void refreshUi() {
    }

    // The quick row's settings button (BaseScreen3 5655, MainMenuScreen2's 513 tap): the options
    // window, as MainMenuScreen2.onEvent opens it for 513.
    public void resetToLobby() {
        OptionsScreen2 options = OptionsScreen2.getInstance();
        // The settings are read again before the window shows, so it opens on the stored values at
        // its first page (menuState 0).
        options.loadSettingsBytes();
        options.menuState = 0;
        options.setSize(options.width, options.height);
        this.push(options);
        this.activeEntries.clear();
    }

    // Minimal: after the local player's teleport (Creature.update); nothing in the tree sets
    // Creature.pendingTeleport, and what the world does beyond the caller's own resets is not known.
    public void onTeleport() {
    }

    // Minimal: the player walking into the map's edge by a portal (Creature.tryMoveTo); the portals
    // (actionList2) come from the map file, whose format is not in the tree (loadLevel), so there are none.
    public void applyTimeoutState(short x) {
    }

    // Minimal: OptionMenu's command 803 from a server menu; its neighbours open windows whose content
    // is not in the tree (800-802, 805) and nothing tells what 803 does.
    public void performAction() {
    }

    // Minimal: the player's health or energy under the percentages of the options' first two rows
    // (Creature.update); what the world then does is not in the tree, and the name (an attack) and the
    // caller (low health) tell no one action.
    public void tryLaunchAttack(boolean forced) {
    }

    // the auto mode (OptionsScreen2.setCheats) ends as the player walks or jumps (Creature.tryMoveTo,
    // tryAttack), as the other callers end it on OptionsScreen2 itself
    public void setCheats(boolean enabled) {
        OptionsScreen2.getInstance().setCheats(enabled);
    }

    // the item menus' 137 (ItemActionHandler): the item becomes the selected one (selectedIndex), whose
    // menu then leaves 137 out; the flag, true at the only call, is not read
    public void setShortcutIndex(int itemId, boolean enabled) {
        this.selectedIndex = itemId;
    }

    // The chat box's send button: a non-empty line goes out as GameCallbackHandler.input sends a
    // line typed in the platform's text dialog (type 21), and the box is cleared first.
    public void handleCommand(TextInputField field) {
        String text = field.text;
        // An empty box sends nothing and is left unchanged.
        if (text.length() > 0) {
            // on the private channel (the picker's second, handleNameRequest) the line goes to its partner; with
            // none chosen it stays in the box, as the mail form keeps a mail with no recipient
            boolean direct = this.roster != null && this.roster.slotPicker.getSelected() == 1;
            // The box keeps the line, so it can still be sent once a partner is picked.
            if (direct && Connection.selectedId.length() == 0) {
                GameConfig2.getInstance().screen.showMessage(-65536, UiText.emptyTitleError);
                return;
            }
            // Cleared before sending, so a send that fails loses the line.
            field.setText("");
            try {
                // 119 is a private line, with the partner's name written first; 21 is the general
                // channel. Then come the prefixed text and the kind, written as a header int.
                Packet message = new Packet((byte) (direct ? 119 : 21));
                if (direct) {
                    message.writeString(Connection.selectedId);
                }
                // the colour picked in the chat's PuzzleScreen goes before the line ("" when none)
                message.writeString(this.commandPrefix + text);
                // then its kind: the chat window's target (its channel's, or the one picked on the general)
                message.writeHeaderInt(this.roster == null ? 0 : this.roster.teamPicker.listModel.selectedIndex);
                message.send();
            } catch (Exception e) {
                Random random = AppUtils.random;
            }
        }
    }

    // The menu button opens or closes the footer menu; its entries close it. The system menu lists
    // the actions ItemMenuScreen takes in the world (bag, party, friends, clan, market, settings,
    // rename, logout, exit), named by LabelStrings.slotNames.
    @Override
    public void onEvent(int action, Object data, Event2 source) {
        // Actions other than these four are ignored.
        switch (action) {
            case 0:
                // Toggles from the status bar's current state, so the bar and the three entries
                // stay in step.
                this.showFooter(!this.statusBar.active);
                return;
            case 1002:
                this.showFooter(false);
                // Entry ids in menu order; each entry takes its label from LabelStrings.slotNames
                // by its id.
                short[] slots = new short[]{11, 9, 8, 10, 7, 12, 14, 5, 6};
                String[] names = new String[slots.length];
                for (int index = 0; index < slots.length; ++index) {
                    names[index] = LabelStrings.slotNames[slots[index]];
                }
                this.push(new ItemMenuScreen(this, new ListModel(0, slots, names)));
                return;
            case 5656:
                this.showFooter(false);
                this.openScreen();
                return;
            case 1103: // the equipment/level panel, as ItemMenuScreen's 1103 opens it
                this.showFooter(false);
                // Opens on the player's own creature and skill list, after the open dialogs are
                // closed.
                this.setActiveScreen(new GameMessageHandler(this, Creature.getActiveCreature(), this.buffList));
                return;
        }
    }

    // the status bar's footer state (ItemPanel.active) and its three entries shown with it (ItemPanel
    // draws the frame for three rows while the fourth is hidden)
    public void showFooter(boolean open) {
        // The fourth button is left untouched, so it stays hidden as it has been since
        // construction.
        this.statusBar.setActive(open);
        this.footerButtons[0].hidden = !open;
        this.footerButtons[1].hidden = !open;
        this.footerButtons[2].hidden = !open;
    }

    // the map window (quick-button 5656, the footer menu)
    public void openScreen() {
        this.showScreen(new MapScreen(this));
    }

    // a window from the quick-button row (BaseScreen3 5651-5657), opened over the world
    public void showScreen(BaseScreen3 screen) {
        this.push(screen);
    }

    // A link of the path graph (Clock.expandPath: "x_y" → its neighbours' keys), both ways when asked;
    // the path worker links the start and end points into a copy of nodeTable, so a node's list is
    // copied before it grows and the shared table keeps its own.
    public void addPathEdge(Position from, Position to, boolean both, Hashtable nodes) {
        String fromKey = from.x + "_" + from.y;
        // The existing list is copied before the new key is added, so a copied table never alters
        // lists it shares with nodeTable; duplicate links are not filtered out.
        Vector next = nodes.get(fromKey) == null ? new Vector() : new Vector((Vector) nodes.get(fromKey));
        next.add(to.x + "_" + to.y);
        nodes.put(fromKey, next);
        // The reverse call passes both as false, so the recursion stops after one step. Linking
        // (10, 300) and (512, 300) both ways adds "512_300" under "10_300" and "10_300" under
        // "512_300".
        if (both) {
            addPathEdge(to, from, false, nodes);
        }
    }

    /**
     * This check and the five below always return false.
     */
    public boolean canAttack(Creature creature) {
        return false;
    }

    public boolean canAcceptInvite() {
        return false;
    }

    public boolean isGameOver() {
        return false;
    }

    public boolean isActive() {
        return false;
    }

    public boolean isSpecialState() {
        return false;
    }

    public boolean hasClanState() {
        return false;
    }
}
