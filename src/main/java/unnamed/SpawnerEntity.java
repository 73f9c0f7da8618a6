/*
 * Runs a spawn cycle over the CellUnit array in gridDefs[typeId]. Each tick advances cycleTick,
 * builds one SpriteEntity per cell at this position plus the cell's offset, and keeps it only when
 * cycleTick equals the cell's flags. Reaching cycleLength ends the cycle and takes one from a
 * positive remainingCount. -1 never counts down, and 0 means expired. updateSpawns animates kept
 * sprites, tickAndSpawn also rotates them or hands them to the client's particle list, and
 * followTarget moves with an actor and queues sprites for depth-sorted drawing.
 */
package unnamed;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

/**
 * Spawns sprite effects from the cells of its type data and keeps the
 * spawned sprites moving and animating.
 */
public final class SpawnerEntity extends Actor
{

	@Override
	public final int getLayer()
	{
		// All spawners of one typeId share a layer, because it comes from the shared type
		// definition.
		BoxedValue td;
		td = getTypeData();
		return td.tag;
	}

	/**
	 * Cycles left: lowered after each finished cycle while positive; -1 never counts down; 0 makes
	 * isExpired true and stops drawing.
	 */
	public byte remainingCount;
	public short typeId;
	public boolean attachedToTarget;
	public int spawnOffset;
	public boolean facingLeft;
	public boolean flipped;
	public boolean persistent;
	/**
	 * Used only as sprite rotation in tickAndSpawn when nonzero; initialize sets it for four
	 * types.
	 */
	public int spawnDelay;
	/**
	 * A byte starting at -1, so the first increment gives tick 0.
	 */
	public byte cycleTick;
	public final Vector spawnedItems;
	/**
	 * Only grows: each tick raises it to the largest cell flags plus that sprite's template frame
	 * count.
	 */
	public int cycleLength;

    /**
     * Count 1 gives a single cycle before expiry; type 114 also plays a sound unless muted.
     */
    public SpawnerEntity(int type, int posX, int posY) {
        this.remainingCount = -1;
        this.cycleTick = -1;
        this.spawnedItems = new Vector();
        this.cycleLength = 0;
        this.initialize(type, posX, posY, 1);
        if (type == 114) {
            SoundManager sound = SoundManager.getInstance();
            if (!sound.muted) {
                sound.playSound(65);
            }
        }

    }

    public SpawnerEntity(int type, int posX, int posY, int count) {
        this.remainingCount = -1;
        this.cycleTick = -1;
        this.spawnedItems = new Vector();
        this.cycleLength = 0;
        this.initialize(type, posX, posY, count);
    }

    @Override
    public final String getDisplayName() {
        return null;
    }

    /**
     * count is narrowed to byte, so values above 127 wrap. Types without a case keep spawnDelay 0,
     * which means no rotation.
     */
    public final void initialize(int type, int posX, int posY, int count) {
        this.remainingCount = (byte) count;
        this.typeId = (short) type;
        if (this.typeId == 51) {
            GameClient.current().countdown = 20;
        }

        this.setPosition(posX, posY);
        switch (type) {
            case 350:
                this.spawnDelay = 104;
                break;
            case 482:
                this.spawnDelay = -19;
                break;
            case 483:
                this.spawnDelay = -50;
                break;
            case 485:
                this.spawnDelay = 147;
        }

        this.preloadSprites();
    }

