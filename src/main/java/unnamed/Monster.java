/*
 * Keeps one roaming enemy's state as received from a packet, moves it one step on each call to
 * updateState, and draws its sprite and overhead bar. load reads the fields from the packet stream
 * and centres the roaming box on the spawn point through setPosition. updateState counts down
 * timers, rebuilds the status flags from traits, runs the state machine (wander in states 2 and 7,
 * scripted steps in state 1, recoil in state 3) and drives an optional rider Creature. Type data
 * always comes through currentType(), which can switch to another LevelConfig and, for variant 8,
 * also changes y and state. attack starts state 3, and draw and drawOverlay read the flags that
 * updateState leaves behind.
 */
package unnamed;

import java.util.Vector;

public final class Monster extends Actor {
    /**
     * Used as current health: scaleByHealth divides it by maxSpawn, updateState enters state 4
     * once it drops to zero or below, and draw and drawOverlay skip a monster whose value is
     * exactly 0.
     */
    public int spawnChance;
    public final Vector traits;
    /**
     * Denominator for the health bar in scaleByHealth; a value of 0 leaves the bar at full width.
     */
    public int maxSpawn;
    /**
     * Pixels moved per axis on each wander step, copied from currentType().flags in load.
     */
    public byte moveSpeed;
    /**
     * Compared with the active creature's playerName in isFleeing and drawn above the sprite with
     * GameText.ownerSuffix when non-empty.
     */
    public String nameTag;
    /**
     * Added to x on each state-1 step while frames remain in tileGrid row 1.
     */
    public int stepX;
    /**
     * Added to y alongside stepX during state 1, but only for difficulty 3.
     */
    public int frameStep;
    /**
     * Index into currentType().stages chosen by advanceAnimation; draw reads the sprite parts from
     * that stage.
     */
    public byte currentFrame;
    // used by this class but declared nowhere
    public short frameIndex;
    /**
     * Set by advanceAnimation from direction and boss status; draw flips part offsets with it and
     * passes its inverse to the rider.
     */
    public boolean mirrored;
    /**
     * Its parity picks config 260 or 261 in currentType for variant 8.
     */
    public short phase;
    /**
     * Cycles from 0 to 19 in wander while slowed is set.
     */
    public int effectTick;
    public boolean visible = true;
    /**
     * Index into monsterSpawns for every variant except 8, and also compared directly against
     * several fixed ids.
     */
    public short typeId;
    /**
     * Wander destination; wander moves x and y toward it and picks a new one once both match.
     */
    public short targetX;
    public short targetY;
    /**
     * Mirrors x and y after movement and clamping; not read for drawing in this class.
     */
    public short drawX;
    public short drawY;
    /**
     * Centre of the roaming box: minX, maxX and the y clamps are measured from it, and
     * ground-bound monsters are pinned to it.
     */
    public short homeX;
    public short homeY;
    /**
     * Starts true so the first state-0 call of updateState runs chooseState at once instead of
     * waiting for the 1-in-80 roll.
     */
    public boolean idle;
    /**
     * While positive, wander returns after its distance checks without choosing a target or
     * moving.
     */
    public int typeTimer;
    /**
     * Read from the packet and compared with the player's level in isNearPlayerLevel.
     */
    public int startY;
    /**
     * Row of tileGrid used for the current attack animation; -1 means no row has been chosen yet.
     */
    public byte animIndex;
    /**
     * Signed per-call x shift of the recoil in updateWobble; wobbleState holds its phase (3 means
     * finished) and wobbleLimit the x it settles on.
     */
    public short wobble;
    public short wobbleState;
    public short wobbleLimit;
    /**
     * Counts down in updateState; when it reaches 1 the state becomes 0, and draw and drawOverlay
     * stay hidden while it is positive.
     */
    public int pauseTimer;
    /**
     * Cards this monster holds; in states 4 and 5 they are launched from its centre and handed to
     * the client's entity list.
     */
    public final Vector carriedCards;
    /**
     * Requests a single snapToGround on the next updateState call.
     */
    public boolean snapPending;
    /**
     * While positive the monster and its overlay are not drawn and the rider is not updated; set
     * to 20 around teleport bursts.
     */
    public int hurtTimer;
    /**
     * The value 1 is kept as is and blocks every switch to state 4; higher values count down to 0.
     */
    public int deathTimer;
    /**
     * Lets wander shorten a horizontal target so it stops 5 px before the first spot findTarget
     * reports.
     */
    public boolean snapToTile;
    /**
     * The status flags from here to groundBound are cleared at the start of each updateState and
     * set again from the current traits.
     */
    public boolean stunned;
    public boolean frozen;
    public boolean weakened;
    public boolean burning;
    public boolean poisoned;
    public boolean slowed;
    public boolean paralyzed;
    public boolean petrified;
    public boolean groundBound;
    /**
     * Counts down once per draw call; on even values the sprite is drawn squashed.
     */
    public int hitFlash;
    /**
     * Set to 100 by attack when a rider exists; each wander call with a positive value only
     * decrements it.
     */
    public int cooldown;
    /**
     * Created in updateState when the type's tileGrid row 5 sums above zero; it is then drawn in
     * place of the monster's own sprite.
     */
    public Creature rider;
    /**
     * Overlay anchored above the monster; dropped once its tick reports completion.
     */
    public Overlay effect;
    public boolean wild;
    public boolean recoilRight;
    public byte variant;
    /**
     * A value of 2 hides the monster and its overlay, and 1 draws the sprite at alpha 40.
     */
    public int aggression;
    /**
     * Counts down in updateState; reaching zero moves the monster to state 4.
     */
    public int despawnTimer;
    /**
     * Divisor applied to GameConfig2 dataVersion: wander and animation run only when the value
     * divides evenly, so 3 means one call in three.
     */
    public int throttle;
    /**
     * Always true, so the roaming clamp in updateState depends only on state and canMove.
     */
    public final boolean roams;
    /**
     * Integer.MIN_VALUE marks it as not computed; updateState fills it in once.
     */
    public int groundLevel;

    /**
     * typeId must be set before setSize because currentType() indexes monsterSpawns with it.
     */
    public Monster(int id) {
        // -1 marks no attack animation row chosen; advanceAnimation picks one the first time state
        // 3 draws a frame.
        this.animIndex = -1;
        this.wobble = 0;
        this.wobbleState = 0;
        this.carriedCards = new Vector();
        this.traits = new Vector();
        this.snapToTile = true;
        this.roams = true;
        this.groundLevel = Integer.MIN_VALUE;
        this.idle = true;
        this.typeId = (short) id;
        this.setSize(this.currentType().bestTime, this.currentType().maxSteps);
    }

    /**
     * Field reads must stay in this exact order, since each read advances the packet's input
     * stream.
     */
    public final void load(final Packet msg) {
        if (AppUtils.randomBoolean()) {
            this.chooseState();
        }
        // phase is read before typeId, and both feed currentType(), so no currentType() call
        // should be placed between these reads and the setSize below.
        this.phase = msg.input.readShort2();
        this.wild = msg.input.readBoolean2();
        this.nameTag = msg.input.readPackedString();
        this.typeId = msg.input.readShort2();
        // setPosition puts x, target, draw and home at the spawn point, so the roaming box is
        // centred there.
        this.setPosition(msg.input.readShort2(), msg.input.readShort2());
        // Recomputed here because typeId was just replaced by the packet's value.
        this.setSize(this.currentType().bestTime, this.currentType().maxSteps);
        this.startY = msg.input.readShort2();
        // Consumes one byte whose value is discarded, keeping the following reads aligned.
        msg.readByte();
        this.state = msg.input.readByte2();
        this.spawnChance = msg.input.readInt2();
        this.maxSpawn = msg.input.readInt2();
        this.variant = msg.input.readByte2();
        // Each trait is stored as a short type, an int, a long and an int, read in that order.
        final int effCount = msg.input.readByte2();
        for (int i = 0; i < effCount; ++i) {
            final Effect trait = new Effect(msg.input.readShort2(), msg.input.readInt2(), msg.input.readLong2(), msg.input.readInt2(), this);
            this.traits.add(trait);
        }
        // Random initial facing: 3 for left and 2 for right, matching faceTarget.
        if (AppUtils.randomBoolean()) {
            this.direction = 3;
        } else {
            this.direction = 2;
        }
        this.moveSpeed = this.currentType().flags;
        // Any state other than 4 from the packet is replaced by 2, and one wander step is taken at
        // once.
        if (this.state != 4) {
            this.state = 2;
            this.wander();
        }
    }

