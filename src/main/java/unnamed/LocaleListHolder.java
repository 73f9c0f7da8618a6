/*
 * Wraps a LocaleSet and passes equals, hashCode and toString to it, so two holders are equal
 * exactly when their delegates are equal.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListHolder {

    public static final int DEFAULT_FLAGS = 0;

    public final LocaleSet delegate;

    // Builds an empty locale list once when the class loads; the result is not kept.
    static {
        Locale[] locales = new Locale[0];
        // From API level 24 the platform LocaleList is built through LocaleUtil; older versions
        // use LegacyLocaleList.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = (LocaleList) LocaleUtil.wrap(locales);
        }
        else {
            new LegacyLocaleList(locales);
        }
    }

    public LocaleListHolder(final LocaleSet localeSet) {
        this.delegate = localeSet;
    }

    public final boolean equals(final Object o) {
        return o instanceof LocaleListHolder && this.delegate.equals(((LocaleListHolder)o).delegate);
    }

    public final int hashCode() {
        return this.delegate.hashCode();
    }

    public final String toString() {
        return this.delegate.toString();
    }
}
