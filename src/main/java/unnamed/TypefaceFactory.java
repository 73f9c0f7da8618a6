/*
 * Builds typefaces by reflection. getCreateMethod finds Typeface's declared
 * createFromFamiliesWithDefault, taking an array of the given class, a String and two ints, and
 * makes it accessible. createTypeface puts one object in a one-element array of typefaceClass and
 * invokes the stored createMethod statically with "sans-serif" and −1 for both ints. Reflection
 * failures are rethrown as RuntimeException.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceFactory extends ReflectTypefaceBase {

    @Override
    public final Typeface createTypeface(Object arrayInstance) {
        try {
            Object composite = Array.newInstance(this.typefaceClass, 1);
            Array.set(composite, 0, arrayInstance);
            return (Typeface)createMethod.invoke(null, composite, "sans-serif", -1, -1);
        }
        catch(IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Method getCreateMethod(Class fontImpl) throws NoSuchMethodException {
        Object composite = Array.newInstance(fontImpl, 1);
        Method createFromFamiliesWithDefault = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", new Class[]{composite.getClass(), String.class, int.class, int.class});
        createFromFamiliesWithDefault.setAccessible(true);
        return createFromFamiliesWithDefault;
    }
}
