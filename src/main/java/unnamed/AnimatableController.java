/*
 * Adapts an Animatable to the FacebookAuthHelper callbacks: onFinish stops the held animation and
 * onCancel starts it, passing 0 to the superclass constructor.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public final class AnimatableController extends FacebookAuthHelper {
    public final Animatable animation;

    public AnimatableController(Animatable animatable) {
        super(0);
        this.animation = animatable;
    }

    @Override // unnamed.FacebookAuthHelper
    public final void onFinish() {
        this.animation.stop();
    }

    @Override // unnamed.FacebookAuthHelper
    public final void onCancel() {
        this.animation.start();
    }
}
