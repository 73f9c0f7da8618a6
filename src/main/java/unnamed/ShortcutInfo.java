/*
 * Plain holder for a shortcut's key, labels, icon, intent URI and flags.
 */
package unnamed;

import androidx.core.graphics.drawable.IconCompat;

public final class ShortcutInfo {
    public boolean enabled, longLived;
    public String key;
    public CharSequence shortLabel;
    public IconCompat icon;
    public String intentUri;
}
