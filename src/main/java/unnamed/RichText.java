package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Hashtable;
import java.util.Vector;

public final class RichText {

	public byte style;

	public Hashtable iconTable;

	public Hashtable colorTable;

	/** Size above which the width cache is cleared */
	public int cacheLimit;

	public Vector lines;

	public Hashtable tagCache;

	/** Cached text widths by string */
	public Hashtable widthCache;

	public byte fontId;

	/**
	 * Finds the tag the text starts with
	 * @param text String to check, case-insensitive
	 * @return The tag, or null if the text starts with none
	 */
	public static TextTag findTagAtStart(String text) {
		String lowerText = text.toLowerCase();

		for (int i = 0; i < TextTag.tags.length; i++) {
			TextTag tag = TextTag.tags[i];

			if (lowerText.startsWith(tag.tag) ) {
				return tag;
			}
		}

		return null;
	}

	public static TextTag findFirstTag(String s) {
		String lowerText = s.toLowerCase();

		TextTag closestTag = null;

		for (int i = 0; i < TextTag.tags.length; i++) {
			int index = lowerText.indexOf(TextTag.tags[i].tag) ;

			// Keeps the tag whose match starts earliest; on a tie the one earlier in the table
			// wins, since the comparison is strict.
			if(index >= 0 && (closestTag == null || index < lowerText.indexOf(closestTag.tag))) {
				closestTag = TextTag.tags[i];
			}
		}

		return closestTag;
	}

	/**
	 * Finds the first tag, in table order, contained in the text
	 * @return The tag's table index and its position in the text, or null
	 */
	public static int[] indexOfTag(String text) {
		String lowerText = text.toLowerCase();

		for (int i = 0; i < TextTag.tags.length; i++) {
			int index = lowerText.indexOf(TextTag.tags[i].tag) ;
			if(index >= 0) {
				return new int[]{i, index};
			}
		}

		return null;
	}