    /**
     * Builds a throwaway sprite for each cell with a positive unitId so its images are loaded
     * before the first tick; any exception, such as a payload that is not CellUnit[], ends
     * preloading quietly.
     */
    public final void preloadSprites() {
        try {
            for (int i = 0; i < ((CellUnit[]) this.getTypeData().payload).length; ++i) {
                if (((CellUnit[]) this.getTypeData().payload)[i].unitId > 0) {
                    (new SpriteEntity(((CellUnit[]) this.getTypeData().payload)[i].unitId, 0, 0)).preloadImages();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public final String getDescription() {
        return null;
    }

    public final void updateSpawns() {
        ++this.cycleTick;
        // Only an unlimited spawner (remainingCount -1) wraps to 0 here; the check at the end
        // resets any spawner to -1 once the tick reaches cycleLength.
        if (this.cycleLength > 0 && this.remainingCount == -1 && this.cycleTick >= this.cycleLength) {
            this.cycleTick = 0;
        }

        int i;
        for (i = 0; i < ((CellUnit[]) this.getTypeData().payload).length; ++i) {
            SpriteEntity sprite;
            // Facing left subtracts the cell's x offset instead of adding it, for example x 100
            // with posX 12 gives 88, not 112; y is always added.
            if (this.facingLeft) {
                sprite = new SpriteEntity(((CellUnit[]) this.getTypeData().payload)[i].unitId, this.x - ((CellUnit[]) this.getTypeData().payload)[i].posX, this.y + ((CellUnit[]) this.getTypeData().payload)[i].posY);
            } else {
                sprite = new SpriteEntity(((CellUnit[]) this.getTypeData().payload)[i].unitId, this.x + ((CellUnit[]) this.getTypeData().payload)[i].posX, this.y + ((CellUnit[]) this.getTypeData().payload)[i].posY);
            }

            sprite.disabled = this.flipped;
            sprite.mirrored = this.facingLeft;
            // A sprite is built for every cell on each tick, but it is stored only on the tick
            // that equals the cell's flags, so flags act as a start delay.
            if (this.cycleTick == ((CellUnit[]) this.getTypeData().payload)[i].flags) {
                this.spawnedItems.addElement(sprite);
            }

            // Example: a cell with flags 4 whose template has 10 frames makes the cycle last at
            // least 14 ticks.
            if (((CellUnit[]) this.getTypeData().payload)[i].flags + ((CellFlags[]) sprite.getTemplate().payload).length > this.cycleLength) {
                this.cycleLength = ((CellUnit[]) this.getTypeData().payload)[i].flags + ((CellFlags[]) sprite.getTemplate().payload).length;
            }
        }

        // Walks backwards so that removing a finished sprite does not skip the one after it.
        for (i = this.spawnedItems.size() - 1; i >= 0; --i) {
            SpriteEntity item = (SpriteEntity) this.spawnedItems.elementAt(i);
            item.advanceFrame();
            if (item.isInactive()) {
                this.spawnedItems.removeElement(item);
            }
        }

        // Setting -1 makes the next call's increment start the new cycle at 0.
        if (this.cycleTick >= this.cycleLength) {
            this.cycleTick = -1;
            if (this.remainingCount > 0) {
                --this.remainingCount;
            }
        }

    }

    /**
     * Unlike updateSpawns, this wraps at cycleLength for every spawner, resets to 0 and spends the
     * cycle at the start.
     */
    public final void tickAndSpawn() {
        ++this.cycleTick;
        if (this.cycleLength > 0 && this.cycleTick >= this.cycleLength) {
            this.cycleTick = 0;
            if (this.remainingCount > 0) {
                --this.remainingCount;
            }
        }

        int i;
        for (i = 0; i < ((CellUnit[]) this.getTypeData().payload).length; ++i) {
            SpriteEntity sprite;
            if (this.facingLeft) {
                sprite = new SpriteEntity(((CellUnit[]) this.getTypeData().payload)[i].unitId, this.x - ((CellUnit[]) this.getTypeData().payload)[i].posX, this.y + ((CellUnit[]) this.getTypeData().payload)[i].posY);
            } else {
                sprite = new SpriteEntity(((CellUnit[]) this.getTypeData().payload)[i].unitId, this.x + ((CellUnit[]) this.getTypeData().payload)[i].posX, this.y + ((CellUnit[]) this.getTypeData().payload)[i].posY);
            }

            sprite.disabled = this.flipped;
            sprite.mirrored = this.facingLeft;
            if (this.spawnDelay != 0) {
                sprite.rotation = this.spawnDelay;
            }

            if (this.cycleTick == ((CellUnit[]) this.getTypeData().payload)[i].flags) {
                this.spawnedItems.addElement(sprite);
            }

            if (((CellUnit[]) this.getTypeData().payload)[i].flags + ((CellFlags[]) sprite.getTemplate().payload).length > this.cycleLength) {
                this.cycleLength = ((CellUnit[]) this.getTypeData().payload)[i].flags + ((CellFlags[]) sprite.getTemplate().payload).length;
            }
        }

        // Persistent spawners keep and animate their sprites; otherwise this tick's sprites go to
        // the particle list unless the spawner is expired, and the local list is emptied.
        if (this.persistent) {
            for (i = this.spawnedItems.size() - 1; i >= 0; --i) {
                SpriteEntity item = (SpriteEntity) this.spawnedItems.elementAt(i);
                item.advanceFrame();
                if (this.spawnDelay != 0) {
                    item.rotation = this.spawnDelay;
                }

                if (item.isInactive()) {
                    this.spawnedItems.removeElement(item);
                }
            }

        } else {
            if (this.remainingCount != 0) {
                GameClient.current().particleList.addAll(this.spawnedItems);
            }

            this.spawnedItems.clear();
        }
    }

    public final void drawChildren(Canvas2 canvas, int offsetX, int offsetY) {
        if (!this.isExpired()) {
            for (int i = 0; i < this.spawnedItems.size(); ++i) {
                ((SpriteEntity) this.spawnedItems.elementAt(i)).drawSprite(canvas, offsetX, offsetY);
            }

        }
    }

    /**
     * Moves to the target and shifts kept sprites by the same amount, then animates them, spawns
     * new ones and adds all kept sprites to the client's draw list before re-sorting it.
     */
    public final void followTarget(Actor target) {
        int targetX = (short) (target.x + this.spawnOffset);
        int targetY = target.y;
        // When attached, anchors at the target's centre and bottom. For type 442, direction 3
        // gives x minus 5 facing right, and any other direction gives x plus 5 facing left.
        if (this.attachedToTarget) {
            targetX = (short) (target.getCenterX() + this.spawnOffset);
            targetY = (short) target.getBottom();
            if (this.typeId == 442) {
                if (target.direction == 3) {
                    targetX = (short) (targetX - 5);
                    this.facingLeft = false;
                } else {
                    targetX = (short) (targetX + 5);
                    this.facingLeft = true;
                }
            }
        }

        if (this.typeId == 453 && target instanceof Creature && !((Creature) target).isBusy()) {
            targetY = (short) TextUtil.animOffset(GameConfig2.getInstance().dataVersion, 5, 2, targetY);
        }

        // Types 112 and 113 sit above the target by its height plus 14, and 10 more when its stats
        // title is not empty.
        switch (this.typeId) {
            case 112:
            case 113:
                targetY = (short) (targetY - (target.height + 14));
                if (target instanceof Drawable2 && ((Drawable2) target).getStats().title.length() > 0) {
                    targetY = (short) (targetY - 10);
                }
        }

        // The delta is taken before x and y change, for example a move from 100 to 106 shifts each
        // kept sprite 6 to the right.
        int dx = targetX - this.x;
        int dy = targetY - this.y;
        this.x = (short) targetX;
        this.y = (short) targetY;
        ++this.cycleTick;
        if (this.cycleLength > 0 && this.remainingCount == -1 && this.cycleTick >= this.cycleLength) {
            this.cycleTick = 0;
        }

        int i;
        for (i = this.spawnedItems.size() - 1; i >= 0; --i) {
            SpriteEntity item = (SpriteEntity) this.spawnedItems.elementAt(i);
            item.x += dx;
            item.y += dy;
            item.advanceFrame();
            if (item.isInactive()) {
                this.spawnedItems.removeElement(item);
            }
        }

        for (i = 0; i < ((CellUnit[])this.getTypeData().payload).length; ++i) {
            SpriteEntity sprite;
            if (this.facingLeft) {
                sprite = new SpriteEntity(((CellUnit[])this.getTypeData().payload)[i].unitId, this.x - ((CellUnit[])this.getTypeData().payload)[i].posX, this.y + ((CellUnit[])this.getTypeData().payload)[i].posY);
            } else {
                sprite = new SpriteEntity(((CellUnit[])this.getTypeData().payload)[i].unitId, this.x + ((CellUnit[])this.getTypeData().payload)[i].posX, this.y + ((CellUnit[])this.getTypeData().payload)[i].posY);
            }

            sprite.disabled = this.flipped;
            sprite.mirrored = this.facingLeft;
            // Cells with unitId 167 take an alpha derived from the target's height through
            // Geometry.scaleInt.
            if (((CellUnit[])this.getTypeData().payload)[i].unitId == 167) {
                sprite.alpha = Geometry.scaleInt(target.height, 100, 85, 15);
                sprite.mirrored = this.facingLeft;
            }

            if (this.cycleTick == ((CellUnit[])this.getTypeData().payload)[i].flags) {
                this.spawnedItems.addElement(sprite);
            }

            if (((CellUnit[])this.getTypeData().payload)[i].flags + ((CellFlags[])sprite.getTemplate().payload).length > this.cycleLength) {
                this.cycleLength = ((CellUnit[])this.getTypeData().payload)[i].flags + ((CellFlags[])sprite.getTemplate().payload).length;
            }
        }

        // Kept sprites are appended on every call, and the whole list is then sorted by
        // Position.DEPTH_ORDER; a failed sort is ignored.
        for (i = this.spawnedItems.size() - 1; i >= 0; --i) {
            SpriteEntity item = (SpriteEntity) this.spawnedItems.elementAt(i);
            GameClient.current().drawList.add((Actor) this.spawnedItems.elementAt(i));
        }
        GameClient client = GameClient.current();

        try {
            Collections.sort(client.drawList, Position.DEPTH_ORDER);
        } catch (Exception e) {
            Random random = AppUtils.random;
        }

        if (this.cycleTick >= this.cycleLength) {
            this.cycleTick = -1;
            if (this.remainingCount > 0) {
                --this.remainingCount;
            }
        }

    }

    /**
     * Only 0 counts as expired; -1 and positive counts stay live.
     */
    public final boolean isExpired() {
        return this.remainingCount == 0;
    }

    @Override
    public final void draw(Canvas2 canvas) {
        if (!this.isExpired()) {
            for (int i = 0; i < this.spawnedItems.size(); ++i) {
                ((SpriteEntity) this.spawnedItems.elementAt(i)).draw(canvas);
            }

        }
    }

    /**
     * Kept sprites keep their offset from the spawner, for example a move from 50 to 60 takes a
     * sprite at 70 to 80; coordinates are cut to short.
     */
    public final void setPosition(short newX, short newY) {
        for (int i = 0; i < this.spawnedItems.size(); ++i) {
            Position c = (Position)this.spawnedItems.get(i);
            c.x = (short)(c.x - this.x + newX);
            c.y = (short)(c.y - this.y + newY);
        }

        this.x = newX;
        this.y = newY;
    }

	@Override
	public final void drawOverlay(Canvas2 canvas) {}

	@Override
	public final int getTop()
	{
		// Bounds are centred on x and y, and integer division drops the odd unit: height 7 gives
		// top y minus 3.
		return y - height / 2;
	}

	@Override
	public final int getLeft()
	{
		int left = x;
		int w = width;
		return left - w / 2;
	}

	@Override
	public final int getRight()
	{
		int left = x;
		int w = width;
		return left + w / 2;
	}

	@Override
	public final int getBottom()
	{
		int top = y;
		int h = height;
		return top + h / 2;
	}

	/**
	 * typeId indexes gridDefs directly, so an id outside the array throws; callers cast the
	 * payload to CellUnit[].
	 */
	public final BoxedValue getTypeData()
	{
		return GameConfig2.getInstance().gridDefs[typeId];
	}
}
