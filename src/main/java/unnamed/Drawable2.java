/*
 * Map actor whose size, animation tiles, titles and stats come from a terrainDefs entry of
 * GameConfig2, chosen by typeId, except for boss types 49–52, whose entry depends on the current
 * wave. updatePosition snaps y to a found target and records it in lastX. updateAction advances
 * the animation and rebuilds and runs the SpawnerEntity markers in actions for a few types. draw
 * renders the parts of the current frame section, and drawOverlay stacks labels, a wave countdown
 * and the effect pool above the actor. Most decisions read GameClient.current() afresh on each
 * call.
 */
package unnamed;

import java.util.Vector;

public final class Drawable2 extends Actor {

   public Overlay attachment;
   public int blinkTimer;
   public final Vector actions;
   public byte frameIndex;
   // used by this class but declared nowhere
   public short animFrame;
   public boolean flipped;
   public short lastX;
   public final SpawnerEntity noTargetAction;
   public final SpawnerEntity targetAction;
   public final short typeId;

   /**
    * actions and both markers are assigned before the try, so they exist even if the stats lookup
    * throws; any exception there is swallowed and leaves the remaining fields at their defaults.
    * Direction becomes 3 when randomInt(2) returns 0 and 2 otherwise, and animFrame starts at a
    * random index within tiles[0].
    */
   public Drawable2(byte state, int typeId, int x, int y) {
      this.actions = new Vector();
      this.noTargetAction = new SpawnerEntity(112, 0, 0, -1);
      this.targetAction = new SpawnerEntity(113, 0, 0, -1);
      this.typeId = (short)typeId;

      try {
         this.state = state;
         this.setPosition(x, y);
         this.setSize(this.getStats().colCount, this.getStats().timeLeft);
         if(AppUtils.randomInt(2) == 0) {
            this.direction = 3;
         } else {
            this.direction = 2;
         }

         this.animFrame = (short)AppUtils.randomInt(isBoss()?this.getStats().tiles[0].length:this.getStats().tiles[0].length);

      } catch (Exception e) {}
   }

   /**
    * Whole minutes since lastResult, capped at colCount + 5. With colCount 3, 470 s give 7, while
    * 600 s give 10, which is capped to 8.
    */
   public static int getCurrentWave() {
      int totalWaves = GameClient.current().colCount + 5;
      int tempWave = (AppUtils.currentSeconds() - GameClient.current().lastResult) / 60;
      return tempWave > totalWaves?totalWaves:tempWave;
   }

   /**
    * Non-boss actors use terrainDefs[typeId]. For a boss at wave 0, the index is typeId, or 50, 51
    * or 52 once colCount exceeds 5, 10 or 15. From wave 1 on, the base is 106, 116, 131 or 151 by
    * the same brackets, plus wave − 1: colCount 12 at wave 3 gives 131 + 2 = 133. A boss is
    * resized on every call, so draw, getDisplayName and the other callers can change its width and
    * height.
    */
   public final LevelData getStats() {
      if(isBoss()) {
         int waveDifferenceCount = GameClient.current().colCount / 5;
         short id = 106;
         if(GameClient.current().colCount > 15) {
            id = 151;
         } else if(GameClient.current().colCount > 10) {
            id = 131;
         } else if(GameClient.current().colCount > 5) {
            id = 116;
         }

         LevelData data;
         if(getCurrentWave() == 0) {
            id = this.typeId;
            if(GameClient.current().colCount > 15) {
               id = 52;
            } else if(GameClient.current().colCount > 10) {
               id = 51;
            } else if(GameClient.current().colCount > 5) {
               id = 50;
            }

            data = GameConfig2.getInstance().terrainDefs[id];
         } else {
            data = GameConfig2.getInstance().terrainDefs[id + getCurrentWave() - 1];
         }

         this.setSize(data.colCount, data.timeLeft);
         return data;
      } else {
         return GameConfig2.getInstance().terrainDefs[this.typeId];
      }
   }

   @Override
   public final String getDisplayName() {
      return this.getStats().title;
   }

   @Override
   public final int getRight() {
      return this.x + this.width / 2;
   }

   public final int getRightEdge() {
      return this.y + this.height;
   }

   /**
    * Type 48 and bosses get 4, flying types get 6, type 47 gets 4 and everything else gets 3.
    */
   @Override
   public final int getLayer() {
      return this.typeId != 48 && !this.isBoss()?(this.typeId != 48 && !this.isFlying()?(this.typeId == 47?4:3):6):4;
   }

