package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Holds two untyped references whose types depend on the method called: a view and a helper in the
 * constructor and an intent with a bundle in openUri (its card-view case is removed: it used
 * CardView members no artifact has).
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

    public final void openUri(Context context, Uri uri) {
        ((Intent)this.primary).setData(uri);
        ContextCompat.startActivity(context, (Intent)this.primary, (Bundle) this.secondary);
    }

    public ViewWrapper(Object object, Object object2) {
        this.primary = object;
        this.secondary = object2;
    }

    public ViewWrapper() {
    }
}
