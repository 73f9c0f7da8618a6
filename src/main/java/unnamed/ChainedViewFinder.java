package unnamed;

import android.view.View;

/**
 * ViewSource implementation that delegates to a fallback ViewSource if ready, otherwise
 * delegates to the fragment host.
 */
public final class ChainedViewFinder extends ViewSource {
    public final androidx.fragment.app.WhbcXPJ fragment;
    public final ViewSource fallback;

    /**
     * Constructor
     *
     * @param fragment host used to find views when the fallback is not ready
     * @param fallback ViewSource implementation to delegate to if ready
     */
    public ChainedViewFinder(androidx.fragment.app.WhbcXPJ fragment, ViewSource fallback) {
        this.fragment = fragment;
        this.fallback = fallback;
    }

    @Override
    public final View findViewById(int id) {
        // The fallback always wins when it is ready. Otherwise the fragment host is asked.
        return fallback.isReady() ? fallback.findViewById(id) : fragment.onFindViewById(id);
    }

    @Override
    public final boolean isReady() {
        // Ready when either source can supply views, matching the choice made in findViewById.
        return fallback.isReady() || fragment.onHasView();
    }
}
