/*
 * Forwards touches that begin inside a touch area to a search text field, and keeps a gesture
 * going while it stays within that area widened by the system touch slop. A down event inside the
 * area sets touchInside. Later up, move and cancel events read that flag, and cancel clears it.
 * Each forwarded event is moved into the field's own coordinates, or onto the field's center when
 * it lands inside the slop but outside the field's bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.SearchView;

public final class ExpandedTouchDelegate
        extends TouchDelegate {
    public final int touchSlop;
    public final Rect touchArea;
    public final Rect slopBounds;
    public final Rect delegateBounds;
    public final View delegateView;
    public boolean touchInside;


    public ExpandedTouchDelegate(Rect rect, Rect rect2, SearchView.SearchAutoComplete searchAutoComplete) {
        super(rect, searchAutoComplete);
        this.touchSlop = ViewConfiguration.get(searchAutoComplete.getContext()).getScaledTouchSlop();
        this.touchArea = new Rect();
        this.slopBounds = new Rect();
        this.delegateBounds = new Rect();
        this.touchArea.set(rect);
        this.slopBounds.set(rect);
        // A negative inset grows the rectangle: with a slop of 8 px, (0,0,100,50) becomes
        // (-8,-8,108,58).
        int n = -this.touchSlop;
        this.slopBounds.inset(n, n);
        this.delegateBounds.set(rect2);
        this.delegateView = searchAutoComplete;
    }
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int n = (int)motionEvent.getX();
        int n2 = (int)motionEvent.getY();
        // bl: the touch is still within the slop area; bl2: the event goes to the delegate view
        boolean bl = true;
        boolean bl2 = true;
        switch (motionEvent.getAction()) {
            case 0: {
                if (this.touchArea.contains(n, n2)) {
                    this.touchInside = true;
                    break;
                }
                bl2 = false;
                break;
            }
            // Up and move events are forwarded only if the gesture began inside the area; bl turns
            // false once the pointer leaves the slop rectangle.
            case 1: 
            case 2: {
                bl2 = this.touchInside;
                if (bl2 && !this.slopBounds.contains(n, n2)) {
                    bl = false;
                }
                break;
            }
            case 3: {
                bl2 = this.touchInside;
                this.touchInside = false;
                break;
            }
            default: {
                bl2 = false;
            }
        }
        boolean bl4 = false;
        if (!bl2) return bl4;
        // When bl is false the event is still shifted by the bounds' corner, so it reaches the
        // view at a point outside its own area.
        if (bl && !this.delegateBounds.contains(n, n2)) {
            // Inside the slop but outside the view: report the view's center.
            n = this.delegateView.getWidth() / 2;
            n2 = this.delegateView.getHeight() / 2;
        } else {
            // Shift into the delegate's coordinates: a touch at (130, 40) with bounds left 100 and
            // top 20 becomes (30, 20).
            n = n - this.delegateBounds.left;
            n2 -= this.delegateBounds.top;
        }
        motionEvent.setLocation(n, n2);
        bl4 = this.delegateView.dispatchTouchEvent(motionEvent);
        return bl4;
    }
}
