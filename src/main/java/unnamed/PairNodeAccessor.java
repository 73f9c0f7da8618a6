/*
 * PairNode whose rightOf returns a node's left field and whose leftOf returns its right field.
 */
package unnamed;

public final class PairNodeAccessor extends PairNode {
    public PairNodeAccessor(Node first, Node second) {
        super(first, second);
    }

    @Override
    public final Node rightOf(Node node) {
        return node.left;
    }

    @Override
    public final Node leftOf(Node node) {
        return node.right;
    }
}
