/*
 * Plain mutable record of public fields with no methods, so callers read and write each field
 * directly.
 */
package unnamed;

import java.util.Hashtable;

public final class CacheEntry {
    public Hashtable attributes;
    public long createdAt;
    public long expiresAt;
    public short flags;
    public boolean isLocked;
    public boolean isValid;
    public String key;
    public String token;
}
