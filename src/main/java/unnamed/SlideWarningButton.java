/*
 * A floating button view that inflates its layout, shows the image at 0.6 alpha and hands touch
 * handling to DragTouchListener. After a release, onRelease picks the nearer horizontal screen
 * edge and animateSlide steps layoutX toward it 2 pixels at a time, posting slideTask on the
 * shared handler for each step. Position and size are static, so every instance shares them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrato.gronew.R;

public final class SlideWarningButton extends RelativeLayout {
    /**
     * Created at class load with the no-argument constructor, so it binds to the looper of the
     * thread that loads the class.
     */
    public static final Handler handler = new Handler();
    /**
     * This and the three fields below are static, so building a second button overwrites the first
     * one's values.
     */
    public static int screenWidth;
    public static int layoutX;
    public static int layoutY;
    public static int buttonWidth;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final SlideWarningButton selfView;
    public final Activity activity;
    public final ImageView buttonImage;
    public final RecorderHolder slideTask = new RecorderHolder(this, 8);
    public boolean touchActive;
    public long lastTouchTime;
    public int state = -1; // 0 left, 1 right
    public CountDownTimer countdownTimer;

    @SuppressLint("ClickableViewAccessibility")
    public SlideWarningButton(final Activity activity, final WindowManager windowManager2, final WindowManager.LayoutParams layoutParams) {
        super(activity);
        this.activity = activity;
        this.windowManager = windowManager2;
        this.layoutParams = layoutParams;
        this.selfView = this;
        layoutX = layoutParams.x;
        layoutY = layoutParams.y;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager2.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        activity.getLayoutInflater().inflate(R.layout.ps_warning_button, this, true);
        buttonImage = this.findViewById(R.id.comp_button_img);
        buttonImage.setAlpha(0.6f);
        // No layout pass has run yet, so View.getWidth returns 0 here and the right-edge target
        // equals screenWidth.
        buttonWidth = buttonImage.getWidth();
        buttonImage.getHeight();
        // state starts at -1, so this call returns at once.
        animateSlide();
        buttonImage.setOnTouchListener(new DragTouchListener(this));
    }

    /**
     * Each pass moves layoutX 2 pixels toward the chosen edge and queues a step. At or past the
     * edge it snaps to 0 or to screenWidth - buttonWidth and sets state to -1, which ends the loop
     * on the next check. Example: layoutX 7 going left steps 5, 3, 1, -1, then snaps to 0.
     */
    public final void animateSlide() {
        while (true) {
            // stop once there is nothing left to move or the last touch was too recent
            if (state == -1
                    || System.currentTimeMillis() - lastTouchTime <= 5) {
                return;
            }
            if (state == 0) {
                if (layoutX > 0) {
                    layoutX -= 2;
                } else {
                    layoutX = state == 0 ? 0 : screenWidth - buttonWidth;
                    state = -1;
                }
            } else if (state == 1) {
                if (layoutX < screenWidth - buttonWidth) {
                    layoutX += 2;
                } else {
                    layoutX = state == 0 ? 0 : screenWidth - buttonWidth;
                    state = -1;
                }
            }
            // Posting only queues slideTask; it runs later on the handler's thread.
            handler.post(slideTask);
        }
    }

    public final void onRelease() {
        buttonImage.setAlpha(0.6f);
        // slide to nearest border
        state = layoutX < screenWidth / 2 ? 0 : 1;
        animateSlide();
        // Set after animateSlide, so the 5 ms check above compares against the previous touch
        // time.
        lastTouchTime = System.currentTimeMillis();
    }
}
