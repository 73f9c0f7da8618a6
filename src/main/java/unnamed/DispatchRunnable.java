/*
 * Runs one of several unrelated actions chosen by an integer selector, casting the stored target
 * to whatever type that action expects. Case 3 loads font metadata for a FontLoader2. It checks
 * the callback under the loader's lock, fetches fonts, builds a typeface and a memory-mapped
 * buffer, and reads metadata. It then reports either the success or the caught error to the
 * callback under the same lock and calls cleanup. Selector 1 and any other value without its own
 * case fall to the default, which treats the target as a File array.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests;
import com.facebook.bolts.CancellationTokenSource;
import com.facebook.bolts.Task$Companion;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FileLruCache;

import java.io.File;
import java.nio.MappedByteBuffer;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run; the target must have the type that branch casts to, or run throws
     * ClassCastException.
     */
    public final int selector;
    public final Object target;

    public DispatchRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ((androidx.activity.ptffojM) target).invalidateMenu();
                break;
            default:
                // Also reached for selector 1 and every value not listed below, since there is no
                // case 1.
                FileLruCache.AtCsvQaw((File[]) target);
                break;
            case 2:
                ((PopupAdapter) target).refresh();
                break;
            case 3: {
                FontLoader2 loader = (FontLoader2) target;
                synchronized (loader.lock) {
                    // Returns without fetching when no callback is registered, so no work is done
                    // with nobody to receive the result.
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontFile result = loader.fetchFonts();
                    int resultCode = result.resultCode;
                    if (resultCode == 2) {
                        // Only acquires and releases the lock.
                        synchronized (loader.lock) {
                        }
                    }
                    // Any non-zero code, including 2, becomes an exception that the catch below
                    // hands to onError.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. ("
                                + resultCode + ")");
                    }
                    ApiCallback metadata;
                    int traceLevel = TraceConfig.level;
                    // Each begin is paired with an end in a finally block, so trace sections stay
                    // balanced even when building throws.
                    TraceSection.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    try {
                        Context context = loader.context;
                        Typeface typeface = TypefaceFactory.impl.createFromFonts(context,
                                new FontFile[]{result}, 0);
                        MappedByteBuffer buffer = FontFetcher.mapFile(loader.context, result.uri);
                        // A failed mapping or typeface becomes an exception, which sends control
                        // to the error path instead of onSuccess.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        TraceSection.begin("EmojiCompat.MetadataRepo.create");
                        try {
                            metadata = new ApiCallback(typeface, MetadataReader.read(buffer));
                        } finally {
                            TraceSection.end();
                        }
                    } finally {
                        TraceSection.end();
                    }
                    // The callback is checked again under the lock, because fetching and building
                    // ran without holding it.
                    synchronized (loader.lock) {
                        if (loader.callback != null) {
                            loader.callback.onSuccess(metadata);
                        }
                    }
                    loader.cleanup();
                } catch (Throwable throwable) {
                    synchronized (loader.lock) {
                        if (loader.callback != null) {
                            loader.callback.onError(throwable);
                        }
                    }
                    loader.cleanup();
                }
                break;
            }
            case 4:
                AppEventQueue.fqhm((FlushReason) target);
                break;
            case 5:
                UserDataStore.AtCsvQaw((Bundle) target);
                break;
            case 6:
                AppEventsConversionsAPITransformerWebRequests.QxoeSJRL((GraphRequest) target);
                break;
            case 7:
                CancellationTokenSource.QxoeSJRL((CancellationTokenSource) target);
                break;
            case 8:
                Task$Companion.fqhm((TaskCompletionSource) target);
                break;
        }
    }
}
