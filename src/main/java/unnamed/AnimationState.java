/*
 * Holds per-animation state in public mutable fields and has no behaviour of its own. The two
 * Boolean fields can be null as well as true or false. Any code that uses this class keeps the
 * fields consistent.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;

public final class AnimationState {
    public Object owner;
    public View view;
    public Animator animator;
    public View targetView;
    public int startDelay;
    public int duration;
    public int order;
    public ArrayList queue;
    public Boolean cancelled;
    public int frame;
    public ArrayList listeners;
    public Object tag;
    public Object hook;
    public boolean ended;
    public boolean started;
    public boolean reversing;
    public Object extra;
    public int repeatCount;
    public float progress;
    public Object payload;
    public Object animParams;
    public Boolean pendingVisible;
}
