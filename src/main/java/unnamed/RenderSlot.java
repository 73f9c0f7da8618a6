/*
 * Actor that draws a sprite at its own position for a target actor, fading it the farther it sits
 * below the target. It reports zero bounds, no name or description, and layer 4, so draw is the
 * only method that does work. draw picks the sprite from the target's kind and state, and may move
 * this actor's y onto a position found by Creature.findTarget.
 */
package unnamed;

public final class RenderSlot extends Actor {
  public final Actor target;

  public RenderSlot(int x, int y2, Actor target) {
    setPosition(x, y2);
    this.target = target;
  }

  @Override // unnamed.Actor
  public final void draw(Canvas2 canvas) {
    RenderSlot actor = this;
    if (AppUtils.isMainScreen()) {
      return;
    }
    // During battle mode 67, nothing is drawn while y is below 300.
    if (GameClient.current().battleMode != 67 || actor.y >= 300) {
      Position targetPos = actor.target;
      if (targetPos instanceof Creature) {
        Creature creature = (Creature) targetPos;
        // && binds tighter than ||, so this reads (not local player and charging) or
        // hasActiveTarget or canAct; any one of these hides the sprite.
        if (!creature.isLocalPlayer() && creature.charging || creature.hasActiveTarget() || creature.canAct()) {
          return;
        }
      }
      // The snapped y is stored on the actor itself, so it carries over into later frames.
      Position incenseData = Creature.findTarget(actor.x, actor.y, 1);
      if (incenseData != null) {
        actor.y = incenseData.y;
      }
      float f = actor.y;
      float f2 = targetPos.y;
      // Alpha is 100 at the target's own y and drops by 100 for every 120 pixels below it; 60
      // pixels below gives (1 - 60/120) * 100 = 50.
      canvas.setAlpha((int) ((1.0f - ((f - f2) / 120.0f)) * 100.0f));
      // Default sprite and frame. They are replaced below according to the target: by Drawable2
      // stats, by the Monster's current type, or by fixed ids for a Creature with an active sprite
      // or an idle one.
      int spriteId = Buff.instanceCount;
      int frameId = Buff.nextId;
      if (targetPos instanceof Drawable2) {
        Drawable2 drawable2 = (Drawable2) targetPos;
        // Bosses, and Drawable2 targets with typeId 48, draw nothing.
        if (drawable2.isBoss()) {
          return;
        }
        spriteId = drawable2.getStats().rowCount;
        frameId = drawable2.getStats().tileGroup;
        if (drawable2.typeId == 48) {
          return;
        }
      } else if (targetPos instanceof Monster) {
        Monster monster = (Monster) targetPos;
        spriteId = monster.currentType().spriteId;
        frameId = monster.currentType().frameId;
      } else if (targetPos instanceof Creature) {
        Creature creature2 = (Creature) targetPos;
        if (creature2.hasPendingSummon()) {
          return;
        }
        if (creature2.activeSprite != null) {
          spriteId = 207;
          frameId = 79;
        } else if (creature2.isIdle()) {
          spriteId = 208;
          frameId = 92;
        }
      }
      // Coordinates are truncated to short before drawing.
      short s = (short) actor.x;
      short s2 = (short) actor.y;
      float scale = Canvas2.getScale();
      int[] entries = CacheKeys.keys;
      IconRenderer.drawIcon(canvas, spriteId, 0, s, s2, frameId, scale, 3);
      canvas.alpha = 1.0f;
    }
  }

  @Override // unnamed.Actor
  public final int getLeft() {
    return 0;
  }

  @Override // unnamed.Actor
  public final int getRight() {
    return 0;
  }

  @Override // unnamed.Actor
  public final String getDescription() {
    return null;
  }

  @Override // unnamed.Actor
  public final int getLayer() {
    return 4;
  }

  @Override // unnamed.Actor
  public final int getTop() {
    return 0;
  }

  @Override // unnamed.Actor
  public final String getDisplayName() {
    return null;
  }

  @Override // unnamed.Actor
  public final int getBottom() {
    return 0;
  }

  @Override // unnamed.Actor
  public final void drawOverlay(Canvas2 canvas) {
  }
}
