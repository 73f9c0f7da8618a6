/*
 * Animates a ring of orbiting sprites centred on the screen through a phase machine run by
 * advanceFrame: orbiters converge (0), jitter and flash (1), are pulled onto a shrinking circle
 * (2), flash again until an outside caller sets finished (3), then fly off-screen, and phase 4
 * marks the ring inactive. timer is shared by all phases and reset at each handover, and each
 * OrbitItem reads the ring's radius through its orbit reference.
 */
package unnamed;

public final class OrbitRing extends SpriteEntity {

	/**
	 * Seven slots by default, cut to two when either list held the type that also selects sprite
	 * base 277.
	 */
	public OrbitItem[] orbiters;

	public int radius;

	public final int margin;
	public int timer;

	public int colorMode;

	public int phase;

	public boolean finished;

	public OrbitRing() {
		// The centre is half the screen width and half of screenMode, which this class uses as the
		// screen height throughout.
		super(0, GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode / 2);
		this.radius = 100;
		this.margin = 20;
		this.timer = 0;
		this.orbiters = new OrbitItem[7];
		final int n5 = 100;
		int n7 = 0;
		// sprite base used when neither list has a matching entry
		int typeId = 663;
		for (int j = 0; j < GameClient.current().pendingList.size(); ++j) {
			final short typeId2 = GameClient.current().pendingList.get(j).typeId;
			if (typeId2 == 449) {
				typeId = 573;
				break;
			}
			if (typeId2 == 450) {
				typeId = 235;
				break;
			}
			if (typeId2 == 478) {
				typeId = 277;
				n7 = 1;
				break;
			}
			if (typeId2 == 479) {
				typeId = 1007;
				break;
			}
		}
		// a matching particle takes precedence over the pending list
		for (int k = 0; k < GameClient.current().particleList.size(); ++k) {
			final short typeId3 = GameClient.current().particleList.get(k).typeId;
			if (typeId3 == 591) {
				typeId = 573;
				break;
			}
			if (typeId3 == 592) {
				typeId = 235;
				break;
			}
			if (typeId3 == 619) {
				typeId = 277;
				n7 = 1;
				break;
			}
			if (typeId3 == 621) {
				typeId = 1007;
				break;
			}
		}
		if (n7 != 0) {
			this.orbiters = new OrbitItem[2];
		}
		this.radius = n5;
		// Orbiters are spaced evenly by angle (360 / 7 per step for seven, 180 for two), start at
		// a random point within 70 pixels of the centre, and take consecutive sprite ids from the
		// chosen base.
		for (int l = 0; l < this.orbiters.length; ++l) {
			this.orbiters[l] = new OrbitItem(this, 360.0 / this.orbiters.length * l);
			this.orbiters[l].placeAt(AppUtils.randomRange(super.x - 70, super.x + 70), AppUtils.randomRange(super.y - 70, super.y + 70));
			this.orbiters[l].spriteId = typeId + l;
		}
	}

	@Override
	public final boolean isInactive() {
		return this.phase == 4;
	}

	@Override
	public final int getX() {
		return super.x;
	}

	@Override
	public final int getY() {
		return super.y;
	}

	@Override
	public final int getCenterX() {
		return super.x;
	}

	@Override
	public final int getCenterY() {
		return super.y;
	}

	/**
	 * True only in phase 3 once the flash count has reached 30 and before finished is set; draw
	 * hides every orbiter during that window.
	 */
	public final boolean isReadyToExplode() {
		return this.phase == 3 && this.timer >= 30 && !this.finished;
	}

