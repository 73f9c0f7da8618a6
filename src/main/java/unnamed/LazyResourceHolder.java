package unnamed;

import android.content.Context;

// Wraps a ControllerRef with lazy-loading: AnimationHolder is created once on first access
// and cached for subsequent calls (resourcesLoaded guard).
public final class LazyResourceHolder extends androidx.fragment.app.gFVMQz
{

	public LazyResourceHolder(ControllerRef resourceRef, CancellationSignal2 loadSignal)
	{
		super(resourceRef, loadSignal);
	}

	/**
	 * The view is built once and cached; later calls ignore the context argument.
	 */
	public final AnimationHolder getOrCreateView(Context context)
	{
		if (resourcesLoaded)
		{
			return cachedView;
		}
		else
		{
			ControllerRef ref = (ControllerRef) QxoeSJRL;
			// Mode 2 is passed as a boolean flag along with the resource id.
			AnimationHolder view = androidx.fragment.app.xjsk.QxoeSJRL(context, ref.resourceId, ref.mode == 2, useCache);
			cachedView = view;
			resourcesLoaded = true;
			return view;
		}
	}

	public boolean useCache;
	public boolean resourcesLoaded;
	public AnimationHolder cachedView;
}
