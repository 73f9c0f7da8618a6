/*
 * Abstract source that looks views up by id and reports whether it is ready.
 */
package unnamed;

import android.view.View;

public abstract class ViewSource {
    public abstract View findViewById(int id);

    public abstract boolean isReady();
}
