/*
 * An immutable pair of two values, either of which may be null, that compares by value. Two pairs
 * are equal when both components match under ObjectHelper.equal. The hash XORs the component
 * hashes, using 0 for null, so (a, b) and (b, a) hash the same.
 */
package unnamed;

public final class ObjectPair {
    public final Object first;
    public final Object second;

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ObjectPair)) return false;

        ObjectPair objectPair = (ObjectPair) obj;

        return ObjectHelper.equal(objectPair.first, this.first)
                && ObjectHelper.equal(objectPair.second, this.second);
    }

    @Override
    public final int hashCode() {
        return (this.first == null ? 0 : this.first.hashCode())
                ^ (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
