/*
 * Abstract contract for a launch-for-result exchange: a subclass builds the Intent from an input
 * and turns the returned code and Intent into an output. getSynchronousResult can supply a result
 * without launching.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class IntentResultContract {

    /**
     * Creates the intent to launch for the given input.
     */
    public abstract Intent createIntent(Context context, Object input);

    /**
     * Converts a result code and intent into the output value.
     */
    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * Returns a result that is known without launching; none by default.
     */
    public IntentResult getSynchronousResult(Context context, Object input) {
        return null;
    }
}
