/*
 * Collects notification settings in public fields and builds a platform Notification through
 * NotificationCompatBuilder. An attached NotificationTemplate style applies itself before the
 * build and adds its compat data to the result's extras afterwards. setStyle links the builder and
 * the template in both directions. setLargeIcon scales oversized bitmaps on older platforms before
 * storing them.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.ixrato.gronew.R;

import java.util.ArrayList;

public final class NotificationBuilder {
    public final ArrayList actions = new ArrayList();
    public final ArrayList extraActions = new ArrayList();
    public final ArrayList extraItems = new ArrayList();
    public final Context context;
    public final Notification notification = new Notification();
    public final boolean supported;
    @Deprecated
    public final ArrayList legacyActions;
    public Bundle extras;
    public PendingIntent contentIntent;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public Bitmap largeIcon;
    public NotificationTemplate style;
    public String channelId;
    public int number;
    public int color;
    public boolean showWhen = true;
    public boolean ongoing = false;
    public int flags = 0;
    public int progress = 0;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The timestamp defaults to the construction time, and audioStreamType defaults to -1.
        this.notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = -1;
        this.number = 0;
        this.legacyActions = new ArrayList();
        this.supported = true;
    }

    /**
     * Caps text at 5120 characters, and null passes through unchanged. For example, a
     * 6000-character string is cut to its first 5120 characters.
     */
    public static CharSequence truncateText(String text) {
        CharSequence sequence = text;
        if (text == null) {
            return sequence;
        } else {
            return text.length() > 5120 ? text.subSequence(0, 5120) : text;
        }
    }

    /**
     * If the template points to another builder, it is repointed here and setStyle runs again;
     * that second call returns at once because style already equals the template. The template
     * must not be null unless style is already null, because current.builder is read.
     */
    public final void setStyle(NotificationTemplate template) {
        if (style != template) {
            style = template;
            NotificationTemplate current = style;
            if (current.builder != this) {
                current.builder = this;
                this.setStyle(current);
            }
        }

    }

    /**
     * The style is applied to the compat builder before the platform build. Its compat template is
     * added afterwards, and only when the result's extras exist.
     */
    public final Notification build() {
        NotificationCompatBuilder compatBuilder = new NotificationCompatBuilder(this);
        NotificationTemplate template = compatBuilder.builder.style;
        if (template != null) {
            template.apply(compatBuilder);
        }

        int sdk = Build.VERSION.SDK_INT;
        // This condition is true only below API 24, so explicit extras are set only there.
        if (sdk < 26 && sdk < 24) {
            compatBuilder.platformBuilder.setExtras(compatBuilder.extras);
        }

        Notification result = compatBuilder.platformBuilder.build();
        compatBuilder.builder.getClass();
        if (template != null) {
            compatBuilder.builder.style.getClass();
        }

        if (template != null) {
            Bundle resultExtras = result.extras;
            if (resultExtras != null) {
                template.addCompatTemplate(resultExtras);
            }
        }

        return result;
    }

    /**
     * From API 27 the bitmap is kept as it is. Below that, it is scaled down to fit the compat
     * maximum width and height while keeping its aspect ratio. For example, with a 128 by 128
     * limit, a 256 by 128 icon gets scale min(0.5, 1.0) = 0.5 and becomes 128 by 64. Smaller icons
     * are never enlarged, and null clears largeIcon.
     */
    public final void setLargeIcon(Bitmap icon) {
        Object scaled = icon;
        if (icon != null) {
            if (Build.VERSION.SDK_INT >= 27) {
                scaled = icon;
            } else {
                Resources resources = this.context.getResources();
                int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                scaled = icon;
                if (icon.getWidth() > maxWidth || icon.getHeight() > maxHeight) {
                    // Math.max(1, ...) keeps each divisor non-zero.
                    double scale = Math.min((double) maxWidth / (double) Math.max(1, icon.getWidth()), (double) maxHeight / (double) Math.max(1, icon.getHeight()));
                    // Math.ceil rounds scaled sizes up, so a fractional size never loses a pixel.
                    scaled = Bitmap.createScaledBitmap(icon, (int) Math.ceil((double) icon.getWidth() * scale), (int) Math.ceil((double) icon.getHeight() * scale), true);
                }
            }
        }

        this.largeIcon = (Bitmap) scaled;
    }
}
