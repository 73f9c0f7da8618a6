/*
 * Final Component subclass that declares no fields, methods or constructors.
 */
package unnamed;

public final class DefaultAdapter
extends Component {
}
