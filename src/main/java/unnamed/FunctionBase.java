/*
 * Base for serializable function objects that store their arity and print themselves as the text
 * of their first directly implemented generic interface.
 */
package unnamed;

import java.io.Serializable;

public abstract class FunctionBase implements Serializable {
    private final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        KotlinReflect.reflectionFactory.getClass();
        // getGenericInterfaces() lists only interfaces declared directly on the runtime class, so
        // a subclass that declares none makes index 0 throw.
        String renderLambdaToString = getClass().getGenericInterfaces()[0].toString();
        if (renderLambdaToString.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of the "kotlin.jvm.functions." prefix, so
            // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
            renderLambdaToString = renderLambdaToString.substring(21);
        }
        Checks.checkValue(renderLambdaToString, "renderLambdaToString(this)");
        return renderLambdaToString;
    }
}
