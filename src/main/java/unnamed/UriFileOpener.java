/*
 * Forwards to ContentResolver.openFileDescriptor with a CancellationSignal, so the open can be
 * cancelled; a file that can't be opened raises FileNotFoundException.
 */
package unnamed;

public final class UriFileOpener {
    public static android.os.ParcelFileDescriptor openFileDescriptor(
            android.content.ContentResolver cr, android.net.Uri uri, String mode,
            android.os.CancellationSignal cancellationSignal) throws java.io.FileNotFoundException {
        return cr.openFileDescriptor(uri, mode, cancellationSignal);
    }
}
