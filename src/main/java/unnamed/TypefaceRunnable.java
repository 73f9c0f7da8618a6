/*
 * Captures a text view, a typeface and a style, and applies them with setTypeface only when run,
 * so the change can be deferred.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceRunnable implements Runnable {
    public final TextView mTextView;
    public final Typeface mTypeface;
    public final int mStyle;

    public TypefaceRunnable(TextView textView, Typeface typeface, int style) {
        mTextView = textView;
        mTypeface = typeface;
        mStyle = style;
    }

    @Override
    public final void run() {
        mTextView.setTypeface(mTypeface, mStyle);
    }
}
