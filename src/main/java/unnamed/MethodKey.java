/*
 * Pairs an int code with a reflective Method, made accessible at construction, for use as a key.
 * Two keys are equal when their codes match and their method names match, so overloads or methods
 * from different classes with the same name count as equal.
 */
package unnamed;

import java.lang.reflect.Method;

@Deprecated
public final class MethodKey {

    public final int code;
    public final Method method;

    public MethodKey(int var1, Method var2) {
        this.code = var1;
        this.method = var2;
        var2.setAccessible(true);
    }

    @Override
    public final boolean equals(Object var1) {
        if(this == var1) {
            return true;
        } else if(!(var1 instanceof MethodKey)) {
            return false;
        } else {
            MethodKey var2 = (MethodKey)var1;
            return this.code == var2.code && this.method.getName().equals(var2.method.getName());
        }
    }

    @Override
    public final int hashCode() {
        return this.code*31 + this.method.getName().hashCode();
    }
}