    @Override
    public final String getDisplayName() {
        // The display name is the type's levelCode, so it follows any config switch made by
        // currentType().
        return this.currentType().levelCode;
    }

    @Override
    public final String getDescription() {
        // Shows the health value with thousands grouping.
        return AppUtils.formatIntThousands(this.spawnChance);
    }

    public final boolean isGroundBound() {
        // Ground-bound monsters are sent to state 0 by wander and pinned to home by updateState.
        return this.currentType().difficulty == 2 || this.isBoss() || this.currentType().difficulty == 8;
    }

    /**
     * Difficulty 3, difficulty 13 and variant 8 keep their y; the others drop to the y of the spot
     * findTarget reports at their position.
     */
    public final void snapToGround() {
        if (this.currentType().difficulty != 3 && this.currentType().difficulty != 13 && this.variant != 8) {
            final Position spot = Creature.findTarget(this.x, this.y, 1);
            if (spot != null) {
                this.y = spot.y;
            }
        }
        // Also re-centres home and target on the snapped point, so the roaming box moves with it.
        this.setPosition(this.x, this.y);
    }

    public final boolean isFlyingType() {
        // Difficulties 9 and 11 also make canMove false; chooseState sends them to state 0.
        return this.currentType().difficulty == 11 || this.currentType().difficulty == 9;
    }

    public final boolean isHidden() {
        return !this.visible;
    }

    public final void setTarget(int x, int y) {
        this.targetX = (short) x;
        this.targetY = (short) y;
    }

    /** Faces left (3) when the target stands left of this monster, right (2) when right of it. */
    public final void faceTarget(Actor target) {
        if (target.x < this.x) {
            this.direction = 3;
        } else if (target.x > this.x) {
            this.direction = 2;
        }
    }

    /**
     * typeId 154 counts as a boss whatever its difficulty; bosses draw on layer 4 and have no
     * plain health bar.
     */
    public final boolean isBoss() {
        return this.currentType().difficulty == 10 || this.currentType().difficulty == 7 || this.currentType().difficulty == 13 || this.typeId == 154;
    }

    /**
     * Hidden monsters are never targetable; the fixed typeId pairs are excluded only in slot kind
     * 6 for entryCount 1 and 2 respectively.
     */
    public final boolean canBeTargeted() {
        if (this.isHidden()) {
            return false;
        }
        if (GameClient.current().currentSlotHandler().kind == 6 && GameClient.current().entryCount == 1 && (this.typeId == 101 || this.typeId == 240)) {
            return false;
        }
        if (GameClient.current().currentSlotHandler().kind == 6 && GameClient.current().entryCount == 2 && (this.typeId == 102 || this.typeId == 241)) {
            return false;
        }
        // Difficulty 13 can be targeted only when it matches the current entry's index or
        // bottomBar2's typeId.
        if (this.currentType().difficulty == 13) {
            final ValueHolder entry = GameClient.current().getCurrentEntry();
            return (entry != null && entry.index == this.typeId) || (GameClient.current().bottomBar2 != null && GameClient.current().bottomBar2.typeId == this.typeId);
        }
        return true;
    }

    public final void chooseState() {
        // Ground-bound and flying types idle in state 0, all others wander in state 2.
        this.state = (byte) ((this.isGroundBound() || this.isFlyingType()) ? 0 : 2);
    }

    public final boolean isFleeing() {
        // Null-safe because nameTag is checked before equals is called.
        return this.nameTag != null && this.nameTag.equals(Creature.getActiveCreature().playerName);
    }

    public final short minX() {
        // Horizontal range is bonusScore, or 30 for variant 8; for example homeX 200 and
        // bonusScore 40 give the bounds 160 and 240.
        short range = this.currentType().bonusScore;
        if (this.variant == 8) {
            range = 30;
        }
        // The short cast wraps if homeX minus range falls below the short range.
        return (short) (this.homeX - range);
    }

    public final short maxX() {
        short range = this.currentType().bonusScore;
        if (this.variant == 8) {
            range = 30;
        }
        return (short) (this.homeX + range);
    }

    @Override
    public final int getLayer() {
        // Bosses sort on layer 4 and all other monsters on layer 3.
        if (this.isBoss()) {
            return 4;
        }
        return 3;
    }

    /**
     * Scales value by spawnChance/maxSpawn using long arithmetic so the product cannot overflow;
     * for example value 44, spawnChance 500 and maxSpawn 2000 give 11.
     */
    public final int scaleByHealth(int value) {
        int result = value;
        if (this.maxSpawn != 0) {
            try {
                final long scaled = (long) this.spawnChance * value / this.maxSpawn;
                // A result above value, as when spawnChance exceeds maxSpawn, is discarded so the
                // bar stays at value; negative results are raised to 0.
                if (scaled <= value) {
                    result = (int) scaled;
                }
            } catch (Exception ex) {
                result = 0;
            }
            if (result < 0) {
                result = 0;
            }
        }
        return result;
    }

    public final LevelConfig currentType() {
        // In slot kind 15 with actionCode above 20 every monster uses config 242 + actionCode/20;
        // for example actionCode 45 selects 244.
        if (GameClient.current().currentSlotHandler().kind == 15 && GameClient.current().actionCode > 20) {
            return GameConfig2.getInstance().monsterSpawns[242 + GameClient.current().actionCode / 20];
        }
        // Variant 8 uses config 260 or 261 by phase parity; phase % 2 keeps its sign in Java, so
        // an odd negative phase selects 259.
        if (this.variant == 8) {
            // When the underlying type has difficulty 3, each call also drops y and targetY to the
            // ground spot below home and forces state 2 unless the state is 4 or 5.
            if (GameConfig2.getInstance().monsterSpawns[this.typeId].difficulty == 3) {
                final LevelConfig config = GameConfig2.getInstance().monsterSpawns[260 + this.phase % 2];
                final Position spot = Creature.findTarget(this.homeX, this.homeY, 1);
                if (spot != null) {
                    if (this.state != 4 && this.state != 5) {
                        this.state = 2;
                    }
                    final short posY = spot.y;
                    this.y = posY;
                    this.targetY = posY;
                }
                return config;
            }
            return GameConfig2.getInstance().monsterSpawns[260 + this.phase % 2];
        } else {
            return GameConfig2.getInstance().monsterSpawns[this.typeId];
        }
    }

    public final boolean canMove() {
        // A monster carrying a rider counts as unable to move, as do flying types.
        return this.currentType().difficulty != 9 && this.currentType().difficulty != 11 && this.rider == null;
    }

    /**
     * Sets position, target, draw position and home together, which resets the roaming box around
     * the new point.
     */
    public final void setPosition(int x, int y) {
        short shortX = (short) x;
        this.drawX = shortX;
        this.targetX = shortX;
        this.homeX = shortX;
        this.x = shortX;
        this.targetY = (this.drawY = (this.homeY = (this.y = (short) y)));
    }

