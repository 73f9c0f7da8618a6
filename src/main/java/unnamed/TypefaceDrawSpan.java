/*
 * Span that draws one entry of its table's character buffer using the source's typeface, then
 * restores the paint.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class TypefaceDrawSpan extends BaseTextSpan {
    public TypefaceDrawSpan(CodepointTable codepointInfo) {
        super(codepointInfo);
    }

    @Override
    public final void draw(Canvas canvas, @SuppressLint("UnknownNullness") CharSequence text,
                     int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        LoaderController.current();
        CodepointTable ci = table;
        final ApiCallback ft = ci.source;
        final Object cbuf = ft.text;
        Typeface tf = (Typeface) ft.typeface;

        // Saved so the shared Paint keeps its typeface for other text.
        Typeface tfContentFF = paint.getTypeface();
        paint.setTypeface(tf);

        // Each entry takes two chars in the buffer, so position 3 draws chars 6 and 7.
        final int index = ci.position * 2;
        canvas.drawText((char[]) cbuf, index, 2 , x, y, paint);
        paint.setTypeface(tfContentFF);

    }
}
