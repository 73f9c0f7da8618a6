/*
 * Text drawing and measuring helpers built on thirteen RichText slots, each paired by index with a
 * TextRenderer. The static block creates every renderer with slotIndex -1, so getSlot falls back
 * to slot 0 until rebuildFontData assigns each working slot its own index. The draw helpers do
 * nothing while the app is minimized. Pixel measurements are divided by GameConfig2's lastLevel.
 * drawAnimated records per-slot text widths in the shared layoutCache, and clearAllCaches empties
 * that cache together with each slot's tables.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public final class TextRenderer {
   /**
    * Keys are slotIndex + "#" + text and values are LayoutEntry widths; only drawAnimated fills
    * it, and it reads them back for centring.
    */
   public static final Hashtable layoutCache = new Hashtable();
   /**
    * The slot at index i is built with fontId i.
    */
   public static final RichText[] fontSlots = new RichText[13];
   public static final TextRenderer[] renderers = new TextRenderer[13];
   public static final TextRenderer smallFont;
   /**
    * Holds renderers 5 through 12, which is exactly eight entries.
    */
   public static final TextRenderer[] extraRenderers = new TextRenderer[8];
   public static final TextRenderer hugeFont;
   public static final TextRenderer mediumFont;
   public static final TextRenderer largeFont;
   public static final TextRenderer titleFont;
   // Renderer 5, the highlighted variant (Canvas2.getFont(highlighted ? 5 : 0) in SwitchListItem).
   public static final TextRenderer boldFont;
   public Hashtable cache;
   /**
    * Stays -1 until rebuildFontData succeeds for this index; any value outside 0..12 makes getSlot
    * use slot 0.
    */
   public byte slotIndex;

   public final RichText getSlot() {
      // For example, a slotIndex of -1 or 13 yields fontSlots[0].
      return this.slotIndex >= 0 && this.slotIndex < fontSlots.length ? fontSlots[this.slotIndex] : fontSlots[0];
   }

   public static void clearAllCaches() {
      layoutCache.clear();
      int idx = 0;

      while(idx < renderers.length) {
         // Each renderer is cleared inside its own try, so an exception on one renderer is
         // swallowed and the loop still clears the rest.
         try {
            renderers[idx].cache.clear();
            RichText slot = renderers[idx].getSlot();
            Hashtable iconTable = slot.iconTable;
            for (Object key : iconTable.keySet()) {
               ((ImageBuffer) iconTable.get(key)).recycle();
            }
            iconTable.clear();
            slot.widthCache.clear();
            slot.colorTable.clear();
         } catch (Exception e) {
         }

         ++idx;
      }

   }

   public static int measureStringCached(TextRenderer renderer, String text) {
      RichText slot = renderer.getSlot();
      int result = 0;
      // colorTable serves here as a width cache keyed by the text itself, holding raw widths
      // before the lastLevel division.
      if(slot.colorTable.get(text) != null) {
         result = ((Integer)slot.colorTable.get(text)).intValue();
      } else {
         result = Canvas2.measureText(slot.fontId, text);
         text.length();
         // Past cacheLimit (1000 by default) the whole table is emptied before the new entry goes
         // in.
         if(slot.colorTable.size() > slot.cacheLimit) {
            slot.colorTable.clear();
         }

         // Zero widths are not stored, so such text is measured again on the next call.
         if(result > 0) {
            slot.colorTable.put(text, result);
         }
      }

      // For example, a raw width of 90 with lastLevel 3 returns 30; a lastLevel of 0 throws
      // ArithmeticException.
      return result / GameConfig2.getInstance().lastLevel;
   }

   public static void drawHuge(int width, int x, int y, int color, int font, BitmapFont bitmapFont, String text, Canvas2 image) {
      // Slot 0 always does the drawing, and the font argument is not used.
      if(!isMinimized()) {
         RichText slot = fontSlots[0];
         slot.drawString(color, width, x, y, bitmapFont, text, image);
      }
   }

   public static int lineHeight(TextRenderer renderer) {
      RichText slot = renderer.getSlot();
      int style = slot.style;
      int level = GameConfig2.getInstance().lastLevel;
      // style holds twice the sample glyph height that rebuildFontData measured, so a glyph height
      // of 12 with lastLevel 2 returns 12.
      return style / level;
   }

   public static Vector wrapToVector(int width, String text, TextRenderer renderer) {
      RichText slot = renderer.getSlot();
      return slot.wrapText(width, text);
   }

   public static void drawStyled(TextRenderer renderer, Canvas2 canvas, String text, int x, int y, int width, int variant, int style) {
       if (!isMinimized()) {
           // Style 'b' makes the text alternate between width and variant as colours through
           // drawJittered.
           if (style == 'b') {
               drawJittered(renderer, canvas, text, x, y, width, variant);
           } else {
               int speed = 3;
               int colorIdx;
               // styles outside the table keep their own value as the direction
               int bgIdx = style;
               int repeat;
               // Each style maps to colorIdx (drawAnimated's mode, the y offset of highlighted
               // glyphs), bgIdx (its direction) and repeat (how many glyphs are highlighted);
               // style 9, for example, gives offset 0, bounce direction 1 and two highlights.
               switch (style) {
                   case 2:
                       colorIdx = 10;
                       bgIdx = 0;
                       repeat = 1;
                       break;
                   case 3:
                       colorIdx = 10;
                       bgIdx = 1;
                       repeat = 1;
                       break;
                   case 4:
                       bgIdx = 0;
                       colorIdx = 1;
                       repeat = 1;
                       break;
                   case 5:
                       colorIdx = 1;
                       bgIdx = 1;
                       repeat = 1;
                       break;
                   case 6:
                       bgIdx = 0;
                       colorIdx = 2;
                       repeat = 1;
                       break;
                   case 7:
                       colorIdx = 2;
                       bgIdx = 1;
                       repeat = 1;
                       break;
                   case 8:
                       colorIdx = 0;
                       bgIdx = 0;
                       repeat = 2;
                       break;
                   case 9:
                       colorIdx = 0;
                       repeat = 2;
                       bgIdx = 1;
                       break;
                   case 10:
                       repeat = 3;
                       colorIdx = 0;
                       bgIdx = 0;
                       break;
                   case 11:
                       repeat = 3;
                       colorIdx = 0;
                       bgIdx = 1;
                       break;
                   case 12:
                       bgIdx = 0;
                       repeat = 2;
                       colorIdx = 1;
                       break;
                   case 13:
                       repeat = 2;
                       colorIdx = 1;
                       bgIdx = 1;
                       break;
                   default:
                       colorIdx = 0;
                       repeat = 1;
                       break;
               }

               // Speed is the number of ticks per highlight step, so larger is slower; in bounce
               // mode (bgIdx 1) text over 15 characters gets 2 and text of at most 10 gets 4,
               // elsewhere the limits are 18 and 12, and other lengths keep 3.
               int length = text.length();
               if (bgIdx == 1) {
                   if (length > 15) {
                       speed = 2;
                   } else if (text.length() <= 10) {
                       speed = 4;
                   }
               } else if (length > 18) {
                   speed = 2;
               } else if (text.length() <= 12) {
                   speed = 4;
               }

               // Align 2 centres the text; width goes in as the rotation and variant as the
               // highlight rotation.
               drawAnimated(renderer, canvas, text, x, y, 2, width, speed, colorIdx, bgIdx, repeat, variant);
           }
       }
   }

   public static void drawPlainText(TextRenderer renderer, Canvas2 canvas, String text, int x, int y, int anchor, int color) {
      if(!isMinimized()) {
         RichText textRenderer = renderer.getSlot();
         BitmapFont bitmapFont = Canvas2.getFont(renderer.slotIndex);
         textRenderer.drawString(color, x, y, anchor, bitmapFont, text, canvas);
      }
   }

   public static boolean isMinimized() {
      // Any exception, such as a missing app listener, counts as not minimized, so drawing goes
      // on.
      try {
         int state = Canvas2.canvasState;
         return GameMain.getInstance().appListener.isMinimize();
      } catch (Exception e) {
         return false;
      }
   }

   public static void drawEffect(TextRenderer renderer, Canvas2 canvas, String text, int x, int y, int anchor, int clip, int maxWidth) {
      if(!isMinimized()) {
         RichText textRenderer = renderer.getSlot();
         // Font 75 is always used here, while the layout comes from the renderer's own slot.
         BitmapFont bitmapFont = Canvas2.getFont(75);
         textRenderer.drawText(renderer, bitmapFont, clip, canvas, text, x, y, anchor);
      }
   }

   public static void drawAnimated(TextRenderer renderer, Canvas2 canvas, String text, int x, int y, int align, int rotation, int speed, int mode, int direction, int highlightCount, int highlightRotation) {
      if(!isMinimized()) {
         int textLength = text.length();
         // Directions 10 and 1 add one extra position, so the highlight can step one place past
         // the last character.
         if(direction == 10 || direction == 1) {
            ++textLength;
         }

         // A speed of 0 is raised to 1 before it becomes a divisor.
         if(speed == 0) {
            speed = 1;
         }

         // dataVersion acts as the tick counter; with dataVersion 37, speed 3 and length 5, the
         // offset is 12 % 5 = 2. Empty text with any direction other than 1 or 10 gives length 0,
         // and this modulo throws.
         int animationOffset = GameConfig2.getInstance().dataVersion / speed % textLength;
         if(direction == 1 || direction == 99) {
            // bounce back and forth instead of wrapping around
            int divisor = textLength * 2;
            animationOffset = GameConfig2.getInstance().dataVersion / speed % divisor;
            animationOffset %= textLength;
            // In the second half of each cycle the offset is mirrored; with length 5 and a tick of
            // 8, the offset 3 becomes 1, so positions run 0..4 and then 4..0.
            if(GameConfig2.getInstance().dataVersion / speed % divisor >= textLength) {
               animationOffset = textLength - 1 - animationOffset;
            }
         }

         BitmapFont bitmapFont = Canvas2.getFont(renderer.slotIndex);
         Vector animCharPositions = new Vector();

         // Direction 0 highlights the offset and the positions before it, and other directions
         // highlight the positions after it; positions outside the text match no character.
         for(int i = 0; i < highlightCount; ++i) {
            if(direction == 0) {
               animCharPositions.add(Integer.valueOf(animationOffset - i));
            } else {
               animCharPositions.add(Integer.valueOf(animationOffset + i));
            }
         }

         String cacheKey = renderer.slotIndex + "#" + text;
         LayoutEntry cached = (LayoutEntry)layoutCache.get(cacheKey);
         // A cached width from an earlier draw is preferred; a width of 60 moves x left by 30.
         if(align == 2) {
            int width = 0;
            if(cached == null) {
               width = measureWidth(renderer, text);
            } else {
               width = cached.width;
            }

            x -= width / 2;
         }

         boolean hasRotation = false;
         // Only angles in -180..180 other than 0 and -1 rotate the canvas. The same value is
         // passed on to drawString as the glyph colour; -1 is white.
         if(rotation >= -180 && rotation <= 180 && rotation != 0 && rotation != -1) {
            canvas.setRotation(rotation);
            hasRotation = true;
         }

         // mode becomes the y offset of highlighted glyphs; mode 10 scales the font instead and
         // uses an offset of -1.
         int yOffset = mode;
         int totalWidth = 0;

         for(int index = 0; index < text.length(); ++index) {
            String currentChar = text.substring(index, index + 1);
            if(animCharPositions.indexOf(Integer.valueOf(index)) < 0) {
               // Without canvas rotation, any non-zero rotation that reaches here goes to
               // drawString as the colour, and 0 is drawn as -1.
               if(!hasRotation && rotation != 0) {
                  canvas.drawString(renderer.slotIndex, bitmapFont, currentChar, x + totalWidth, y, 0, rotation, 0.0F);
               } else {
                  canvas.drawString(renderer.slotIndex, bitmapFont, currentChar, x + totalWidth, y, 0, -1, 0.0F);
               }
            } else {
               if(mode == 10) {
                  // Mode 10 scales by 0.33 per lastLevel from 1 to 4; other levels keep the
                  // current scale. The font is fetched from Canvas2 again once the glyph is drawn.
                  switch(GameConfig2.getInstance().lastLevel) {
                  case 1:
                     bitmapFont.getData().setScale(0.33F, 0.33F);
                     break;
                  case 2:
                     bitmapFont.getData().setScale(0.66F, 0.66F);
                     break;
                  case 3:
                     bitmapFont.getData().setScale(0.99F, 0.99F);
                     break;
                  case 4:
                     bitmapFont.getData().setScale(1.32F, 1.32F);
                  }
                  yOffset = -1;
               }

               if(hasRotation) {
                  // When the highlight value is not a rotating angle, the canvas rotation is
                  // lifted, the glyph is drawn with that value as its colour, and the text
                  // rotation is restored; otherwise the glyph alone is rotated by it.
                  if(highlightRotation < -180 || highlightRotation > 180 || highlightRotation == 0 || highlightRotation == -1) {
                     canvas.clearRotation();
                     canvas.drawString(renderer.slotIndex, bitmapFont, currentChar, x + totalWidth, y + yOffset, 0, highlightRotation == 0?-1:highlightRotation, 0.0F);
                     canvas.setRotation(rotation);
                  } else {
                     canvas.setRotation(highlightRotation);
                     canvas.drawString(renderer.slotIndex, bitmapFont, currentChar, x + totalWidth, y + yOffset, 0, -1, 0.0F);
                     canvas.setRotation(rotation);
                  }
               } else {
                  canvas.drawString(renderer.slotIndex, bitmapFont, currentChar, x + totalWidth, y + yOffset, 0, highlightRotation == 0?-1:highlightRotation, 0.0F);
               }

               if(mode == 10) {
                  bitmapFont = Canvas2.getFont(renderer.slotIndex);
               }
            }

            // Glyphs are measured one by one, and slot 0 adds 1 pixel of spacing per glyph; the
            // sum becomes the cached width.
            totalWidth += measureWidth(renderer, currentChar);
            if(renderer.slotIndex == 0) {
               ++totalWidth;
            }
         }

         if(hasRotation) {
            canvas.clearRotation();
         }

         // An existing entry keeps the width from its first draw.
         if(cached == null) {
            cached = new LayoutEntry();
            cached.key = cacheKey;
            cached.width = (short)totalWidth;
         }

         // The whole cache is dropped once it holds more than 500 entries.
         if(layoutCache.size() > 500) {
            layoutCache.clear();
         }

         layoutCache.put(cached.key, cached);
      }

   }

   public static int drawAndMeasure(TextRenderer renderer, Canvas2 canvas, String text, int x, int y, int anchor, int clip, int maxWidth) {
      if(isMinimized()) {
         return 0;
      } else {
         RichText slot = renderer.getSlot();
         BitmapFont bitmapFont = Canvas2.getFont(renderer.slotIndex);
         // Returns whatever drawText reports, or 0 when minimized.
         return slot.drawText(renderer, bitmapFont, clip, canvas, text, x, y, anchor);
      }
   }

   public static String[] wrapLines(int maxWidth, String text, TextRenderer font) {
      RichText slot = font.getSlot();
      Vector lines = slot.wrapText(maxWidth, text);
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }

   public static int stringWidth(TextRenderer font, String text) {
      RichText slot = font.getSlot();
      int width = slot.measureWidth(text);
      int level = GameConfig2.getInstance().lastLevel;
      return width / level;
   }

   public static void drawPlainAlt(TextRenderer renderer, Canvas2 canvas, String text, int x, int y, int align, int angle, int spacing) {
      if(!isMinimized()) {
         RichText textRenderer = renderer.getSlot();
         BitmapFont bitmapFont = Canvas2.getFont(renderer.slotIndex);
         // angle fills drawString's first argument, the one other helpers use for colour.
         textRenderer.drawString(angle, x, y, align, bitmapFont, text, canvas);
      }
   }

   public static void drawWaveSimple(TextRenderer renderer, Canvas2 canvas, String text, int x, int y, int align, int rotation, int speed, int mode) {
      if(!isMinimized()) {
         // Direction 0 with one highlighted glyph and a highlight value of 0, which is drawn as
         // colour -1.
         drawAnimated(renderer, canvas, text, x, y, align, rotation, speed, mode, 0, 1, 0);
      }
   }

   public static void drawFontText(TextRenderer renderer, Canvas2 canvas, String text, int x, int y, int anchor, int color, int style) {
      if(!isMinimized()) {
         RichText textRenderer = renderer.getSlot();
         BitmapFont bitmapFont = Canvas2.getFont(renderer.slotIndex);
         textRenderer.drawString(color, x, y, anchor, bitmapFont, text, canvas);
      }
   }

   public static void rebuildFontData() {
      try {
         int i = 0;

         while(i < fontSlots.length) {
            RichText slot = fontSlots[i];

            try {
               // Each slot's tag and icon tables and its line list are cleared before its height
               // is measured again.
               CacheKeys.clearTable(slot.tagCache);
               CacheKeys.clearTable(slot.iconTable);
               slot.lines.clear();
               byte fontId = slot.fontId;
               int glyphHeight = 0;

               try {
                  // If measuring the fixed sample glyph fails, the height stays 0, so style
                  // becomes 0 but the renderer still gets its index.
                  glyphHeight = (int)Canvas2.glyphBounds(fontId, Canvas2.getFont(fontId), "\u1ea4").height;
               } catch (Exception e) {
               }

               // The byte cast wraps large values; a height of 70 gives 140, which is stored as
               // -116.
               slot.style = (byte)(glyphHeight * 2);
            } catch (Exception e) {
               // Any other failure for this slot leaves its renderer at -1, which makes it draw
               // with slot 0.
               Random random = AppUtils.random;
               renderers[i].slotIndex = -1;
               ++i;
               continue;
            }

            renderers[i].slotIndex = (byte)i;
            ++i;
         }
      } catch (Exception e) {
      }

   }

   public static String[] splitTwoLines(String text) {
       Vector words = new Vector();
       // Each space ends a word and the loop resumes just past it; "a b c d" gives a, b, c, d, and
       // repeated spaces give empty words.
       for (int i = 0; i < text.length(); ++i) {
           if (text.charAt(i) != ' ') continue;
           words.addElement(text.substring(0, i).trim());
           text = text.substring(i);
           i = 0;
       }
       words.addElement(text.trim());
       String[] result = new String[2];
       int wordCount = 0;
       int total = 0;
       for (int i = 0; i < words.size(); ++i) {
           if (result[wordCount] == null) {
               result[wordCount] = "";
           }
           result[wordCount] = result[wordCount] + words.elementAt(i).toString() + " ";
           ++total;
           // A line closes after every half of the word count; "a b c d" gives "a b" first. A
           // single word never closes, so result[0] keeps a trailing space and result[1] stays
           // null.
           if (total == words.size() / 2) {
               result[wordCount] = result[wordCount].trim();
               ++wordCount;
               // Groups past the second are merged into result[1] through StringUtils.joinWords,
               // and later words keep appending there.
               if (wordCount >= 2) {
                   result[1] = StringUtils.joinWords(new StringBuilder(), result[1], " ");
                   wordCount = 1;
               }
               total = 0;
           }
       }
       return result;
   }

   public static void drawDefault(Canvas2 canvas, String text, int x, int y, int align, int flag) {
      if(!isMinimized()) {
         canvas.drawString((byte) 0, Canvas2.getFont((byte) 0), text, x, y, align, flag, 0.0F);
      }
   }

   public static void drawJittered(TextRenderer renderer, Canvas2 canvas, String text, int x, int y, int color, int altColor) {
      if(!isMinimized()) {
         // The tick is made non-negative below; ticks 10–19 use color and 0–9 use altColor, so the
         // colour switches every 10 ticks, always centred with anchor 2.
         int tick = GameConfig2.getInstance().dataVersion % 20;
         Random random = AppUtils.random;
         if(tick < 0) {
            tick = -tick;
         }

         BitmapFont bitmapFont = null;
         RichText textRenderer;
         if(tick >= 10) {
            textRenderer = renderer.getSlot();
            bitmapFont = Canvas2.getFont(renderer.slotIndex);
            textRenderer.drawString(color, x, y, 2, bitmapFont, text, canvas);
         } else {
            textRenderer = renderer.getSlot();
            bitmapFont = Canvas2.getFont(renderer.slotIndex);
            textRenderer.drawString(altColor, x, y, 2, bitmapFont, text, canvas);
         }

      }
   }

   public static int measureWidth(TextRenderer renderer, String text) {
      RichText slot = renderer.getSlot();
      // Gives the same result as stringWidth: the slot's raw width divided by lastLevel.
      int width = slot.measureWidth(text);
      int level = GameConfig2.getInstance().lastLevel;
      return width / level;
   }

   static {
      for (int i = 0; i < renderers.length; ++i) {
         TextRenderer renderer = new TextRenderer();
         renderer.cache = new Hashtable();
         renderer.slotIndex = -1;
         renderers[i] = renderer;
         // Renderers 5 to 12 are also listed in extraRenderers, shared rather than copied.
         if (i >= 5) {
            extraRenderers[i - 5] = renderer;
         }

         RichText slot = new RichText();
         slot.lines = new Vector();
         slot.tagCache = new Hashtable();
         slot.iconTable = new Hashtable();
         slot.widthCache = new Hashtable();
         slot.colorTable = new Hashtable();
         // Every slot starts with empty tables and a 1000-entry limit for measureStringCached.
         slot.cacheLimit = 1000;
         slot.fontId = (byte)i;
         fontSlots[i] = slot;
      }

      // These names point to renderers 0 to 4, which keep slotIndex -1 until rebuildFontData runs.
      smallFont = renderers[0];
      mediumFont = renderers[1];
      largeFont = renderers[2];
      titleFont = renderers[3];
      hugeFont = renderers[4];
      boldFont = renderers[5];
   }
}
