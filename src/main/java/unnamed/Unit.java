/*
 * Unit is a moving effect actor. init reads a definition from GameConfig2 monsterDefs, picked by
 * typeId, and turns it into a behavior code and a queue of waypoints. For parent units it also
 * creates extra Unit instances and adds them to the shared spawnList vector. advance moves the
 * unit one step: it either consumes the next pending waypoint or steers toward target (or toward
 * destination when target is null), and appends each steered position to trail. tryAcquireTarget
 * tests whether the aim point is reached and queues SpawnerEntity effects. draw renders a tail
 * along trail plus a body sprite, using the tickCount, frameIndex, facing and lastX/lastY values
 * that advance leaves behind.
 */
package unnamed;

import java.util.Vector;

/**
 * Inherits short x and y from Actor; advance moves them and draw and the bounds methods read them.
 * The separate position field keeps the launch point, which only init sets here.
 */
public final class Unit extends Actor {
    /**
     * Each table holds 91 entries indexed by whole degrees from 0 to 90. trigValue folds any other
     * angle into that range. atan2Degrees and the steering code in advance search TanTable for the
     * first index whose entry reaches a ratio.
     */
    public static final int[] SinTable;
    public static final int[] CosTable;
    public static final int[] TanTable;
    /**
     * Waypoint removed by the latest advance call, or null when that call steered instead. isIdle
     * treats a non-active one as idle, and draw uses it to aim kind 11 sprites at destination.
     */
    public ToggleWidget nextWaypoint;
    /**
     * lastY and lastX hold the coordinates from before the latest advance. draw subtracts them
     * from x and y to get the direction of travel, and uses it to mirror kinds 19 and 20.
     */
    public int lastY;
    /**
     * Facing left behind by the 40 pre-simulated steps in init. draw passes it to computeOffset as
     * the previous angle and restores facing to it when the vertical offset is non-zero.
     */
    public int savedAngle;
    /**
     * Creature whose sprites are drawn for kinds 19, 20 and 21 and whose blockedCells supply kind
     * 24 offsets. draw reads it directly for those kinds, so it must be set for them.
     */
    public Creature owner;
    public int zone;
    public int definitionIndex;
    /**
     * Steering angle used only by behaviors -1 and -2. advance turns it by at most 15 degrees per
     * step, apart from the cases its turn rule lets through.
     */
    public int heading;
    public int effectId;
    /**
     * Queue consumed from the front, one element per advance call. While it holds anything, the
     * unit jumps to those points instead of steering. A run of identical points therefore keeps
     * the unit in place for that many steps.
     */
    public Vector pendingWaypoints = new Vector();
    /**
     * Starts at the definition's baseSpeed. advance adds age to it, and several init branches
     * raise it by a random amount or by 3.
     */
    public int speed;
    /**
     * Set once a SpawnerEntity has been queued. Every queueing path in tryAcquireTarget checks it
     * first, so one unit queues at most one effect.
     */
    public boolean effectQueued;
    /**
     * Incremented at the start of every advance. draw hides behaviors 6 and 7 while it is below 2
     * and indexes trail with it. tryAcquireTarget gives a fallen creature destination a grace
     * period while it is below 20.
     */
    public int tickCount;
    public short typeId;
    /**
     * Launch point, set from startX and startY in init. computeOffset measures angles from it, and
     * draw attaches projectile bodies to it plus an offset.
     */
    public Position position;
    public int lastX;
    public int facing;
    /**
     * Advanced by the definition's timeLimit on each step and reset to 0 once it reaches 360. It
     * is used as the sprite angle when the definition is completed or locked.
     */
    public int rotation = 0;
    /**
     * True for units created by another unit's init or hit handling. Such units skip the spawning
     * branches of init, are not idle by kind 13, and are excluded from most effect queueing.
     */
    public boolean spawnedChild;
    /**
     * Horizontal shift added to the aim point's x in steering, snapping and hit tests. Behavior 3
     * drops store their random jitter here, so they land spread around the aim.
     */
    public int facingOffset;
    /**
     * Kind 11 hold points. They replace pendingWaypoints by reference when the unit reaches its
     * target, so advance then drains this vector itself.
     */
    public final Vector orbit = new Vector();
    /**
     * Creature the projectile kinds measure from. init pre-simulates the flight only when it is
     * non-null, and advance reads its position when the definition's seed exceeds 120.
     */
    public Creature leader;
    /**
     * Final aim point. target takes precedence over it in advance and tryAcquireTarget while
     * target is non-null; clearing target on arrival makes the unit head here.
     */
    public Actor destination;
    public Actor target;
    /**
     * Starts as the start point and is replaced by the ring point for kind 21 units. draw shows
     * kind 21 owners here once their target is cleared, and compares kinds 19 and 20 against it.
     */
    public Position homePosition;
    /**
     * Added to speed on every step. It grows up to 50 for behaviors 2 and 3 and for projectile
     * kinds, and up to 40 for behavior 27, so those units speed up over time.
     */
    public int age;
    public Vector projectiles;
    /**
     * Points the tail is drawn along, newest last. It starts with the start point and any initial
     * waypoints, then gains one point per steered step.
     */
    public final Vector trail = new Vector();
    /**
     * Movement mode. It equals the definition's kind, except that kinds 1 and 8 pick randomly from
     * {0, -1, -2} and {0, 6, 7}.
     */
    public int behavior;
    /**
     * Counts draw calls that have a tail, stopping at Byte.MAX_VALUE so it cannot wrap. It starts
     * at -1, so the first increment gives 0. Kind 24 uses it as the tileMap column to show.
     */
    public byte drawCounter = -1;
    /**
     * Current animation column, -1 until the first advance. That is why draw checks the range
     * before reading frames and falls back to column 0 for tiles.
     */
    public byte frameIndex = -1;
    /**
     * Countdown used in tryAcquireTarget. While it is positive the hit test is skipped; the call
     * that brings it to zero counts as a hit.
     */
    public int pauseTicks;
    public Vector spawnList;
    /**
     * The aim passed to init, kept even when destination is later replaced. Kind 17 secondary
     * units are aimed at it.
     */
    public Actor origin;
    /**
     * Set when tryAcquireTarget reaches its aim point. It is cleared again straight away when the
     * point reached was a non-null target, so the unit goes on to destination.
     */
    public boolean arrived;

    /**
     * Assigns owner and leader before init, because init gates the flight pre-simulation on leader
     * and copies owner into kind 21 children. Through advance, init also reads leader's position.
     * excludedBehavior is the value the random pick for kinds 1 and 8 must avoid.
     */
    public Unit(int type, int startX, int startY, Actor aim, int effectId, int zone, Vector spawnList, Vector projectiles,
            Creature owner, Creature leader, int excludedBehavior) {
        this.owner = owner;
        this.leader = leader;
        init(type, startX, startY, aim, effectId, zone, false, spawnList, projectiles, excludedBehavior);
    }

    /**
     * Leaves owner and leader null, so no flight pre-simulation runs. It passes 0 as
     * excludedBehavior, so kinds 1 and 8 built this way never pick behavior 0.
     */
    public Unit(int type, int startX, int startY, Actor aim, int effectId, int zone, boolean spawnedChild, Vector spawnList,
            Vector projectiles) {
        init(type, startX, startY, aim, effectId, zone, spawnedChild, spawnList, projectiles, 0);
    }

