package unnamed;

/**
 * Concrete helper that adds nothing to FacebookAuthHelper.
 */
public final class FacebookAuthHelperImpl extends FacebookAuthHelper {

}
