package unnamed;

/**
 * Adds nothing to FacebookAuthHelper beyond being final.
 * Concrete helper that adds nothing to FacebookAuthHelper.
 */
public final class FacebookAuthHelperImpl extends FacebookAuthHelper {
}
