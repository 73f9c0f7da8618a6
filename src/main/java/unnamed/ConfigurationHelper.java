/*
 * Returns the locale list of a configuration through one static helper method.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public final class ConfigurationHelper {

    public static LocaleList getLocales(Configuration address) {
        return address.getLocales();
    }
}
