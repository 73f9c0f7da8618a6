package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ixrato.gronew.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A compat wrapper of {@link android.view.View.AccessibilityDelegate} class.
 */
public class ViewAccessibilityDelegate {

    /**
     * Shared delegate used by the no-argument constructor, giving the platform's default behavior.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE =
            new View.AccessibilityDelegate();

    public final View.AccessibilityDelegate delegate;
    public final DelegateAdapter nodeProvider;

    /**
     * Creates a new instance.
     */
    public ViewAccessibilityDelegate() {
        this(DEFAULT_DELEGATE);
    }

    /**
     * Creates a new instance wrapping the given delegate.
     */
    public ViewAccessibilityDelegate(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        // The adapter holds this wrapper, so both share the same delegate.
        this.nodeProvider = new DelegateAdapter(this);
    }

    /**
     * Performs the specified accessibility action on the view. If the wrapped
     * delegate does not handle it, a clickable span action is resolved against
     * the spans registered on the host and still present in its text.
     *
     * @param host The View hosting the delegate.
     * @param action The accessibility action.
     * @param args Optional action arguments.
     * @return True if the action was performed.
     */
    public boolean performAction(View host, int action, Bundle args) {
        List<Object> actions = (List<Object>) host.getTag(R.id.tag_accessibility_actions);
        if (actions != null) {
            boolean hasActionInList = false;
            for (int i = 0; i < actions.size(); i++) {
                AccessibilityNodeInfo.AccessibilityAction currentAction =
                        (AccessibilityNodeInfo.AccessibilityAction) ((ActionWrapper) actions.get(i)).action;
                if (currentAction.getId() == action) {
                    hasActionInList = true;
                    break;
                }
            }
        }

        // The wrapped delegate gets the first chance; the clickable span fallback runs only when
        // it declines.
        if (AccessibilityDelegateHelper.performAction(delegate, host, action, args)) {
            return true;
        }

        // The span id travels in args, so without args there is nothing to resolve.
        if (action == R.id.accessibility_action_clickable_span && args != null) {
            // A missing id reads as -1, which matches only a span registered under -1.
            int accessibilityActionId = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray<WeakReference<ClickableSpan>> clickableSpans =
                    (SparseArray<WeakReference<ClickableSpan>>) host.getTag(
                            R.id.tag_accessibility_clickable_spans);
            if (clickableSpans != null) {
                // Spans are weakly held, so a span that has been collected yields null and is
                // rejected below.
                WeakReference<ClickableSpan> reference = clickableSpans.get(accessibilityActionId);
                if (reference != null) {
                    ClickableSpan span = reference.get();
                    // A span that has left the host's current text is not clicked, even when its
                    // id is still registered.
                    if (isSpanStillValid(span, host)) {
                        span.onClick(host);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Initializes the given event by passing it to the wrapped delegate.
     *
     * @param host The View hosting the delegate.
     * @param event The AccessibilityEvent to initialize.
     */
    public void initializeEvent(View host, AccessibilityEvent event) {
        delegate.onInitializeAccessibilityEvent(host, event);
    }

    /**
     * Initializes the node info wrapped by {@code info} with information
     * about the host view, using the wrapped delegate.
     *
     * @param host The View hosting the delegate.
     * @param info The instance to initialize.
     */
    public void initializeNodeInfo(View host, AccessHost info) {
        delegate.onInitializeAccessibilityNodeInfo(
                host, info.nodeInfo);
    }

    /**
     * True only if the span is non-null and is among the ClickableSpans in the host's current
     * accessibility text.
     */
    private static boolean isSpanStillValid(ClickableSpan span, View view) {
        if (span != null) {
            CharSequence text = view.createAccessibilityNodeInfo().getText();
            // Text that is not Spanned, including null, gives no spans, so the result is false.
            ClickableSpan[] spans = text instanceof Spanned
                    ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class)
                    : null;
            for (int i = 0; spans != null && i < spans.length; i++) {
                if (span.equals(spans[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
