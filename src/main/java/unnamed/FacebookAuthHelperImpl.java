package unnamed;

/**
 * Adds nothing to FacebookAuthHelper beyond being final.
 */
public final class FacebookAuthHelperImpl extends FacebookAuthHelper {
}