    /**
     * The parameters are used as the new home coordinates: dx becomes the shift from the old home,
     * and x and target move by the same amount; home 100 and a call with 130 shift x from 90 to
     * 120.
     */
    public final void moveBy(int dx, int dy) {
        dx -= this.homeX;
        dy -= this.homeY;
        this.homeX = (this.drawX = (short) (this.homeX + dx));
        this.homeY = (this.drawY = (short) (this.homeY + dy));
        this.x += dx;
        this.y += dy;
        this.targetX += dx;
        this.targetY += dy;
    }

    @Override
    public final void update() {
        // Adds nothing beyond Actor.update; the monster's own per-step logic is in updateState.
        super.update();
    }

    public final void updateState() {
        // The decrement runs only when despawnTimer is positive, so 0 means off; a deathTimer of 1
        // blocks the switch to state 4.
        if (this.despawnTimer > 0 && --this.despawnTimer == 0 && this.deathTimer != 1) {
            this.deathTimer = 0;
            this.state = 4;
        }
        // Values above 1 count down and become 0 instead of stopping at 1; for example 3 becomes
        // 2, then 0.
        if (this.deathTimer > 1) {
            --this.deathTimer;
            if (this.deathTimer <= 1) {
                this.deathTimer = 0;
            }
        }
        // The deferred snap runs once and clears its flag first.
        if (this.snapPending) {
            this.snapPending = false;
            this.snapToGround();
        }
        if (this.hurtTimer > 0) {
            --this.hurtTimer;
        }
        if (this.typeTimer > 0) {
            --this.typeTimer;
        }
        try {
            // Clamps only roaming, movable monsters outside states 4 and 5; x uses minX and maxX,
            // where variant 8 narrows the range to 30, while y always uses bonusScore.
            if (this.roams && this.state != 4 && this.state != 5 && this.canMove()) {
                if (this.x < this.minX() || this.targetX < this.minX()) {
                    this.drawX = (this.targetX = (this.x = this.minX()));
                }
                if (this.x > this.maxX() || this.targetX > this.maxX()) {
                    this.drawX = (this.targetX = (this.x = this.maxX()));
                }
                // Either the position or the target above the box moves all three y values to its
                // top edge.
                if (this.y < (short) (this.homeY - this.currentType().bonusScore) || this.targetY < (short) (this.homeY - this.currentType().bonusScore)) {
                    final short n = (short) (this.homeY - this.currentType().bonusScore);
                    this.drawY = n;
                    this.targetY = n;
                    this.y = n;
                }
                if (this.y > (short) (this.homeY + this.currentType().bonusScore) || this.targetY > (short) (this.homeY + this.currentType().bonusScore)) {
                    final short n2 = (short) (this.homeY + this.currentType().bonusScore);
                    this.drawY = n2;
                    this.targetY = n2;
                    this.y = n2;
                }
            }
        } catch (Exception ex) {
        }
        try {
            // Flags and throttle are rebuilt from scratch on each call; a later trait in the list
            // overwrites the throttle set by an earlier one.
            this.throttle = 1;
            this.groundBound = false;
            this.stunned = false;
            this.petrified = false;
            this.paralyzed = false;
            this.frozen = false;
            this.burning = false;
            this.slowed = false;
            this.poisoned = false;
            this.weakened = false;
            // The effect is anchored two pixels below the sprite's top at its centre x, and is
            // dropped once tick reports completion.
            if (this.effect != null && this.effect.tick(this.getCenterX(), this.y - this.height + 2)) {
                this.effect = null;
            }
            // set when an effect keeps the monster from walking
            boolean state = false;
            // Trait types 12, 38, 109, 146, 197, 161, 35 and 36 set the local immobile flag, which
            // stops wander and ends state-2 movement in advanceAnimation.
            for (int i = 0; i < this.traits.size(); ++i) {
                final Effect trait = (Effect) this.traits.elementAt(i);
                switch (trait.type) {
                    case 73: {
                        this.throttle = 3;
                        break;
                    }
                    case 8: {
                        this.weakened = true;
                        this.throttle = 2;
                        break;
                    }
                    case 9: {
                        this.poisoned = true;
                        this.throttle = 3;
                        break;
                    }
                    case 10: {
                        this.slowed = true;
                        this.throttle = 4;
                        break;
                    }
                    case 11: {
                        this.burning = true;
                        this.throttle = 2;
                        break;
                    }
                    case 76: {
                        this.throttle = 2;
                        break;
                    }
                    case 12: {
                        this.paralyzed = true;
                        state = true;
                        break;
                    }
                    case 38: {
                        this.frozen = true;
                        state = true;
                        break;
                    }
                    case 109:
                    case 146:
                    case 197: {
                        this.petrified = true;
                        state = true;
                        break;
                    }
                    case 161: {
                        state = true;
                        break;
                    }
                    case 170: {
                        this.groundBound = true;
                        break;
                    }
                    case 152: {
                        this.stunned = true;
                        break;
                    }
                    case 35:
                    case 36: {
                        state = true;
                        break;
                    }
                }
                // applyTo runs for every trait, including types the switch does not list.
                trait.applyTo(this);
            }
            // Hidden monsters never enter state 4 from health, and a deathTimer of 1 blocks the
            // change.
            if (this.spawnChance <= 0 && !this.isHidden() && this.deathTimer != 1) {
                this.deathTimer = 0;
                this.state = 4;
            }
            // State 0 is forced on the call that brings pauseTimer to 1; the next call brings it
            // to 0 with no further change.
            if (this.pauseTimer > 0 && --this.pauseTimer == 1) {
                this.state = 0;
            }
            switch (this.state) {
                // State 5 moves on to state 4 after one call unless deathTimer is 1.
                case 5: {
                    if (this.deathTimer != 1) {
                        this.deathTimer = 0;
                        this.state = 4;
                        break;
                    }
                    break;
                }
                case 0: {
                    // Difficulty 6 leaves state 0 only on a 1-in-300 roll and always restarts its
                    // animation from frame 0.
                    if (this.currentType().difficulty == 6) {
                        if (AppUtils.randomInt(300) == 0) {
                            this.idle = false;
                            this.state = 2;
                            this.frameIndex = 0;
                        }
                    } else if (AppUtils.randomInt(80) == 0 || this.idle) {
                        this.idle = false;
                        this.chooseState();
                    }
                    break;
                }
                case 2: {
                    // throttle is at least 1 after the trait loop, so wander runs on every
                    // throttle-th value of dataVersion, and not at all while immobile.
                    if (!state && (this.throttle == 0 || GameConfig2.getInstance().dataVersion % this.throttle == 0)) {
                        this.wander();
                    }
                    this.drawX = this.x;
                    this.drawY = this.y;
                    // A type that cannot move switches to state 7 while findTarget finds a spot at
                    // its position.
                    if (!this.canMove() && Creature.findTarget(this.x, this.y, 1) != null) {
                        this.state = 7;
                        break;
                    }
                    break;
                }
                case 7: {
                    if (!state && (this.throttle == 0 || GameConfig2.getInstance().dataVersion % this.throttle == 0)) {
                        this.wander();
                    }
                    this.drawX = this.x;
                    this.drawY = this.y;
                    // State 7 returns to state 2 once no spot is found at the current position.
                    if (Creature.findTarget(this.x, this.y, 1) == null) {
                        this.state = 2;
                    }
                    break;
                }
                case 3: {
                    this.updateWobble();
                    break;
                }
                case 1: {
                    final short ox = this.x;
                    final short oy = this.y;
                    // Steps once per call while frameIndex is before the last entry of tileGrid
                    // row 1; when the frames run out or tileGrid is null, flying types return to 2
                    // and the rest go through chooseState.
                    if (this.currentType().tileGrid != null && this.frameIndex < this.currentType().tileGrid[1].length - 1) {
                        this.x += this.stepX;
                        if (this.currentType().difficulty == 3) {
                            this.y += this.frameStep;
                        }
                    } else if (this.isFlyingType()) {
                        this.state = 2;
                    } else {
                        this.chooseState();
                    }
                    // Difficulty 7 always moves at least stepX, is kept between 16 and
                    // bonusCount-16 (16 to 464 for 480), and drops to state 0 after this single
                    // step.
                    if (this.currentType().difficulty == 7) {
                        if (ox == this.x) {
                            this.x += this.stepX;
                        }
                        if (this.x < 16) {
                            this.x = 16;
                        } else if (this.x > GameClient.current().bonusCount - 16) {
                            this.x = (short) (GameClient.current().bonusCount - 16);
                        }
                    }
                    // clampPosition gets the old coordinates so it can roll the move back.
                    if (ox != this.x || oy != this.y) {
                        this.clampPosition(ox, oy);
                    }
                    if (this.currentType().difficulty != 7) {
                        break;
                    }
                    this.state = 0;
                    break;
                }
            }
            // Movable types other than difficulties 3, 13 and 4 stay on the home row vertically,
            // except in states 4 and 5.
            if (this.currentType().difficulty != 3 && this.currentType().difficulty != 13 && this.currentType().difficulty != 4 && this.canMove() && this.state != 5 && this.state != 4) {
                final short n3 = this.homeY;
                this.drawY = n3;
                this.y = n3;
            }
            if (this.state == 5 || this.state == 4) {
                // Iterates backward because each card is removed from the Vector inside the loop.
                for (int i = this.carriedCards.size() - 1; i >= 0; --i) {
                    final FlyingCard card = (FlyingCard) this.carriedCards.elementAt(i);
                    card.moveTo(card.targetX, card.targetY, this.getCenterX(), this.getCenterY());
                    this.carriedCards.removeElement(card);
                    GameClient.current().entities.addElement(card);
                }
            }
            // Ground-bound types are pinned to home except while stepping, attacking or in state
            // 5, and difficulty 7 is exempt.
            if (this.state != 5 && this.state != 1 && this.state != 3 && this.currentType().difficulty != 7 && this.isGroundBound()) {
                this.x = this.homeX;
                this.y = this.homeY;
            }
            // Animation uses the same throttle cadence as wander and stops completely while frozen
            // or petrified.
            if (!this.frozen && !this.petrified && (this.throttle == 0 || GameConfig2.getInstance().dataVersion % this.throttle == 0)) {
                this.advanceAnimation(state);
            }
            // The sum of tileGrid row 5 selects the rider's recipe; a missing row or null grid
            // gives -1, so only a positive sum makes a rider.
            int recipeIndex = 0;
            try {
                for (int j = 0; j < this.currentType().tileGrid[5].length; ++j) {
                    recipeIndex += this.currentType().tileGrid[5][j];
                }
            } catch (Exception e2) {
                recipeIndex = -1;
            }
            if (recipeIndex > 0) {
                // The rider is created once and reused on every later call.
                if (this.rider == null) {
                    this.rider = new Creature();
                    this.rider.frameTicks2 = 1;
                    this.rider.nameId = 1;
                    this.rider.state = 0;
                    if (this.typeId == 75 || this.typeId == 80 || this.typeId == 201) {
                        this.rider.large = true;
                    }
                }
                final Position spot = Creature.findTarget(this.x, this.y, 1);
                // With an idle rider and a cooldown from 1 to 19, standing on a spot or being more
                // than 100 px from home vertically ends the cooldown early, plays the burst and
                // hides the monster for 20 calls.
                if (this.rider.behavior == null && this.cooldown > 0 && (spot != null || AppUtils.absDifference(this.y, this.homeY) > 100) && this.cooldown < 20) {
                    this.cooldown = 0;
                    GameClient.current().particleList.add(new SpriteEntity(460, this.x, this.y - 30, 1));
                    this.hurtTimer = 20;
                    if (spot != null) {
                        this.setTarget(this.x, spot.y);
                    }
                }
                // The rider follows the monster each call and shows state 0 during a state-2
                // cooldown.
                this.rider.setPosition(this.x, this.y);
                if (this.cooldown > 0 && this.state == 2) {
                    this.rider.state = 0;
                } else {
                    this.rider.state = this.state;
                }
                // hurtTimer was already decremented this call, so a second burst appears ten calls
                // after the first one set 20.
                if (this.hurtTimer > 0) {
                    if (this.hurtTimer == 10) {
                        GameClient.current().particleList.add(new SpriteEntity(460, this.x, this.y - 30, 1));
                    }
                } else {
                    // The rider updates only while the monster is visible, and its blocked cells
                    // are rebuilt from recipes[recipeIndex] each time.
                    this.rider.update();
                    this.rider.blockedCells.clear();
                    GameConfig2.getInstance().recipes[recipeIndex].collectAdjusted(this.rider.blockedCells, false);
                }
                if (spot != null) {
                    this.rider.mode = 3;
                }
            }
            // Computed once: it starts at y, then for variant 0 outside difficulties 3, 13, 7 and
            // 8 it takes the spot 5 px up and climbs at most 10 px out of blocked cells.
            if (this.groundLevel == Integer.MIN_VALUE) {
                this.groundLevel = this.y;
                if (this.currentType().difficulty != 3 && this.currentType().difficulty != 13 && this.currentType().difficulty != 7 && this.currentType().difficulty != 8 && this.variant == 0) {
                    final Position spot = Creature.findTarget(this.x, this.y - 5, 1);
                    if (spot != null) {
                        this.groundLevel = spot.y;
                    }
                    for (int i = 0; i < 10 && GameClient.current().collisionGrid.isBlocked(this.x, this.groundLevel); ++i) {
                        --this.groundLevel;
                    }
                }
            }
        } catch (Exception ae) {
        }
    }

