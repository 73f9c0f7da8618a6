/*
 * Static pass-through to ContentResolver.query that takes the cancellation signal typed as Object.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

public final class CursorQuery {
    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, Object cancellationSignal) {
        // A non-null argument that is not a CancellationSignal throws ClassCastException; null
        // means the query cannot be cancelled.
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, (CancellationSignal) cancellationSignal);
    }

}
