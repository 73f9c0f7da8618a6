/*
 * Holds either a view Animation or an Animator. Each constructor sets its own argument and leaves
 * the other final field null.
 */
package unnamed;

import android.animation.Animator;
import android.view.animation.Animation;

public final class AnimationHolder
{
    public final Animation animation;
    public final Animator animator;
    
    public AnimationHolder(final Animation animation) {
        super();
        this.animation = animation;
        this.animator = null;
    }
    
    public AnimationHolder(final Animator animator) {
        super();
        this.animation = null;
        this.animator = animator;
    }
}