    public final void wander() {
        // A positive cooldown uses up the whole call, so attack's cooldown of 100 freezes
        // wandering for 100 calls.
        if (this.cooldown > 0) {
            --this.cooldown;
            return;
        }
        // Movable monsters more than bonusScore+30 from home horizontally jump back to homeX;
        // non-movable ones get the same rule vertically.
        if (AppUtils.absDifference(this.x, this.homeX) > this.currentType().bonusScore + 30 && this.canMove()) {
            this.x = this.homeX;
        }
        final int distanceY = AppUtils.absDifference(this.y, this.homeY);
        if (distanceY > this.currentType().bonusScore + 30 && !this.canMove()) {
            this.y = this.homeY;
        }
        // Non-movable types other than difficulties 3, 4 and 13, and not variant 8, reset fully to
        // home after drifting more than 20 px vertically.
        if (this.currentType().difficulty != 3 && this.currentType().difficulty != 4 && this.currentType().difficulty != 13 && distanceY > 20 && !this.canMove() && this.variant != 8) {
            this.x = this.homeX;
            this.y = this.homeY;
        }
        if (this.typeTimer > 0) {
            return;
        }
        if (this.isGroundBound()) {
            this.state = 0;
            return;
        }
        // A new target is chosen only after both axes have reached the current one.
        if (this.x == this.targetX && this.y == this.targetY) {
            try {
                // Difficulty 6 never chooses a target and returns to state 0 when its current
                // animation row has finished; a missing row forces state 0.
                if (this.currentType().difficulty == 6) {
                    if (this.frameIndex >= this.currentType().tileGrid[this.state].length - 1) {
                        this.state = 0;
                    }
                    return;
                }
            } catch (Exception ex2) {
                this.state = 0;
                return;
            }
            // idx 0 to 8 picks a point on a 3x3 grid around home and any other value idles in
            // state 0; difficulty 12 draws from 15 values, and flying types always get 9.
            int idx = AppUtils.randomInt((this.currentType().difficulty == 12) ? 15 : 10);
            if (this.isFlyingType()) {
                idx = 9;
            }
            final short savedY = this.targetY;
            // Grid example: home (200,150), range 40 and idx 2 give target (240,110); range is 30
            // for variant 8.
            if (this.currentType().bonusScore < 100 || this.currentType().difficulty != 3) {
                short range = 30;
                if (this.variant != 8) {
                    range = this.currentType().bonusScore;
                }
                switch (idx) {
                    case 6: {
                        this.targetX = (short) (this.homeX - range);
                        this.targetY = (short) (this.homeY + range);
                        break;
                    }
                    case 7: {
                        this.targetX = this.homeX;
                        this.targetY = (short) (this.homeY + range);
                        break;
                    }
                    case 8: {
                        this.targetX = (short) (this.homeX + range);
                        this.targetY = (short) (this.homeY + range);
                        break;
                    }
                    case 3: {
                        this.targetX = (short) (this.homeX - range);
                        this.targetY = this.homeY;
                        break;
                    }
                    case 4: {
                        this.targetX = this.homeX;
                        this.targetY = this.homeY;
                        break;
                    }
                    case 5: {
                        this.targetX = (short) (this.homeX + range);
                        this.targetY = this.homeY;
                        break;
                    }
                    case 0: {
                        this.targetX = (short) (this.homeX - range);
                        this.targetY = (short) (this.homeY - range);
                        break;
                    }
                    case 1: {
                        this.targetX = this.homeX;
                        this.targetY = (short) (this.homeY - range);
                        break;
                    }
                    case 2: {
                        this.targetX = (short) (this.homeX + range);
                        this.targetY = (short) (this.homeY - range);
                        break;
                    }
                    default: {
                        this.state = 0;
                        break;
                    }
                }
            } else if (idx != 9) {
                // Difficulty 3 with bonusScore of 100 or more picks a random point inside a square
                // of side twice bonusScore around home.
                final int left = this.homeX - this.currentType().bonusScore;
                this.targetX = (short) (AppUtils.randomInt(this.currentType().bonusScore * 2) + left);
                final int top = this.homeY - this.currentType().bonusScore;
                this.targetY = (short) (AppUtils.randomInt(this.currentType().bonusScore * 2) + top);
            } else {
                this.state = 0;
            }
            // Except for difficulty 3, the chosen y is thrown away and the previous targetY kept,
            // so movement is horizontal.
            if (this.currentType().difficulty != 3) {
                this.targetY = savedY;
                // The probe always takes at least one 5 px step and is not capped at the target;
                // from x 100 toward 112 it stops at 115, or at 100 if a spot is found at 105.
                if (this.snapToTile) {
                    // walk toward the target in steps of 5 and stop in front of the first obstacle
                    int x = this.x;
                    if (this.targetX < x) {
                        do {
                            x = (short) (x - 5);
                            if (Creature.findTarget(x, this.targetY, 1) != null) {
                                x += 5;
                                break;
                            }
                        } while (x > this.targetX);
                    } else {
                        while (true) {
                            x = (short) (x + 5);
                            if (Creature.findTarget(x, this.targetY, 1) != null) {
                                x -= 5;
                                break;
                            }
                            if (x >= this.targetX) {
                                break;
                            }
                        }
                    }
                    this.targetX = (short) x;
                }
            }
        } else if ((this.currentType().difficulty == 1 && GameConfig2.getInstance().dataVersion % 2 == 0)
                || (this.currentType().difficulty == 5 && GameConfig2.getInstance().dataVersion % 3 == 0)
                || (this.currentType().difficulty != 1 && this.currentType().difficulty != 5)) {
            final short x = this.x;
            final short tx = this.targetX;
            // Each axis moves by moveSpeed without passing the target; x 100, target 96 and speed
            // 3 give 97, then 96.
            if (x > tx) {
                this.x = (short) (x - this.moveSpeed);
                if (this.x < tx) {
                    this.x = tx;
                }
                this.direction = 3;
            } else if (x < tx) {
                this.x = (short) (x + this.moveSpeed);
                if (this.x > tx) {
                    this.x = tx;
                }
                this.direction = 2;
            }
            final short y = this.y;
            final short ty = this.targetY;
            if (y > ty) {
                this.y = (short) (y - this.moveSpeed);
                if (this.y < ty) {
                    this.y = ty;
                }
            } else if (y < ty) {
                this.y = (short) (y + this.moveSpeed);
                if (this.y > ty) {
                    this.y = ty;
                }
            }
        }
        // Reached only on calls that did not return early.
        if (this.slowed && ++this.effectTick >= 20) {
            this.effectTick = 0;
        }
    }