    /**
     * Returns an {x, y} offset from position for a muzzle point facing the given target, and sets
     * facing to the angle from that target to position. The angle selects a 10-degree band in a
     * table chosen by the definition's kind. Angles of exactly 90 or 270 are nudged one degree
     * toward previousAngle's side. Example: kind 18 with an angle of 100 falls in the 95-to-105
     * band and yields {24, -49}.
     */
    public final int[] computeOffset(int targetX, int targetY, int previousAngle) {
        Position pos = this.position;
        int dx = pos.x - targetX;
        short posYValue = pos.y;
        int dy = posYValue - targetY;
        // When destination is within 5 vertically and 30 horizontally of position, dy is forced to
        // 0. This flattens the angle to 0 or 180 and also makes the returned y offset 0.
        if (AppUtils.absDifference(posYValue, this.destination.getY()) < 5 && AppUtils.absDifference(this.position.x, this.destination.x) < 30) {
            dy = 0;
        }
        // Kinds without a table get {0, 0} and keep this unadjusted angle as facing.
        int angle = atan2Degrees(dx, dy);
        this.facing = angle;
        int offsetX;
        int offsetY;
        // Kinds 14 and 26 share the table in the final else block, kind 18 has its own table, and
        // kind 24 derives its offset from the owner's buffs.
        if (getDefinition().kind != 14 && getDefinition().kind != 26) {
            if (getDefinition().kind == 18) {
                // The bands cover the circle in 10-degree steps centred on multiples of 10. The
                // half-width bands next to 90 and 270 stop short of those values, which are
                // handled exactly below. x is negative for angles near 0 and positive near 180.
                if (angle >= 355 || angle < 5) {
                    offsetX = -60;
                    offsetY = -2;
                } else if (angle >= 175 && angle < 185) {
                    offsetX = 58;
                    offsetY = -3;
                } else if (angle >= 185 && angle < 195) {
                    offsetX = 59;
                    offsetY = 9;
                } else if (angle >= 195 && angle < 205) {
                    offsetX = 57;
                    offsetY = 22;
                } else if (angle >= 205 && angle < 215) {
                    offsetX = 55;
                    offsetY = 30;
                } else if (angle >= 215 && angle < 225) {
                    offsetX = 51;
                    offsetY = 35;
                } else if (angle >= 225 && angle < 235) {
                    offsetX = 48;
                    offsetY = 39;
                } else if (angle >= 235 && angle < 245) {
                    offsetX = 43;
                    offsetY = 43;
                } else if (angle >= 245 && angle < 255) {
                    offsetX = 39;
                    offsetY = 46;
                } else if (angle >= 255 && angle < 265) {
                    offsetX = 31;
                    offsetY = 49;
                } else if (angle >= 265 && angle < 270) {
                    offsetX = 25;
                    offsetY = 51;
                } else if (angle >= 345 && angle < 355) {
                    offsetX = -59;
                    offsetY = 9;
                } else if (angle >= 335 && angle < 345) {
                    offsetX = -57;
                    offsetY = 22;
                } else if (angle >= 325 && angle < 335) {
                    offsetX = -55;
                    offsetY = 30;
                } else if (angle >= 315 && angle < 325) {
                    offsetX = -51;
                    offsetY = 35;
                } else if (angle >= 305 && angle < 315) {
                    offsetX = -48;
                    offsetY = 39;
                } else if (angle >= 295 && angle < 305) {
                    offsetX = -43;
                    offsetY = 43;
                } else if (angle >= 285 && angle < 295) {
                    offsetX = -39;
                    offsetY = 46;
                } else if (angle >= 275 && angle < 285) {
                    offsetX = -31;
                    offsetY = 49;
                } else if (angle > 270 && angle < 275) {
                    offsetX = -25;
                    offsetY = 51;
                } else if (angle >= 5 && angle < 15) {
                    offsetX = -54;
                    offsetY = -16;
                } else if (angle >= 15 && angle < 25) {
                    offsetX = -54;
                    offsetY = -18;
                } else if (angle >= 25 && angle < 35) {
                    offsetX = -48;
                    offsetY = -30;
                } else if (angle >= 35 && angle < 45) {
                    offsetX = -44;
                    offsetY = -34;
                } else if (angle >= 45 && angle < 55) {
                    offsetX = -40;
                    offsetY = -40;
                } else if (angle >= 55 && angle < 65) {
                    offsetX = -36;
                    offsetY = -43;
                } else if (angle >= 65 && angle < 75) {
                    offsetX = -31;
                    offsetY = -46;
                } else if (angle >= 75 && angle < 85) {
                    offsetX = -24;
                    offsetY = -49;
                } else if (angle >= 85 && angle < 90) {
                    offsetX = -20;
                    offsetY = -50;
                } else if (angle >= 165 && angle < 175) {
                    offsetX = 54;
                    offsetY = -13;
                } else if (angle >= 155 && angle < 165) {
                    offsetX = 54;
                    offsetY = -18;
                } else if (angle >= 145 && angle < 155) {
                    offsetX = 48;
                    offsetY = -30;
                } else if (angle >= 135 && angle < 145) {
                    offsetX = 44;
                    offsetY = -34;
                } else if (angle >= 125 && angle < 135) {
                    offsetX = 40;
                    offsetY = -40;
                } else if (angle >= 115 && angle < 125) {
                    offsetX = 36;
                    offsetY = -43;
                } else if (angle >= 105 && angle < 115) {
                    offsetX = 31;
                    offsetY = -46;
                } else if (angle >= 95 && angle < 105) {
                    offsetX = 24;
                    offsetY = -49;
                } else if (angle > 90 && angle < 95) {
                    offsetX = 20;
                    offsetY = -50;
                } else if (angle == 90) {
                    // straight up: lean towards the side the previous angle came from
                    if (previousAngle < 90) {
                        // Example: a previous angle of 80 turns 90 into 89 with x -20, and a
                        // previous angle of 120 turns it into 91 with x 20.
                        angle--;
                        offsetX = -20;
                    } else {
                        angle++;
                        offsetX = 20;
                    }
                    offsetY = -50;
                } else if (angle == 270) {
                    if (previousAngle < 270) {
                        angle--;
                        offsetX = -25;
                        offsetY = 52;
                    } else {
                        angle++;
                        offsetX = 25;
                        offsetY = 52;
                    }
                } else {
                    offsetX = 0;
                    offsetY = 0;
                }
                // The nudged angle is written back so that facing matches the chosen side.
                this.facing = angle;
            } else if (getDefinition().kind == 24) {
                this.facing = angle;
                Creature avatarOwner = this.owner;
                if (avatarOwner != null) {
                    // Buff state column chosen by 10-degree band, mirrored about 90 and 270.
                    // Angles of 10 and 160 both select 67, and any angle from 25 up to 155 selects
                    // 66. Angles in no listed band, such as 0 or 180, select 69.
                    int cellIndex = angle >= 25 && angle < 155 ? 66
                            : angle >= 205 && angle < 335 ? 72
                            : angle >= 165 && angle < 175 || angle >= 15 && angle < 25 ? 68
                            : angle >= 155 && angle < 165 || angle >= 5 && angle < 15 ? 67
                            : angle >= 345 && angle < 355 || angle >= 185 && angle < 195 ? 70
                            : angle >= 335 && angle < 345 || angle >= 195 && angle < 205 ? 71 : 69;
                    Vector vector = avatarOwner.blockedCells;
                    offsetX = 0;
                    offsetY = 0;
                    // Every buff of type 3 overwrites the offset, so the last such buff in
                    // blockedCells wins. Without one, the offset stays {0, 0}.
                    for (int index = 0; index < vector.size(); index++) {
                        Buff buff = (Buff) vector.get(index);
                        if (buff.type == 3) {
                            ListItemState cell = buff.states[cellIndex];
                            short cellTop = cell.top;
                            short cellBottom = cell.bottom;
                            // y is the cell's bottom plus 17, or plus 20 when the owner has an
                            // active sprite. x is the cell's top value, negated for angles outside
                            // 90 to 270.
                            offsetY = cellBottom + 17;
                            if (this.owner.activeSprite != null) {
                                offsetY = cellBottom + 20;
                            }
                            offsetX = angle >= 90 && angle < 270 ? (int) cellTop : -cellTop;
                        }
                    }
                } else {
                    offsetX = 0;
                    offsetY = 0;
                }
            } else {
                offsetX = 0;
                offsetY = 0;
            }
        } else {
            // Table shared by kinds 14 and 26. Its band layout matches the kind 18 table, but next
            // to 90 the x offset is 30 instead of 20.
            if (angle >= 355 || angle < 5) {
                offsetX = -58;
                offsetY = 5;
            } else if (angle >= 175 && angle < 185) {
                offsetX = 58;
                offsetY = 0;
            } else if (angle >= 185 && angle < 195) {
                offsetX = 59;
                offsetY = 10;
            } else if (angle >= 195 && angle < 205) {
                offsetX = 57;
                offsetY = 22;
            } else if (angle >= 205 && angle < 215) {
                offsetX = 53;
                offsetY = 32;
            } else if (angle >= 215 && angle < 225) {
                offsetX = 50;
                offsetY = 38;
            } else if (angle >= 225 && angle < 235) {
                offsetX = 46;
                offsetY = 43;
            } else if (angle >= 235 && angle < 245) {
                offsetX = 41;
                offsetY = 46;
            } else if (angle >= 245 && angle < 255) {
                offsetX = 37;
                offsetY = 49;
            } else if (angle >= 255 && angle < 265) {
                offsetX = 30;
                offsetY = 52;
            } else if (angle >= 265 && angle < 270) {
                offsetX = 25;
                offsetY = 52;
            } else if (angle >= 345 && angle < 355) {
                offsetX = -59;
                offsetY = 10;
            } else if (angle >= 335 && angle < 345) {
                offsetX = -57;
                offsetY = 22;
            } else if (angle >= 325 && angle < 335) {
                offsetX = -53;
                offsetY = 32;
            } else if (angle >= 315 && angle < 325) {
                offsetX = -50;
                offsetY = 38;
            } else if (angle >= 305 && angle < 315) {
                offsetX = -46;
                offsetY = 43;
            } else if (angle >= 295 && angle < 305) {
                offsetX = -41;
                offsetY = 46;
            } else if (angle >= 285 && angle < 295) {
                offsetX = -37;
                offsetY = 49;
            } else if (angle >= 275 && angle < 285) {
                offsetX = -30;
                offsetY = 52;
            } else if (angle > 270 && angle < 275) {
                offsetX = -25;
                offsetY = 52;
            } else if (angle >= 5 && angle < 15) {
                offsetX = -57;
                offsetY = -7;
            } else if (angle >= 15 && angle < 25) {
                offsetX = -54;
                offsetY = -16;
            } else if (angle >= 25 && angle < 35) {
                offsetX = -50;
                offsetY = -25;
            } else if (angle >= 35 && angle < 45) {
                offsetX = -48;
                offsetY = -28;
            } else if (angle >= 45 && angle < 55) {
                offsetX = -46;
                offsetY = -34;
            } else if (angle >= 55 && angle < 65) {
                offsetX = -41;
                offsetY = -38;
            } else if (angle >= 65 && angle < 75) {
                offsetX = -38;
                offsetY = -40;
            } else if (angle >= 75 && angle < 85) {
                offsetX = -36;
                offsetY = -42;
            } else if (angle >= 85 && angle < 90) {
                offsetX = -30;
                offsetY = -44;
            } else if (angle >= 165 && angle < 175) {
                offsetX = 57;
                offsetY = -7;
            } else if (angle >= 155 && angle < 165) {
                offsetX = 54;
                offsetY = -16;
            } else if (angle >= 145 && angle < 155) {
                offsetX = 50;
                offsetY = -25;
            } else if (angle >= 135 && angle < 145) {
                offsetX = 48;
                offsetY = -28;
            } else if (angle >= 125 && angle < 135) {
                offsetX = 46;
                offsetY = -34;
            } else if (angle >= 115 && angle < 125) {
                offsetX = 41;
                offsetY = -38;
            } else if (angle >= 105 && angle < 115) {
                offsetX = 38;
                offsetY = -40;
            } else if (angle >= 95 && angle < 105) {
                offsetX = 36;
                offsetY = -42;
            } else if (angle > 90 && angle < 95) {
                offsetX = 30;
                offsetY = -44;
            } else if (angle == 90) {
                // straight up: lean towards the side the previous angle came from
                if (previousAngle < 90) {
                    angle--;
                    offsetX = -30;
                } else {
                    angle++;
                    offsetX = 30;
                }
                offsetY = -44;
            } else if (angle == 270) {
                if (previousAngle < 270) {
                    angle--;
                    offsetX = -25;
                    offsetY = 52;
                } else {
                    angle++;
                    offsetX = 25;
                    offsetY = 52;
                }
            } else {
                offsetX = 0;
                offsetY = 0;
            }
            this.facing = angle;
        }
        // The y offset is dropped whenever dy was 0, either because position and target share a y
        // or because the near-destination rule applied.
        return new int[]{offsetX, dy == 0 ? 0 : offsetY};
    }

