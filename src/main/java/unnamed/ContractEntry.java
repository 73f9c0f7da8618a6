/*
 * Immutable pair of an IntentResultContract and a ResultCallback; the constructor takes primary
 * first, although secondary is declared first.
 */
package unnamed;

public final class ContractEntry {
    public final ResultCallback secondary;
    public final IntentResultContract primary;

    public ContractEntry(IntentResultContract primary, ResultCallback secondary) {
        this.secondary = secondary;
        this.primary = primary;
    }
}
