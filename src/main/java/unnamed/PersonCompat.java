/*
 * Converts between the platform android.app.Person and this program's ShortcutInfo, field by field
 * in both directions. The mapping is crosswise but symmetric: Person uri goes to ShortcutInfo.key,
 * Person key to intentUri, isBot to longLived and isImportant to enabled. A round trip therefore
 * keeps the name, uri, key and both flags in place. Icons pass through IconHelper one way and are
 * rebuilt as IconCompat by platform icon type the other way.
 */
package unnamed;

import android.app.Person;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

public final class PersonCompat {
  public static Person toPerson(ShortcutInfo shortcutInfo) {
    CharSequence charSequence = shortcutInfo.shortLabel;
    Person.Builder builder = new Person.Builder().setName(charSequence);
    IconCompat iconCompat = shortcutInfo.icon;
    return builder.setIcon(iconCompat != null ? IconHelper.toIcon(iconCompat, null) : null).setUri(shortcutInfo.key).setKey(shortcutInfo.intentUri).setBot(shortcutInfo.longLived).setImportant(shortcutInfo.enabled).build();
  }

  public static ShortcutInfo fromPerson(Person person) {
    IconCompat iconCompat;
    CharSequence name = person.getName();
    if (person.getIcon() != null) {
      Icon icon = person.getIcon();
      PorterDuff.Mode tintMode = IconCompat.dhlfUu;
      icon.getClass();
      int type = IconHelper.getType(icon);
      // The types follow the android.graphics.drawable.Icon constants: 2 is a resource, rebuilt
      // from its package and id, 4 is a URI and 6 an adaptive-bitmap URI, both rebuilt from the
      // URI string.
      if (type == 2) {
        iconCompat = IconCompat.AtCsvQaw(IconHelper.getResourcePackage(icon), IconHelper.getResourceId(icon));
      } else if (type != 4) {
        if (type != 6) {
          // Any other type, such as a bitmap, keeps the platform Icon itself inside an IconCompat
          // of type -1.
          iconCompat = new IconCompat(-1);
          iconCompat.AtCsvQaw = icon;
        } else {
          Uri iconUri = IconHelper.getUri(icon);
          // These getClass calls act as null checks, throwing NullPointerException if the URI or
          // its string is null.
          iconUri.getClass();
          String uriString = iconUri.toString();
          uriString.getClass();
          iconCompat = new IconCompat(6);
          iconCompat.AtCsvQaw = uriString;
        }
      } else {
        Uri iconUri2 = IconHelper.getUri(icon);
        iconUri2.getClass();
        String uriString2 = iconUri2.toString();
        uriString2.getClass();
        iconCompat = new IconCompat(4);
        iconCompat.AtCsvQaw = uriString2;
      }
    } else {
      iconCompat = null;
    }
    String uri = person.getUri();
    String key = person.getKey();
    boolean isBot = person.isBot();
    boolean isImportant = person.isImportant();
    ShortcutInfo shortcutInfo = new ShortcutInfo();
    shortcutInfo.shortLabel = name;
    shortcutInfo.icon = iconCompat;
    shortcutInfo.key = uri;
    shortcutInfo.intentUri = key;
    shortcutInfo.longLived = isBot;
    shortcutInfo.enabled = isImportant;
    return shortcutInfo;
  }
}
