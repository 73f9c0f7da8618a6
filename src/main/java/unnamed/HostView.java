/*
 * Abstract base that stores one host activity as both its Activity and its Context, with a Handler
 * and a FragmentHelper built at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

// Base that holds the host activity, its context and a handler.
public abstract class HostView extends ViewSource
{

	public abstract androidx.fragment.app.VzGtMp getHostActivity();

	public abstract boolean isValidInput(String input);

	public abstract boolean isReady2();

	public abstract LayoutInflater getInflater();

	public abstract void refreshLayout();

	/**
	 * Must run on a thread with a Looper, since Handler() binds to the current one; a null host
	 * throws NullPointerException after the helper and handler are already built.
	 */
	public HostView(androidx.fragment.app.VzGtMp hostActivity)
	{
		FragmentHelper helper = new FragmentHelper();
		fragmentHelper = helper;
		Handler newHandler = new Handler();
		this.activity = hostActivity;
		if (hostActivity == null)
		{
			throw new NullPointerException("context == null");
		}
		else
		{
			context = hostActivity;
			handler = newHandler;
		}
	}

	public final Context context;
	public final Activity activity;
	public final Handler handler;
	public final FragmentHelper fragmentHelper;
}
