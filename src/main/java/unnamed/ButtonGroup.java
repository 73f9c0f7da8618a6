package unnamed;

/**
 * getX and getY are offsets from owner, which must be set before any drawing.
 */
public abstract class ButtonGroup extends Event2 {
   // set while the button is put away: Button2 neither draws it nor gives it a hit area
   public boolean active;
   // the child that has the focus; ComponentContainer2.focusNext moves it to the next text field
   public boolean focused;
   public int boundsLeft;
   public int boundsTop;
   public boolean hidden;
   public ComponentContainer2 owner;
   public ItemPanel shadow;
   // set while disabled: greyed and without hit area (see Button)
   public boolean disabled;
   public int viewHeight;
   public int viewWidth;
   public int viewX;
   public int viewY;

   @Override
   public final int getX() {
      return this.owner.x + this.x;
   }

   @Override
   public final int getY() {
      return this.owner.y + this.y;
   }

   /**
    * Records the canvas origin, the offset clip and the size so drawScene can replay them. The
    * widget is drawn no larger than that viewport. Exceptions are swallowed, so the recorded
    * fields may be only partly updated.
    */
   @Override
   public final void paintSprite(Canvas2 canvas, ListWidget widget) {
      try {
         this.viewX = canvas.translateX;
         this.viewY = canvas.translateY;
         this.boundsLeft = canvas.clipX + canvas.translateX;
         this.boundsTop = canvas.clipY + canvas.translateY;
         this.viewWidth = canvas.clipWidth;
         this.viewHeight = canvas.clipHeight;
         int width = widget.width;
         int height = widget.height;
         if(width > this.viewWidth) {
            width = this.viewWidth;
         }

         if(height > this.viewHeight) {
            height = this.viewHeight;
         }

         widget.draw(canvas, this.getX(), this.getY(), width, height);
      } catch (Exception e) {
      }

   }

   /**
    * Same recording as paintSprite, but the caller's width and height replace the widget's size.
    */
   public final void drawClippedTo(Canvas2 canvas, ListWidget widget, int width, int height) {
      try {
         this.viewX = canvas.translateX;
         this.viewY = canvas.translateY;
         this.boundsLeft = canvas.clipX + canvas.translateX;
         this.boundsTop = canvas.clipY + canvas.translateY;
         this.viewWidth = canvas.clipWidth;
         this.viewHeight = canvas.clipHeight;
         if(width > this.viewWidth) {
            width = this.viewWidth;
         }

         if(height > this.viewHeight) {
            height = this.viewHeight;
         }

         widget.draw(canvas, this.getX(), this.getY(), width, height);
      } catch (Exception e) {
      }

   }

   /**
    * Until paintSprite or drawClippedTo has run, this replays zeroed fields.
    */
   @Override
   public final void drawScene(Canvas2 canvas) {
      resetOrigin(canvas, this.viewX, this.viewY);
      canvas.setClip(this.boundsLeft - this.viewX, this.boundsTop - this.viewY, this.viewWidth, this.viewHeight);
      canvas.translate(this.getX(), this.getY());
   }

   @Override
   public void onReset() {
   }

   // while the pointer holds one of this element's hit areas
   public final boolean isHighlighted() {
      return this.frameState != null && this.frameState.index >= 0;
   }

   public void setFlipped(boolean flag) {
      this.hidden = flag;
   }

   public void setVisible(boolean flag) {
      this.disabled = flag;
   }
}