    public final void updateWobble() {
        try {
            // No recoil for monsters with a rider, ground-bound monsters, or once wobbleState
            // reaches 3.
            if (this.rider != null) {
                return;
            }
            if (this.isGroundBound()) {
                return;
            }
            if (this.wobbleState == 3) {
                return;
            }
            // Left recoil from wobbleLimit L: shifts -2 and -4, then -2, 0, 2, 4 and 6 leave x at
            // L+4; phase 2 then steps it to L+3 and L+1, then snaps to L.
            if (!this.recoilRight) {
                if (this.wobbleState == 0) {
                    this.wobble -= 2;
                    final short wobble = this.wobble;
                    this.x += wobble;
                    if (wobble > -4) {
                        return;
                    }
                    this.wobbleState = 1;
                } else if (this.wobbleState == 1) {
                    this.wobble += 2;
                    final short wobble2 = this.wobble;
                    this.x += wobble2;
                    if (wobble2 > 4) {
                        this.wobbleState = 2;
                        this.wobble = 0;
                    }
                } else if (this.wobbleState == 2) {
                    ++this.wobble;
                    if (this.x - this.wobble > this.wobbleLimit) {
                        final short posX3 = this.x;
                        final short wobble3 = this.wobble;
                        this.x = (short) (posX3 - wobble3);
                    } else {
                        this.x = this.wobbleLimit;
                        this.wobbleState = 3;
                    }
                }
            } else if (this.wobbleState == 0) {
                this.wobble += 2;
                final short wobble4 = this.wobble;
                this.x += wobble4;
                if (wobble4 < 4) {
                    return;
                }
                this.wobbleState = 1;
            } else if (this.wobbleState == 1) {
                this.wobble -= 2;
                final short wobble5 = this.wobble;
                this.x += wobble5;
                if (wobble5 < -3) {
                    this.wobbleState = 2;
                }
            } else if (this.wobbleState == 2) {
                ++this.wobble;
                if (this.x + this.wobble < this.wobbleLimit) {
                    final short posX6 = this.x;
                    final short wobble6 = this.wobble;
                    this.x = (short) (posX6 + wobble6);
                } else {
                    this.x = this.wobbleLimit;
                    this.wobbleState = 3;
                }
            }
        } catch (Exception ex) {
        }
    }

    public final void advanceAnimation(boolean immobile) {
        try {
            // Direction 2 or 0, or boss status, sets mirroring.
            if (this.direction == 2 || this.direction == 0 || this.isBoss()) {
                this.mirrored = true;
            } else {
                this.mirrored = false;
            }
            if (this.state == 4 || this.state == 6) {
                return;
            }
            // The frame counter advances before the range check, so the first frame shown after a
            // reset is frame 1 unless it wraps.
            final short frame = ++this.frameIndex;
            // States 1 and 5 loop over tileGrid row 1.
            if (this.state == 1 || this.state == 5) {
                if (frame >= this.currentType().tileGrid[1].length) {
                    this.frameIndex = 0;
                }
                this.currentFrame = (byte) this.currentType().tileGrid[1][this.frameIndex];
            } else {
                // An immobile monster in state 2 falls back to state 0 with its animation
                // restarted.
                if (immobile && this.state == 2) {
                    this.frameIndex = 0;
                    this.state = 0;
                }
                // When a chosen attack row runs out, animIndex returns to -1 and state 3 ends
                // through chooseState.
                if (this.animIndex > 0) {
                    if (this.frameIndex >= this.currentType().tileGrid[this.animIndex].length) {
                        this.frameIndex = 0;
                        this.animIndex = -1;
                        if (this.state == 3) {
                            this.chooseState();
                        }
                    }
                } else if (this.frameIndex >= this.currentType().tileGrid[this.state].length) {
                    this.frameIndex = 0;
                    if (this.state == 3) {
                        this.chooseState();
                    }
                }
                final short next;
                // With more than four rows, state 3 picks a row from 3 upward as 3 +
                // randomInt(rows - 3), for example 3 + randomInt(3) for six rows, and keeps it
                // until that row ends.
                if (this.state == 3 && this.currentType().tileGrid.length > 4) {
                    if (this.animIndex == -1) {
                        this.animIndex = (byte) (this.state + AppUtils.randomInt(this.currentType().tileGrid.length - this.state));
                    }
                    next = this.currentType().tileGrid[this.animIndex][this.frameIndex];
                } else {
                    next = this.currentType().tileGrid[this.state][this.frameIndex];
                }
                this.currentFrame = (byte) next;
            }
        } catch (Exception ex) {
        }
    }

