/*
 * Finds emoji sequences in text and marks them with TypefaceDrawSpan spans, using metadata that
 * loadMetadata requests through the target's loader. processText walks code points with an
 * EmojiMatcher over the table held by emojiConfig, first removing or widening around existing
 * BaseTextSpan spans. updateEditorInfo reports the metadata version from metadataHolder to an
 * input editor. Both volatile fields must be set before those two methods run, because each is
 * dereferenced without a check.
 */
package unnamed;

import android.os.BaseBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.inputmethod.EditorInfo;

public final class EmojiCompatProcessor extends GameCallbackHandler {
  public volatile LoaderTask emojiConfig;
  public volatile ApiCallback metadataHolder;

  public EmojiCompatProcessor(Object target, int kind) {
    super(target, kind);
  }

  public void loadMetadata() {
    // Any Throwable from building the callback or starting the load goes to the controller's fail
    // method instead of to the caller.
    try {
      LoaderCallback cb = new LoaderCallback(this);
      ((LoaderController) target).loader.load(cb);
    } catch (Throwable t) {
      // pass along the failure
      ((LoaderController) target).fail(t);
    }
  }

  public void updateEditorInfo(EditorInfo outAttrs) {
    final BaseBundle b = outAttrs.extras;
    final MetadataBuffer metadataBuffer = (MetadataRootBuffer) metadataHolder.result;
    // An offset of zero marks an absent version field, which gives 0; otherwise the int is read at
    // the offset plus the buffer's posX.
    final int offset = metadataBuffer.readShort(4);
    final int result = offset != 0 ? metadataBuffer.buffer.getInt(offset + metadataBuffer.posX) : 0;
    b.putInt("android.support.text.emoji.emojiCompat_metadataVersion", result);
    b.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
  }

  public CharSequence processText(CharSequence charSequence, int start, int end,
      boolean replaceAll) {
    final LoaderTask handler = emojiConfig;
    // Throws NullPointerException at once if emojiConfig has not been set.
    handler.getClass();
    final boolean isEditSession = charSequence instanceof EditSession;
    // This start is paired with finish in the finally block, so the session ends even on an early
    // return or an exception.
    if (isEditSession) {
      ((EditSession) charSequence).start();
    }
    try {
      SpannableBuilder spannable;
      // Spannable text is edited in place. Text that is only Spanned gets a builder copy only when
      // a BaseTextSpan boundary falls near the range; otherwise a copy is made when the first
      // match is emitted.
      if (isEditSession || charSequence instanceof Spannable) {
        spannable = new SpannableBuilder((Spannable) charSequence);
      } else if (charSequence instanceof Spanned
          && ((Spanned) charSequence).nextSpanTransition(start - 1, end + 1, BaseTextSpan.class) <= end) {
        spannable = new SpannableBuilder(charSequence);
      } else {
        spannable = null;
      }
      if (spannable != null) {
        final BaseTextSpan[] emojiSpans = spannable.spannable.getSpans(start, end, BaseTextSpan.class);
        if (emojiSpans != null && emojiSpans.length > 0) {
          for (final BaseTextSpan emojiSpan : emojiSpans) {
            int spanStart = spannable.spannable.getSpanStart(emojiSpan);
            int spanEnd = spannable.spannable.getSpanEnd(emojiSpan);
            // Spans are removed unless they begin exactly at end, and the range grows to cover
            // each one. For example, start 5 and end 8 with a span at 3..6 becomes 3..8, so partly
            // edited emoji are matched again whole.
            if (spanStart != end) {
              spannable.removeSpan(emojiSpan);
            }
            start = Math.min(spanStart, start);
            end = Math.max(spanEnd, end);
          }
        }
      }
      if (start == end || start >= charSequence.length()) {
        return charSequence;
      }
      final EmojiMatcher emojiMatcher = new EmojiMatcher((EmojiMetadataTable) handler.holder.table);
      int currentCodepoint = Character.codePointAt(charSequence, start);
      int emojiMatchCount = 0;
      int matchStart = start;
      while (start < end && emojiMatchCount < Integer.MAX_VALUE) {
        // 1: advance both ends, 2: extend the match, 3: emit the match found so far
        final int action = emojiMatcher.match(currentCodepoint);
        switch (action) {
          case 1:
            // With no match from matchStart, this steps past one code point (two chars for a
            // surrogate pair) and restarts both ends there.
            matchStart += Character.charCount(Character.codePointAt(charSequence, matchStart));
            if (matchStart < end) {
              currentCodepoint = Character.codePointAt(charSequence, matchStart);
            }
            start = matchStart;
            break;
          case 2:
            start += Character.charCount(currentCodepoint);
            if (start < end) {
              currentCodepoint = Character.codePointAt(charSequence, start);
            }
            break;
          case 3:
            if (replaceAll || !handler.hasSpanAt(charSequence, matchStart, start, emojiMatcher.currentResult.table)) {
              if (spannable == null) {
                spannable = new SpannableBuilder(new SpannableString(charSequence));
              }
              final EmojiMetadata metadata = emojiMatcher.currentResult.table;
              spannable.setSpan(new TypefaceDrawSpan(metadata), matchStart, start, 33);
              emojiMatchCount++;
            }
            // currentCodepoint is not advanced, so the code point that ended the match is fed
            // again as the start of the next one.
            matchStart = start;
            break;
          default:
            break;
        }
      }
      if (emojiMatcher.state == 2 && emojiMatcher.pendingResult.table != null
          && (emojiMatcher.pendingCount > 1 || emojiMatcher.hasPendingMatch())
          && emojiMatchCount < Integer.MAX_VALUE
          && (replaceAll || !handler.hasSpanAt(charSequence, matchStart, start, emojiMatcher.pendingResult.table))) {
        if (spannable == null) {
          spannable = new SpannableBuilder(charSequence);
        }
        final EmojiMetadata metadata = emojiMatcher.pendingResult.table;
        spannable.setSpan(new TypefaceDrawSpan(metadata), matchStart, start, 33);
      }
      if (spannable != null) {
        return spannable.spannable;
      }
      return charSequence;
    } finally {
      if (isEditSession) {
        ((EditSession) charSequence).finish();
      }
    }
  }

}
