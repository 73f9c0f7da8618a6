/*
 * Deprecated LifecycleOwner variant whose getLifecycle returns the SKDHA type.
 */
package unnamed;

@Deprecated
public interface Lifecycled extends LifecycleOwner {
    androidx.lifecycle.SKDHA getLifecycle();
}
