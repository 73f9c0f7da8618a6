/*
 * Drag handle for a sprite, built on ListWidget's pointer handling. onMove recomputes row
 * highlighting, and onDrag turns pointer movement into a handle position through clampPosition,
 * which keeps the handle on screen and within 33 of the sprite's anchor centre and records its
 * angle. GameConfig byte 12 picks the mode: 2 expands the sprite on the first drag, 1 lets the
 * anchor follow the handle.
 */
package unnamed;

public final class DraggableSprite extends ListWidget {
    /**
     * Degrees from the anchor centre, set at the end of every clampPosition call.
     */
    public int angle;
    /**
     * Read without null checks by onDrag and clampPosition, so it must be assigned before either
     * runs.
     */
    public LayoutBounds sprite;
    /**
     * The offsets are added to clampPosition's input and anchor its 150-pixel caps.
     */
    public short offsetY;
    public short offsetX;

    @Override // unnamed.ListWidget
    public final void onMove(int x, int y) {
        super.onMove(x, y);
        this.updateState();
        // Outside the widget both press and highlight drop; while scrollOffset differs from
        // targetScroll only the highlight drops.
        if (!AppUtils.isWithinBounds(0, 0, this.width, this.height, x, y)) {
            this.highlightedIndex = -1;
            this.pressedIndex = -1;
        } else if (this.scrollOffset != this.targetScroll) {
            this.highlightedIndex = -1;
        } else {
            byte orientation = this.orientation;
            // The row under the pointer is (scrollOffset + y) / rowHeight, or uses x for
            // orientation 0; e.g. offset 40, y 25, height 20 gives row 3, highlighted only if
            // pressedIndex is 3. A rowHeight of 0 skips the division.
            if (orientation == 1) {
                int size = this.rowHeight;
                if (size != 0 && this.pressedIndex < this.rowCount && this.pressedIndex == (this.scrollOffset + y) / size) {
                    this.highlightedIndex = this.pressedIndex;
                }
            } else if (orientation == 0) {
                int size = this.rowHeight;
                if (size != 0 && this.pressedIndex < this.rowCount && this.pressedIndex == (this.scrollOffset + x) / size) {
                    this.highlightedIndex = this.pressedIndex;
                }
            }
        }
        // Also fires for a highlight left over from an earlier event.
        if (this.highlightedIndex >= 0) {
            SoundManager.getInstance().playHighlightSound();
        }
    }

    @Override // unnamed.ListWidget
    public final void onDrag(int x, int y) {
        // In mode 2 the first drag expands the sprite around its centre
        if (GameConfig.getInstance().getByte(12) == 2 && !this.sprite.expanded) {
            this.sprite.expanded = true;
            // The centre uses the current position and the expanded size, so the sprite ends
            // centred on that point plus the drag offset.
            int centerX = this.sprite.posX + (this.sprite.expandedWidth / 2);
            int centerY = this.sprite.posY + (this.sprite.expandedHeight / 2);
            this.sprite.resize(this.sprite.expandedWidth, this.sprite.expandedHeight);
            this.sprite.moveTo(this.sprite.homeX, this.sprite.homeY);
            this.sprite.moveTo((centerX + x) - (this.sprite.width / 2), (centerY + y) - (this.sprite.height / 2));
            this.sprite.pivot.x = this.sprite.width / 2;
            this.sprite.pivot.y = this.sprite.height / 2;
            // Sets the handle from the offsets alone, then taps the sprite centre shifted by
            // GameConfig2's version and unlockLevel.
            clampPosition(0, 0);
            GameClient.current().handleTap((this.sprite.posX + (this.sprite.width / 2)) + GameConfig2.getInstance().version, (this.sprite.posY + (this.sprite.height / 2)) + GameConfig2.getInstance().unlockLevel, false);
            return;
        }
        // E.g. x 100 with width 40 requests offsetX + 80.
        clampPosition(x - (this.sprite.width / 2), y - (this.sprite.height / 2));
    }

