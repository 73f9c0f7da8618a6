/*
 * Base for notification styles. Subclasses supply a template name and an apply step.
 * addCompatTemplate stores that name in the extras bundle under the compat template key.
 */
package unnamed;

import android.os.Bundle;

public abstract class NotificationTemplate {
    public NotificationBuilder builder;

    public abstract String getTemplateName();
    public abstract void apply(NotificationCompatBuilder bug);

    public void addCompatTemplate(Bundle extras) {
        String templateName = this.getTemplateName();
        // A null name leaves the bundle untouched.
        if (templateName != null) {
            extras.putString("androidx.core.app.extra.COMPAT_TEMPLATE", templateName);
        }
    }

    public NotificationTemplate() {
    }
}
