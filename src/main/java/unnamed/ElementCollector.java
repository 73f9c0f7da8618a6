/*
 * Two-argument function that writes each item, cast to Keyed, into the shared elements array at
 * the cursor's position, advances the cursor and returns the unit value.
 */
package unnamed;

public final class ElementCollector extends FunctionBase implements BinaryFunction {
   public final KeyedContext[] elements;
   public final ElementCursor cursor;

   public ElementCollector(KeyedContext[] elements, ElementCursor cursor) {
      super(2);
      this.elements = elements;
      this.cursor = cursor;
   }

   @Override
   public final Object invoke(Object accumulator, Object item) {
      Keyed element = (Keyed) item;
      int index = this.cursor.position++;
      this.elements[index] = element;
      return UnitValue.INSTANCE;
   }
}
