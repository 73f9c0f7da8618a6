/*
 * A zero-argument function that returns the ViewModel store of the owner given at construction,
 * looking it up through ViewModelStoreHelper.storeOf on every invoke call.
 */
package unnamed;

public final class LazyValue extends FunctionBase implements ValueSupplier {

  public final ViewModelStoreOwner initializer;
  public LazyValue(ViewModelStoreOwner initializerFunction) {
    super(0);
    this.initializer = initializerFunction;
  }

  @Override
  public final Object invoke() {
    return ViewModelStoreHelper.storeOf(initializer);
  }
}
