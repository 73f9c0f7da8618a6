/*
 * A final subclass of FacebookAuthHelper that adds no members.
 */
package unnamed;

public final class ExtraScreen extends FacebookAuthHelper 
{}
