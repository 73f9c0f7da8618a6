/*
 * Lets a floating button be dragged or tapped. On press it records the start point, cancels any
 * pending countdown timer and makes the image fully opaque. On move it places the window from the
 * raw touch point and keeps that spot in static fields. On release, a tap that moved no more than
 * 4 pixels on each axis opens the dialog once, and then onRelease runs.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixrato.gronew.R;

public final class DragTouchListener implements View.OnTouchListener {
	public float startX;
	public float startY;
	public final SlideWarningButton owner;

	public DragTouchListener(SlideWarningButton floatingView) {
		this.owner = floatingView;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// These distances are measured from the point recorded on the last press, so they only
		// matter on release.
		float dX = Math.abs(this.startX - event.getRawX());
		float dY = Math.abs(this.startY - event.getRawY());
		switch (event.getAction()) {
			case 0 :
				int previousX = SlideWarningButton.layoutX;
				CountDownTimer timer = this.owner.countdownTimer;
				if (timer != null) {
					timer.cancel();
					this.owner.countdownTimer = null;
				}

				System.currentTimeMillis();
				this.owner.buttonImage.setAlpha(1.0F);
				this.startX = event.getRawX();
				this.startY = event.getRawY();
				return true;
			case 1 :
				// a short tap without dragging opens the dialog once
				if (dX <= 4.0F && dY <= 4.0F && !this.owner.touchActive) {
					// The flag is set before the dialog opens, so later taps do not open a second
					// one.
					this.owner.touchActive = true;
					Activity activity = this.owner.activity;
					FacebookAuthHelper.showAlertDialog(activity, activity.getString(R.string.qua_180p_ngay),
							new FloatingClickListener(this.owner, 1));
				}

				this.owner.onRelease();
				return true;
			case 2 :
				// The window is offset from the finger by 120 and 50, so a raw x of 300 gives a
				// layout x of 180.
				SlideWarningButton.layoutX = (int) (event.getRawX() - 120.0F);
				WindowManager.LayoutParams params = this.owner.layoutParams;
				params.x = SlideWarningButton.layoutX;
				SlideWarningButton.layoutY = (int) (event.getRawY() - 50.0F);
				params.y = SlideWarningButton.layoutY;

				try {
					this.owner.windowManager.updateViewLayout(this.owner.selfView, this.owner.layoutParams);
				} catch (Exception e) {
				}

				return true;
			default :
				return false;
		}
	}
}
