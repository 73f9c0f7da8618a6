/*
 * Builds Typefaces with the Font and FontFamily builders of API 29 and later. Sources are font
 * files opened through the content resolver, a single font resource, or a parsed font-family
 * resource. Fonts that load are gathered into one FontFamily, and the typeface takes the style
 * that findBestFont picks by ranking fonts with styleDistance against the requested style bits.
 * Fonts that fail to load are skipped, and when none load or another exception occurs the method
 * returns null. The file-selection and stream-loading overrides are not supported here and throw.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public final class TypefaceLoaderApi29 extends InputHandler {

   /**
    * Counts whole hundreds of weight difference, plus 2 for a slant mismatch. 700 upright against
    * 400 italic gives 3 + 2 = 5, while 450 against 400 gives 0.
    */
   public static int styleDistance(FontStyle style, FontStyle other) {
      return Math.abs(style.getWeight() - other.getWeight()) / 100 + (style.getSlant() == other.getSlant() ? 0 : 2);
   }

   /**
    * Style bit 1 asks for weight 700 instead of 400, and bit 2 asks for italic. The strict
    * comparison keeps the earlier font on ties, so font 0 wins unless another font is strictly
    * closer.
    */
   public static Font findBestFont(FontFamily family, int style) {
      int weight = (style & 1) != 0 ? 700 : 400;
      boolean italic = (style & 2) != 0;
      FontStyle wanted = new FontStyle(weight, italic ? 1 : 0);
      Font best = family.getFont(0);
      int bestDistance = styleDistance(wanted, best.getStyle());

      for (int i = 1; i < family.getSize(); ++i) {
         Font candidate = family.getFont(i);
         int distance = styleDistance(wanted, candidate.getStyle());
         if (distance < bestDistance) {
            best = candidate;
            bestDistance = distance;
         }
      }

      return best;
   }

   @Override
   public final FontFile selectFontFile(int style, FontFile[] files) {
      throw new RuntimeException("Do not use this function in API 29 or later.");
   }

   /**
    * Files are opened read-only, and a null descriptor or an IOException skips that file. The
    * first font that builds starts the family, and later ones are added to it.
    */
   @Override
   public final Typeface createFromFontInfo(Context context, FontFile[] files, int style) {
      ContentResolver resolver = context.getContentResolver();

      try {
         int count = files.length;
         FontFamily.Builder builder = null;

         for (int i = 0; i < count; ++i) {
            FontFile file = files[i];

            try {
               ParcelFileDescriptor descriptor = resolver.openFileDescriptor(file.uri, "r", null);
               if (descriptor == null) {
                  continue;
               }

               try {
                  Font font = new Font.Builder(descriptor).setWeight(file.weight).setSlant(file.italic ? 1 : 0)
                          .setTtcIndex(file.ttcIndex).build();
                  if (builder == null) {
                     builder = new FontFamily.Builder(font);
                  } else {
                     builder.addFont(font);
                  }
               } catch (Throwable error) {
                  try {
                     descriptor.close();
                  } catch (Throwable closeError) {
                     error.addSuppressed(closeError);
                  }

                  throw error;
               }

               descriptor.close();
            } catch (IOException e) {
            }
         }

         if (builder != null) {
            FontFamily family = builder.build();
            return (new Typeface.CustomFallbackBuilder(family)).setStyle(findBestFont(family, style).getStyle()).build();
         }

         return null;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Loads one font from the resource id. The path and style arguments are not used, and the
    * typeface takes the font's own style.
    */
   @Override
   public final Typeface createFromResource(Context context, Resources resources, int id, String path, int style) {
      try {
         Font font = (new Font.Builder(resources, id)).build();
         FontFamily family = (new FontFamily.Builder(font)).build();
         return (new Typeface.CustomFallbackBuilder(family)).setStyle(font.getStyle()).build();
      } catch (Exception e) {
         return null;
      }
   }

   @Override
   public final Typeface createFromInputStream(Context context, InputStream stream) {
      throw new RuntimeException("Do not use this function in API 29 or later.");
   }

   /**
    * Each entry's weight, slant, collection index and variation settings are applied. An entry
    * that throws IOException is skipped, and null is returned when no entry loads.
    */
   @Override
   public final Typeface createFromFontFamilies(Context context, FontFamilyResource familyResource, Resources resources, int style) {
      Typeface typeface = null;

      try {
         ParsedItem[] entries = familyResource.entries;
         int count = entries.length;
         FontFamily.Builder builder = null;

         for (int i = 0; i < count; ++i) {
            ParsedItem entry = entries[i];

            try {
               Font font = (new Font.Builder(resources, entry.resourceId)).setWeight(entry.weight)
                       .setSlant(entry.italic ? 1 : 0).setTtcIndex(entry.ttcIndex)
                       .setFontVariationSettings(entry.variationSettings).build();
               if (builder == null) {
                  builder = new FontFamily.Builder(font);
               } else {
                  builder.addFont(font);
               }
            } catch (IOException e) {
            }
         }

         if (builder == null) {
            return null;
         }

         FontFamily family = builder.build();
         typeface = (new Typeface.CustomFallbackBuilder(family)).setStyle(findBestFont(family, style).getStyle()).build();
      } catch (Exception e) {
      }

      return typeface;
   }
}
