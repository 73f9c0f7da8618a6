package unnamed;

public abstract class AssetRegistry {
}
