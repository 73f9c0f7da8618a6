package unnamed;

public final class CharRange extends CharRangeBase {

    static {
        new CharRange('\u0001', '\0');
    }

    public CharRange(char first, char last) {
        super(first, last);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof CharRange) {
            CharRange range = (CharRange) other;
            // all empty ranges are equal
            if (CharUtils.compare(first, last) > 0 && CharUtils.compare(range.first, range.last) > 0) {
                return true;
            }
            return first == range.first && last == range.last;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return CharUtils.compare(first, last) > 0 ? -1 : first * 31 + last;
    }

    @Override
    public final String toString() {
        return first + ".." + last;
    }
}