    public final void attack(Actor target) {
        // wobbleLimit is the current x, so updateWobble's recoil settles back where the attack
        // began.
        this.state = 3;
        this.frameIndex = 0;
        this.wobbleState = 0;
        this.wobble = 0;
        this.wobbleLimit = this.x;
        this.faceTarget(target);
        if (this.rider != null) {
            // Freezes wander for 100 calls while the rider acts.
            this.cooldown = 100;
            this.rider.moveTo(target);
            // The weights add up to 200: a roll of 80 or less picks 506, 81 to 100 picks 607, and
            // each next 20 picks the next id.
            final int[] skillIds = {506, 607, 618, 629, 640, 651, 662};
            final int[] weights = {80, 20, 20, 20, 20, 20, 20};
            // weighted random pick of a skill
            int pick = -1;
            try {
                int total = 0;
                for (int w = 0; w < 7; w++) {
                    total += weights[w];
                }
                final int roll = AppUtils.randomRange(1, total);
                int sum = 0;
                for (int k = 0; k < 7; k++) {
                    sum += weights[k];
                    if (sum >= roll) {
                        pick = k;
                        break;
                    }
                }
            } catch (Exception ex) {
            }
            int skill = skillIds[pick];
            // When the type lists spawn ids with a non-zero first entry, a 1-in-10 roll uses one
            // of them instead, mapped to the icon of a heroDef whose kind matches and whose
            // spriteOffset is 1.
            if (this.currentType().spawnIds.length > 0 && this.currentType().spawnIds[0] != 0 && AppUtils.randomInt(10) == 0) {
                skill = this.currentType().spawnIds[AppUtils.randomInt(this.currentType().spawnIds.length)];
                for (int i = 0; i < GameConfig2.getInstance().heroDefs.length; ++i) {
                    if (GameConfig2.getInstance().heroDefs[i].kind == skill && GameConfig2.getInstance().heroDefs[i].spriteOffset == 1) {
                        skill = GameConfig2.getInstance().heroDefs[i].icon;
                        break;
                    }
                }
            } else if (this.rider.behavior == null && (AppUtils.chebyshevDistanceTo(this, target) > 80 || AppUtils.absDifference(this.y, target.y) > 20)) {
                GameClient.current().particleList.add(new SpriteEntity(460, this.x, this.y - 30, 1));
                this.hurtTimer = 20;
                final short aimY = target.y;
                final short aimX = target.x;
                final boolean left = AppUtils.randomBoolean();
                final int offset = AppUtils.randomRange(20, 35);
                final int landX;
                if (left) {
                    landX = aimX - offset;
                } else {
                    landX = aimX + offset;
                }
                final Position spot = Creature.findTarget(landX, aimY, 1);
                // The ground spot's y is used only when it lies within 40 px of the target's y.
                this.setTarget(landX, spot != null && AppUtils.absDifference(spot.y, aimY) < 40 ? (int) spot.y : (int) aimY);
            }
            // skill is used as an index into heroDefs; a rider already running a behaviour keeps
            // it.
            if (this.rider.behavior == null) {
                this.rider.currentSpell = GameConfig2.getInstance().heroDefs[skill].clone();
                this.rider.behavior = new UnitMover(this.rider.currentSpell, this.rider, target);
            }
        } else {
            // Without a rider, only targets more than 100 away get a projectile; recoilRight is
            // set at any distance.
            if (AppUtils.chebyshevDistanceTo(this, target) > 100) {
                int unitId;
                int unitVariant;
                if (this.currentType().spawnIds.length > 0) {
                    final int pickIndex = AppUtils.randomInt(this.currentType().spawnIds.length);
                    unitId = this.currentType().spawnIds[pickIndex];
                    // The variant comes from idsToRemove at the same index only when both arrays
                    // have equal length; a zero id or variant becomes 83 or 445.
                    if (this.currentType().spawnIds.length == this.currentType().idsToRemove.length) {
                        unitVariant = this.currentType().idsToRemove[pickIndex];
                    } else {
                        unitVariant = 0;
                    }
                } else {
                    unitVariant = 0;
                    unitId = 0;
                }
                if (unitId == 0) {
                    unitId = 83;
                }
                if (unitVariant == 0) {
                    unitVariant = 445;
                }
                int originX = this.getCenterX();
                int originY = this.getCenterY();
                // With settings, the origin is shifted by offsetX toward the side away from the
                // target and by offsetY from the feet, not taken from the centre.
                if (this.currentType().settings != null) {
                    if (this.x > target.x) {
                        originX = this.x + this.currentType().settings.offsetX;
                    } else {
                        originX = this.x - this.currentType().settings.offsetX;
                    }
                    originY = this.y + this.currentType().settings.offsetY;
                }
                // The Unit is given the ground list and pendingList and is also added to ground
                // here.
                final Unit unit = new Unit(unitId, originX, originY, target, unitVariant, 1, false, GameClient.current().ground, GameClient.current().pendingList);
                GameClient.current().ground.add(unit);
            }
            this.recoilRight = (this.x > target.x);
        }
    }

    public final void clampPosition(short previousX, short previousY) {
        // Only the first violated bound is corrected on each call; the x limits are one pixel
        // inside the box and the y limits are not.
        if (this.x < this.homeX - this.currentType().bonusScore + 1) {
            this.x = (short) (this.homeX - this.currentType().bonusScore + 1);
        } else if (this.y < this.homeY - this.currentType().bonusScore) {
            this.y = (short) (this.homeY - this.currentType().bonusScore);
        } else if (this.x > this.homeX + this.currentType().bonusScore - 1) {
            this.x = (short) (this.homeX + this.currentType().bonusScore - 1);
        } else if (this.y > this.homeY + this.currentType().bonusScore) {
            this.y = (short) (this.homeY + this.currentType().bonusScore);
        }
        // Difficulty 3, or a position with no spot, keeps the move unless the rider is casting a
        // spell of kind 5; any other type landing on a spot is rolled back.
        if (this.currentType().difficulty == 3 || Creature.findTarget(this.x, this.y, 1) == null) {
            if (this.rider != null && this.rider.behavior != null && this.rider.currentSpell.kind == 5) {
                this.x = previousX;
                this.y = previousY;
            }
        } else {
            this.x = previousX;
            this.y = previousY;
        }
        this.drawX = this.x;
        this.drawY = this.y;
    }

