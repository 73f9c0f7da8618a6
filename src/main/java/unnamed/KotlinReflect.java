package unnamed;

/**
 * A utility class used to access Kotlin reflection functionality
 */
public final class KotlinReflect {
    /**
     * Shared zero-length array, created once in the static block so callers need not allocate
     * their own.
     */
    public static final KClass[] EMPTY_K_CLASS_ARRAY;

    // Get KReflectionFactory implementation
    public static final KReflectionFactory reflectionFactory;
    static {
        KReflectionFactory r = null;
        // Falls back to the plain KReflectionFactory when the Kotlin reflection implementation is
        // not on the classpath or cannot be created or cast.
        try { r = (KReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance(); }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {}
        reflectionFactory = r != null ? r : new KReflectionFactory();
        EMPTY_K_CLASS_ARRAY = new KClass[0];
    }

    /**
     * @return a class reference for the given java class
     */
    public static ClassReference createKClass(final Class clazz) {
        return new ClassReference(clazz);
    }
}
