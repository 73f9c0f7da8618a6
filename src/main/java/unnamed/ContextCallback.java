/*
 * Callback interface through which an implementer is handed an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextCallback {
    void attachContext(Context context);

}
