/*
 * Represents the fixed version 1.7.10, packing its three parts into one integer code used for
 * ordering, equality and hashing; CURRENT holds the instance created when the class loads.
 */
package unnamed;

public final class Version implements Comparable {
    public static final Version CURRENT;
    public final int code;
    public final int major;
    public final int minor;
    public final int patch;

    public Version() {
        this.major = 1;
        this.minor = 7;
        this.patch = 10;
        // Each part is checked against a 0 to 255 range so it fits its 8-bit slot in the packed
        // code.
        if (!new BoundedRange(0, 255, 1).contains(1)
                || !new BoundedRange(0, 255, 1).contains(7)
                || !new BoundedRange(0, 255, 1).contains(10)) {
            throw new IllegalArgumentException("Version components are out of range: 1.7.10".toString());
        }
        // (major << 16) + (minor << 8) + patch
        this.code = 67338;
    }

    @Override
    public final int compareTo(Object o) {
        Version other = (Version) o;
        Checks.checkNotNullParameter(other, "other");
        // The difference of codes gives a negative, zero or positive result; 1.7.10 (67338)
        // against 1.7.9 (67337) gives 1.
        return this.code - other.code;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Version otherVersion = other instanceof Version ? (Version) other : null;
        return otherVersion != null && this.code == otherVersion.code;
    }

    @Override
    public final int hashCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    static {
        CURRENT = new Version();
    }
}
