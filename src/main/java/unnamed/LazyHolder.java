/*
 * Computes a value once, on first request, and caches it, using double-checked locking on a
 * volatile field so later reads take no lock. The initializer is dropped after use, and
 * serialization writes the computed value in place of the holder.
 */
package unnamed;

import java.io.Serializable;

public final class LazyHolder implements Serializable {
  public Initializer source;
  public volatile Object value;
  public final Object lock = this;

  public LazyHolder(LazyValue lazyValue) {
    this.source = lazyValue;
    this.value = InputHandler.UNINITIALIZED;
  }

  private final Object writeReplace() {
    // Serializing forces initialization and writes a ValueBox that holds the computed value.
    return new ValueBox(get());
  }

  public final Object get() {
    Object result;
    Object current = this.value;
    InputHandler uninitialized = InputHandler.UNINITIALIZED;
    // Fast path: an already published value is returned without locking, and volatile makes a
    // write from another thread visible here.
    if (current != uninitialized) {
      return current;
    }
    synchronized (this.lock) {
      result = this.value;
      // Checked again under the lock, so two racing callers run the initializer only once. If
      // initializer.get throws, value stays UNINITIALIZED and source is kept, so the next get
      // tries again.
      if (result == uninitialized) {
        Initializer initializer = this.source;
        Checks.checkNotNull(initializer);
        result = initializer.get();
        this.value = result;
        this.source = null;
      }
    }
    return result;
  }

  @Override // java.lang.Object
  public final String toString() {
    Object current = this.value;
    // Shows the value only if it has already been computed, so toString never runs the
    // initializer.
    return current != InputHandler.UNINITIALIZED ? String.valueOf(get()) : "Lazy value not initialized yet.";
  }
}
