package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import java.util.Vector;

public final class Creature extends Actor {
   /**
    * Draws the creature's sprites in layer order. The sprites vector is sorted in place and may be
    * replaced, so callers see the new order and contents afterwards. canvas.drawing stays true for
    * the whole pass and is cleared at the end.
    */
   public final void drawSprites(Canvas2 canvas, int centerX, int centerY, Vector sprites, int kind, int rotation, boolean hasState, boolean hasFlag, boolean isHost, boolean isPlayer) {
   boolean isTrialMode = GameConfig2.isTrialPeriod();
   // In trial mode, or on Android with the debug flag set, the caller's sprite list is replaced by
   // three fixed class definitions. They are cloned so the shared definitions are never changed
   // when sprites are applied or reordered.
   if (isTrialMode || (GameConfig2.debugFlag && Gdx.app.getType() == ApplicationType.Android)) {
       sprites.clear();
       activeSprite = null;
       sprites.add(GameConfig2.getInstance().classDefs[1082].clone());
       sprites.add(GameConfig2.getInstance().classDefs[1174].clone());
       sprites.add(GameConfig2.getInstance().classDefs[1175].clone());
   }
   
   // Effect whose timing drives the scaled drawing below
   Effect effectToUse = activeSprite;
   // A hosted player takes its effect timing from the linked creature. If there is no linked
   // creature, no effect is used.
   if (isPlayer && isHost) {
            effectToUse = linkedCreature != null ? linkedCreature.activeSprite : null;
   }
   
   // Clip settings for the sprites drawn together with item 588
   int clipLeft = 50;
   int clipHeight = 0;
   boolean needsClipping = false;
   boolean hasClipItem = false;
   
   for (int i = 0; i < sprites.size(); i++) {
       Buff buff = (Buff) sprites.elementAt(i);
       if (buff.type == 6) {
           needsClipping = true;
       }
       
       // The clip size depends on the pose kind. Kinds not listed here still mark the item as
       // present, but keep the default clip values.
       if (buff.id == 588) {
            switch (kind) {
                case 12: case 13:
                    clipHeight = 22;
                    break;
                case 14: case 15:
                    clipHeight = 23;
                    break;
                case 16: case 17:
                    clipHeight = 21;
                    break;
                case 30: case 31: case 32: case 33: case 34: case 35:
                    clipLeft = 9;
                    break;
                case 149:
                    clipHeight = 19;
                    clipLeft = 9;
                    break;
                case 148:
                    clipHeight = 23;
                    clipLeft = 12;
                    break;
                default:
                    break;
            }
            hasClipItem = true;
       }
   }
    
    // Applies the matching class definitions to the sprites, unless item 5 or 44 is present
    if (needsClipping) {
      // Item 5 or 44 cancels clipping for the whole pass. Sprites before it in the list have
      // already been changed by applyTo, and those changes stay.
      for(int i = 0; i < sprites.size(); i++){
        Buff buff = (Buff) sprites.elementAt(i);

        if (buff.id == 5 || buff.id == 44) {
            needsClipping = false;
            break;
        }

        switch (buff.id) {
            case 72:
            case 78:
                GameConfig2.getInstance().classDefs[425].applyTo(buff);
                break;
            case 772:
            case 780:
            case 788:
                GameConfig2.getInstance().classDefs[892].applyTo(buff);
                break;
            case 183:
                GameConfig2.getInstance().classDefs[424].applyTo(buff);
                break;
            default:
                // Only recipes with at least four components carry a class definition, at index 3.
                if (GameConfig2.getInstance().recipes[buff.id].components.length > 3) {
                    GameConfig2.getInstance().classDefs[GameConfig2.getInstance().recipes[buff.id].components[3]].applyTo(buff);
                }
                break;
        }
        
      }
    }

    try {
        // Sorts sprites by layer and position
        for (int i = 0; i < sprites.size() - 1; i++) {
            Buff spriteA = (Buff) sprites.elementAt(i);
            for (int j = i + 1; j < sprites.size(); j++) {
                Buff spriteB = (Buff) sprites.elementAt(j);
                // A missing state for this kind throws. The catch leaves whatever order had been
                // reached at that point.
                ListItemState stateA = spriteA.states[kind];
                ListItemState stateB = spriteB.states[kind];
                
                if (stateA.kind > stateB.kind) {
                    sprites.setElementAt(spriteB, i);
                    sprites.setElementAt(spriteA, j);
                    spriteA = spriteB;
                }
                else if (stateA.kind == stateB.kind && spriteB.id != 51 && spriteB.id != 588 && spriteB.id != 589) {
                    if (spriteA.id == 51 || spriteA.id == 588 || spriteA.id == 589) {
                        if (spriteB.id != 29) {
                            sprites.setElementAt(spriteB, i);
                            sprites.setElementAt(spriteA, j);
                            spriteA = spriteB;
                        }
                    }
                    else if (stateA.bottom < stateB.bottom || (stateA.bottom == stateB.bottom && stateA.top < stateB.top)) {
                        sprites.setElementAt(spriteB, i);
                        sprites.setElementAt(spriteA, j);
                        spriteA = spriteB;
                    }
                }
            }
        }
    } 
    catch (Exception ex) {
    }

     canvas.drawing = true;

    for (int i = 0; i < sprites.size(); i++) {
        Buff buff = (Buff) sprites.elementAt(i);
        // Type 6 sprites need the overlay, type 8 sprites are hidden by item 588
        if ((buff.type == 6 && !needsClipping) || (buff.type == 8 && hasClipItem) || (buff.enabled && hasArmorEffect())) {
            continue;
        }

            int spriteId = buff.states[kind].right;
            int frameIndex = kind;

                if (buff.type == 11) {
                    frameIndex = rotation;
                }
                
                // Flushing here ends the batch, so the sprite draws with whatever batch state
                // follows.
                if (hasFlag && buff.type == 1) {
                    canvas.flushBatch();
                }
                else if (buff.level == -1) {
                    // Sprites from the special set map to a fixed range
                    if (GameConfig2.specialItemIds.contains((short) spriteId)) {
                        if (spriteId >= 1591 && spriteId <= 1596) {
                            // Converts to an offset from the sprite's base frame (states[0]) into
                            // a fixed block. For example, right 1593 with base 1591 gives 2 + 1193
                            // = 1195.
                            spriteId = spriteId - buff.states[0].right + 1193;
                        }
                        else {
                            spriteId = spriteId - buff.states[0].right + 820;
                        }
                    }
                    else {
						try {
							if (!GameOptions.getInstance().getFlag(36)) {
								// The shader is only swapped in between end() and begin(). A
								// failure to load or set it is ignored, and the current shader
								// stays in place.
								ShaderProgram shader = Prefs.loadShader();
								if (shader.isCompiled()) {
									canvas.getBatch().end();
									canvas.getBatch().setShader(shader);
									canvas.getBatch().begin();
								}
							}
						} catch (Exception ex) {
                        }
                    }
                }
                else if (buff.level != 0) {
                    // A level from -180 to 180 is read as a rotation angle. Any other nonzero
                    // level is read as a scale. The undo step further down uses the same split.
                    if (buff.level >= -180 && buff.level <= 180) {
                        canvas.setRotation(buff.level);
                    }
                    else {
                        canvas.setScale(buff.level);
                    }
                }
            
            int mistEffect = 0;
            
            // Sprites 5771 to 5831 switch to the alternate range, 1814 ids higher. The ghost
            // variant also rotates, and it sets mistEffect so the rotation is undone.
            if ((altPalette) && (spriteId >= 5771 && spriteId <= 5831)) {
                spriteId = spriteId + 1814;
            }
            else if (ghost && (spriteId >= 5771 && spriteId <= 5831)) {
                spriteId = spriteId + 1814;
                canvas.setRotation(-56f);
                mistEffect = 1;
            }

            // The origin is saved before any clipping, so it can be restored after the full-screen
            // clip is reset.
            int savedOriginX = canvas.originX;
            int savedOriginY = canvas.originY;

            if (needsClipping && buff.type == 10) {
                continue;
            }
            
            if (buff.type == 2 && (clipHeight != 0 || clipLeft != 50) && buff.id != 588) {
                if (clipHeight == 0){
                    if (!hasState) {
                        // The clip is 36 pixels tall and ends at the sprite's bottom. Its x
                        // position depends on hasState.
                        canvas.setClip(centerX - clipLeft, centerY + buff.states[frameIndex].bottom - 36, clipLeft + 50, 36);
                    }
                    else {
                        canvas.setClip(centerX - 50, centerY + buff.states[frameIndex].bottom - 36, clipLeft + 50, 36);
                    }
                }
                else if (hasState){
                    canvas.setClip(centerX - clipLeft, centerY + buff.states[frameIndex].bottom - 36, clipLeft + 50, clipHeight);
                }
                else {
                    canvas.setClip(centerX - 50, centerY + buff.states[frameIndex].bottom - 36, clipLeft + 50, clipHeight);
                }
            }
            
            if (effectToUse == null && buff.type == 2 && (frameIndex == 92 || frameIndex == 147 || frameIndex == 151)) {
                if (hasNarrowClip()) {
                    // When no effect is active, these three frames get a wide clip 200 pixels
                    // tall. A narrow clip starts 2 pixels further right.
                    canvas.setClip(centerX - 148, centerY + buff.states[frameIndex].bottom - 200, 159, 200);
                }
                else {
                    canvas.setClip(centerX - 150, centerY + buff.states[frameIndex].bottom - 200, 159, 200);
                }
            }
            
            if (buff.enabled) {
                // Enabled sprites cycle from their base frame no matter what id was picked above.
                spriteId = SpriteMath.cycleFrame(GameConfig2.getInstance().frameCounter, 3, 6, buff.states[0].right);
            }
            else if (buff.type == 1){
                if ((frameIndex >= 38) && !flying && !hasBuff2) {
                    if (spriteId == buff.states[0].right || spriteId == buff.states[1].right || spriteId == buff.states[2].right) {
                        // Cycles through states 0 to 2, advancing every 3 counter ticks. For
                        // example, frameCounter 10 gives 10/3 = 3, and 3 % 3 = 0.
                        spriteId = buff.states[GameConfig2.getInstance().frameCounter / 3 % 3].right;
                    }
                    else if (spriteId == buff.states[12].right || spriteId == buff.states[13].right || spriteId == buff.states[14].right) {
                        spriteId = buff.states[SpriteMath.cycleFrame(GameConfig2.getInstance().frameCounter, 3, 3, 12)].right;
                    }
                }
            }

            // These frame ranges need a UnitMover. Without one, the frame and the sprite id both
            // drop to 0.
            if ((frameIndex >= 66 && frameIndex <= 72) || (frameIndex >= 121 && frameIndex <= 127)) {
                if (behavior != null) {
                    if (buff.type == 3) {
                        int maxSpriteFrame = 0;
                        short terrain = behavior.tile.terrain;
                        
                        // Terrain 4 shifts the sprite by 2 frames and terrain 44 shifts it by 1.
                        if (terrain == 4) {
                            maxSpriteFrame = 2;
                        }
                        else if (terrain == 44) {
                            maxSpriteFrame = 1;
                        }
                        
                        spriteId = spriteId + maxSpriteFrame;
                    }
                }
                else {
                    frameIndex = 0;
                    spriteId = 0;
                }
            }
            
            // Frames 36 and 37 keep their id even while clipping is active.
            if (needsClipping && (frameIndex != 36 && frameIndex != 37)) {
                spriteId = remapSpriteId(spriteId);
            }
            
            // Locked or readied actions show 1086 to 1088 in place of these three ids.
            if (actionLock != null || (secondaryEffect != null && slots[15] != null && slots[15].isReady())) {
                if (spriteId == 1902) {
                    spriteId = 1086;
                }
                else if (spriteId == 3386) {
                    spriteId = 1087;
                }
                else if (spriteId == 4719) {
                    spriteId = 1088;
                }
            }
            
            if (spriteId >= 5992 && spriteId <= 6005) {
                spriteId = SpriteMath.cycleFrame(GameConfig2.getInstance().frameCounter, 3, 14, 5992);
            }
            
            // When an idle behavior is set, sprites from the special set are not drawn.
            if (idleBehavior == null || !GameConfig2.specialItemIds.contains((short) spriteId)) {
            int drawnId;
            if (effectToUse != null && buff.type != 11 && !isHost) {
                // Elapsed time of the effect
                int duration = (int) (AppUtils.serverTimeMillis() - effectToUse.startTime);
                
                // During the first 800 ms only selected creatures draw scaled, at a fixed 82%.
                if (duration < 800) {
                    int yOffset = 0;
                    if (buff.type == 1 && isSelected) {
                        if (buff.id == 5) {
                            yOffset = 2;
                        }
                        else {
                            yOffset = 1;
                        }
                    }
                    
                    if (isSelected) {
                        short weaponPosState = AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left);
                        int scaleInc = 82;
                        if (hasState) {
                            IconRenderer.drawScaledIcon(canvas, spriteId, weaponPosState, centerX - buff.states[frameIndex].top, SpriteMath.lerpClamped(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getOpacity(), 33);
                        }
                        else {
                            IconRenderer.drawScaledIcon(canvas, spriteId, weaponPosState, centerX + buff.states[frameIndex].top, SpriteMath.lerpClamped(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getOpacity(), 33);
                        }
                        
                    }
                    else {
                        if (hasState) {
                            IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX - buff.states[frameIndex].top, centerY + yOffset + buff.states[frameIndex].bottom, 33);
                        }
                        else {
                            IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX + buff.states[frameIndex].top, centerY + yOffset + buff.states[frameIndex].bottom, 33);
                        }
                    }    
                    drawnId = spriteId;
                }
                else {
                    drawnId = spriteId;
                    int scaleInc = 82;
                    // Note this subtracts elapsed time from endTime, so endTime acts as a
                    // duration. It is not a timestamp.
                    int remaining = effectToUse.endTime - duration;
                    
                    if (remaining < 2500) {
                        int yOffset = 0;
                        if (buff.type == 1) {
                            if (buff.id == 5) {
                                yOffset = 2;
                            }
                            else {
                                yOffset = 1;
                            }
                        }
                
                        // Grows from 80% to 100% as remaining time shrinks, and never drops below
                        // 82%. For example, remaining 1500 gives 20 - 10 = 10, so 90%. Remaining
                        // 2400 gives 96%. Remaining 0 gives 80, so the scale stays at 82.
                        int scaleDec = 20 - remaining / 150;
                        int scaled = 100 - scaleDec;

                        if (scaled >= 82 && scaleDec >= 0) {
                            scaleInc = scaled;
                        }
                    
                        short angle = AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left);
                        if (hasState) {
                            IconRenderer.drawScaledIcon(canvas, spriteId, angle, centerX - buff.states[frameIndex].top, SpriteMath.lerpClamped(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getOpacity(), 33);
                        }
                        else {
                            IconRenderer.drawScaledIcon(canvas, spriteId, angle, centerX + buff.states[frameIndex].top, SpriteMath.lerpClamped(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getOpacity(), 33);
                        }
                    }
                    else if (duration >= 3000){
                        if (hasState) {
                            IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX - buff.states[frameIndex].top, centerY + buff.states[frameIndex].bottom, 33);
                        }
                        else {
                            IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX + buff.states[frameIndex].top, centerY + buff.states[frameIndex].bottom, 33);
                        }
                    }
                    else {
                    
                        int yOffset = 0;
                        if (buff.type == 1) {
                            if (buff.id == 5) {
                                yOffset = 2;
                            }
                            else {
                                yOffset = 1;
                            }
                        }

                        // Grows 1% every 125 ms. For example, 800 ms gives 88%, and 2750 ms
                        // reaches the cap of 104%.
                        scaleInc = duration / 125 + 82;
                        if (scaleInc > 104) {
                            scaleInc = 104;
                        }
                    
                        short angle = AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left);
                        if (hasState) {
                            IconRenderer.drawScaledIcon(canvas, spriteId, angle, centerX - buff.states[frameIndex].top, SpriteMath.lerpClamped(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getOpacity(), 33);
                        }
                        else {
                            IconRenderer.drawScaledIcon(canvas, spriteId, angle, centerX + buff.states[frameIndex].top, SpriteMath.lerpClamped(buff.states[frameIndex].bottom, scaleInc, 100, centerY + yOffset), scaleInc, Canvas2.getOpacity(), 33);
                        }
                    }
                }
            }
            else {
                if (buff.type == 11) {
                    spriteId = buff.states[frameIndex].right;
                    
                    if (spriteId >= 7762 && spriteId <= 7770) {
                        if (flushCount == 0) {
                            // Frame counts depend on whether a flush is pending. For example, with
                            // flushCount 0 the 7762 set cycles 3 frames every 4 ticks. Otherwise
                            // it cycles 6 frames from 7765 every 2 ticks.
                            spriteId = SpriteMath.cycleFrame(GameConfig2.getInstance().frameCounter, 4, 3, 7762);
                        }
                        else {
                            spriteId = SpriteMath.cycleFrame(GameConfig2.getInstance().frameCounter, 2, 6, 7765);
                        }
                    }
                    else if (spriteId >= 8164 && spriteId <= 8170) {
                        if (flushCount == 0) {
                            spriteId = SpriteMath.cycleFrame(GameConfig2.getInstance().frameCounter, 6, 2, 8164);
                        }
                        else {
                            spriteId = SpriteMath.cycleFrame(GameConfig2.getInstance().frameCounter, 4, 5, 8166);
                        }
                    }
                }
                
                // A hosted creature draws shrunk: 83% under an effect, 79% for type 6, and 78%
                // otherwise.
                if (isHost) {
                    int drawnOffsetY;
                    int rawY;
                    
                    if (effectToUse != null) {
                        rawY = 83;
                    }
                    else if (buff.type == 6) {
                        rawY = 79;
                    }
                    else {
                        rawY = 78;
                    }

                    if (effectToUse == null) {
                        if (buff.type == 1 && frameIndex >= 24 && frameIndex <= 29) {
                            // Gives a 1 or 2 pixel bob on frames 24 to 29. Frame 24 gives 1 and
                            // frame 25 gives 2.
                            drawnOffsetY = frameIndex % 2 + 1;
                        }
                        else {
                            drawnOffsetY = 0;
                        }
                        if (buff.type == 8 && frameIndex >= 18 && frameIndex <= 23) {
                            // Unary minus binds before %. So frame 19 gives -1 and frame 18 gives
                            // 0.
                            drawnOffsetY = -frameIndex % 2;
                        }
                    }
                    else if (buff.type == 1 && ((buff.id == 44 && frameIndex < 18) || frameIndex < 12)) {
                        drawnOffsetY = 1;
                    }
                    else {
                        drawnOffsetY = 0;
                    }
                    
                    int y2 = frameIndex;
                    // Frames 30 to 35 share the state of frame 30 for position and angle.
                    if (y2 >= 30 && y2 <= 35) {
                        y2 = 30;
                    }
                    
                    short angle = AppUtils.negateAngle(hasState != buff.states[y2].flag, buff.states[y2].left);
                    if (hasState) {
                        IconRenderer.drawScaledIcon(canvas, spriteId, angle, centerX - buff.states[y2].top, SpriteMath.lerpClamped(buff.states[y2].bottom, rawY, 100, centerY + drawnOffsetY), rawY, Canvas2.getOpacity(), 33);
                    }
                    else {
                        IconRenderer.drawScaledIcon(canvas, spriteId, angle, centerX + buff.states[y2].top, SpriteMath.lerpClamped(buff.states[y2].bottom, rawY, 100, centerY + drawnOffsetY), rawY, Canvas2.getOpacity(), 33);
                    }
                }
                else {
                    if (hasState) {
                        IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX - buff.states[frameIndex].top, centerY + buff.states[frameIndex].bottom, 33);
                    }
                    else {
                        IconRenderer.drawIcon(canvas, spriteId, AppUtils.negateAngle(hasState != buff.states[frameIndex].flag, buff.states[frameIndex].left), centerX + buff.states[frameIndex].top, centerY + buff.states[frameIndex].bottom, 33);
                    }
                }
                drawnId = spriteId;
            }
            
