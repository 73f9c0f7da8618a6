package unnamed;

/**
 * Class with no members or behaviour.
 * Has no fields or methods.
 */
public final class EmptyHolder {}
