/*
 * Adds exception to cause as suppressed after both arguments pass the parameter check.
 */
package unnamed;

public class SuppressedExceptionRecorder extends ThrowableRecorder {
  @Override
  public final void recordSuppressed(Throwable cause, Throwable exception) {
    Checks.checkParam(cause, "cause");
    Checks.checkParam(exception, "exception");
    cause.addSuppressed(exception);
  }
}
