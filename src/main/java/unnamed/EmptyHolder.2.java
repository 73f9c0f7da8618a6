package unnamed;

/**
 * Has no fields or methods.
 */
public final class EmptyHolder {}
