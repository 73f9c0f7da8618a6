/*
 * A battle sprite whose size and look come from the entry at index skillId in
 * GameClient.current().animFrames, read anew on each getSkillData call. updateEffects creates one
 * helper at most, chosen by the entry's effectId: a persistent SpawnerEntity when effectId is 0 or
 * more, or a hidden Monster when it is below -1. On later calls it copies that helper's sprite id,
 * info or position into this sprite. The two applyStatBonus methods scale power into x and move
 * the helper by the same scaled value. draw sets a tint from client state, renders the helper or
 * the entry's icon, and clears the tint under matching conditions.
 */
package unnamed;

public final class BattleSprite extends Actor {
    /**
     * Index into animFrames; the constructor narrows it to short, so ids above 32767 wrap to
     * negative values.
     */
    public final short skillId;
    /**
     * Copied once from the entry's animClass; the constructor needs the frame table loaded, since
     * getSkillData's result is dereferenced directly. Used as the draw layer and by the class
     * filters in draw.
     */
    public final int classId;
    /**
     * Turned into a rotation by AppUtils.directionToAngle; the value 7 also makes the attached
     * effect face left.
     */
    public byte elementType;
    /**
     * Base value that the applyStatBonus methods scale into x; draw also tests it against 200 and
     * 800.
     */
    public short power;
    /**
     * Created in updateEffects when effectId is 0 or more, and set to null once it reports
     * expired.
     */
    public SpawnerEntity attachedEffect;
    /**
     * Created in updateEffects when effectId is below -1; when set, draw renders this monster
     * instead of an icon.
     */
    public Monster linkedEffect;
    /**
     * While positive, updateEffects only counts it down and draw renders nothing.
     */
    public int delayFrames;

    public BattleSprite(int skillId) {
        this.skillId = (short) skillId;
        this.classId = this.getSkillData().animClass;
    }

    /**
     * The scale pair comes first from animClass and is then replaced by any pair chosen for a
     * helper, so the last branch that matches wins. Example: animClass 9 with an attached effect
     * and bottom 2 first picks (20,22), then (20,23), which is what x ends with.
     */
    public final void applyStatBonus(int statMultiplier) {
        short adjustedPower = this.power;
        // Branches pick the scaleInt arguments by animClass; class 6 takes the 20/23 pair only when
        // bottom is -1, and any other animClass leaves the raw power unchanged.
        if (this.getSkillData().animClass == 7
                || this.getSkillData().animClass == 6 && this.getSkillData().bottom == -1) {
            adjustedPower = (short) Geometry.scaleInt(statMultiplier, 20, 23, this.power);
        } else if (this.getSkillData().animClass == 8) {
            adjustedPower = (short) Geometry.scaleInt(statMultiplier, 10, 13, this.power);
        } else if (this.getSkillData().animClass == 9) {
            adjustedPower = (short) Geometry.scaleInt(statMultiplier, 20, 22, this.power);
        } else if (this.getSkillData().animClass == 10) {
            adjustedPower = (short) Geometry.scaleInt(statMultiplier, 10, 12, this.power);
        }
        // The attached effect gets the same x as this sprite; any bottom value other than 2 to 5
        // (with typeId not 11) keeps the pair chosen from animClass.
        if (this.attachedEffect != null) {
            if (this.getSkillData().bottom == 2) {
                adjustedPower = (short) Geometry.scaleInt(statMultiplier, 20, 23, this.power);
            } else if (this.getSkillData().bottom == 3) {
                adjustedPower = (short) Geometry.scaleInt(statMultiplier, 10, 13, this.power);
            } else if (this.getSkillData().bottom == 4) {
                adjustedPower = (short) Geometry.scaleInt(statMultiplier, 20, 22, this.power);
            } else if (this.getSkillData().bottom == 5 || this.attachedEffect.typeId == 11) {
                adjustedPower = (short) Geometry.scaleInt(statMultiplier, 10, 12, this.power);
            }
            this.attachedEffect.setPosition(adjustedPower, this.y);
        }
        // The monster is only moved for bottom values 2 to 5, but it is updated and copied in
        // every case.
        if (this.linkedEffect != null) {
            if (this.getSkillData().bottom == 2) {
                adjustedPower = (short) Geometry.scaleInt(statMultiplier, 20, 23, this.power);
                this.linkedEffect.moveBy(adjustedPower, this.y);
            } else if (this.getSkillData().bottom == 3) {
                adjustedPower = (short) Geometry.scaleInt(statMultiplier, 10, 13, this.power);
                this.linkedEffect.moveBy(adjustedPower, this.y);
            } else if (this.getSkillData().bottom == 4) {
                adjustedPower = (short) Geometry.scaleInt(statMultiplier, 20, 22, this.power);
                this.linkedEffect.moveBy(adjustedPower, this.y);
            } else if (this.getSkillData().bottom == 5) {
                adjustedPower = (short) Geometry.scaleInt(statMultiplier, 10, 12, this.power);
                this.linkedEffect.moveBy(adjustedPower, this.y);
            }
            // After update the sprite takes the monster's sprite, info and position, so setPosition
            // overrides the x set here until x is assigned the scaled value on the last line.
            this.linkedEffect.update();
            this.spriteId = this.linkedEffect.spriteId;
            this.info = this.linkedEffect.info;
            this.setPosition(this.linkedEffect.x, this.linkedEffect.y);
        }
        // Only x is replaced; y keeps whatever the linked monster's position set it to.
        this.x = adjustedPower;
    }

