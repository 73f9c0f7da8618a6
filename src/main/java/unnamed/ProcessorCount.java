/*
 * Reads the runtime's available processor count once, at class initialization, and keeps it in a
 * constant.
 */
package unnamed;

public final class ProcessorCount {
    public static final int processorCount;

    static {
        processorCount = Runtime.getRuntime().availableProcessors();
    }
}
