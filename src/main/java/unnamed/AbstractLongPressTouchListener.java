/*
 * Starts a drag when a touch leaves the view's bounds plus touch slop, then forwards the rest of
 * the gesture to the subclass's popup list. A press posts tap and long-press runnables, and
 * lifting or leaving the bounds cancels them. While handled is true, each event is shifted into
 * the list's coordinates and sent with the pointer id from ACTION_DOWN. This goes on until the
 * list stops consuming or the gesture ends.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class AbstractLongPressTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    /**
     * Pointer id taken at ACTION_DOWN; moves are tested and events forwarded by this id, and it is
     * -1 after detach.
     */
    public int activePointerId;
    /**
     * True while events go to the popup list; onTouch rewrites it on every call and detach clears
     * it.
     */
    public boolean handled;
    public final int[] locationBuffer = new int[2];
    public RecorderHolder longPressRunnable;
    public final int longPressTimeout;
    public final View view;
    public final float touchSlop;
    public ViewRunnable tapRunnable;
    public final int tapTimeout;

    public AbstractLongPressTouchListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        this.touchSlop = configuration.getScaledTouchSlop();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        // Halfway between the tap and long-press timeouts: with 100 ms and 500 ms the delay is
        // (500 + 100) / 2 = 300 ms.
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + this.tapTimeout) / 2;
    }

    /**
     * Dismisses the popup only if it exists and is showing; in onTouch a true result ends
     * forwarding.
     */
    public boolean dismissPopup() {
        DialogView popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    public abstract ListPopup getPopup();

    public abstract boolean onDragStart();

    /**
     * Removes whichever runnables were posted, so neither fires after the gesture is lifted,
     * cancelled or dragged out.
     */
    public final void cancelPending() {
        RecorderHolder recorderHolder = this.longPressRunnable;
        View view = this.view;
        if (recorderHolder != null) {
            view.removeCallbacks(recorderHolder);
        }
        ViewRunnable runnable = this.tapRunnable;
        if (runnable != null) {
            view.removeCallbacks(runnable);
        }
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean forwarding = false;
        boolean wasHandled = this.handled;
        View view2 = this.view;
        if (wasHandled) {
            DialogView popup = getPopup();
            if (popup != null && popup.isShowing()) {
                StateDrawableView dropDownListView = (StateDrawableView) popup.getListView();
                if (dropDownListView != null && dropDownListView.isShown()) {
                    // Shift the copy by the view's screen origin, then back by the list's: view at
                    // (10,200), list at (0,250), touch (5,60) becomes (15,10).
                    MotionEvent forwardedEvent = MotionEvent.obtainNoHistory(motionEvent);
                    int[] location = this.locationBuffer;
                    view2.getLocationOnScreen(location);
                    forwardedEvent.offsetLocation(location[0], location[1]);
                    dropDownListView.getLocationOnScreen(location);
                    forwardedEvent.offsetLocation(-location[0], -location[1]);
                    boolean consumed = dropDownListView.onForwardedEvent(forwardedEvent, this.activePointerId);
                    forwardedEvent.recycle();
                    int actionMasked = motionEvent.getActionMasked();
                    // keep forwarding while the gesture is still in progress
                    if (consumed && actionMasked != 1 && actionMasked != 3) {
                        this.handled = true;
                        return true;
                    }
                }
            }
            // Reached when the list is gone or stops consuming, or on UP/CANCEL; forwarding
            // continues only if dismissPopup returns false.
            forwarding = !dismissPopup();
        } else if (view2.isEnabled()) {
            switch (motionEvent.getActionMasked()) {
                case 0:
                    this.activePointerId = motionEvent.getPointerId(0);
                    if (this.tapRunnable == null) {
                        this.tapRunnable = new ViewRunnable(this, 1);
                    }
                    view2.postDelayed(this.tapRunnable, this.tapTimeout);
                    if (this.longPressRunnable == null) {
                        this.longPressRunnable = new RecorderHolder(this, 3);
                    }
                    view2.postDelayed(this.longPressRunnable, this.longPressTimeout);
                    break;
                case 1:
                case 3:
                    cancelPending();
                    break;
                case 2:
                    int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    if (pointerIndex >= 0) {
                        float x = motionEvent.getX(pointerIndex);
                        float y = motionEvent.getY(pointerIndex);
                        float f = this.touchSlop;
                        // Inside means within the view plus slop: for a 100 px wide view and slop
                        // 8, x = -8 or 107.9 stays inside, x = -9 or 108 leaves.
                        if (!(x >= -f) || !(y >= -f) || !(x < (view2.getRight() - view2.getLeft()) + f) || !(y < (view2.getBottom() - view2.getTop()) + f)) {
                            cancelPending();
                            // Stops ancestors from intercepting the rest of the gesture once it
                            // has left the view.
                            view2.getParent().requestDisallowInterceptTouchEvent(true);
                            if (onDragStart()) {
                                forwarding = true;
                                // cancel the source view's own handling of this gesture
                                long now = SystemClock.uptimeMillis();
                                MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                                view2.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                        }
                    }
                    break;
            }
        }
        this.handled = forwarding;
        // Also true for the event that ends forwarding, since wasHandled is still true, so the
        // view's own handling never sees it.
        return forwarding || wasHandled;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        this.handled = false;
        this.activePointerId = -1;
        ViewRunnable runnable = this.tapRunnable;
        if (runnable != null) {
            this.view.removeCallbacks(runnable);
        }
    }
}
