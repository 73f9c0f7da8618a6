/*
 * Abstract base that combines BaseWidget2 with the Clickable contract, adding no members.
 */
package unnamed;

public abstract class AbstractWidget extends BaseWidget2 implements Clickable {
}