	/**
	 * Draw text with color codes and icons
	 * @param context Renderer holding the run cache
	 * @param target Font to draw with
	 * @param color Initial text color
	 * @param canvas Canvas to draw on
	 * @param s Text to draw
	 * @param x X position
	 * @param y Y position
	 * @param anchor Alignment: 2 centered, 1 right aligned, otherwise left aligned
	 * @return Color of the last run drawn, or -1 if there was none
	 */
	public final int drawText(TextRenderer context, BitmapFont target, int color, Canvas2 canvas, String s,
			int x, int y, int anchor) {
		String fullText = s;
		if(s == null || s.length() == 0)
			return -1;

		// The initial colour is part of the key, because the same text split with a different
		// starting colour gives different runs.
		String cacheKey = color + "_" + s;
		Hashtable cache = context.cache;
		ElapsedQueue cachedString = (ElapsedQueue) cache.get(cacheKey);

		if (cachedString == null) {
			cachedString = new ElapsedQueue();
			cachedString.elapsed = 0.0F;

			String lowerText = s.toLowerCase();

			// Split the text into plain runs and icon runs; colour tags change the colour of the following runs
			for (int char_ = 0; char_ < lowerText.length() - 1 && cachedString.queue.size() <= 10; char_++) {
				// Tries candidate tags 2 to 8 characters long from this position, shortest first,
				// clamped at the text end.
				for (int j = 2; j <= 8; j++) {
					int end = char_ + j;
					if (end > fullText.length()) {
						end = fullText.length();
					}
					TextTag tag2 = (TextTag) TextTag.tagMap.get(lowerText.substring(char_, end));

					if (tag2 == null) {
						continue;
					}

					// Everything before the tag becomes one run in the colour active before the
					// tag.
					String substring = fullText.substring(0, char_);

					if (substring.length() > 0) {
						TextRun textRun3 = new TextRun(context.slotIndex, target, substring, color);

						cachedString.elapsed += textRun3.width;
						cachedString.queue.add(textRun3);
					}

					int iconId = tag2.iconId;
					if (iconId > 0) {
						TextRun textRun2 = new TextRun();
						textRun2.iconId = iconId;

						// Icon width is its width units plus two, in tiles; for example 1 unit
						// with tileSize 3 gives (1+2)*3 = 9.
						float iconWidth = textRun2.width = (tag2.widthUnits + 2) * GameConfig2.getInstance().lastLevel;
						cachedString.elapsed += iconWidth;
						cachedString.queue.add(textRun2);
					} else {
						// A tag with no icon only changes the colour of the runs after it.
						color = tag2.color;
					}

					String tagText = tag2.tag;
					fullText = fullText.substring(tagText.length() + char_, fullText.length());
					lowerText = lowerText.substring(tagText.length() + char_, lowerText.length());

					// restart scanning at the beginning of the remaining text
					char_ = -1;
					break;
				}
			}

			if (fullText.length() > 0) {
				TextRun textRun = new TextRun(context.slotIndex, target, fullText.substring(0, fullText.length()), color);
				cachedString.elapsed += textRun.width;
				cachedString.queue.add(textRun);
			}

			// The cache is emptied once it exceeds 100 entries, bounding its size.
			if (cache.size() > 100) {
				cache.clear();
			}
			cache.put(cacheKey, cachedString);
		}

		float width = cachedString.elapsed;
		float offset;

		if (anchor == 2) {
			offset = -width / 2.0F;
		} else if (anchor == 1) {
			offset = -width;
		} else {
			offset = 0.0F;
		}

		int lastColor = -1;
		float advance = 0.0F;
		for (int i3 = 0; i3 < cachedString.queue.size(); i3++) {
			TextRun textRun3 = (TextRun) cachedString.queue.get(i3);
			int iconId = textRun3.iconId;
			float width2 = textRun3.width;

			lastColor = textRun3.color;
			if (iconId > 0) {
				if (iconId == 752) {
					// animated icon: cycles through 752..755
					int frameId = GameConfig2.getInstance().dataVersion % 24 / 6 + 752;
					// Run positions are in pixels; dividing by tileSize converts them to the x
					// units used here.
					int iconX = (int) ((advance + offset) / GameConfig2.getInstance().lastLevel) + x;
					IconRenderer.drawIcon(canvas, frameId, 0, GameConfig2.getInstance().lastLevel / 2 + iconX, y, 6);
				} else {
					int iconX = (int) ((advance + offset) / GameConfig2.getInstance().lastLevel) + x;
					IconRenderer.drawIcon(canvas, iconId, 0, GameConfig2.getInstance().lastLevel / 2 + iconX, y, 6);
				}
			} else {
				float drawX = advance + offset;
				canvas.drawString(fontId, target, textRun3.text, x, y, 0, lastColor, drawX);

				// these colours are underlined
				if (lastColor == -16320832
						|| lastColor == -358383
						|| lastColor == -7812045
						|| lastColor == -2559) {
					canvas.setColor(lastColor);
					int x1 = (int) (drawX / GameConfig2.getInstance().lastLevel) + x - 1;

					canvas.fillRect(x1, y + 4,
							(int) width2 / GameConfig2.getInstance().lastLevel + x1, y + 5);
				}
			}
			advance += width2;
		}

		return lastColor;
	}

	public final void drawString(
			int color, 
			int x, 
			int y, 
			int anchor, 
			BitmapFont target, 
			String text, 
			Canvas2 canvas) {

		canvas.drawString(this.fontId, target, text, x, y, anchor, color, 0.0F);
	}

	/**
	 * Wraps text into lines no wider than the given number of tiles.
	 * Both newline characters and the two characters "\n" break a line.
	 */
	public final Vector wrapText(int lineWidth, String s) {
		// Pads real newline characters with spaces so they split as separate "\n" tokens.
		s = s.replaceAll("\\n"," \n "); 

		String split = "";

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);

