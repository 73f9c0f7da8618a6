/*
 * Watches one EditText and passes its edits to the shared FormatManager. onTextChanged acts only
 * outside edit mode, while enabled, when FormatManager.listener is set (allowUnattached is always
 * false), when no more characters were replaced than inserted, and only for Spannable text. In
 * mode 1 it formats just the inserted range, in modes 0 and 3 it hands a lazily created
 * TextFormatter to applyDeferred, and in other modes it does nothing. restoreSelection reformats
 * the whole text of an attached EditText when var1 is 1.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EditTextWatcher implements TextWatcher {

    public final EditText editText;
    public final boolean allowUnattached;
    public boolean enabled;
    public TextFormatter formatter;

    public EditTextWatcher(EditText var1) {
        this.editText = var1;
        this.allowUnattached = false;
        this.enabled = true;
    }

    public static void restoreSelection(EditText var0, int var1) {
        if(var1 == 1 && var0 != null && var0.isAttachedToWindow()) {
            Editable var6 = var0.getEditableText();
            int var2 = Selection.getSelectionStart(var6);
            int var3 = Selection.getSelectionEnd(var6);
            FormatManager var4 = FormatManager.getInstance();
            int var5;
            if(var6 == null) {
                var5 = 0;
            } else {
                var5 = var6.length();
            }

            var4.formatRange(0, var5, var6);
            // Selection bounds read before formatting are put back afterwards; a negative bound
            // means none, so only the valid ones are restored.
            if(var2 >= 0 && var3 >= 0) {
                Selection.setSelection(var6, var2, var3);
            } else if(var2 >= 0) {
                Selection.setSelection(var6, var2);
            } else if(var3 >= 0) {
                Selection.setSelection(var6, var3);
            }
        }

    }

    @Override
    public final void afterTextChanged(Editable var1) {
    }

    @Override
    public final void beforeTextChanged(CharSequence var1, int var2, int var3, int var4) {
    }

    @Override
    public final void onTextChanged(CharSequence var1, int var2, int var3, int var4) {
        if(!this.editText.isInEditMode() && this.enabled && (this.allowUnattached || FormatManager.listener != null) && var3 <= var4 && var1 instanceof Spannable) {
            int var5 = FormatManager.getInstance().getMode();
            if(var5 != 0 && var5 != 1) {
                if(var5 != 3) {
                    return;
                }
            } else if(var5 == 1) {
                Spannable var6 = (Spannable)var1;
                FormatManager.getInstance().formatRange(var2, var2 + var4, var6);
                return;
            }

            FormatManager.getInstance().applyDeferred(this.formatter != null?this.formatter:(this.formatter = new TextFormatter(this.editText)));
        }
    }
}
