/*
 * Prepares a tooltip window without showing it. It inflates the tooltip layout, finds the message
 * text view, and fills in window parameters for a translucent, wrap-content sub-panel that takes
 * neither focus nor touches.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixrato.gronew.R;

public final class TooltipPopup {
    public final Context mContext;
    public final WindowManager.LayoutParams mLayoutParams;
    public final View mContentView;
    public final TextView mMessageView;
    public final int[] mTmpAnchorPos = {0, 0};
    public final int[] mTmpAppPos = {0, 0};
    public final Rect mTmpDisplayFrame;

    public TooltipPopup(Context context) {
        mLayoutParams = new WindowManager.LayoutParams();
        mTmpDisplayFrame = new Rect();
        mContext = context;

        // Inflated with a null parent, so the window parameters set below govern the root's size,
        // not a container.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.abc_tooltip, null);
        mMessageView = (TextView) mContentView.findViewById(R.id.message);

        mLayoutParams.setTitle(TooltipPopup.class.getSimpleName());
        mLayoutParams.packageName = mContext.getPackageName();
        // A sub-panel window is attached to an application window, so showing it needs the parent
        // window's token.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.windowAnimations = R.style.Animation_AppCompat_Tooltip;
        // The tooltip never takes key focus or touches; input passes to the window beneath it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }
}
