/*
 * Plays an AnimationDrawable by animating its currentIndex property with an ObjectAnimator. The
 * animator's duration and interpolator come from the drawable's own per-frame durations. The first
 * flag plays frames from last to first, while the second is only stored and reported by
 * isRetryEnabled. The overridden hooks drive the animator: onCancel starts it, onFinish cancels it
 * and onInit reverses it.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

public final class FrameAnimation extends FacebookAuthHelper {
  public final boolean reversed;
  public final ObjectAnimator animator;

  public FrameAnimation(AnimationDrawable animationDrawable, boolean z, boolean z2) {
    super(0);
    int numberOfFrames = animationDrawable.getNumberOfFrames();
    // Start and end indexes: forward runs from 0 to n-1, reversed from n-1 to 0.
    int i = z ? numberOfFrames - 1 : 0;
    int i2 = z ? 0 : numberOfFrames - 1;
    FrameInterpolator frameInterpolator = new FrameInterpolator();
    int numberOfFrames2 = animationDrawable.getNumberOfFrames();
    frameInterpolator.count = numberOfFrames2;
    int[] existing = frameInterpolator.durations;
    if (existing == null || existing.length < numberOfFrames2) {
      frameInterpolator.durations = new int[numberOfFrames2];
    }
    int[] durations = frameInterpolator.durations;
    int i3 = 0;
    for (int i4 = 0; i4 < numberOfFrames2; i4++) {
      // Durations are stored in playback order. Frames of 100, 50 and 50 ms played in reverse give
      // [50, 50, 100] and a total of 200.
      int duration = animationDrawable.getDuration(z ? (numberOfFrames2 - i4) - 1 : i4);
      durations[i4] = duration;
      i3 += duration;
    }
    frameInterpolator.totalDuration = i3;
    ObjectAnimator ofInt = ObjectAnimator.ofInt(animationDrawable, "currentIndex", i, i2);
    AnimatorUtils.configure(ofInt, true);
    // The animator runs for the summed frame time computed above.
    ofInt.setDuration(frameInterpolator.totalDuration);
    ofInt.setInterpolator(frameInterpolator);
    this.reversed = z2;
    this.animator = ofInt;
  }

  @Override // unnamed.FacebookAuthHelper
  public final boolean isRetryEnabled() {
    return this.reversed;
  }

  @Override // unnamed.FacebookAuthHelper
  public final void onCancel() {
    this.animator.start();
  }

  @Override // unnamed.FacebookAuthHelper
  public final void onFinish() {
    this.animator.cancel();
  }

  @Override // unnamed.FacebookAuthHelper
  public final void onInit() {
    this.animator.reverse();
  }
}
