package unnamed;

public final class CacheKeys {
}