    @Override
    public final void draw(Canvas2 canvas2) {
        // Hidden on the main screen, for aggression 2, during hurtTimer or pauseTimer, and when
        // spawnChance is exactly 0.
        if (AppUtils.isMainScreen()) {
            return;
        }
        if (this.aggression == 2) {
            return;
        }
        if (this.hurtTimer > 0) {
            return;
        }
        if (this.pauseTimer > 0) {
            return;
        }
        if (this.spawnChance == 0) {
            return;
        }
        // A stunned monster is drawn as icon 437 alone, and a ground-bound one as icon 382 alone.
        if (this.stunned) {
            IconRenderer.drawIcon(canvas2, 437, this.mirrored ? -360 : 0, this.x, this.y - 22, 3);
            return;
        }
        if (this.groundBound) {
            IconRenderer.drawIcon(canvas2, 382, this.mirrored ? -360 : 0, this.x, this.y - 5, 3);
            return;
        }
        // Forced facing for these typeIds overrides advanceAnimation's choice until the next
        // animation step.
        if (this.typeId == 215 || this.typeId == 216) {
            this.mirrored = true;
        }
        if (this.typeId == 217 || this.typeId == 218) {
            this.mirrored = false;
        }
        if (this.state == 4 || this.state == 6) {
            return;
        }
        if (this.currentType().stages == null) {
            return;
        }
        // A rider draws in place of the monster's own parts; typeId 237 uses the rider's compact
        // HUD.
        if (this.rider != null) {
            if (this.typeId == 237) {
                this.rider.compactHud = true;
            }
            if (this.rider.behavior != null) {
                this.mirrored = (this.rider.animState != 3);
            }
            this.rider.drawCreature(canvas2, this.x, this.y, this.rider.blockedCells, this.rider.direction, this.rider.energy, !this.mirrored);
        } else {
            if (this.aggression == 1) {
                canvas2.setAlpha(40);
            }
            // hitFlash counts down per draw call, so the squash shows on every second frame.
            if (this.hitFlash > 0) {
                if (this.hitFlash % 2 == 0) {
                    canvas2.scale(1.2f, 0.5f);
                }
                --this.hitFlash;
            }
            // Only one tint applies, in this order of priority; paralysis instead pins the frame
            // to the first entry of row 1.
            if (this.weakened) {
                canvas2.setColor(-7452415);
            } else if (this.poisoned) {
                canvas2.setColor(-14383350);
            } else if (this.slowed || this.frozen) {
                canvas2.setColor(-14466309);
            } else if (this.burning) {
                canvas2.setColor(-181445);
            } else if (this.paralyzed) {
                this.currentFrame = (byte) this.currentType().tileGrid[1][0];
            }
            // The stage's source holds LevelSettings parts, each drawn at the monster's position
            // plus its offset, with offsetX negated when mirrored.
            final BinaryReader stage = this.currentType().stages[this.currentFrame];
            canvas2.flipX = true;
            final byte variant = this.variant;
            if (variant == 11) {
                canvas2.setRotation(180.0f);
            } else if (variant == 2) {
                canvas2.setRotation(150.0f);
            } else if (variant == 1) {
                canvas2.setRotation(120.0f);
            } else if (variant == 10) {
                canvas2.setRotation(90.0f);
            } else if (variant == 9) {
                // On trial builds the listed typeId ranges rotate by typeId cubed mod 180; for
                // typeId 160 that is 4096000 mod 180, which gives 100 degrees.
                canvas2.setRotation(60.0f);
            } else if (GameConfig2.isTrialPeriod() && ((this.typeId >= 158 && this.typeId <= 162) || (this.typeId >= 66 && this.typeId <= 72) || (this.typeId >= 173 && this.typeId <= 177))) {
                canvas2.setRotation(this.typeId * (this.typeId * this.typeId) % 180);
            }
            for (int i = 0; i < ((LevelSettings[]) stage.source).length; ++i) {
                final LevelSettings part = ((LevelSettings[]) stage.source)[i];
                short frame = part.id;
                // typeId 237 draws at 76 percent scale, with the part offsets scaled to match.
                if (this.typeId == 237) {
                    if (this.mirrored) {
                        IconRenderer.drawIcon(canvas2, frame, part.frameFor(this.mirrored), this.x - part.offsetX * 76 / 100, Geometry.scaleInt(part.offsetY, 76, 100, this.y), 76, Canvas2.getScale(), 33);
                    } else {
                        IconRenderer.drawIcon(canvas2, frame, part.frameFor(this.mirrored), Geometry.scaleInt(part.offsetX, 76, 100, this.x), Geometry.scaleInt(part.offsetY, 76, 100, this.y), 76, Canvas2.getScale(), 33);
                    }
                } else if (this.mirrored) {
                    IconRenderer.drawIcon(canvas2, frame, part.frameFor(this.mirrored), this.x - part.offsetX, this.y + part.offsetY, 33);
                } else {
                    IconRenderer.drawIcon(canvas2, frame, part.frameFor(this.mirrored), this.x + part.offsetX, this.y + part.offsetY, 33);
                }
            }
            // The transform is reset when the monster was rotated or is the current target;
            // otherwise only for the trial typeIds.
            if (this.variant != 11 && this.variant != 2 && this.variant != 1 && this.variant != 10 && this.variant != 9 && (GameClient.current().currentTarget == null || !GameClient.current().currentTarget.equals(this))) {
                if (GameConfig2.isTrialPeriod() && ((this.typeId >= 158 && this.typeId <= 162) || (this.typeId >= 66 && this.typeId <= 72) || (this.typeId >= 173 && this.typeId <= 177))) {
                    canvas2.resetTransform();
                }
            } else {
                canvas2.resetTransform();
            }
            canvas2.flipX = false;
            canvas2.alpha = 1.0f;
            canvas2.restore();
            // Icon 5765 is shown when any trait definition has flags 146.
            Effect marker = null;
            for (int i = 0; i < this.traits.size(); ++i) {
                final Effect trait = (Effect) this.traits.get(i);
                if (trait.getDefinition().flags == 146) {
                    marker = trait;
                    break;
                }
            }
            if (marker != null) {
                IconRenderer.drawIcon(canvas2, 5765, 0, this.x + 2, this.y - 9, 33);
            }
        }
    }