    /**
     * Walks every positive image id in frames and tileMap through IconRenderer.getClientImageSafe
     * before any drawing happens. Zero and negative entries are skipped. Any exception ends the
     * walk without being reported.
     */
    public final void preloadFrames() {
        try {
            if (getDefinition().frames != null) {
                for (int row = 0; row < getDefinition().frames.length; row++) {
                    for (int column = 0; column < getDefinition().frames[row].length; column++) {
                        if (getDefinition().frames[row][column] > 0) {
                            IconRenderer.getClientImageSafe(getDefinition().frames[row][column]);
                        }
                    }
                }
            }
            if (getDefinition().tileMap != null) {
                for (int row = 0; row < getDefinition().tileMap.length; row++) {
                    for (int column = 0; column < getDefinition().tileMap[row].length; column++) {
                        if (getDefinition().tileMap[row][column] > 0) {
                            IconRenderer.getClientImageSafe(getDefinition().tileMap[row][column]);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws nothing on the main screen, when config flag 11 is set, or while isIdle holds. That
     * covers kind 13 parents and units sitting on a non-active waypoint.
     */
    @Override
    public final void draw(Canvas2 canvas) {
        if (AppUtils.isMainScreen() || GameConfig.getInstance().getFlag(11) || isIdle()) {
            return;
        }
        // Behaviors 6 and 7 stay hidden for their first two steps.
        if (this.tickCount < 2) {
            int currentBehavior = this.behavior;
            if (currentBehavior == 6 || currentBehavior == 7) {
                return;
            }
        }
        short type = this.typeId;
        // Types 63, 65 and 66 are drawn under a 179-degree canvas rotation, and type 95 under 22
        // degrees. The same four types call restore at the end, so the two type lists must stay in
        // step.
        if (type != 63 && type != 65 && type != 66) {
            if (type == 95) {
                canvas.rotate(22.0F);
            }
        } else {
            canvas.rotate(179.0F);
        }
        short[][] tileRows = getDefinition().tileMap;
        short[] dimensions = null;
        boolean flipped;
        int offsetX;
        int offsetY;
        int offsetMissing;
        int[] tailPoint;
        // The labelled blocks settle the tail state. break tailResolved keeps the stretched tail's
        // end point and the offsets. break noTail keeps the offsets but leaves no tail point.
        // Leaving the loop without a break resets flipped and the offsets to 0, sets offsetMissing
        // to 1 and leaves no tail point.
        tailResolved: {
            noTail: {
                if (tileRows != null && getDefinition().tileMap.length > 0) {
                    if (this.drawCounter < Byte.MAX_VALUE) {
                        this.drawCounter++;
                    }
                    // skip is a distance budget. Each trail point passed subtracts speed until the
                    // budget is used up; then one tileMap row is drawn and the budget restarts at
                    // lives. Example: lives 10, stage 5 and speed 5 pass three points before the
                    // first row and two points between later rows.
                    int skip = getDefinition().lives + getDefinition().stage;
                    short prevX = x;
                    short prevY = y;
                    // Walks from the newest trail point backward and draws at most one point per
                    // tileMap row. Each segment's angle is measured from the previously drawn
                    // point, starting at the unit's own x and y.
                    int index = this.trail.size() - 1;
                    int row = 0;
                    for (; index >= 0; index--) {
                        if (skip > 0) {
                            skip -= this.speed;
                        } else {
                            if (row >= getDefinition().tileMap.length) {
                                break;
                            }
                            Position point = (ToggleWidget) this.trail.get(index);
                            short pointX = point.x;
                            short pointY = point.y;
                            int segmentAngle = atan2Degrees(prevX - pointX, prevY - pointY);
                            // Completed definitions ignore the path direction and use rotation
                            // instead.
                            if (getDefinition().completed) {
                                segmentAngle = this.rotation;
                            }
                            canvas.shadowOn = true;
                            short tile = getDefinition().tileMap[row][0];
                            // A frameIndex outside the row, including the initial -1, throws here
                            // and leaves the column-0 tile in place.
                            try {
                                tile = getDefinition().tileMap[row][this.frameIndex];
                            } catch (Exception ignored) {
                            }
                            // Projectile kinds and kind 17 draw a single tail element, at the
                            // first point that passes the skip budget, and then leave the loop.
                            if (hasProjectileType() || getDefinition().kind == 17) {
                                flipped = false;
                                Position targetPoint = this.target;
                                // Offset from the launch point toward target, which init set to
                                // the end of the pre-simulated flight, with savedAngle as the
                                // previous angle.
                                int[] offset = computeOffset(targetPoint.x, targetPoint.y, this.savedAngle);
                                offsetX = offset[0];
                                offsetY = offset[1];
                                if (offsetY != 0) {
                                    this.facing = this.savedAngle;
                                }
                                // Kind 24 shows one tileMap column per draw call, chosen by
                                // drawCounter, and shows nothing further once the row is used up.
                                // It then leaves with the offsets kept and no tail point.
                                if (getDefinition().kind == 24) {
                                    if (this.drawCounter < getDefinition().tileMap[row].length) {
                                        short frameTile = getDefinition().tileMap[row][this.drawCounter];
                                        IconRenderer.drawIcon(canvas, frameTile, 0, this.position.x + offsetX, this.position.y + offsetY, 3);
                                    }
                                    offsetMissing = 0;
                                    break noTail;
                                }
                                // The tail runs from the muzzle point to the trail point indexed
                                // by tickCount, so its far end moves along the trail as steps are
                                // taken.
                                int length = AppUtils.distance(this.position.x + offsetX, this.position.y + offsetY,
                                        ((ToggleWidget) this.trail.get(this.tickCount)).x,
                                        ((ToggleWidget) this.trail.get(this.tickCount)).y);
                                // Type 81 tails are at least 70 long. drawSprite returns the
                                // tail's end point, which the body code uses as tailPoint.
                                if (this.typeId == 81 && length < 70) {
                                    length = 70;
                                }
                                if (length > 0) {
                                    tailPoint = CacheKeys.drawSprite(canvas, tile, this.facing, this.position.x + offsetX, this.position.y + offsetY, length);
                                } else {
                                    tailPoint = null;
                                }
                                offsetMissing = 0;
                                break tailResolved;
                            }
                            // Ordinary tails draw each row's tile at the trail point, with the
                            // segment angle passed through mirrorAngle.
                            IconRenderer.drawIcon(canvas, tile, mirrorAngle(segmentAngle), point.x, point.y, 3);
                            canvas.shadowOn = false;
                            row++;
                            // skip is never positive at this point, so the budget always restarts
                            // at lives.
                            if (skip <= 0) {
                                skip = getDefinition().lives;
                            }
                            prevX = pointX;
                            prevY = pointY;
                        }
                    }
                }
                // Reached when there is no tileMap, or when the loop ends without a projectile
                // break.
                flipped = false;
                offsetX = 0;
                offsetY = 0;
                offsetMissing = 1;
            }
            tailPoint = null;
        }
        // Kind 21 draws the owner creature. While a target remains, it is drawn at the unit's x
        // and y with setAlpha(50) and alpha is then reset to 1.0. Otherwise it is drawn normally
        // at homePosition. It is mirrored when the owner's defaultLevel is 3.
        if (getDefinition().kind == 21) {
            Vector vectorBuildSequence = this.owner.buildSequence(this.owner.slots);
            Creature avatarOwner = this.owner;
            short s2 = avatarOwner.animState;
            if (this.target != null) {
                canvas.setAlpha(50);
                Creature q2 = this.owner;
                q2.drawCreature(canvas, x, y, vectorBuildSequence, s2, s2, q2.defaultLevel == 3 || flipped);
                canvas.alpha = 1.0F;
            } else {
                Position home = this.homePosition;
                avatarOwner.drawCreature(canvas, home.x, home.y, vectorBuildSequence, s2, s2, avatarOwner.defaultLevel == 3 || flipped);
            }
        } else if (getDefinition().kind != 19 && getDefinition().kind != 20) {
            if (getDefinition().frames != null && getDefinition().frames.length > 0 && getDefinition().frames[0] != null && getDefinition().frames[0].length > 0) {
                byte currentFrame = this.frameIndex;
                if (currentFrame >= 0 && currentFrame < getDefinition().frames[0].length) {
                    short sprite = getDefinition().frames[0][this.frameIndex];
                    int dx = x - this.lastX;
                    int dy = y - this.lastY;
                    canvas.shadowOn = true;
                    // The sprite angle follows the last movement plus the definition's timeLimit.
                    // Kind 11 units consuming waypoints point at destination instead, and locked
                    // definitions use rotation.
                    int spriteAngle = atan2Degrees(dx, dy) + getDefinition().timeLimit;
                    if (getDefinition().kind == 11 && this.nextWaypoint != null) {
                        Position aimPoint = this.destination;
                        spriteAngle = atan2Degrees(aimPoint.x - x, aimPoint.y - y) + getDefinition().timeLimit;
                    }
                    if (getDefinition().locked) {
                        spriteAngle = this.rotation;
                    }
                    // Non-projectile kinds draw the mirrored sprite at x and y. Projectile kinds
                    // draw only when the offsets were kept (offsetMissing 0), and attach the
                    // sprite to position plus the offset.
                    if (!hasProjectileType() && getDefinition().kind != 17) {
                        dimensions = IconRenderer.drawIcon(canvas, sprite, mirrorAngle(spriteAngle), x, y, 3);
                    } else if (offsetMissing == 0) {
                        Creature q5 = this.leader;
                        // The leader's direction is 2 or 3 depending on which side of the muzzle point
                        // it stands, and defaultLevel is set to match.
                        if (q5.x < this.position.x + offsetX) {
                            q5.direction = 2;
                        } else {
                            q5.direction = 3;
                        }
                        q5.defaultLevel = q5.direction;
                        if (getDefinition().kind == 24) {
                            Position pos = this.position;
                            short baseX = pos.x;
                            short baseY = pos.y;
                            // Kind 24 stretches the sprite from the muzzle over the distance
                            // between position and the current x and y.
                            CacheKeys.drawSprite(canvas, sprite, this.facing, baseX + offsetX, baseY + offsetY, AppUtils.distance(baseX, baseY, x, y));
                        } else {
                            // Other projectiles draw row 0 reversed at the tail's end point and
                            // then row 1 at the muzzle, so their frames need a second row at least
                            // as long.
                            if (tailPoint != null) {
                                IconRenderer.drawIcon(canvas, sprite, this.facing + 180, tailPoint[0], tailPoint[1], 3);
                            }
                            sprite = getDefinition().frames[1][this.frameIndex];
                            Position pos = this.position;
                            dimensions = IconRenderer.drawIcon(canvas, sprite, this.facing, pos.x + offsetX, pos.y + offsetY, 3);
                        }
                    }
                    canvas.shadowOn = false;
                    // The size of the last drawn icon becomes the actor's size, which getLeft,
                    // getTop, getRight and getBottom are centred on.
                    if (dimensions != null) {
                        setSize(dimensions[0], dimensions[1]);
                    }
                }
            }
        } else {
            // Kinds 19 and 20 draw the owner's sprites with a frame from TextUtil.animOffset. A
            // unit sitting at homePosition uses argument 150 and mirrors when defaultLevel is 3. A
            // moving unit uses 152 and mirrors when it last moved left.
            Creature avatarOwner = this.owner;
            Vector vectorBuildSequence2 = avatarOwner.buildSequence(avatarOwner.slots);
            Position home = this.homePosition;
            int iInterpolate;
            if (x == home.x && y == home.y) {
                iInterpolate = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 4, 2, 150);
                if (avatarOwner.defaultLevel == 3) {
                    flipped = true;
                }
            } else {
                iInterpolate = TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 4, 2, 152);
                if (x - this.lastX < 0) {
                    flipped = true;
                }
            }
            avatarOwner.drawSprites(canvas, x, y, vectorBuildSequence2, iInterpolate, iInterpolate, flipped, true, avatarOwner.compactHud, false);
        }
        // Balances the rotate calls made at the start for the same types.
        if (this.typeId == 63 || this.typeId == 65 || this.typeId == 66 || this.typeId == 95) {
            canvas.restore();
        }
    }

    @Override
    public final void drawOverlay(Canvas2 canvas) {
    }

    /**
     * The bounds are centred on x and y using the size set in draw. For example, y 100 and height
     * 30 give a bottom of 115 and a top of 85.
     */
    @Override
    public final int getBottom() {
        return ((Actor) this).y + (((Actor) this).height / 2);
    }

    /**
     * This actor reports neither a display name nor a description; both getters return null.
     */
    @Override
    public final String getDisplayName() {
        return null;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    /**
     * Right edge is x plus half the width, e.g. x 200 with width 40 gives 220 and a left edge of
     * 180.
     */
    @Override
    public final int getRight() {
        return ((Actor) this).x + (((Actor) this).width / 2);
    }

    @Override
    public final int getTop() {
        return ((Actor) this).y - (((Actor) this).height / 2);
    }

    @Override
    public final int getLeft() {
        return ((Actor) this).x - (((Actor) this).width / 2);
    }

    /**
     * Returns a whole-degree angle from 0 to 360 for the vector (dx, dy). The first-quadrant angle
     * is the first TanTable index whose entry reaches |(dy << 10) / dx|, and the signs then move
     * it into the right quadrant. A zero vector gives 0; dx 0 gives 90 for positive dy and 270
     * otherwise.
     */
    public static int atan2Degrees(int dx, int dy) {
        int angle = 0;
        if (dx == 0 && dy == 0) {
            return 0;
        }
        if (dx != 0) {
            // TanTable ends with Integer.MAX_VALUE, so the search stops by index 90 at the latest.
            int ratio = Math.abs((dy << 10) / dx);
            for (int candidate = 0; candidate <= 90; candidate++) {
                if (TanTable[candidate] >= ratio) {
                    angle = candidate;
                    break;
                }
            }
            // Example: dx -10 and dy 0 give ratio 0 and index 0, which becomes 180. dx 10 with a
            // small negative dy can also give index 0, which the last rule turns into 360.
            if (dy >= 0 && dx < 0) {
                angle = 180 - angle;
            }
            if (dy < 0 && dx < 0) {
                angle += 180;
            }
            if (dy < 0 && dx >= 0) {
                angle = 360 - angle;
            }
            return angle;
        }
        angle = dy <= 0 ? 270 : 90;
        return angle;
    }

    /**
     * Kinds 14, 18, 24 and 26 get leader-gated pre-simulation, recomputed targets in advance,
     * muzzle offsets in draw and the early finish in tryAcquireTarget.
     */
    public final boolean hasProjectileType() {
        return getDefinition().kind == 14 || getDefinition().kind == 18 || getDefinition().kind == 24 || getDefinition().kind == 26;
    }

    /**
     * Sets up a fresh unit: launch and home points, behavior, waypoints, companion units, trail,
     * and for projectiles a pre-simulated flight. Each constructor calls it once.
     */
    public final void init(int type, int startX, int startY, Actor aim, int effectId, int zone, boolean spawnedChild,
            Vector spawnList, Vector projectiles, int excludedBehavior) {
        this.position = Position.of(startX, startY);
        this.homePosition = Position.of(startX, startY);
        this.spawnList = spawnList;
        this.projectiles = projectiles;
        this.spawnedChild = spawnedChild;
        this.typeId = (short) type;
        this.destination = aim;
        // origin and destination start as the same aim. Later branches may replace destination,
        // but origin keeps the original.
        this.origin = aim;
        this.effectId = effectId;
        this.zone = zone;
        this.lastX = startX;
        this.lastY = startY;
        // speed is read before the arc branches because they step their angles by it.
        this.speed = getDefinition().baseSpeed;
        int chosen;
        // Kinds 1 and 8 redraw until the pick differs from excludedBehavior. At most one of the
        // three choices can equal it, so a differing value is always available.
        if (getDefinition().kind == 1) {
            // random behavior that differs from the excluded one
            do {
                chosen = (new int[]{0, -1, -2})[AppUtils.randomInt(3)];
            } while (chosen == excludedBehavior);
            this.behavior = chosen;
        } else if (getDefinition().kind != 8) {
            this.behavior = getDefinition().kind;
        } else {
            do {
                chosen = (new int[]{0, 6, 7})[AppUtils.randomInt(3)];
            } while (chosen == excludedBehavior);
            this.behavior = chosen;
        }
        // Places x and y at the start before the behavior branches, some of which move it again.
        setPosition(startX, startY);
        int iX = aim.x - startX;
        int iY = aim.y - startY;
        int iAtan2Degrees = atan2Degrees(iX, iY);
        int i7 = this.behavior;
        // Behavior 25 queues 20 copies of the start point; while these last, advance places the
        // unit relative to leader.
        if (i7 == 25) {
            for (int index = 0; index < 20; index++) {
                this.pendingWaypoints.add(new ToggleWidget(startX, startY, true));
            }
        } else if (i7 == 3 && !spawnedChild) {
            short aimX = aim.x;
            int spread = getDefinition().bestTime;
            this.lastX = aimX > startX ? aimX - spread : aimX + spread;
            int iY2 = this.lastY = aim.y - 200 - AppUtils.randomInt(200);
            setPosition(this.lastX, iY2);
        } else if (i7 == 10) {
            this.target = aim;
            (this.destination = new Creature()).setPosition(startX, startY);
        } else if (i7 != -1 && i7 != -2) {
            int arcAngle = 305;
            if (i7 == 7) {
                int iSeed = getDefinition().seed;
                Vector vector4 = new Vector();
                if (aim.x > startX) {
                    for (; arcAngle > 45; arcAngle -= this.speed) {
                        ToggleWidget arcPoint = AppUtils.offsetPoint(new ToggleWidget(startX, startY), new ToggleWidget(startX + iSeed, startY), arcAngle);
                        this.pendingWaypoints.addElement(arcPoint);
                    }
                    Position first = (ToggleWidget) this.pendingWaypoints.firstElement();
                    int spanX = first.x - startX;
                    int centerX = (spanX <= 0 ? -spanX : spanX) / 2 + startX;
                    int spanY = first.y - startY;
                    int centerY = (spanY <= 0 ? -spanY : spanY) / 2 + startY;
                    ToggleWidget center = new ToggleWidget(centerX, centerY);
                    for (int loopAngle = 360; loopAngle > 180; loopAngle -= this.speed) {
                        vector4.add(AppUtils.offsetPoint(center, new ToggleWidget(startX, startY), loopAngle));
                    }
                } else {
                    for (int loopAngle = 225; loopAngle < 485; loopAngle += this.speed) {
                        ToggleWidget arcPoint = AppUtils.offsetPoint(new ToggleWidget(startX, startY), new ToggleWidget(startX + iSeed, startY), loopAngle);
                        this.pendingWaypoints.addElement(arcPoint);
                    }
                    Position first = (ToggleWidget) this.pendingWaypoints.firstElement();
                    int spanX = first.x - startX;
                    int centerX = startX - (spanX <= 0 ? -spanX : spanX) / 2;
                    int spanY = first.y - startY;
                    int centerY = (spanY <= 0 ? -spanY : spanY) / 2 + startY;
                    ToggleWidget center = new ToggleWidget(centerX, centerY);
                    for (int loopAngle = 0; loopAngle < 180; loopAngle += this.speed) {
                        vector4.add(AppUtils.offsetPoint(center, new ToggleWidget(startX, startY), loopAngle));
                    }
                }
                vector4.addAll(this.pendingWaypoints);
                this.pendingWaypoints = vector4;
            } else if (i7 == 6) {
                int iSeed2 = getDefinition().seed;
                Vector vector5 = new Vector();
                if (aim.x > startX) {
                    for (int loopAngle = 45; loopAngle < 305; loopAngle += this.speed) {
                        ToggleWidget arcPoint = AppUtils.offsetPoint(new ToggleWidget(startX, startY), new ToggleWidget(startX + iSeed2, startY), loopAngle);
                        this.pendingWaypoints.addElement(arcPoint);
                    }
                    Position first = (ToggleWidget) this.pendingWaypoints.firstElement();
                    int spanX = first.x - startX;
                    int centerX = (spanX <= 0 ? -spanX : spanX) / 2 + startX;
                    int spanY = first.y - startY;
                    int centerY = startY - (spanY <= 0 ? -spanY : spanY) / 2;
                    ToggleWidget center = new ToggleWidget(centerX, centerY);
                    for (int loopAngle = 180; loopAngle < 360; loopAngle += this.speed) {
                        vector5.add(AppUtils.offsetPoint(center, first, loopAngle));
                    }
                } else {
                    for (int loopAngle = 135; loopAngle > -135; loopAngle -= this.speed) {
                        ToggleWidget arcPoint = AppUtils.offsetPoint(new ToggleWidget(startX, startY), new ToggleWidget(startX + iSeed2, startY), loopAngle);
                        this.pendingWaypoints.addElement(arcPoint);
                    }
                    Position first = (ToggleWidget) this.pendingWaypoints.firstElement();
                    int spanX = first.x - startX;
                    int centerX = startX - (spanX <= 0 ? -spanX : spanX) / 2;
                    int spanY = first.y - startY;
                    int centerY = startY - (spanY <= 0 ? -spanY : spanY) / 2;
                    ToggleWidget center = new ToggleWidget(centerX, centerY);
                    for (int loopAngle = 180; loopAngle > 0; loopAngle -= this.speed) {
                        vector5.add(AppUtils.offsetPoint(center, first, loopAngle));
                    }
                }
                vector5.addAll(this.pendingWaypoints);
                this.pendingWaypoints = vector5;
            } else if (i7 == 2) {
                // Behavior 2 first heads for a point seed less in y than the start.
                int liftY = startY - getDefinition().seed;
                this.target = new ToggleWidget(startX, liftY);
            }
        } else {
            // Behaviors -1 and -2 steer toward a new Creature target at the aim's x. Behavior -1
            // places it 100 less in y than the start and -2 places it 100 more. The two swap when
            // the aim direction lies from 90 to 270, where one component is negated before heading
            // is recomputed.
            this.heading = iX > iY ? atan2Degrees(iX, -iY) : atan2Degrees(-iX, iY);
            Creature q3 = new Creature();
            this.target = q3;
            if (this.behavior == -1) {
                q3.setPosition(aim.x, startY - 100);
                if (iAtan2Degrees >= 90 && iAtan2Degrees < 270) {
                    if (iX > iY) {
                        iX = -iX;
                    } else {
                        iY = -iY;
                    }
                    this.heading = atan2Degrees(iX, iY);
                    this.target.setPosition(aim.x, startY + 100);
                }
            } else if (this.behavior == -2) {
                q3.setPosition(aim.x, startY + 100);
                if (iAtan2Degrees >= 90 && iAtan2Degrees < 270) {
                    if (iX > iY) {
                        iX = -iX;
                    } else {
                        iY = -iY;
                    }
                    this.heading = atan2Degrees(iX, iY);
                    this.target.setPosition(aim.x, startY - 100);
                }
            }
        }
        // Collects the units created below, for the follow-up loops and the bulk adds to
        // spawnList.
        Vector vector6 = new Vector();
        // Only parent units spawn companions. Every unit created in this block passes spawnedChild
        // true, so the spawning does not recurse.
        if (!spawnedChild) {
            // Behavior 13 creates seed copies at the aim, each with a random frame that advance
            // never changes for this behavior.
            if (this.behavior == 13) {
                for (int index = 0; index < getDefinition().seed; index++) {
                    Position spawnPoint = new ToggleWidget(aim.x, aim.y);
                    Unit unit = new Unit(type, spawnPoint.x, spawnPoint.y, aim, -1, 0, true, spawnList, projectiles);
                    unit.frameIndex = (byte) AppUtils.randomInt(getDefinition().frames[0].length);
                    // Even-indexed copies head right of the aim and odd ones left, first toward a
                    // point smaller in y and then toward a destination larger in y.
                    if (index % 2 == 0) {
                        unit.target = new ToggleWidget(AppUtils.randomRange(30, 70) + spawnPoint.x, spawnPoint.y - AppUtils.randomRange(30, 70));
                        unit.destination = new ToggleWidget(AppUtils.randomRange(40, 80) + unit.target.x, AppUtils.randomRange(50, 150) + unit.target.y);
                    } else {
                        unit.target = new ToggleWidget(spawnPoint.x - AppUtils.randomRange(30, 70), spawnPoint.y - AppUtils.randomRange(30, 70));
                        unit.destination = new ToggleWidget(unit.target.x - AppUtils.randomRange(40, 80), AppUtils.randomRange(50, 150) + unit.target.y);
                    }
                    vector6.add(unit);
                }
                spawnList.addAll(vector6);
            } else if (this.behavior == 3) {
                for (int index = 0; index < getDefinition().seed; index++) {
                    int jitter = AppUtils.randomInt(100) - 50;
                    Position drop = new ToggleWidget(aim.x + jitter, aim.y - 200 - AppUtils.randomInt(200));
                    int unitX = (aim.x > startX ? -getDefinition().bestTime : getDefinition().bestTime) + drop.x;
                    Unit unit2 = new Unit(type, unitX, drop.y, aim, effectId, zone, true, spawnList, projectiles);
                    unit2.facingOffset = jitter;
                    spawnList.add(unit2);
                }
            } else if (this.behavior == 16) {
                if (getDefinition().bestTime == 0) {
                    getDefinition().bestTime = 30;
                }
                for (int loopAngle = 0; loopAngle < 360; loopAngle += getDefinition().bestTime) {
                    ToggleWidget center = new ToggleWidget(startX, startY);
                    ToggleWidget burstAim = AppUtils.offsetPoint(center, new ToggleWidget(center.x + getDefinition().seed, center.y), loopAngle);
                    Unit unit3 = new Unit(type, center.x, center.y, burstAim, effectId, zone, true, spawnList, projectiles);
                    unit3.spawnedChild = true;
                    unit3.speed = AppUtils.randomInt(5) + unit3.speed;
                    spawnList.add(unit3);
                    vector6.add(unit3);
                }
                // The parent and each child queue a random number of copies of their own position,
                // built with a false flag. This holds each one still for a different number of
                // steps.
                int iRandomRange = AppUtils.randomRange(10, 50);
                this.speed = AppUtils.randomInt(5) + this.speed;
                for (int index = 0; index < iRandomRange; index++) {
                    this.pendingWaypoints.add(new ToggleWidget(startX, startY, false));
                }
                for (int index = 0; index < vector6.size(); index++) {
                    int iRandomRange2 = AppUtils.randomRange(10, 40);
                    for (int step = 0; step < iRandomRange2; step++) {
                        Unit child = (Unit) vector6.get(index);
                        child.pendingWaypoints.add(new ToggleWidget(child.x, child.y, false));
                    }
                }
            } else if (getDefinition().kind == 11) {
                int count = 0;
                for (int loopAngle = 0; loopAngle < 360; loopAngle += getDefinition().bestTime) {
                    count++;
                    if (count != 4) {
                        ToggleWidget center = new ToggleWidget(aim.x, aim.y);
                        int reachX = AppUtils.randomInt(100) + (center.x + getDefinition().seed);
                        Position positionOffsetPoint = AppUtils.offsetPoint(center, new ToggleWidget(reachX, center.y), loopAngle);
                        if (loopAngle == 0) {
                            this.target = new ToggleWidget(positionOffsetPoint.x, positionOffsetPoint.y);
                            this.speed += 3;
                            vector6.add(this);
                        } else {
                            Unit unit4 = new Unit(type, startX, startY, aim, effectId, zone, true, spawnList, projectiles);
                            unit4.target = new ToggleWidget(positionOffsetPoint.x, positionOffsetPoint.y);
                            unit4.speed += 3;
                            vector6.add(unit4);
                            spawnList.add(unit4);
                        }
                    }
                }
                // The inner loop starts at outer, so member i receives 5 × (i + 1) hold points.
                // With three members, they wait 5, 10 and 15 steps. Each member also takes this
                // unit's leader.
                for (int outer = 0; outer < vector6.size(); outer++) {
                    for (int inner = outer; inner < vector6.size(); inner++) {
                        Unit member = (Unit) vector6.get(inner);
                        member.leader = this.leader;
                        member.pendingWaypoints.add(new ToggleWidget(member.x, member.y, false));
                        member.pendingWaypoints.add(new ToggleWidget(member.x, member.y, false));
                        member.pendingWaypoints.add(new ToggleWidget(member.x, member.y, false));
                        member.pendingWaypoints.add(new ToggleWidget(member.x, member.y, false));
                        member.pendingWaypoints.add(new ToggleWidget(member.x, member.y, false));
                    }
                }
                // Each member receives 8 × memberCount copies of its own target; with three
                // members, that is 24 each. These become its pendingWaypoints when
                // tryAcquireTarget sees the target reached.
                for (int outer = 0; outer < vector6.size(); outer++) {
                    for (int inner = 0; inner < vector6.size(); inner++) {
                        Unit member = (Unit) vector6.get(inner);
                        for (int repeat = 0; repeat < 8; repeat++) {
                            Position memberTarget = member.target;
                            member.orbit.add(new ToggleWidget(memberTarget.x, memberTarget.y));
                        }
                    }
                }
            } else if (getDefinition().kind == 12) {
                ToggleWidget center = new ToggleWidget(aim.x, aim.y);
                for (int loopAngle = 0; loopAngle < 360; loopAngle += getDefinition().bestTime) {
                    ToggleWidget positionOffsetPoint2 = AppUtils.offsetPoint(center, new ToggleWidget(center.x + getDefinition().seed, center.y), loopAngle);
                    if (loopAngle == 0) {
                        setPosition(this.lastX = positionOffsetPoint2.x, this.lastY = positionOffsetPoint2.y);
                        this.target = aim;
                        this.destination = positionOffsetPoint2;
                    } else {
                        Unit unit5 = new Unit(type, positionOffsetPoint2.x, positionOffsetPoint2.y, aim, effectId, zone, true, spawnList, projectiles);
                        unit5.target = aim;
                        unit5.destination = positionOffsetPoint2;
                        vector6.add(unit5);
                    }
                }
                spawnList.addAll(vector6);
            } else if (getDefinition().kind == 5) {
                for (int loopAngle = 0; loopAngle < 360; loopAngle += getDefinition().bestTime) {
                    ToggleWidget center = new ToggleWidget(aim.x, aim.y);
                    Position positionOffsetPoint3 = AppUtils.offsetPoint(center, new ToggleWidget(center.x + getDefinition().seed, center.y), loopAngle);
                    spawnList.add(new Unit(type, positionOffsetPoint3.x, positionOffsetPoint3.y, aim, effectId, zone, true, spawnList, projectiles));
                }
            } else if (getDefinition().kind == 15) {
                ToggleWidget center = new ToggleWidget(startX, startY);
                for (int loopAngle = 0; loopAngle < 360; loopAngle += getDefinition().bestTime) {
                    Position positionOffsetPoint4 = AppUtils.offsetPoint(center, new ToggleWidget(center.x + getDefinition().seed, center.y), loopAngle);
                    spawnList.add(new Unit(type, positionOffsetPoint4.x, positionOffsetPoint4.y, center, effectId, zone, true, spawnList, projectiles));
                }
                this.destination = center;
            } else if (getDefinition().kind == 23) {
                int liftY = startY - getDefinition().seed;
                this.destination = new ToggleWidget(startX, liftY);
                this.pauseTicks = getDefinition().bestTime;
            } else if (getDefinition().kind == 20) {
                for (int index = 0; index < 40; index++) {
                    this.pendingWaypoints.add(new ToggleWidget(startX, startY));
                }
            } else if (getDefinition().kind == 22) {
                if (getDefinition().seed == 0) {
                    getDefinition().seed = 50;
                }
                if (getDefinition().bestTime == 0) {
                    getDefinition().bestTime = 72;
                }
                ToggleWidget center = new ToggleWidget(startX, startY);
                for (int loopAngle = 0; loopAngle < 360; loopAngle += getDefinition().bestTime) {
                    Position positionOffsetPoint5 = AppUtils.offsetPoint(center, new ToggleWidget(center.x - getDefinition().seed, center.y), loopAngle);
                    spawnList.add(new Unit(type, positionOffsetPoint5.x, positionOffsetPoint5.y, aim, effectId, zone, true, spawnList, projectiles));
                }
            } else if (getDefinition().kind == 21) {
                if (getDefinition().seed == 0) {
                    getDefinition().seed = 50;
                }
                if (getDefinition().bestTime == 0) {
                    getDefinition().bestTime = 72;
                }
                this.pauseTicks = 50;
                for (int loopAngle = 0; loopAngle < 360; loopAngle += getDefinition().bestTime) {
                    ToggleWidget center = new ToggleWidget(startX, startY);
                    ToggleWidget positionOffsetPoint6 = AppUtils.offsetPoint(center, new ToggleWidget(center.x - getDefinition().seed, center.y), loopAngle);
                    if (loopAngle == 0) {
                        this.target = positionOffsetPoint6;
                        this.homePosition = positionOffsetPoint6;
                    } else {
                        Unit unit8 = new Unit(type, startX, startY, aim, effectId, zone, true, spawnList, projectiles);
                        unit8.target = positionOffsetPoint6;
                        unit8.owner = this.owner;
                        unit8.pauseTicks = this.pauseTicks;
                        unit8.homePosition = positionOffsetPoint6;
                        spawnList.add(unit8);
                    }
                }
            } else if (getDefinition().kind == 9) {
                ToggleWidget start = new ToggleWidget(startX, startY);
                this.target = AppUtils.offsetPoint(start, aim, 0);
                this.destination = aim;
                int index = 0;
                while (index < getDefinition().seed) {
                    Actor pivot = this.target;
                    int spacing = getDefinition().bestTime;
                    index++;
                    ToggleWidget c2Qvtjq24 = AppUtils.offsetPoint(start, pivot, spacing * index);
                    Unit unit6 = new Unit(type, startX, startY, c2Qvtjq24, effectId, zone, true, spawnList, projectiles);
                    unit6.target = c2Qvtjq24;
                    unit6.destination = this.destination;
                    spawnList.add(unit6);
                    ToggleWidget c2Qvtjq25 = AppUtils.offsetPoint(start, this.target, -getDefinition().bestTime * index);
                    Unit unit7 = new Unit(type, startX, startY, c2Qvtjq25, effectId, zone, true, spawnList, projectiles);
                    unit7.target = c2Qvtjq25;
                    unit7.destination = this.destination;
                    spawnList.add(unit7);
                }
            } else if (getDefinition().kind == 17) {
                if (getDefinition().seed == 0) {
                    getDefinition().seed = 200;
                }
                int liftY = startY - getDefinition().seed;
                this.destination = new ToggleWidget(startX, liftY);
            }
        }
        // The trail must begin with the start point and every queued waypoint, because advance
        // consumes waypoints without adding them to trail.
        if (this.pendingWaypoints.size() > 0) {
            this.trail.add(new ToggleWidget(startX, startY));
            this.trail.addAll(this.pendingWaypoints);
        }
        if (hasProjectileType() && this.leader != null) {
            // pre-simulate the flight path so the trail is already laid out
            for (int index = 0; index < 40; index++) {
                advance();
            }
            // After 40 steps, target becomes the last trail point and savedAngle keeps the final
            // facing. age, facing, tickCount, x and y are then reset, so the visible flight starts
            // at the start while trail already holds the whole path. Type 81 starts tickCount at
            // 8, so its tail measures to a later trail point.
            this.target = (Actor) this.trail.get(this.trail.size() - 1);
            this.savedAngle = this.facing;
            this.age = 0;
            this.facing = 0;
            this.tickCount = 0;
            this.lastX = x = (short) startX;
            this.lastY = y = (short) startY;
            if (type == 81) {
                this.tickCount = 8;
            }
        }
        // Runs last, after typeId and any definition defaults are settled.
        preloadFrames();
    }

    /**
     * One movement step. Projectile kinds first refresh their intermediate target. The unit then
     * takes the next pending waypoint if one exists, or else steers toward target or destination
     * and records the new point in trail. Finally rotation, age and frameIndex advance.
     */
    public final void advance() {
        this.tickCount++;
        if (hasProjectileType()) {
            Position c2Qvtjq = this.position;
            int iDistance = AppUtils.distance(c2Qvtjq.x, c2Qvtjq.y, this.destination.getX(), this.destination.getY());
            int i2 = 120;
            // The target is recomputed on each step while the launch point is at least 120 from
            // destination, or when there is no target.
            if (iDistance >= 120 || this.target == null) {
                // The reach is at least seed. A destination Creature with nameId 0 and health 0
                // pushes the reach up to 250.
                if (iDistance < getDefinition().seed) {
                    iDistance = getDefinition().seed;
                }
                if (iDistance < 250) {
                    Actor dest = this.destination;
                    if (dest instanceof Creature) {
                        Creature creature = (Creature) dest;
                        if (creature.nameId == 0 && creature.health == 0) {
                            iDistance = 250;
                        }
                    }
                }
                int aimX = this.destination.getX();
                int aimY = this.destination.getY();
                // For seeds above 120, an aim closer to the leader horizontally than 120 (or 50
                // when their y values differ by 3 or more) is pushed out. Example: leader x 100,
                // destination x 150 and equal y give an aim x of 220.
                if (getDefinition().seed > 120) {
                    if (AppUtils.absDifference(this.leader.y, this.destination.y) >= 3) {
                        i2 = 50;
                    }
                    short leaderX = this.leader.x;
                    short destinationX = this.destination.x;
                    if (leaderX > destinationX && leaderX - destinationX < i2) {
                        aimX = (short) (leaderX - i2);
                    } else if (leaderX < destinationX && destinationX - leaderX < i2) {
                        aimX = (short) (leaderX + i2);
                    }
                }
                Position c2Qvtjq2 = this.position;
                Position c2Qvtjq22 = Position.of(aimX, aimY);
                double fromX = c2Qvtjq2.x;
                double fromY = c2Qvtjq2.y;
                double toX = c2Qvtjq22.x;
                double toY = c2Qvtjq22.y;
                double deltaX = fromX - toX;
                double squareX = Math.abs(deltaX * deltaX);
                double deltaY = fromY - toY;
                // dSqrt is the launch-to-aim distance divided by iDistance, so the new point lies
                // iDistance from the launch point toward the aim. Example: launch (0,0), aim
                // (300,400) and iDistance 600 give (360, 480).
                double dSqrt = Math.sqrt(Math.abs(deltaY * deltaY) + squareX) / iDistance;
                short originX = c2Qvtjq2.x;
                int nextX = (int) ((c2Qvtjq22.x - originX) / dSqrt + originX);
                short originY = c2Qvtjq2.y;
                Position next = Position.of(nextX, (int) ((c2Qvtjq22.y - originY) / dSqrt + originY));
                ToggleWidget waypoint = new ToggleWidget(next.x, next.y);
                this.target = waypoint;
                // The waypoint copies destination's size.
                waypoint.setSize(this.destination.width, this.destination.height);
            }
        }
        // The previous coordinates are saved before moving, for draw's direction of travel and for
        // the crossing test below.
        this.lastX = x;
        this.lastY = y;
        // step grows with age, so accelerating units move further each step.
        int step = this.speed + this.age;
        this.nextWaypoint = null;
        if (this.pendingWaypoints.size() > 0) {
            ToggleWidget waypoint = (ToggleWidget) this.pendingWaypoints.remove(0);
            this.nextWaypoint = waypoint;
            short newY;
            // Behavior 25 ignores the waypoint's coordinates and sits at the leader's x, 80 less
            // in y than the leader.
            if (this.behavior == 25) {
                Position anchor = this.leader;
                x = anchor.x;
                newY = (short) (anchor.y - 80);
            } else {
                x = waypoint.x;
                newY = waypoint.y;
            }
            y = newY;
        } else {
            int mode = this.behavior;
            // Once its waypoints are used up, behavior 25 sets extraStep on the leader's behavior
            // object, when it has one, on every step.
            if (mode == 25) {
                if (this.leader.behavior != null) {
                    this.leader.behavior.extraStep = true;
                }
            }
            Actor pointQdsMibpbGet = this.destination;
            Actor waypointTarget = this.target;
            // A non-null target takes precedence over destination.
            if (waypointTarget != null) {
                pointQdsMibpbGet = waypointTarget;
            }
            if (pointQdsMibpbGet != null) {
                if (mode != -1 && mode != -2) {
                    // step along the longer axis, scale the other one
                    int stepY = pointQdsMibpbGet.getX() + this.facingOffset - x;
                    if (stepY <= 0) {
                        stepY = -stepY;
                    }
                    int spanY = pointQdsMibpbGet.getY() - y;
                    if (spanY <= 0) {
                        spanY = -spanY;
                    }
                    // stepY holds the x span until it is reassigned. Example: step 10, x span 30
                    // and y span 100 move y by 10 and x by 3.
                    if (spanY > stepY) {
                        int steps = spanY / step;
                        if (steps == 0) {
                            stepY = step;
                            step = spanY;
                        } else {
                            int scaled = stepY / steps;
                            stepY = step;
                            step = scaled;
                        }
                    } else {
                        // Example: step 10, x span 100 and y span 30 move x by 10 and y by 3.
                        int steps = stepY / step;
                        if (steps != 0) {
                            stepY = spanY / steps;
                        }
                    }
                    // Each axis that is not yet aligned moves by at least 1.
                    if (step <= 0) {
                        step = 1;
                    }
                    if (stepY <= 0) {
                        stepY = 1;
                    }
                    if (x > pointQdsMibpbGet.getX() + this.facingOffset) {
                        x = (short) (x - step);
                    } else if (x < pointQdsMibpbGet.getX() + this.facingOffset) {
                        x = (short) (x + step);
                    }
                    if (y > pointQdsMibpbGet.getY()) {
                        y = (short) (y - stepY);
                    } else if (y < pointQdsMibpbGet.getY()) {
                        y = (short) (y + stepY);
                    }
                } else {
                    // Behaviors -1 and -2 steer by angle instead. The search mirrors atan2Degrees
                    // but falls back to 0 if it passes 90.
                    int x2 = pointQdsMibpbGet.getX() + this.facingOffset - x;
                    int y2 = pointQdsMibpbGet.getY() - y;
                    int previousHeading = this.heading;
                    int newHeading;
                    if (x2 != 0) {
                        int ratio = Math.abs((y2 << 10) / x2);
                        newHeading = 0;
                        while (true) {
                            if (newHeading > 90) {
                                newHeading = 0;
                                break;
                            }
                            if (TanTable[newHeading] >= ratio) {
                                break;
                            }
                            newHeading++;
                        }
                        if (y2 >= 0 && x2 < 0) {
                            newHeading = 180 - newHeading;
                        }
                        if (y2 < 0 && x2 < 0) {
                            newHeading += 180;
                        }
                        if (y2 < 0 && x2 >= 0) {
                            newHeading = 360 - newHeading;
                        }
                    } else if (y2 > 0) {
                        newHeading = 90;
                    } else {
                        newHeading = 270;
                    }
                    // turn at most 15 degrees per tick
                    int turn = newHeading - previousHeading;
                    // Example: a previous heading of 350 and a new heading of 10 give a turn of
                    // -340, which is below -180, so the result is 365, normalized to 5. Turns of
                    // 90 or more within 64 units (64² is 4096) are taken at once.
                    if ((Math.abs(turn) < 90 || y2 * y2 + x2 * x2 > 4096) && Math.abs(turn) >= 15) {
                        newHeading = normalizeAngle(turn >= 0 && turn < 180 || turn < -180 ? previousHeading + 15 : previousHeading - 15);
                    }
                    this.heading = newHeading;
                    // Sign -1 makes the cosine lookup negative in the second quadrant and positive
                    // in the fourth, while sign 1 gives the sine the opposite pattern. Each
                    // product is scaled by step and divided by 1024 through the shift.
                    int moveX = trigValue(newHeading, -1, CosTable) * step >> 10;
                    int moveY = trigValue(this.heading, 1, SinTable) * step >> 10;
                    x += moveX;
                    y = (short) (y + moveY);
                }
            }
            // If this step's segment crosses the diagonal from 5 up-left to 5 down-right of the
            // aim point, the unit snaps onto the aim point, so a long step lands on it instead of
            // passing it.
            if (AppUtils.segmentIntersection(Position.of(this.lastX, this.lastY), Position.of(x, y),
                    Position.of(pointQdsMibpbGet.getX() + this.facingOffset - 5, pointQdsMibpbGet.getY() - 5),
                    Position.of(pointQdsMibpbGet.getX() + this.facingOffset + 5, pointQdsMibpbGet.getY() + 5)) != null) {
                x = (short) (pointQdsMibpbGet.x + this.facingOffset);
                y = pointQdsMibpbGet.y;
                // A behavior 2 unit that has already cleared its target lands coins less in y than
                // destination.
                if (this.behavior == 2 && this.target == null) {
                    y = (short) (pointQdsMibpbGet.y - getDefinition().coins);
                }
            }
            // For projectiles, facing is the angle from the aim to the launch point, the same
            // convention computeOffset uses.
            if (hasProjectileType()) {
                int x4 = this.position.x - pointQdsMibpbGet.getX();
                int y4 = this.position.y - pointQdsMibpbGet.getY();
                this.facing = atan2Degrees(x4, y4);
                // On the first step, the unit jumps to the launch point plus the muzzle offset
                // toward its current x and y.
                if (this.tickCount <= 1) {
                    int initialAngle = atan2Degrees(x4, y4);
                    int[] iArrComputeOffset = computeOffset(x, y, initialAngle);
                    Position pos = this.position;
                    x = (short) (pos.x + iArrComputeOffset[0]);
                    y = (short) (pos.y + iArrComputeOffset[1]);
                }
            }
            // Only steered steps are recorded. Waypoint steps are already in trail from init.
            this.trail.add(new ToggleWidget(x, y, true));
        }
        // rotation wraps to 0 rather than subtracting 360, so any overshoot past 360 is dropped.
        if ((this.rotation += getDefinition().timeLimit) >= 360) {
            this.rotation = 0;
        }
        int currentBehavior = this.behavior;
        // Behaviors 2 and 3 gain one age per step up to 50.
        if ((currentBehavior == 2 || currentBehavior == 3) && ++this.age > 50) {
            this.age = 50;
        }
        // Behavior 27 gains age only when GameConfig2 dataVersion is not a multiple of 3, up to
        // 40.
        if (currentBehavior == 27 && GameConfig2.getInstance().dataVersion % 3 > 0 && ++this.age > 40) {
            this.age = 40;
        }
        // Projectile kinds gain the definition's bestTime per step, capped at 50.
        if (hasProjectileType() && (this.age += getDefinition().bestTime) > 50) {
            this.age = 50;
        }
        if (getDefinition().frames != null && getDefinition().frames.length > 0 && getDefinition().frames[0] != null) {
            int length = getDefinition().frames[0].length;
            // Behavior 13 keeps its random frame. Others cycle through row 0, moving from -1 to 0
            // on the first step and wrapping at the row length.
            if (this.behavior != 13) {
                this.frameIndex++;
            }
            if (this.frameIndex >= length) {
                this.frameIndex = 0;
            }
        }
    }

    /**
     * Type 78 is placed on layer 7; every other type uses layer 1.
     */
    @Override
    public final int getLayer() {
        if (this.typeId == 78) {
            return 7;
        }
        return 1;
    }

    public final MonsterDef2 getDefinition() {
        // An out-of-range typeId is permanently reset to 0, so the unit then uses definition 0
        // everywhere.
        if (this.typeId < 0 || this.typeId >= GameConfig2.getInstance().monsterDefs.length) {
            this.typeId = (byte) 0;
        }
        return GameConfig2.getInstance().monsterDefs[this.typeId];
    }

    /**
     * Kind 13 parents are always idle, since their children do the visible work. Other units are
     * idle while their latest waypoint is not active.
     */
    public final boolean isIdle() {
        return (getDefinition().kind == 13 && !this.spawnedChild) || (this.nextWaypoint != null && !this.nextWaypoint.active);
    }

    /**
     * Returns true once the unit is finished. It tests whether the current aim point is reached,
     * queues at most one effect, spawns kind 4 and 17 follow-ups, and falls back from target to
     * destination. A unit already marked arrived skips straight to the final block on each call.
     */
    public final boolean tryAcquireTarget() {
        boolean z2 = this.arrived;
        finished: {
            if (!z2) {
                Actor actor = this.destination;
                Creature creature;
                // A destination Creature with nameId 0 and health 0 makes the unit wait during its
                // first 20 steps.
                if (actor instanceof Creature && (creature = (Creature) actor).nameId == 0 && creature.health == 0 && this.tickCount < 20) {
                    z2 = false;
                } else {
                    Actor waypoint = this.target;
                    if (waypoint != null) {
                        actor = waypoint;
                    }
                    if (actor != null) {
                        afterHit: {
                            handleHit: {
                                testHit: {
                                    Position marker;
                                    boolean reached;
                                    // Kind 21 counts as reached only on exact equality with its
                                    // target, and then drops back to base speed. Clearing the
                                    // target below then switches its drawing to homePosition.
                                    if (getDefinition().kind == 21 && (marker = this.target) != null) {
                                        if (x == marker.x && y == marker.y) {
                                            reached = true;
                                        } else {
                                            reached = false;
                                        }
                                        if (reached) {
                                            this.speed = getDefinition().baseSpeed;
                                        }
                                    } else {
                                        // While pauseTicks is positive, each call decrements it.
                                        // The call that brings it to zero skips the box test and
                                        // counts as a hit; the other calls go to the distance
                                        // check.
                                        int pause = this.pauseTicks;
                                        if (pause > 0) {
                                            if ((this.pauseTicks = pause - 1) == 0) {
                                                break testHit;
                                            }
                                            break handleHit;
                                        }
                                        // The test overlaps a square reaching coins each way from
                                        // x and y with a 10-unit square on the aim point. Kinds 2
                                        // and 3 read the actor's y field rather than getY.
                                        if (getDefinition().kind != 2 && getDefinition().kind != 3) {
                                            reached = AppUtils.rectanglesOverlap(x - getDefinition().coins, y - getDefinition().coins,
                                                    x + getDefinition().coins, y + getDefinition().coins,
                                                    actor.getX() + this.facingOffset - 5, actor.getY() - 5,
                                                    actor.getX() + this.facingOffset + 5, actor.getY() + 5);
                                            // A projectile whose leader stands within 70 of
                                            // destination, with seed below 120, counts as a hit
                                            // even without overlap.
                                            if (!reached && hasProjectileType()) {
                                                Actor leaderActor = this.leader;
                                                if (leaderActor != null && this.destination != null && AppUtils.distance(leaderActor.getX(),
                                                        this.leader.getY(), this.destination.getX(), this.destination.getY()) < 70
                                                        && getDefinition().seed < 120) {
                                                    break testHit;
                                                }
                                            }
                                        } else {
                                            reached = AppUtils.rectanglesOverlap(x - getDefinition().coins, y - getDefinition().coins,
                                                    x + getDefinition().coins, y + getDefinition().coins,
                                                    actor.getX() + this.facingOffset - 5, actor.y - 5,
                                                    actor.getX() + this.facingOffset + 5, actor.y + 5);
                                        }
                                    }
                                    if (!reached) {
                                        break handleHit;
                                    }
                                }
                                // A kind 11 unit reaching its target restores base speed and
                                // switches to its orbit hold points before heading on.
                                if (getDefinition().kind == 11 && this.target != null) {
                                    this.speed = getDefinition().baseSpeed;
                                    this.pendingWaypoints = this.orbit;
                                } else if (this.effectId > 0 && !isIdle() && (!this.spawnedChild || getDefinition().kind == 11)
                                        && ((getDefinition().kind == 10 || getDefinition().kind == 12) && this.target != null
                                        || getDefinition().kind != 10 && getDefinition().kind != 12 && getDefinition().kind != 17
                                        && getDefinition().kind != 15 && getDefinition().kind != 21 && this.target == null)
                                        && !this.effectQueued) {
                                    // Queued only when effectId is positive, the unit is not idle,
                                    // it is a parent or of kind 11, and it has not queued yet.
                                    // Kinds 10 and 12 must still have a target; other kinds except
                                    // 15, 17 and 21 must have none. Zone 1 builds the entity
                                    // through getX and getY and marks it attachedToTarget. It goes
                                    // to a Creature's eventQueue2, or else to the shared
                                    // projectiles vector.
                                    SpawnerEntity effectEntity = new SpawnerEntity(this.effectId, actor.x + this.facingOffset, actor.y);
                                    if (this.zone == 1) {
                                        effectEntity = new SpawnerEntity(this.effectId, actor.getX() + this.facingOffset, actor.getY());
                                        effectEntity.attachedToTarget = true;
                                    }
                                    effectEntity.spawnOffset = this.facingOffset;
                                    (actor instanceof Creature ? ((Creature) actor).eventQueue2 : this.projectiles).add(effectEntity);
                                    this.effectQueued = true;
                                }
                                this.arrived = true;
                                // A kind 4 parent bursts children with effectId -1 around the hit
                                // point, one per bestTime degrees.
                                if (getDefinition().kind == 4 && !this.spawnedChild) {
                                    for (int loopAngle = 0; loopAngle < 360; loopAngle += getDefinition().bestTime) {
                                        ToggleWidget center = new ToggleWidget(actor.x + this.facingOffset, actor.y);
                                        ToggleWidget burstAim = AppUtils.offsetPoint(center,
                                                new ToggleWidget(center.x + getDefinition().seed, center.y), loopAngle);
                                        Unit unit = new Unit(this.typeId, actor.x, actor.y, burstAim, -1, 0, true,
                                                this.spawnList, this.projectiles);
                                        this.spawnList.add(unit);
                                    }
                                }
                                // A kind 17 parent spawns units of the type given by the
                                // definition's score. They start at the hit point, aim at origin
                                // and each target a point on a ring around the hit. The angle-0
                                // unit is flagged spawnedChild and has effectId -1.
                                if (getDefinition().kind == 17 && !this.spawnedChild) {
                                    if (getDefinition().seed == 0) {
                                        getDefinition().seed = 200;
                                    }
                                    if (getDefinition().bestTime == 0) {
                                        getDefinition().bestTime = 30;
                                    }
                                    for (int loopAngle = 0; loopAngle < 360; loopAngle += getDefinition().bestTime) {
                                        ToggleWidget center = new ToggleWidget(actor.x + this.facingOffset, actor.y);
                                        Position positionOffsetPoint = AppUtils.offsetPoint(center, new ToggleWidget(center.x + 180, center.y), loopAngle);
                                        Unit unit2 = new Unit(getDefinition().score, actor.x, actor.y, this.origin,
                                                loopAngle == 0 ? -1 : this.effectId, 0, loopAngle == 0, this.spawnList, this.projectiles);
                                        unit2.target = new ToggleWidget(positionOffsetPoint.x, positionOffsetPoint.y);
                                        this.spawnList.add(unit2);
                                    }
                                }
                                // Projectile kinds finish on the first hit.
                                if (hasProjectileType()) {
                                    z2 = true;
                                    break finished;
                                }
                                break afterHit;
                            }
                            // An aim point more than 1000 away ends projectiles immediately and
                            // marks other units arrived.
                            if (AppUtils.distance(x, y, actor.getX(), actor.getY()) > 1000) {
                                if (hasProjectileType()) {
                                    z2 = true;
                                    break finished;
                                }
                                this.arrived = true;
                            }
                        }
                        // A projectile overlapping destination queues the effect if nothing was
                        // queued yet. Types 79, 81 and 82 then set definitionIndex to 1.
                        if (hasProjectileType() && AppUtils.rectanglesOverlap(x - getDefinition().coins, y - getDefinition().coins,
                                x + getDefinition().coins, y + getDefinition().coins,
                                this.destination.getX() + this.facingOffset - 5, this.destination.getY() - 5,
                                this.destination.getX() + this.facingOffset + 5, this.destination.getY() + 5) && this.effectId > 0 && !isIdle()
                                && !this.spawnedChild && !this.effectQueued) {
                            this.effectQueued = true;
                            Position hitPoint = this.destination;
                            SpawnerEntity effectEntity2 = new SpawnerEntity(this.effectId, hitPoint.x + this.facingOffset, hitPoint.y);
                            if (this.zone == 1) {
                                effectEntity2 = new SpawnerEntity(this.effectId, this.destination.getX() + this.facingOffset, this.destination.getY());
                                effectEntity2.attachedToTarget = true;
                            }
                            effectEntity2.spawnOffset = this.facingOffset;
                            Actor hitActor = this.destination;
                            (hitActor instanceof Creature ? ((Creature) hitActor).eventQueue2 : this.projectiles).add(effectEntity2);
                            short type = this.typeId;
                            if (type == 79 || type == 81 || type == 82) {
                                this.definitionIndex = 1;
                            }
                        }
                        // Reaching a non-null target is only an intermediate stop: the target is
                        // cleared, arrived resets, and a behavior 2 unit jumps to destination's x.
                        if (this.arrived && this.target != null) {
                            this.target = null;
                            this.arrived = false;
                            if (this.behavior == 2) {
                                x = this.destination.x;
                            }
                        }
                        z2 = this.arrived;
                    } else {
                        // With neither target nor destination there is nothing to reach, so the
                        // unit counts as finished.
                        this.arrived = true;
                        z2 = true;
                    }
                }
            }
        }
        // Runs on every finishing call, including repeat calls while arrived stays true, so a
        // Monster destination has deathTimer reset to 20 each time.
        if (z2) {
            Actor dest = this.destination;
            if (dest instanceof Monster) {
                ((Monster) dest).deathTimer = 20;
            }
            // A last chance to queue the effect at destination for parents that finished without
            // queueing one.
            if (!this.effectQueued && this.effectId > 0 && !isIdle() && !this.spawnedChild && !this.effectQueued) {
                this.effectQueued = true;
                Position hitPoint = this.destination;
                SpawnerEntity effectEntity3 = new SpawnerEntity(this.effectId, hitPoint.x + this.facingOffset, hitPoint.y);
                if (this.zone == 1) {
                    effectEntity3 = new SpawnerEntity(this.effectId, this.destination.getX() + this.facingOffset, this.destination.getY());
                    effectEntity3.attachedToTarget = true;
                }
                effectEntity3.spawnOffset = this.facingOffset;
                // Kind 21 marks the effect as queued but never adds it to a queue.
                if (getDefinition().kind != 21) {
                    Actor hitActor = this.destination;
                    Vector queue;
                    if (hitActor instanceof Creature) {
                        queue = ((Creature) hitActor).eventQueue2;
                    } else {
                        // For destinations that are neither Creature nor Monster, the method
                        // returns here without queueing, with effectQueued already set.
                        if (!(hitActor instanceof Monster)) {
                            return z2;
                        }
                        queue = this.projectiles;
                    }
                    queue.add(effectEntity3);
                }
            }
        }
        return z2;
    }

    static {
        // The sine and cosine tables run in opposite directions across the same 0-to-90 range, so
        // each one is the other read from the far end.
        int[] values = {0, 17, 34, 52, 69, 87, 104, 121, 139, 156, 173, 190, 207, 224, 241, 258, 275, 292, 309, 325, 342, 358, 374, 390, 406, 422, 438, 453, 469, 484, 499, 515, 529, 544, 559, 573, 587, 601, 615, 629, 642, 656, 669, 681, 694, 707, 719, 731, 743, 754, 766, 777, 788, 798, 809, 819, 829, 838, 848, 857, 866, 874, 882, 891, 898, 906, 913, 920, 927, 933, 939, 945, 951, 956, 961, 965, 970, 974, 978, 981, 984, 987, 990, 992, 994, 996, 997, 998, 999, 999, 1000};
        SinTable = values;
        CosTable = new int[]{1000, 999, 999, 998, 997, 996, 994, 992, 990, 987, 984, 981, 978, 974, 970, 965, 961, 956, 951, 945, 939, 933, 927, 920, 913, 906, 898, 891, 882, 874, 866, 857, 848, 838, 829, 819, 809, 798, 788, 777, 766, 754, 743, 731, 719, 707, 694, 681, 669, 656, 642, 629, 615, 601, 587, 573, 559, 544, 529, 515, 500, 484, 469, 453, 438, 422, 406, 390, 374, 358, 342, 325, 309, 292, 275, 258, 241, 224, 207, 190, 173, 156, 139, 121, 104, 87, 69, 52, 34, 17, 0};
        // The final Integer.MAX_VALUE entry ends every tangent search by index 90.
        TanTable = new int[]{0, 17, 34, 52, 69, 87, 105, 122, 140, 158, 176, 194, 212, 230, 249, 267, 286, 305, 324, 344, 363, 383, 404, 424, 445, 466, 487, 509, 531, 554, 577, 600, 624, 649, 674, 700, 726, 753, 781, 809, 839, 869, 900, 932, 965, 999, 1035, 1072, 1110, 1150, 1191, 1234, 1279, 1327, 1376, 1428, 1482, 1539, 1600, 1664, 1732, 1804, 1880, 1962, 2050, 2144, 2246, 2355, 2475, 2605, 2747, 2904, 3077, 3270, 3487, 3732, 4010, 4331, 4704, 5144, 5671, 6313, 7115, 8144, 9514, 11430, 14300, 19081, 28636, 57289, Integer.MAX_VALUE};
    }

    /**
     * Maps angles from 91 to 179 to their negative supplement and angles from 180 to 269 to a
     * further-shifted negative value; all others pass unchanged. Examples: 120 gives -60, 200
     * gives -340, and 270 stays 270.
     */
    public static int mirrorAngle(int i2) {
        if (i2 >= 91 && i2 < 180) {
            return -(180 - i2);
        }
        if (i2 >= 180 && i2 < 270) {
            return -(540 - i2);
        }
        return i2;
    }

    /**
     * Applies only one correction of 360 in each direction, so results fall within 0 to 359 only
     * for inputs from -360 to 719. Examples: 370 gives 10, -15 gives 345, and 725 gives 365.
     */
    public static int normalizeAngle(int i2) {
        int i3 = i2;
        if (i3 >= 360) {
            i3 -= 360;
        }
        if (i3 < 0) {
            return i3 + 360;
        }
        return i3;
    }

    // table lookup by quadrant; the sign only applies in the second and fourth quadrants
    public static int trigValue(int angle, int sign, int[] table) {
        // Angles from 0 to 89 read the table directly, third-quadrant angles return the negated
        // entry for angle minus 180, and the other two quadrants read a mirrored entry scaled by
        // sign.
        int iNormalizeAngle = normalizeAngle(angle);
        if (iNormalizeAngle >= 0 && iNormalizeAngle < 90) {
            return table[iNormalizeAngle];
        }
        int value;
        if (iNormalizeAngle >= 90 && iNormalizeAngle < 180) {
            // Example: 100 reads entry 80 and multiplies it by sign.
            value = table[180 - iNormalizeAngle];
        } else {
            if (iNormalizeAngle >= 180 && iNormalizeAngle < 270) {
                return -table[iNormalizeAngle - 180];
            }
            // Example: 300 reads entry 60 negated, which sign -1 turns positive again.
            value = -table[360 - iNormalizeAngle];
        }
        return sign * value;
    }
}
