/*
 * Builds a Drawable from an XML element's class attribute: it loads that class reflectively, calls
 * its no-argument constructor and lets the helper inflate it from the parser. A missing attribute
 * yields null, as does any exception, which is logged first.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

public final class ClassDrawableInflater implements DrawableInflateDelegate {
    @Override
    public final Drawable createDrawable(Context context, XmlResourceParser xmlResourceParser, AttributeSet attributeSet, Resources.Theme theme) {
        String classAttribute = attributeSet.getClassAttribute();
        if (classAttribute != null) {
            try {
                // The class must extend Drawable and have a no-argument constructor; otherwise
                // asSubclass or the lookup throws and the catch leads to null.
                Drawable newInstance = ClassDrawableInflater.class.getClassLoader().loadClass(classAttribute).asSubclass(Drawable.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                DrawableCompatHelper.inflate(newInstance, context.getResources(), xmlResourceParser, attributeSet, theme);
                return newInstance;
            } catch (Exception e) {
                Log.e("DrawableDelegate", "Exception while inflating <drawable>", e);
            }
        }
        return null;
    }
}
