/*
 * Resolves a font request to a TypefaceSpec that carries either a typeface or an integer status.
 * Each request checks a shared typeface cache keyed by the caller's font string, then queries the
 * provider, checks the overall status and each font's status, and finally builds the typeface. The
 * static block builds the cache, a single-thread executor and two lock objects shared by all
 * callers.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FontLoader {
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final LoadLock loadLock;
    public static final TypefaceCache typefaceCache;

    static {
        TypefaceCache typefaceCache2 = new TypefaceCache(16);
        typefaceCache = typefaceCache2;
        NamedThreadFactory threadFactory = new NamedThreadFactory();
        threadFactory.name = "fonts-androidx";
        threadFactory.priority = 10;
        // Core size 0 with an unbounded queue means at most one worker runs, started on demand and
        // ended after 10000 ms idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        lock = new Object();
        loadLock = new LoadLock();
    }

    /**
     * A cache hit returns at once; a failed package lookup during the query yields -1.
     */
    public static TypefaceSpec requestFont(String originalFont, Context context, FontRequest fontRequest, int style) {
        Typeface cachedFace = (Typeface) typefaceCache.get(originalFont);
        if (cachedFace != null) {
            return new TypefaceSpec(cachedFace);
        }
        FontFamilyResult result;
        try {
            result = FontProvider.queryFonts(context, fontRequest);
        } catch (PackageManager.NameNotFoundException unused) {
            return new TypefaceSpec(-1);
        }
        FontInfo[] fontArr = result.fonts;
        int i = result.statusCode;
        // 0 means success; any other value is returned as the failure reason.
        int i2 = -3;
        if (i != 0) {
            if (i == 1) {
                i2 = -2;
            }
        } else if (fontArr == null || fontArr.length == 0) {
            i2 = 1;
        } else {
            i2 = 0;
            for (FontInfo fontInfo : fontArr) {
                int i3 = fontInfo.resultCode;
                if (i3 != 0) {
                    if (i3 < 0) {
                        i2 = -3;
                    } else {
                        i2 = i3;
                    }
                    break;
                }
            }
        }
        if (i2 != 0) {
            return new TypefaceSpec(i2);
        }
        Typeface typeface = FontBuilder.instance.createFromFonts(context, fontArr, style);
        if (typeface != null) {
            // Only successfully built typefaces are cached, so failed requests query the provider
            // again on the next call.
            typefaceCache.put(originalFont, typeface);
            return new TypefaceSpec(typeface);
        }
        return new TypefaceSpec(-3);
    }
}