    @Override // unnamed.ListWidget
    public final void clampPosition(int x, int y) {
        // Later limits win: first a 10-pixel screen margin relative to posX and posY, with
        // screenMode as the height, then one-sided 150 caps, then the 33 radius; the short casts
        // truncate.
        this.x = (short) (this.offsetX + x);
        this.y = (short) (this.offsetY + y);
        if (this.x < 10 - this.sprite.posX) {
            this.x = (short) (10 - this.sprite.posX);
        }
        if (this.x > (GameConfig2.getInstance().screenWidth - this.sprite.posX) - 10) {
            this.x = (short) ((GameConfig2.getInstance().screenWidth - this.sprite.posX) - 10);
        }
        if (this.y < 10 - this.sprite.posY) {
            this.y = (short) (10 - this.sprite.posY);
        }
        if (this.y > (GameConfig2.getInstance().screenMode - this.sprite.posY) - 10) {
            this.y = (short) ((GameConfig2.getInstance().screenMode - this.sprite.posY) - 10);
        }
        if (this.x > this.offsetX + 150) {
            this.x = (short) (this.offsetX + 150);
        }
        if (this.y < this.offsetY - 150) {
            this.y = (short) (this.offsetY - 150);
        }
        // Keep the position within 33 of the anchor; in mode 1 the anchor is pulled along instead
        Position p = Position.of(this.sprite.anchorX + (this.sprite.width / 2), this.sprite.anchorY + (this.sprite.height / 2));
        if (AppUtils.distance(this.x, this.y, p.x, p.y) > 33) {
            // The vertical difference is reversed relative to the horizontal one; each 90-degree
            // range is reduced to 0..90 for CosTable.
            int a = Unit.atan2Degrees(this.x - p.x, p.y - this.y);
            if (a <= 270) {
                if (a <= 180) {
                    if (a <= 90) {
                        // Entry times 33 over 1000 gives an axis offset; CosTable[a] and
                        // CosTable[90 - a] swap roles between ranges, with the signs set per
                        // range.
                        int rx = (Unit.CosTable[a] * 33) / 1000;
                        int ry = (Unit.CosTable[90 - a] * 33) / 1000;
                        // Outside mode 1 the handle goes back onto the circle around the anchor
                        // centre; in mode 1 the anchor moves instead, so the handle stays where it
                        // is.
                        if (GameConfig.getInstance().getByte(12) != 1) {
                            this.x = (short) ((this.sprite.anchorX + rx) + (this.sprite.width / 2));
                            this.y = (short) ((this.sprite.anchorY - ry) + (this.sprite.height / 2));
                        } else {
                            this.sprite.anchorX = (short) ((this.x - rx) - (this.sprite.width / 2));
                            this.sprite.anchorY = (short) ((this.y + ry) - (this.sprite.height / 2));
                        }
                    } else {
                        int ra = a - 90;
                        int rx2 = (Unit.CosTable[90 - ra] * 33) / 1000;
                        int ry2 = (Unit.CosTable[ra] * 33) / 1000;
                        if (GameConfig.getInstance().getByte(12) != 1) {
                            this.x = (short) ((this.sprite.anchorX - rx2) + (this.sprite.width / 2));
                            this.y = (short) ((this.sprite.anchorY - ry2) + (this.sprite.height / 2));
                        } else {
                            this.sprite.anchorX = (short) ((this.x + rx2) - (this.sprite.width / 2));
                            this.sprite.anchorY = (short) ((this.y + ry2) - (this.sprite.height / 2));
                        }
                    }
                } else {
                    int a2 = a - 180;
                    int rx3 = (Unit.CosTable[a2] * 33) / 1000;
                    int ry3 = (Unit.CosTable[90 - a2] * 33) / 1000;
                    if (GameConfig.getInstance().getByte(12) != 1) {
                        this.x = (short) ((this.sprite.anchorX - rx3) + (this.sprite.width / 2));
                        this.y = (short) ((this.sprite.anchorY + ry3) + (this.sprite.height / 2));
                    } else {
                        this.sprite.anchorX = (short) ((this.x + rx3) - (this.sprite.width / 2));
                        this.sprite.anchorY = (short) ((this.y - ry3) - (this.sprite.height / 2));
                    }
                }
            } else {
                int a3 = a - 270;
                int rx4 = (Unit.CosTable[90 - a3] * 33) / 1000;
                int ry4 = (Unit.CosTable[a3] * 33) / 1000;
                if (GameConfig.getInstance().getByte(12) != 1) {
                    this.x = (short) ((this.sprite.anchorX + rx4) + (this.sprite.width / 2));
                    this.y = (short) ((this.sprite.anchorY + ry4) + (this.sprite.height / 2));
                } else {
                    this.sprite.anchorX = (short) ((this.x - rx4) - (this.sprite.width / 2));
                    this.sprite.anchorY = (short) ((this.y - ry4) - (this.sprite.height / 2));
                }
            }
            // The owner is repositioned only when the radius was exceeded.
            this.sprite.owner.setPosition(this.sprite.anchorX, this.sprite.anchorY);
        }
        // Recomputed because mode 1 may have moved the anchor.
        Position p2 = Position.of(this.sprite.anchorX + (this.sprite.width / 2), this.sprite.anchorY + (this.sprite.height / 2));
        this.angle = Unit.atan2Degrees(this.x - p2.x, p2.y - this.y);
    }

    /**
     * Passes every argument to ListWidget; sprite stays null.
     */
    public DraggableSprite(byte paramIndex, int param_b, int param_c, int param_d, int x, int w, int h) {
        super(paramIndex, param_b, param_c, param_d, x, w, h);
    }
}
