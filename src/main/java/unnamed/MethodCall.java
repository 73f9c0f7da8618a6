package unnamed;

/**
 * Pairs a request holder with the arguments passed along with it.
 */
public final class MethodCall {
  public final RequestHolder descriptor;
  public final Object[] arguments;

  /**
   * A passed array is kept by reference, not copied.
   */
  public MethodCall(RequestHolder descriptor, Object... arguments) {
    this.descriptor = descriptor;
    this.arguments = arguments;
  }
}
