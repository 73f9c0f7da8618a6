package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Holds two untyped references whose types depend on the method called: a view and a helper in the
 * constructor, a card view in setInsets, and an intent with a bundle in openUri.
 */
public final class ViewWrapper {
    public Object primary;
    public Object secondary;

    public ViewWrapper(TextView textView, int n) {
        // Mode 1 wraps the view alone, leaving secondary null.
        if (n != 1) {
            this.primary = textView;
            this.secondary = new BinaryReader(textView);
            return;
        }
        this.primary = textView;
    }

    /**
     * Stores the new padding, then applies it added to the card's current inset rect.
     */
    public final void setInsets(int n, int n2, int n3, int n4) {
        ((CardView)this.secondary).fqhm.set(n, n2, n3, n4);
        Object object = this.secondary;
        Rect rect = ((CardView)object).FvgTyc;
        int n5 = rect.left;
        rect = ((CardView)object).FvgTyc;
        int n6 = rect.top;
        rect = ((CardView)object).FvgTyc;
        int n7 = rect.right;
        rect = ((CardView)object).FvgTyc;
        int n8 = rect.bottom;
        CardView.QxoeSJRL((CardView)object, n + n5, n2 + n6, n3 + n7, n4 + n8);
    }

    public final void openUri(Context context, Uri uri) {
        ((Intent)this.primary).setData(uri);
        ActivityStarter.startActivity(context, (Intent)this.primary, (Bundle) this.secondary);
    }

    public ViewWrapper(Object object, Object object2) {
        this.primary = object;
        this.secondary = object2;
    }

    public ViewWrapper() {
    }
}
