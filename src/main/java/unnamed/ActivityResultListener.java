/*
 * Callback interface that is handed one untyped result object.
 */
package unnamed;

import android.annotation.SuppressLint;

public interface ActivityResultListener {
    void onActivityResult(@SuppressLint("UnknownNullness") Object result);
}
