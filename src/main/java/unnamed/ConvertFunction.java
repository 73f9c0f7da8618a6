/*
 * Guava Function that turns a Map or a Collection into a table-based or multiset-based value, with
 * the branch fixed at construction by kind.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.TreeBasedTable;

import java.util.Collection;
import java.util.Map;

public final class ConvertFunction implements Function {
    // 0 delegates to TreeBasedTable; any other value copies the input into an ImmutableMultiset.
    public final int kind;

    public ConvertFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The input must be a Map here, otherwise the cast throws ClassCastException.
                return TreeBasedTable.QxoeSJRL((Map) obj);
            default:
                // The input must be a Collection; ImmutableMultiset.copyOf rejects null elements
                // with NullPointerException.
                return ImmutableMultiset.copyOf((Collection) obj);
        }
    }
}
