package unnamed;

// An entry of BoundedLog; the tree only appends entries, it never reads them.
public abstract class LogEntry {
}
