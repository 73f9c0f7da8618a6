/*
 * Returns the exception stored in a Failure, and null for any other object, including null.
 */
package unnamed;

import java.io.Serializable;

public final class ThrowableUtil implements Serializable {
  public static final Throwable getThrowable(Object obj) {
    if (obj instanceof Failure) {
      return ((Failure) obj).exception;
    }
    return null;
  }
}
