/*
 * Fills TextDirectionHelper's two hooks from a TextView: its horizontal-scroll flag, and its
 * text-direction heuristic copied into a StaticLayout.Builder.
 */
package unnamed;

import android.text.StaticLayout;
import android.widget.TextView;

public final class TextDirectionImpl extends TextDirectionHelper {

    @Override
    public boolean isScrollable(TextView textView) {
        return textView.isHorizontallyScrollable();
    }

    @Override
    public void applyTextDirection(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection(textView.getTextDirectionHeuristic());
    }
}
