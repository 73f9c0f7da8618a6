package unnamed;

import java.io.Serializable;

/**
 * A subclass of {@link IntTableBase} that is also {@link Serializable}.
 */
public final class SerializableIntTable extends IntTableBase implements Serializable {
  /** Replace with a singleton instance */
  private Object writeReplace() {
    // Serialization writes SerializableSingleton.INSTANCE in place of this object, so this
    // instance's own state is never written.
    return SerializableSingleton.INSTANCE;
  }

  /**
   * Every query forwards to delegate unchanged.
   */
  @Override public int size() {
    return delegate.size();
  }

  @Override public int offsetOf(int rowIndex, int colIndex) {
    return delegate.offsetOf(rowIndex, colIndex);
  }

  @Override public int get(int index) {
    return delegate.get(index);
  }

  @Override public int rank(int value) {
    return delegate.rank(value);
  }
}
