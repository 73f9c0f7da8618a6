/*
 * Contract: create builds an object from an Android Context; dependencies returns a list.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface Initializer {
    Object create(Context context);

    List dependencies();
}