   @Override
   public final int getLeft() {
      return this.x - this.width / 2;
   }

   /**
    * Unless state is 6, y takes the y of the position returned by Creature.findTarget, when one is
    * returned. Type 48 is then raised 3 and resized to 40×22. The resulting y is kept in lastX (a
    * short), which updateAction restores after the state-9 climb.
    */
   public final void updatePosition() {
      if(this.state != 6) {
         Position target = Creature.findTarget(this.x, this.y, 1);
         if(target != null) {
            this.y = target.y;
         }
      }

      if(this.typeId == 48) {
         this.setPosition(this.x, this.y - 3);
         this.setSize(40, 22);
      } else {
         this.setPosition(this.x, this.y);
      }

      this.lastX = this.y;
   }

   /**
    * In state 9 the actor rises 30 per call until y drops below -5000, then returns to state 0 at
    * the y kept in lastX. The seed and lastTick resets write into the LevelData object held in
    * terrainDefs, so they affect every actor that uses the same entry.
    */
   public final void updateAction() {
      try {
         if(this.state == 9) {
            this.y -= 30;
            if(this.y < -5000) {
               this.state = 0;
               this.y = this.lastX;
            }
         }

         if(this.getStats().seed <= 0) {
            this.getStats().seed = 100;
         }

         if(this.getStats().lastTick <= 0) {
            this.getStats().lastTick = 100;
         }

         if(this.state == 6) {
            return;
         }

         // The attachment ticks at the centre x, just above the top edge, and is dropped once tick
         // returns true.
         if(this.attachment != null && this.attachment.tick(this.getCenterX(), this.y - this.height + 2)) {
            this.attachment = null;
         }

         // animFrame wraps at the length of tiles[state], and the tile found there selects the
         // section that draw renders.
         ++this.animFrame;
         if(this.animFrame >= this.getStats().tiles[this.state].length) {
            this.animFrame = 0;
         }

         this.frameIndex = (byte)this.getStats().tiles[this.state][this.animFrame];
         // Types 38, 36 and 23 rebuild the list on each call, and only within the active
         // creature's level bands 20–29, 30–39 or 10 and up. targetAction is added when the
         // matching GameClient record exists and isReady, and noTargetAction when it is null. A
         // record that exists but is not ready adds nothing.
         if(this.typeId == 38) {
            this.actions.clear();
            if(Creature.getActiveCreature().getLevelFromExp() >= 20 && Creature.getActiveCreature().getLevelFromExp() < 30) {
               if(GameClient.current().dropSource != null && GameClient.current().dropSource.isReady()) {
                  this.actions.add(this.targetAction);
               } else if(GameClient.current().dropSource == null) {
                  this.actions.add(this.noTargetAction);
               }
            }
         } else if(this.typeId == 36) {
            this.actions.clear();
            if(Creature.getActiveCreature().getLevelFromExp() >= 30 && Creature.getActiveCreature().getLevelFromExp() < 40) {
               if(GameClient.current().quinaryRecord != null && GameClient.current().quinaryRecord.isReady()) {
                  this.actions.add(this.targetAction);
               } else if(GameClient.current().quinaryRecord == null) {
                  this.actions.add(this.noTargetAction);
               }
            }
         } else if(this.typeId == 23) {
            this.actions.clear();
            if(Creature.getActiveCreature().getLevelFromExp() >= 10) {
               if(GameClient.current().canvas != null && GameClient.current().canvas.isReady()) {
                  this.actions.add(this.targetAction);
               } else if(GameClient.current().canvas == null) {
                  this.actions.add(this.noTargetAction);
               }
            }
         } else {
            if(this.typeId == 60) {
               this.actions.clear();
               // barHeightScale 1, 2, 3 and 4 map to buff ids 8, 3, 15 and 21, and any other value
               // maps to 0. The first buffList entry with that definition id must have a tier from
               // 5 up to 69 for a marker to be added.
               int buffId = 8;
               if(Creature.getActiveCreature().barHeightScale != 1) {
                  if(Creature.getActiveCreature().barHeightScale == 2) {
                     buffId = 3;
                  } else if(Creature.getActiveCreature().barHeightScale == 3) {
                     buffId = 15;
                  } else if(Creature.getActiveCreature().barHeightScale == 4) {
                     buffId = 21;
                  } else {
                     buffId = 0;
                  }
               }

               ItemDef buff = null;

               ItemDef candidate;
               for(int i = 0; i < GameClient.current().buffList.length; ++i) {
                  candidate = GameClient.current().buffList[i];
                  if(candidate.definition().id == buffId) {
                     buff = candidate;
                     break;
                  }
               }

               if(buff != null && buff.tier >= 5 && buff.tier < 70) {
                  if(GameClient.current().buffRecord != null && GameClient.current().buffRecord.isReady()) {
                     this.actions.add(this.targetAction);
                  } else if(GameClient.current().buffRecord == null) {
                     this.actions.add(this.noTargetAction);
                  }
               }
            } else if(this.typeId == 61 && GameClient.current().moveMode <= 8) {
               if(GameClient.current().moveMode == -1) {
                  if(!this.actions.contains(this.noTargetAction)) {
                     this.actions.add(this.noTargetAction);
                  }
               } else {
                  Item effect = Creature.getActiveCreature().findEffect(162);
                  if(effect != null) {
                     if(effect.level >= 8) {
                        if(effect.level == 8 && !this.actions.contains(this.targetAction)) {
                           this.actions.remove(this.noTargetAction);
                           this.actions.add(this.targetAction);
                        }
                     } else if(!this.actions.contains(this.noTargetAction)) {
                        this.actions.add(this.noTargetAction);
                     }
                  }
               }
            }
         }

         // Walking backwards lets removeElement drop expired markers without skipping the next
         // one. Each marker first follows this actor.
         for(int i = this.actions.size() - 1; i >= 0; --i) {
            SpawnerEntity action = (SpawnerEntity)this.actions.elementAt(i);
            action.followTarget(this);
            if(action.isExpired()) {
               this.actions.removeElement(action);
            }
         }

         // For types above 2, facing follows direction: 2 means flipped.
         if(this.typeId > 2) {
            if(this.direction == 2) {
               this.flipped = true;
            } else {
               this.flipped = false;
            }
         }
      } catch (Exception e) {}

   }