			// The two characters backslash and n are turned into a padded newline the same way.
			if (c == '\\' && (i + 1) < s.length() && s.charAt(i + 1) == 'n') {
				split += " \n ";
				i++;
			} else {
				split += "" + c;
			}
		}

		lineWidth *= GameConfig2.getInstance().lastLevel;
		Vector p = new Vector<String>();

		String[] tokens = AppUtils.splitString(split, " ");
		Vector<String> tokens2 = new Vector<String>();
		// break words that are too wide on their own
		for (int i = 0; i < tokens.length; i++) {
			String string = tokens[i];

			if (measureWidth(string) >= lineWidth) {
				String word = "";
				for (int i2 = 0; i2 < string.length(); i2++) {
					word += "" + string.charAt(i2);

					// A word wider than the line is cut just before the character that overflows;
					// a single character that is too wide on its own still forms its own piece.
					if (measureWidth(word) >= lineWidth) {
						if(word.length() > 1) {
							tokens2.add(word.substring(0, word.length() - 1));
							word = "" + string.charAt(i2);
						} else {
							tokens2.add(word);
							word = "";
						}
					}
				}

				if (word.length() > 0) {
					tokens2.add(word);
				}
			} else {
				tokens2.add(string);
			}
		}

		String[] tokens3 = new String[tokens2.size()];
		String joined = "";
		for (int i = 0; i < tokens2.size(); i++) {
			tokens3[i] = tokens2.get(i);
			joined += tokens2.get(i);

			if (i < tokens2.size() - 1) {
				joined += " ";
			}
		}

		int position = 0;
		int subStart = 0;
		int currentWidth = 0;
		boolean forcedNewLine = false;
		TextTag tag = null;
		for (int i3 = 0; i3 < tokens3.length; i3++) {
			if (tokens3[i3].equals("\n") || currentWidth + measureWidth(tokens3[i3]) > lineWidth) {
				String substring = joined.substring(subStart, position);

				if(forcedNewLine) {
					forcedNewLine = false;
					p.addElement(substring.trim());
				} else {
					p.addElement(AppUtils.trimTrailing(substring));
				}

				// carry an open colour tag over to the next line
				if(tag != null) {
					if(tokens3[i3].equals("\n")) {
						joined = joined.substring(0, position) + joined.substring(position, position + 1) + tag.tag  + joined.substring(position + 2, joined.length());
					} else {
						joined = joined.substring(0, position) + tag.tag + joined.substring(position, joined.length());
					}

					tokens3 = AppUtils.splitString(joined, " ");

					tag = null;
				}

				if(tokens3[i3].startsWith("\n")) {
					forcedNewLine = true;
				}

				currentWidth = 0;
				subStart = position;
			}

			int charIndex = 0;
			while (charIndex < tokens3[i3].length()) {
				TextTag tag2 = findTagAtStart(joined.substring(position));
				if (tag2 != null) {

					// Tags count by width units, so a colour tag with 0 units adds no width but is
					// remembered as the open tag.
					currentWidth += GameConfig2.getInstance().lastLevel * tag2.widthUnits;

					charIndex += tag2.tag.length();
					position += tag2.tag.length();

					if(tag2.widthUnits <= 0) {
						tag = tag2;
					}
					continue;
				}

				int[] tagInfo = indexOfTag(joined.substring(position).split("\n")[0]);
				if(tagInfo != null) {
					tag = TextTag.tags[tagInfo[0]];
				} 

				int end = tokens3[i3].length() + position - charIndex;
				currentWidth += measureWidth(joined.substring(position, end) + " ");
				position = end;
				break;
			}

			// Steps over the space that separates tokens in the joined text.
			position++;
			// The last token always flushes the rest of the text as the final line.
			if ( i3 == tokens3.length - 1) {
				p.addElement(AppUtils.trimTrailing(joined.substring(subStart, joined.length())));
			}

		}
		return p;
	}

	public final int measureWidth(String text) {
		// The cached value includes icon widths, so a hit returns the full width.
		if (this.widthCache.get(text) != null) {
			return (Integer) this.widthCache.get(text);
		}

		String remaining = text;
		int lineWidth = 0;

		// icon tags count by their width units and are removed before measuring the text
		for (int j = 0; j < remaining.length(); j++) {
			int[] tagInfo = indexOfTag(remaining.substring(j));

			if (tagInfo != null) {
				TextTag tag = TextTag.tags[tagInfo[0]];

				lineWidth += tag.widthUnits * GameConfig2.getInstance().lastLevel;
				remaining = remaining.substring(0, tagInfo[1])
					+ remaining.substring(tag.tag.length() + tagInfo[1]);
				// Set to -1 so the increment restarts the search at 0 after a tag is cut out.
				j = -1;
			}
		}

		int width = Canvas2.measureText(fontId, remaining);

		lineWidth += width;

		// Once the cache grows past cacheLimit it is emptied before the next entry is added.
		if (widthCache.size() > this.cacheLimit) {
			widthCache.clear();
		}

		// A width of 0 from the text part is not cached, so it is measured again next time.
		if (width > 0) {
			this.widthCache.put(text, lineWidth);
		}

		return lineWidth;
	}
}
