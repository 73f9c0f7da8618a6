package unnamed;

/**
 * Class with no members or behaviour.
 */
public final class EmptyHolder {}