   public final boolean isBoss() {
      return this.typeId >= 49 && this.typeId <= 52;
   }

   public final boolean isFlying() {
      return this.typeId == 40 || this.typeId == 42 || this.typeId == 43 || this.typeId == 44 || this.typeId == 45 || this.typeId == 46;
   }

   // State 6 is neither drawn nor animated (draw, updateAction), so the actor counts as hidden.
   public final boolean isHidden() {
      return this.state == 6;
   }

   // Minimal: which actors count as grounded (ItemPanel shows them no target panel) is not known;
   // none do here.
   public final boolean isGrounded() {
      return false;
   }

   /**
    * Type 48 reports a bottom 26 above y. Flying types, while ownerId is 87, report a bottom no
    * lower than 380; getTop likewise clamps them to 330.
    */
   @Override
   public final int getBottom() {
      if(this.typeId == 48) {
         return this.y - 26;
      } else {
         return this.isFlying() && GameClient.current().ownerId == 87 && this.y > 380?380:this.y;
      }
   }

   @Override
   public final int getTop() {
      if(this.typeId == 48) {
         return this.y - this.height - 26;
      } else {
         return this.isFlying() && GameClient.current().ownerId == 87 && this.y > 330?330:this.y - this.height;
      }
   }

   /**
    * Nothing is drawn in state 6 or on the main screen. While blinkTimer counts down, even values
    * squash the canvas to 1.2×0.5, and each draw decrements the timer. Type 48 draws one icon and
    * a rowX label and returns.
    */
   @Override
   public final void draw(Canvas2 canvas) {
      try {
         if(this.state == 6) {
            return;
         }

         if(AppUtils.isMainScreen()) {
            return;
         }

         if(this.blinkTimer > 0) {
            if(this.blinkTimer % 2 == 0) {
               canvas.scale(1.2F, 0.5F);
            }

            --this.blinkTimer;
         }

         int drawY = this.y;
         if(this.typeId == 48) {
            IconRenderer.drawIcon(canvas, 5, 0, this.x, drawY, 33);
            TextRenderer.drawFontText(TextRenderer.smallFont, canvas, TextLabels.headerLabel + " " + (int)GameClient.current().rowX, this.x, drawY - 38, 2, -6488, -10275328);
            canvas.restore();
            return;
         }

         if(this.isBoss()) {
            drawY -= 3;
            IconRenderer.drawIcon(canvas, this.getStats().rowCount, 0, this.x, drawY, this.getStats().tileGroup, canvas.getScale(), 3);
         }

         BinaryReader frame = this.getStats().sections[this.frameIndex];
         // Bosses, types 47 and 48 and flying types always face one way. When flipped is set, each
         // part's x offset is mirrored around x.
         boolean fixedFacing = this.isBoss() || this.typeId == 47 || this.typeId == 48 || this.isFlying();
         if(fixedFacing) {
            this.flipped = false;
         }

         canvas.flipX = true;

         for(int i = 0; i < ((LevelSettings[])frame.source).length; ++i) {
            LevelSettings part = ((LevelSettings[])frame.source)[i];
            if(this.flipped) {
               IconRenderer.drawIcon(canvas, part.id, part.frameFor(this.flipped), this.x - part.offsetX, drawY + part.offsetY, 33);
            } else {
               IconRenderer.drawIcon(canvas, part.id, part.frameFor(this.flipped), this.x + part.offsetX, drawY + part.offsetY, 33);
            }
         }

         canvas.flipX = false;
         canvas.restore();
      } catch (Exception e) {}
   }

