/*
 * Reports a NestedScrollView to accessibility services as a plain ScrollView. Node info gains the
 * scrollable flag and the backward, up, forward and down actions according to where getScrollY
 * sits between 0 and the value OoaUQbB returns. Events carry the current scroll values. Scroll
 * actions the base class leaves unhandled move the view by one visible page through abgqBVb,
 * clamped to that same range.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {

    @Override
    public final void initAccessibilityInfo(View host, AccessHost info) {
        // The default node info is filled in first, so the class name and actions set below are
        // added on top of it.
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);

        NestedScrollView scrollView = (NestedScrollView) host;
        info.nodeInfo.setClassName(ScrollView.class.getName());
        // A disabled view, or one where OoaUQbB is not positive, is neither marked scrollable nor
        // given actions.
        if (scrollView.isEnabled()) {
            int scrollRange = scrollView.OoaUQbB();
            if (scrollRange > 0) {
                info.nodeInfo.setScrollable(true);
                // Backward and up are offered only when not at the top; forward and down only
                // while scrollY is below OoaUQbB.
                if (scrollView.getScrollY() > 0) {
                    info.nodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionWrapper.SCROLL_BACKWARD.action);
                    info.nodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionWrapper.SCROLL_UP.action);
                }
                if (scrollView.getScrollY() < scrollRange) {
                    info.nodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionWrapper.SCROLL_FORWARD.action);
                    info.nodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionWrapper.SCROLL_DOWN.action);
                }
            }
        }
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(host, event);

        NestedScrollView scrollView = (NestedScrollView) host;
        event.setClassName(ScrollView.class.getName());
        event.setScrollable(scrollView.OoaUQbB() > 0);
        event.setScrollX(scrollView.getScrollX());
        event.setScrollY(scrollView.getScrollY());
        AccessibilityRecordHelper.setMaxScrollX(event, scrollView.getScrollX());
        AccessibilityRecordHelper.setMaxScrollY(event, scrollView.OoaUQbB());
    }

    @Override
    public final boolean performScrollAction(View host, int action, Bundle arguments) {
        // The base class gets first refusal; only actions it does not handle reach the code below.
        if (super.performScrollAction(host, action, arguments)) {
            return true;
        }

        NestedScrollView scrollView = (NestedScrollView) host;
        if (!scrollView.isEnabled()) {
            return false;
        }

        // The page size defaults to the view height. It becomes the on-screen visible height when
        // the view has no transform and some of it is visible, so a partly hidden view pages by
        // what is showing.
        int direction = scrollView.getHeight();
        Rect scrollVisibleRect = new Rect();
        if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(scrollVisibleRect)) {
            direction = scrollVisibleRect.height();
        }

        // Forward and scroll-down fall through to the shared forward code below; backward and up
        // are handled here; every other action returns false.
        if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD || action == android.R.id.accessibilityActionScrollUp) {
                // For example, a visible height of 500 with 10 of padding at top and bottom gives
                // a 480 page. From scrollY 300 the target is max(300-480, 0) = 0, so abgqBVb
                // receives -300. Already at 0, it returns false.
                int viewportHeight = direction - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                int targetScrollY = Math.max(scrollView.getScrollY() - viewportHeight, 0);
                if (targetScrollY != scrollView.getScrollY()) {
                    scrollView.abgqBVb(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), true);
                    return true;
                }
                return false;
            }
            if (action != android.R.id.accessibilityActionScrollDown) {
                return false;
            }
        }
        final int viewportHeight = direction - scrollView.getPaddingBottom()
                                   - scrollView.getPaddingTop();
        // For example, from scrollY 300 with a 480 page and OoaUQbB returning 600, the target
        // clamps to 600 and abgqBVb receives 300. At 600 it returns false.
        final int targetScrollY = Math.min(scrollView.getScrollY() + viewportHeight,
                                           scrollView.OoaUQbB());
        if (targetScrollY != scrollView.getScrollY()) {
            scrollView.abgqBVb(0 - scrollView.getScrollX(),
                                          targetScrollY - scrollView.getScrollY(), true);
            return true;
        }
        return false;
    }
}
