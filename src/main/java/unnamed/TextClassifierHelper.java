package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public final class TextClassifierHelper {

    /** Returns the system TextClassifier for a TextView, or NO_OP when the service is unavailable. */
    public static TextClassifier resolveTextClassifier(TextView tv) {
        // getSystemService can return null when the service is absent; NO_OP is returned instead.
        final TextClassificationManager tcm = tv.getContext().getSystemService(TextClassificationManager.class);
        return tcm == null ? TextClassifier.NO_OP : tcm.getTextClassifier();
    }
}
