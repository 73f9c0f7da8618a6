package unnamed;

public class CacheKeys {
}
