/*
 * Sets a StaticLayout builder's text direction to the TextView's own heuristic, read reflectively,
 * and passes FIRSTSTRONG_LTR to invokeWithDefault as the default.
 */
package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionHelper extends TextLayoutHook {

    @Override
    public void applyTextDirection(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection(
                (TextDirectionHeuristic) ReflectionUtils.invokeWithDefault(
                        textView, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR
                )
        );
    }
}