            // Undoes the rotation or scaling set up before drawing
            if ((!hasFlag || buff.type != 1) && (buff.level != -1 || GameConfig2.specialItemIds.contains((short) drawnId))) {
                if (buff.level != 0) {
                    if (buff.level < -180 || buff.level > 180) {
                        canvas.applyFlip();
                    }
                    else {
                        canvas.resetFlip();
                    }
                }
                else if (mistEffect != 0) {
                    canvas.resetFlip();
                }
            }
            else {
                canvas.resetFlip();
            }

            // Restores the full-screen clip after a clipped sprite
            if ((effectToUse != null || buff.type != 2 || (frameIndex != 92 && frameIndex != 147 && frameIndex != 151))
                    && (buff.type != 2 || (clipHeight == 0 && clipLeft == 50 || buff.id == 588))) {
                continue;
            }
            
            // The clip is reset with the origin moved to 0,0, so it covers the whole screen. After
            // that, the saved origin is put back for the next sprite.
            canvas.translate(-canvas.originX, -canvas.originY);
            canvas.translate(0, 0);
            canvas.setClip(0, 0, GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
            canvas.translate(savedOriginX, savedOriginY);
            }
    }
    
    // Stop drawing mode
    canvas.drawing = false;
}

   public int currentFrame = -1;

   public int totalHeight;

   public Effect idleBehavior;

   public boolean glowing;

   public short armorValue;

   public int cooldownTicks2;

   public boolean flushPending;

   public byte ammo;

   public byte colorTier;

   public Item[] slots = new Item[16];

   public int hitBonus;

   public Effect secondaryEffect;

   public boolean flying;

   public Creature linkedCreature;

   public boolean ghost;

   public Effect activeSprite;

   public boolean altPalette;

   public Effect actionLock;

   public HoverEntry hoverEntity;
   
   public UnitMover behavior;

   public final Item[] bagSlots2 = new Item[6];

   public short frameIndex;

   public short armor;

   public boolean clipEnabled;

   public boolean hasBuff2;
   
   public boolean isSelected;

   public byte instanceFlag;
}
