/*
 * Static pass-through wrappers around MenuItem methods for the content description, tooltip text,
 * icon tint list and tint mode, and the shortcut keys with their modifier masks. Each wrapper
 * calls the same-named method on the given item and returns its result, so the setters return the
 * item itself for chaining. These MenuItem methods were added in Android API level 26.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;

public final class MenuItemHelper {
    public static CharSequence getContentDescription(MenuItem obj) {
        return obj.getContentDescription();
    }

    public static PorterDuff.Mode getIconTintMode(MenuItem obj) {
        return obj.getIconTintMode();
    }

    public static MenuItem setIconTintMode(MenuItem obj, PorterDuff.Mode arg1) {
        return obj.setIconTintMode(arg1);
    }

    public static MenuItem setTooltipText(MenuItem obj, CharSequence arg1) {
        return obj.setTooltipText(arg1);
    }

    public static int getAlphabeticModifiers(MenuItem obj) {
        return obj.getAlphabeticModifiers();
    }

    public static MenuItem setAlphabeticShortcut(MenuItem obj, char alphaChar, int alphaModifiers) {
        return obj.setAlphabeticShortcut(alphaChar, alphaModifiers);
    }

    /**
     * Sets both the numeric and the alphabetic shortcut, each with its own modifier mask, in one
     * call.
     */
    public static MenuItem setShortcut(MenuItem obj, char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
        return obj.setShortcut(numericChar, alphaChar, numericModifiers, alphaModifiers);
    }

    public static CharSequence getTooltipText(MenuItem obj) {
        return obj.getTooltipText();
    }

    public static ColorStateList getIconTintList(MenuItem obj) {
        return obj.getIconTintList();
    }

    public static MenuItem setNumericShortcut(MenuItem obj, char numericChar, int numericModifiers) {
        return obj.setNumericShortcut(numericChar, numericModifiers);
    }

    public static int getNumericModifiers(MenuItem obj) {
        return obj.getNumericModifiers();
    }

    public static MenuItem setContentDescription(MenuItem obj, CharSequence contentDescription) {
        return obj.setContentDescription(contentDescription);
    }

    public static MenuItem setIconTintList(MenuItem obj, ColorStateList tint) {
        return obj.setIconTintList(tint);
    }
}
