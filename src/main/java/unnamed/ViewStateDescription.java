/*
 * Static wrappers that set and read a View's accessibility state description.
 */
package unnamed;

import android.view.View;

public final class ViewStateDescription {
    public static void setStateDescription(View view, CharSequence newStateDescription) {
        view.setStateDescription(newStateDescription);
    }

    public static CharSequence getStateDescription(View view) {
        return view.getStateDescription();
    }
}
