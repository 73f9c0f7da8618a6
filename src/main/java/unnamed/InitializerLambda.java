/*
 * Single shared function object that checks its KeyedRegistry receiver is non-null and returns a
 * new DefaultState.
 */
package unnamed;

public final class InitializerLambda extends FunctionBase implements Transformer2 {
    public static final InitializerLambda instance = new InitializerLambda(1);

    @Override
    public final Object invoke(Object obj) {
        Checks.checkNotNullParameter((KeyedRegistry) obj, "$this$initializer");
        return new DefaultState();
    }

    public InitializerLambda(int i) {
        super(i);
    }
}
