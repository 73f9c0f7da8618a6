/*
 * Matches only spannables that are PrecomputedText or SpannableFallback instances, and passes 0 to
 * the base constructor.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.Spannable;

public final class SpanSupportCheck extends InputHandler {
    @Override
    public final boolean matchesSpannable(Spannable spannable) {
        return spannable instanceof PrecomputedText || spannable instanceof SpannableFallback;
    }

    public SpanSupportCheck() {
        super(0);
    }
}
