package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

// Delegates to the wrapped InputFilterDelegate only while EmojiState.instance is set;
// otherwise filters pass through unchanged and only the enabled flag is stored.
public final class EmojiTextViewHelper extends TextViewHelperBase
{

	public EmojiTextViewHelper(TextView view)
	{
		// The helper is created even while emoji support is absent, so it is ready when
		// EmojiState.instance is set.
		super(6);
		InputFilterDelegate delegate = new InputFilterDelegate(view);
		helper = delegate;
	}

	@Override
	public final InputFilter[] getFilters(InputFilter[] filters)
	{
		if (EmojiState.instance == null)
		{
			return filters;
		}
		else
		{
			InputFilterDelegate delegate = helper;
			return delegate.getFilters(filters);
		}
	}

	@Override
	public final void setEnabled(boolean enabled)
	{
		// Without emoji state only the flag is stored, so it can be applied later.
		if (EmojiState.instance == null)
		{
			InputFilterDelegate delegate = helper;
			delegate.enabled = enabled;
		}
		else
		{
			InputFilterDelegate delegate = helper;
			delegate.setEnabled(enabled);
		}
	}

	@Override
	public final void applyEnabled(boolean enabled)
	{
		// Without emoji state this call does nothing.
		if (!(EmojiState.instance == null))
		{
			InputFilterDelegate delegate = helper;
			delegate.applyEnabled(enabled);
		}
	}

	public final InputFilterDelegate helper;
}