   /**
    * Skipped for type 48, while hideTicks is positive, and in states 4 and 6; the current target
    * gets the -6488 label colour. Labels stack upward 10 apart from top + 2. A boss shows its
    * title with wave colCount + 1, the wave count, and, while the wave is below the total, the
    * time left: total × 60 − elapsed, clamped at 0. With colCount 3 (total 8, 480 s) and 200 s
    * elapsed, it shows 280 s at wave 3. With debugFlag set, titles are skipped but a subtitle
    * still draws at top − 8.
    */
   @Override
   public final void drawOverlay(Canvas2 canvas) {
      if(this.typeId != 48 && GameClient.current().hideTicks <= 0) {
         if(this.state == 4 || this.state == 6) {
            return;
         }

         int color = -1;
         if(this.equals(GameClient.current().currentTarget)) {
            color = -6488;
         }

         int top = this.y - this.height;
         int labelY = top + 2;
         if(this.typeId >= 2) {
            if(!GameConfig2.debugFlag) {
               if(this.isFlying()) {
                  labelY = top - 8;
                  TextRenderer.drawDefault(canvas, this.getStats().title, this.x, labelY, 2, -2560);
               } else if(this.isBoss()) {
                  TextRenderer.drawDefault(canvas, this.getStats().title + TextLabels.waveLabel + (GameClient.current().colCount + 1), this.x, top - 8, 2, color);
                  int totalWaves = GameClient.current().colCount + 5;
                  int wave = getCurrentWave();
                  String waveText = TextLabels.wavePrefix + wave + "/" + totalWaves;
                  labelY = top - 18;
                  TextRenderer.drawDefault(canvas, waveText, this.x, labelY, 2, -2560);
                  int remaining = totalWaves * 60 - (AppUtils.currentSeconds() - GameClient.current().lastResult);
                  if(remaining < 0) {
                     remaining = 0;
                  }

                  if(wave < totalWaves) {
                     labelY = top - 28;
                     TextRenderer.drawDefault(canvas, AppUtils.formatCountdown(remaining), this.x, labelY, 2, -16711681);
                  }
               } else {
                  labelY = top - 8;
                  TextRenderer.drawDefault(canvas, this.getStats().title, this.x, labelY, 2, color);
               }
            }

            if(this.getStats().subtitle != null && this.getStats().subtitle.length() > 0) {
               labelY -= 10;
               TextRenderer.drawDefault(canvas, this.getStats().subtitle, this.x, labelY, 2, -16712072);
            }
         }

         // The shared effect pool is moved 10 above the last label for the current target and for
         // flying actors.
         if(GameClient.current().currentTarget != null && GameClient.current().currentTarget.equals(this) || this.isFlying()) {
            labelY -= 10;
            GameClient.current().effectPool.setPosition(this.x, labelY);
            GameClient.current().effectPool.draw(canvas);
         }

         if(this.attachment != null) {
            this.attachment.render(canvas);
         }
      }
   }

   /**
    * The seed value of the stats, formatted by formatIntThousands.
    */
   @Override
   public final String getDescription() {
      return AppUtils.formatIntThousands(this.getStats().seed);
   }
}
