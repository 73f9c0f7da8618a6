/*
 * Supplies a Locale together with an untyped payload object.
 */
package unnamed;

import java.util.Locale;

public interface LocaleHolder {
    Object getPayload();

    Locale get();
}