	@Override
	public final void advanceFrame() {
		final int timer = this.timer;
		final int phase = this.phase;
		final OrbitItem[] orbiters = this.orbiters;
		if (phase != 0) {
			if (phase != 1) {
				if (phase != 2) {
					if (phase != 3) {
						return;
					}
					// timer rises by 2 each frame, so this flash takes 15 frames; timer % 5 > 2
					// gives the pattern 2 off, 4 on, 6 off, 8 on, 10 off.
					if (timer < 30) {
						this.timer = timer + 2;
						for (int i = 0; i < orbiters.length; ++i) {
							orbiters[i].highlighted = (this.timer % 5 > 2);
						}
					} else if (this.finished) {
						int phase2 = 1;
						for (int j = 0; j < orbiters.length; ++j) {
							orbiters[j].highlighted = false;
							// Orbiters still held by phase 2 (state 2) are released with state 0
							// and sent to an exit point chosen by index, at a corner, a side
							// midpoint or just past a screen edge by margin.
							if (orbiters[j].state == 2) {
								orbiters[j].state = 0;
								switch (j) {
									case 0: {
										orbiters[j].placeAt(-this.margin, -this.margin);
										break;
									}
									case 1: {
										orbiters[j].placeAt(GameConfig2.getInstance().screenWidth + this.margin, GameConfig2.getInstance().screenMode + this.margin);
										break;
									}
									case 2: {
										orbiters[j].placeAt(GameConfig2.getInstance().screenWidth + this.margin, -this.margin);
										break;
									}
									case 3: {
										orbiters[j].placeAt(-this.margin, GameConfig2.getInstance().screenMode / 2);
										break;
									}
									case 4: {
										orbiters[j].placeAt(this.margin, GameConfig2.getInstance().screenMode + this.margin);
										break;
									}
									case 5: {
										orbiters[j].placeAt(GameConfig2.getInstance().screenWidth / 2, -this.margin);
										break;
									}
									case 6: {
										orbiters[j].placeAt(GameConfig2.getInstance().screenWidth / 2, GameConfig2.getInstance().screenMode + this.margin);
										break;
									}
								}
							}
							orbiters[j].advance();
							orbiters[j].spriteId = ((this.colorMode == 2 || this.colorMode == 4) ? 969 : 662);
							if (orbiters[j].state != 1) {
								phase2 = 0;
							}
						}
						// The ring ends only when every orbiter reports state 1 on the same frame.
						if (phase2 != 0) {
							this.phase = 4;
							return;
						}
					}
					return;
				}
				for (int k = 0; k < orbiters.length; ++k) {
					orbiters[k].advance();
					orbiters[k].state = 2;
				}
				// From radius 100 it drops 4 a frame to 48 on frame 13; timer then grows 2 a
				// frame, passes 40 on frame 33, and radius falls 2 a frame to 0 before the next
				// frame starts phase 3 with timer reset.
				if (this.radius > 50) {
					this.radius -= 4;
				}
				if (this.radius <= 50) {
					this.timer += 2;
				}
				if (this.timer > 40) {
					if (this.radius > 0) {
						this.radius -= 2;
						return;
					}
					this.timer = 0;
					this.phase = 3;
				}
				return;
			}
			for (int l = 0; l < orbiters.length; ++l) {
				orbiters[l].advance();
				// highlighted is taken from timer before it grows, and each orbiter is nudged up
				// to 3 pixels around its base point.
				orbiters[l].highlighted = (this.timer % 5 > 2);
				orbiters[l].moveTo((int) orbiters[l].baseX + AppUtils.randomRange(-3, 3), (int) orbiters[l].baseY + AppUtils.randomRange(-3, 3));
			}
			this.timer += 2;
			if (this.timer < 40) {
				return;
			}
			boolean b = true;
			for (int n = 0; n < orbiters.length; ++n) {
				orbiters[n].advance();
				orbiters[n].highlighted = false;
				final OrbitItem orbitItem = orbiters[n];
				final OrbitRing orbit = orbitItem.orbit;
				// Each orbiter's position is put on the ring circle at its angle using the current
				// radius; phase 2 starts only when all report isAtTarget on the same frame.
				orbitItem.x = orbit.x + orbit.radius * Math.cos(orbitItem.angle);
				orbitItem.y = orbit.y + orbit.radius * Math.sin(orbitItem.angle);
				orbitItem.state = 0;
				if (!orbiters[n].isAtTarget()) {
					b = false;
				}
			}
			if (!b) {
				return;
			}
			this.phase = 2;
		} else {
			boolean b2 = true;
			for (int n3 = 0; n3 < orbiters.length; ++n3) {
				orbiters[n3].advance();
				if (!orbiters[n3].isAtTarget()) {
					b2 = false;
				}
			}
			if (!b2) {
				return;
			}
			this.phase = 1;
		}
		this.timer = 0;
	}

	@Override
	public final void draw(final Canvas2 canvas2) {
		for (int i = 0; i < this.orbiters.length; ++i) {
			final OrbitItem orbitItem = this.orbiters[i];
			final OrbitRing orbit = orbitItem.orbit;
			if (!orbit.isReadyToExplode()) {
				final int translateX = canvas2.translateX;
				final int translateY = canvas2.translateY;
				// The caller's clip is recorded with the translation added, widened to the whole
				// screen for the icon, and set back afterwards.
				final int n = canvas2.clipX + canvas2.translateX;
				final int n2 = canvas2.clipY + canvas2.translateY;
				final int clipWidth = canvas2.clipWidth;
				final int clipHeight = canvas2.clipHeight;
				canvas2.save();
				canvas2.setClip(0, 0, GameConfig2.getInstance().screenWidth, GameConfig2.getInstance().screenMode);
				if (orbitItem.highlighted) {
					canvas2.scale(1.2f, 0.5f);
				}
				IconRenderer.drawIcon(canvas2, orbitItem.spriteId, 0, (int) orbitItem.baseX, (int) orbitItem.baseY, 3);
				// Every save is matched by a restore, which also undoes the scale when it was applied.
				canvas2.restore();
				orbit.drawSprite(canvas2, translateX, translateY);
				canvas2.setClip(n, n2, clipWidth, clipHeight);
			}
		}
	}
}
