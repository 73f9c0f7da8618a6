/*
 * Doubly linked key/value nodes between head and tail, with every iterator it creates registered
 * in a WeakHashMap. Removal finds a node by a head-first scan, notifies each registered iterator,
 * then relinks the neighbours. equals, hashCode and toString all walk entries through iterator(),
 * so each call registers another iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LinkedMap implements Iterable {
    public Node head;
    public Node tail;
    /**
     * Weak keys let an abandoned iterator drop out once unreachable; the values are unused
     * placeholders.
     */
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;

    // Unlinks the node for the key, tells live iterators about it and returns its value
    public Object get(Object obj) {
        Node node = findNode(obj);
        if (node == null) {
            return null;
        }
        this.size--;
        // Listeners are told while the node still holds its previous and next links.
        if (!this.iterators.isEmpty()) {
            for (NodeListener listener : (Set<NodeListener>) this.iterators.keySet()) {
                listener.onNodeRemoved(node);
            }
        }
        Node previous = node.previous;
        Node next = node.next;
        // A missing neighbour means the node was at an end, so head or tail moves instead.
        if (previous != null) {
            previous.next = next;
        } else {
            this.head = next;
        }
        Node following = node.next;
        if (following != null) {
            following.previous = previous;
        } else {
            this.tail = previous;
        }
        node.next = null;
        node.previous = null;
        return node.value;
    }

    public Node findNode(Object obj) {
        for (Node node = this.head; node != null; node = node.next) {
            // Calls equals on the stored key, so a null key in a node throws; under the usual
            // equals contract a null argument matches nothing.
            if (node.key.equals(obj)) {
                return node;
            }
        }
        return null;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedMap)) {
            return false;
        }
        LinkedMap map = (LinkedMap) obj;
        // Different sizes fail at once; equal sizes are compared pairwise in list order, so the
        // same entries in another order are unequal.
        if (this.size != map.size) {
            return false;
        }
        Iterator it = iterator();
        Iterator it2 = map.iterator();
        boolean z = true;
        while (true) {
            if (!((EntryIterator) it).hasNext() || !((EntryIterator) it2).hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) ((EntryIterator) it).next();
            Object otherEntry = ((EntryIterator) it2).next();
            if (!(entry == null && otherEntry == null)) {
                if (!(entry != null && entry.equals(otherEntry))) {
                    return false;
                }
            }
        }
        if (((EntryIterator) it).hasNext() || ((EntryIterator) it2).hasNext()) {
            z = false;
        }
        return z;
    }

    public final int hashCode() {
        Iterator it = iterator();
        int i = 0;
        while (true) {
            EntryIterator entryIterator = (EntryIterator) it;
            if (!entryIterator.hasNext()) {
                return i;
            }
            // Sums entry hashes, so order does not affect it; an empty list gives 0.
            i += ((Map.Entry) entryIterator.next()).hashCode();
        }
    }

    @Override
    public final Iterator iterator() {
        // The iterator must also be an EntryIterator, since equals, hashCode and toString cast to
        // it.
        LinkedIterator linkedIterator = new LinkedIterator(this.head, this.tail);
        this.iterators.put(linkedIterator, Boolean.FALSE);
        return linkedIterator;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        while (true) {
            EntryIterator entryIterator = (EntryIterator) it;
            if (!entryIterator.hasNext()) {
                sb.append("]");
                return sb.toString();
            }
            sb.append(((Map.Entry) entryIterator.next()).toString());
            // Separator only between entries: two entries print as [a, b], none as [].
            if (entryIterator.hasNext()) {
                sb.append(", ");
            }
        }
    }
}