    @Override
    public final void drawOverlay(Canvas2 canvas2) {
        if (AppUtils.isMainScreen()) {
            return;
        }
        if (this.aggression == 2) {
            return;
        }
        if (this.hurtTimer > 0) {
            return;
        }
        if (this.pauseTimer > 0) {
            return;
        }
        if (this.spawnChance == 0) {
            return;
        }
        // spriteHeight places the overlay above the sprite: maxSteps, or 12 less for typeId 237.
        int spriteHeight = this.currentType().maxSteps;
        if (this.typeId == 237) {
            spriteHeight -= 12;
        } else if (this.variant == 8) {
            spriteHeight = this.currentType().maxSteps;
        }
        if (this.state == 4 || this.state == 6) {
            return;
        }
        if (this.typeId == 240 || this.typeId == 241) {
            return;
        }
        int color;
        // On iOS outside slot kind 24 the bar always uses the first color; otherwise boostable
        // monsters and monsters far from the player's level get their own colors.
        if (GameConfig2.isIosPlatform() && GameClient.current().currentSlotHandler().kind != 24) {
            color = -65536;
        } else if (this.canBoost()) {
            color = -16711681;
        } else if (!this.isNearPlayerLevel()) {
            color = -9942667;
        } else {
            color = -65536;
        }
        // offset tracks the height used above the sprite, so the effect icons and the target
        // marker stack above the bar and text.
        int offset = 15;
        if (this.currentType().difficulty == 9) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, this.currentType().levelCode, this.x, this.y - spriteHeight - 10, 2, -1, -16777216);
            offset = 25;
        } else if (this.currentType().difficulty == 10) {
            if (GameClient.current().currentTarget != null && GameClient.current().currentTarget.equals(this)) {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, this.currentType().levelCode, this.x, this.y - spriteHeight - 8, 2, -16646423, -16777216);
                offset = 23;
            }
        } else if (this.variant == 1) {
            // Each bar is a black frame one pixel larger on every side, filled to scaleByHealth of
            // the inner width; inner width 44 at half health fills 22 px.
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, GameText.tagVariant1, this.x, this.y - spriteHeight - 18, 2, -16742145, -16777216);
            canvas2.setColor(-16777216);
            canvas2.fillRect(this.x - 23, this.y - spriteHeight - 9, 46, 6);
            canvas2.setColor(color);
            canvas2.fillRect(this.x - 22, this.y - spriteHeight - 8, this.scaleByHealth(44), 4);
            offset = 35;
        } else if (this.variant == 2) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, GameText.tagVariant2, this.x, this.y - spriteHeight - 18, 2, -3407617, -16777216);
            canvas2.setColor(-16777216);
            canvas2.fillRect(this.x - 27, this.y - spriteHeight - 10, 54, 7);
            canvas2.setColor(color);
            canvas2.fillRect(this.x - 26, this.y - spriteHeight - 9, this.scaleByHealth(52), 5);
            offset = 35;
        } else if (this.variant == 9) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, GameText.tagVariant9, this.x, this.y - spriteHeight - 18, 2, -603281, -16777216);
            canvas2.setColor(-16777216);
            canvas2.fillRect(this.x - 27, this.y - spriteHeight - 10, 54, 7);
            canvas2.setColor(color);
            canvas2.fillRect(this.x - 26, this.y - spriteHeight - 9, this.scaleByHealth(52), 5);
            offset = 35;
        } else if (this.variant == 10) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, GameText.tagVariant10, this.x, this.y - spriteHeight - 18, 2, -9439541, -16777216);
            canvas2.setColor(-16777216);
            canvas2.fillRect(this.x - 23, this.y - spriteHeight - 12, 46, 6);
            canvas2.setColor(color);
            canvas2.fillRect(this.x - 22, this.y - spriteHeight - 11, this.scaleByHealth(44), 4);
            offset = 35;
        } else if (this.variant == 11) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, GameText.tagVariant11, this.x, this.y - spriteHeight - 18, 2, -16712436, -16777216);
            canvas2.setColor(-16777216);
            canvas2.fillRect(this.x - 23, this.y - spriteHeight - 12, 46, 6);
            canvas2.setColor(color);
            canvas2.fillRect(this.x - 22, this.y - spriteHeight - 11, this.scaleByHealth(44), 4);
            offset = 35;
        } else if (this.variant == 3 || this.variant == 12) {
            final TextRenderer font = TextRenderer.smallFont;
            TextRenderer.drawFontText(font, canvas2, this.currentType().levelName, this.x, this.y - spriteHeight - 32, 2, -16712436, -16777216);
            TextRenderer.drawFontText(font, canvas2, this.currentType().levelCode, this.x, this.y - spriteHeight - 20, 2, -1, -16777216);
            canvas2.setColor(-16777216);
            canvas2.fillRect(this.x - 23, this.y - spriteHeight - 12, 46, 6);
            canvas2.setColor(color);
            canvas2.fillRect(this.x - 22, this.y - spriteHeight - 11, this.scaleByHealth(44), 4);
            offset = 40;
        } else if (this.variant == 8) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, this.currentType().levelCode, this.x, this.y - spriteHeight - 18, 2, -5113342, -16777216);
            canvas2.setColor(-16777216);
            canvas2.fillRect(this.x - 27, this.y - spriteHeight - 10, 54, 7);
            canvas2.setColor(color);
            canvas2.fillRect(this.x - 26, this.y - spriteHeight - 9, this.scaleByHealth(52), 5);
            offset = 35;
        } else if (this.variant == 7) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, this.currentType().levelName, this.x, this.y - spriteHeight - 19, 2, -5113342, -16777216);
            canvas2.setColor(-16777216);
            canvas2.fillRect(this.x - 23, this.y - spriteHeight - 12, 46, 6);
            canvas2.setColor(color);
            canvas2.fillRect(this.x - 22, this.y - spriteHeight - 11, this.scaleByHealth(44), 4);
            offset = 35;
        } else if (this.variant > 0) {
            canvas2.setColor(-16777216);
            canvas2.fillRect(this.x - 23, this.y - spriteHeight - 9, 46, 6);
            canvas2.setColor(color);
            canvas2.fillRect(this.x - 22, this.y - spriteHeight - 8, this.scaleByHealth(44), 4);
            offset = 20;
            if (this.currentType().levelName.length() > 0) {
                TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, this.currentType().levelName, this.x, this.y - spriteHeight - 17, 2, -7812062, -10275328);
                offset = 33;
            }
        } else {
            // Variant 0 and negative variants get a small bar, left out for bosses.
            if (!this.isBoss()) {
                canvas2.setColor(-16777216);
                canvas2.fillRect(this.x - 15, this.y - spriteHeight - 8, 30, 4);
                canvas2.setColor(color);
                canvas2.fillRect(this.x - 14, this.y - spriteHeight - 7, this.scaleByHealth(28), 2);
            }
            offset = 25;
        }
        final String tag = this.nameTag;
        // A name tag shares the height used by the variant text and overrides offset to 35.
        if (tag != null && tag.length() > 0) {
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas2, this.nameTag + GameText.ownerSuffix, this.x, this.y - spriteHeight - 18, 2, -2560, -16777216);
            offset = 35;
        }
        final Vector shown = new Vector();
        for (int i = 0; i < this.traits.size(); ++i) {
            final Effect trait = (Effect) this.traits.elementAt(i);
            if (trait.isVisible()) {
                shown.add(trait);
            }
        }
        if (shown.size() > 0) {
            // Icons are 17 px apart and centred; three visible effects start at -24 and sit at
            // -24, -7 and 10.
            final int startX = -(shown.size() - 1) * 17 / 2 - 7;
            for (int j = 0; j < shown.size(); ++j) {
                final Effect trait = (Effect) shown.elementAt(j);
                if (trait.isVisible()) {
                    short id = trait.getDefinition().width;
                    // Type 76 uses icon 545 unless its value is 300.
                    if (trait.type == 76 && trait.value != 300) {
                        id = 545;
                    }
                    trait.draw(canvas2, this.x + startX + j * 17, this.y - spriteHeight - offset - 5, id, true);
                }
            }
            offset += 16;
        }
        // The shared effectPool marker is moved above this monster only when it is the current
        // target.
        if (GameClient.current().currentTarget != null && GameClient.current().currentTarget.equals(this)) {
            GameClient.current().effectPool.setPosition(this.x, this.y - spriteHeight - offset + 6);
            GameClient.current().effectPool.draw(canvas2);
        }
        if (this.effect != null) {
            this.effect.render(canvas2);
        }
    }

    @Override
    public final int getBottom() {
        // y is the sprite's bottom edge and x its horizontal centre; the four bounds follow from
        // that.
        return this.y;
    }

    @Override
    public final int getRight() {
        return this.x + this.width / 2;
    }

    @Override
    public final int getTop() {
        return this.y - this.height;
    }

    @Override
    public final int getLeft() {
        return this.x - this.width / 2;
    }

    public final boolean canBoost() {
        // Modes 5 and 12 can boost only when the monster is not near the player's level.
        return (this.currentType().mode == 5 || this.currentType().mode == 12) && !this.isNearPlayerLevel();
    }

    public final boolean isNearPlayerLevel() {
        // In slot kind 15 this holds only from actionCode 70 or after the battle is done; then
        // typeId 273, variant 7, or a level within 8 of startY counts, so player level 30 matches
        // startY 37 but not 39.
        return (GameClient.current().currentSlotHandler().kind != 15 || GameClient.current().actionCode >= 70 || (GameClient.current().battleState != null && GameClient.current().battleState.isDone())) && (this.typeId == 273 || this.variant == 7 || AppUtils.absDifference(Creature.getActiveCreature().getLevelFromExp(), this.startY) <= 8);
    }
}