    /**
     * Works like applyStatBonus but takes GameConfig2's version as the multiplier. In the
     * attached-effect step it tests bottom == 11 where applyStatBonus tests the effect's typeId.
     */
    public final void applyStatBonusFromState() {
        short adjustedPower = this.power;
        if (this.getSkillData().animClass == 7
                || this.getSkillData().animClass == 6 && this.getSkillData().bottom == -1) {
            adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 20, 23, this.power);
        } else if (this.getSkillData().animClass == 8) {
            adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 10, 13, this.power);
        } else if (this.getSkillData().animClass == 9) {
            adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 20, 22, this.power);
        } else if (this.getSkillData().animClass == 10) {
            adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 10, 12, this.power);
        }
        if (this.attachedEffect != null) {
            if (this.getSkillData().bottom == 2) {
                adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 20, 23, this.power);
            } else if (this.getSkillData().bottom == 3) {
                adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 10, 13, this.power);
            } else if (this.getSkillData().bottom == 4) {
                adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 20, 22, this.power);
            } else if (this.getSkillData().bottom == 5 || this.getSkillData().bottom == 11) {
                adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 10, 12, this.power);
            }
            this.attachedEffect.setPosition(adjustedPower, this.y);
        }
        if (this.linkedEffect != null) {
            if (this.getSkillData().bottom == 2) {
                adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 20, 23, this.power);
                this.linkedEffect.moveBy(adjustedPower, this.y);
            } else if (this.getSkillData().bottom == 3) {
                adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 10, 13, this.power);
                this.linkedEffect.moveBy(adjustedPower, this.y);
            } else if (this.getSkillData().bottom == 4) {
                adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 20, 22, this.power);
                this.linkedEffect.moveBy(adjustedPower, this.y);
            } else if (this.getSkillData().bottom == 5) {
                adjustedPower = (short) Geometry.scaleInt(GameConfig2.getInstance().version, 10, 12, this.power);
                this.linkedEffect.moveBy(adjustedPower, this.y);
            }
            this.linkedEffect.update();
            this.spriteId = this.linkedEffect.spriteId;
            this.info = this.linkedEffect.info;
            this.setPosition(this.linkedEffect.x, this.linkedEffect.y);
        }
        this.x = adjustedPower;
    }

    /**
     * Runs once per frame. Helpers are created only when missing, so later calls just advance or
     * follow them. An effectId of exactly -1 creates neither helper.
     */
    public final void updateEffects() {
        try {
            if (this.getSkillData().effectId >= 0) {
                if (this.attachedEffect == null) {
                    // The final argument -1 and persistent = true are passed as given; expiry is
                    // still checked below through isExpired.
                    this.attachedEffect = new SpawnerEntity(this.getSkillData().effectId, this.x, this.y, -1);
                    this.attachedEffect.facingLeft = this.elementType == 7;
                    this.attachedEffect.persistent = true;
                }
            } else if (this.getSkillData().effectId < -1) { // negative ids below -1 refer to a monster
                if (this.linkedEffect == null) {
                    // The monster id is the negated effectId, so an effectId of -5 builds
                    // Monster(5).
                    this.linkedEffect = new Monster(-this.getSkillData().effectId);
                    this.linkedEffect.spawnChance = 1;
                    this.linkedEffect.visible = false;
                    this.linkedEffect.setPosition(this.x, this.y);
                    // This sprite takes its size from the monster type's bestTime and maxSteps,
                    // and the monster is given a random direction of 2 or 3.
                    this.setSize(this.linkedEffect.currentType().bestTime, this.linkedEffect.currentType().maxSteps);
                    this.linkedEffect.spriteId = this.linkedEffect.currentType().spriteId;
                    this.linkedEffect.direction = AppUtils.randomBoolean() ? (byte) 2 : 3;
                } else {
                    // Once the monster exists, this sprite follows its position each frame.
                    this.setPosition(this.linkedEffect.x, this.linkedEffect.y);
                }
            }
            if (this.attachedEffect != null) {
                // Returning here skips the tick, the sprite and info copy, and the expiry check
                // for the whole delay.
                if (this.delayFrames > 0) {
                    this.delayFrames--;
                    return;
                }
                this.attachedEffect.tickAndSpawn();
                // When a cycle wraps to tick 0 on a bottom-11 entry, a pause of randomRange(10,
                // 250) frames starts, unless randomInt(10) returns 0.
                if (this.attachedEffect.cycleTick == 0 && this.getSkillData().bottom == 11 && this.delayFrames == 0) {
                    if (AppUtils.randomInt(10) != 0) {
                        this.delayFrames = AppUtils.randomRange(10, 250);
                    }
                }
                this.spriteId = this.attachedEffect.spriteId;
                this.info = this.attachedEffect.info;
                if (this.attachedEffect.isExpired()) {
                    // effectId is unchanged, so the next call builds a fresh SpawnerEntity and the
                    // effect starts over.
                    this.attachedEffect = null;
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public final String getDisplayName() {
        return null;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final int getLeft() {
        // The entry's right field is a full width centred on x. With x = 100 and right = 40, the
        // bounds run from 80 to 120.
        return this.x - this.getSkillData().right / 2;
    }

    @Override
    public final int getTop() {
        // The entry's left field is a height measured up from y. With y = 200 and left = 30, the
        // top is 170, and getBottom returns y itself.
        return this.y - this.getSkillData().left;
    }

    @Override
    public final int getRight() {
        return this.x + this.getSkillData().right / 2;
    }

    @Override
    public final int getLayer() {
        return this.classId;
    }

    // returns null when the frame table is not loaded or the lookup fails
    public final ListItemEntry getSkillData() {
        // Not cached, so each call reads whatever table the client holds at that moment. An index
        // outside the table ends in the caught exception and returns null.
        ListItemEntry skillData = null;
        try {
            if (GameClient.current().animFrames == null) {
                return null;
            }
            skillData = GameClient.current().animFrames[this.skillId];
        } catch (Exception ignored) {
        }
        return skillData;
    }

    @Override
    public final int getBottom() {
        return this.y;
    }

    @Override
    public final void draw(Canvas2 canvas) {
        // In the trial period only classes 10, 5 and 7 are drawn.
        if (GameConfig2.isTrialPeriod() && this.classId != 10 && this.classId != 5 && this.classId != 7) {
            return;
        }
        // This check comes before the tint is set, so a delayed sprite returns without leaving a
        // tint on the canvas.
        if (this.delayFrames > 0) {
            return;
        }
        // Read once so the tint test here and the clear test at the end use the same instant.
        long currentTime = System.currentTimeMillis();
        boolean isBlindEffect = false;
        // While expireTime is still ahead on the GameClient screen, entries with animClass above 5
        // are hidden and the rest get a 0.3 tint. Otherwise, slot kind 15 with actionCode 52 gets
        // a 0.04 tint and is flagged.
        if (GameClient.current().expireTime > currentTime && GameConfig2.getInstance().screen instanceof GameClient) {
            if (this.getSkillData().animClass > 5) {
                return;
            }
            canvas.setTint(0.3f, 0);
        } else if (GameClient.current().currentSlotHandler().kind == 15 && GameClient.current().actionCode == 52) {
            isBlindEffect = true;
            canvas.setTint(0.04f, 0);
        }
        if (this.linkedEffect != null) {
            this.linkedEffect.draw(canvas);
        } else if (this.attachedEffect != null) {
            // Effect type 408 draws only its children at an offset. A negative unlockLevel shifts
            // them 100 left, and a power under 200 with a negative version adds two copies beyond
            // the right screen edge.
            if (this.attachedEffect.typeId == 408) {
                if (this.power < 200 && GameConfig2.getInstance().version < 0) {
                    this.attachedEffect.drawChildren(canvas, GameConfig2.getInstance().screenWidth + 150, 0);
                    this.attachedEffect.drawChildren(canvas, GameConfig2.getInstance().screenWidth + 300, 0);
                }
                if (GameConfig2.getInstance().unlockLevel < 0) {
                    this.attachedEffect.drawChildren(canvas, -100, 0);
                } else {
                    this.attachedEffect.drawChildren(canvas, 0, 0);
                }
            } else {
                this.attachedEffect.draw(canvas);
            }
        } else {
            short frameIndex;
            // Skill 394 on slot kind 15 picks its frame from actionCode. 140 is tested first
            // because it would otherwise fall in the ≥111 band. Example: 75 gives 396, 55 gives
            // 395 with the tint shifted by -50, and 20 gives 394 itself.
            if (GameClient.current().currentSlotHandler().kind == 15 && this.skillId == 394) {
                if (GameClient.current().actionCode == 140) {
                    frameIndex = 397;
                } else if (GameClient.current().actionCode >= 111) {
                    frameIndex = 398;
                } else if (GameClient.current().actionCode >= 91) {
                    frameIndex = 397;
                } else if (GameClient.current().actionCode >= 71) {
                    frameIndex = 396;
                } else if (GameClient.current().actionCode >= 51) {
                    if (GameClient.current().actionCode != 52) {
                        canvas.shiftTint(-50.0f);
                    }
                    frameIndex = 395;
                } else {
                    frameIndex = GameClient.current().actionCode < 31 ? this.skillId : 395;
                }
                IconRenderer.drawTreeIcon(canvas, frameIndex, AppUtils.directionToAngle(this.elementType), this.x, this.y,
                        this.getSkillData().right, this.getSkillData().left);
            } else {
                // The entry's right and left fields are passed as width and height.
                int offsetX = this.getSkillData().right;
                int offsetY = this.getSkillData().left;
                int drawX = this.x;
                // For classes above 5 (except skill 329), a negative unlockLevel adds its size to
                // the height, so -20 adds 20. A negative version doubles the width except for
                // owners 9, 10 and 13, and owner 67 also moves 100 left.
                if (this.classId > 5 && this.skillId != 329) {
                    if (GameConfig2.getInstance().unlockLevel < 0) {
                        offsetY -= GameConfig2.getInstance().unlockLevel;
                    }
                    if (GameConfig2.getInstance().version < 0 && GameClient.current().ownerId != 9 && GameClient.current().ownerId != 10 && GameClient.current().ownerId != 13) {
                        offsetX *= 2;
                        if (GameClient.current().ownerId == 67) {
                            drawX -= 100;
                        }
                    }
                }
                // For class 5 with a negative version, owner 83 draws at the negated x with a
                // fixed -360 rotation. The other qualifying owners stretch the icon to twice the
                // screen width (246 less for skill 240) and shift it by version / 2.
                if (this.classId == 5 && GameConfig2.getInstance().version < 0) {
                    if (GameClient.current().ownerId == 83) {
                        IconRenderer.drawTreeIcon(canvas, this.skillId, -360, -drawX, this.y, offsetX, offsetY);
                    } else if (GameClient.current().ownerId != 56 && GameClient.current().ownerId != 9
                            && GameClient.current().ownerId != 10 && GameClient.current().ownerId != 13
                            && (this.skillId == 240 || GameClient.current().ownerId < 47 || GameClient.current().ownerId > 50)) {
                        int targetX = GameConfig2.getInstance().screenWidth * 2;
                        if (this.skillId == 240) {
                            targetX -= 246;
                        }
                        IconRenderer.drawTreeIcon(canvas, this.skillId, AppUtils.directionToAngle(this.elementType),
                                GameConfig2.getInstance().version / 2 + drawX, this.y, targetX, offsetY);
                        if (GameClient.current().expireTime > currentTime
                                || GameClient.current().currentSlotHandler().kind == 15 && GameClient.current().actionCode > 20
                                || isBlindEffect) {
                            // This branch returns early, so it must clear the tint itself; the
                            // shared clear at the end is never reached.
                            canvas.clearTint();
                        }
                        return;
                    }
                }
                // Skill 11 with power under 800 ignores its direction and uses a fixed -360.
                int baseRotation = this.skillId == 11 && this.power < 800 ? -360 : AppUtils.directionToAngle(this.elementType);
                IconRenderer.drawTreeIcon(canvas, this.skillId, baseRotation, drawX, this.y, offsetX, offsetY);
                // Owners 106 to 111 get an extra mirrored copy.
                if (GameClient.current().ownerId >= 106 && GameClient.current().ownerId <= 111) {
                    // second copy rotated by -180, placed one frame height higher
                    IconRenderer.drawTreeIcon(canvas, this.skillId, -180, drawX, this.y - offsetY, offsetX, offsetY);
                }
            }
        }
        // These tests cover every case where a tint was set or shifted. The -50 shift only happens
        // at actionCode 51 to 70, which is above 20, so it is cleared here too.
        if (GameClient.current().expireTime > currentTime
                || GameClient.current().currentSlotHandler().kind == 15 && GameClient.current().actionCode > 20
                || isBlindEffect) {
            canvas.clearTint();
        }
    }

    /**
     * Draws nothing on the overlay pass.
     */
    @Override
    public final void drawOverlay(Canvas2 canvas) {
    }

}
