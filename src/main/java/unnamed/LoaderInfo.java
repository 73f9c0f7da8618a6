/*
 * Live-data wrapper around one loader. Starting and stopping observation starts and stops the
 * loader. A waiting result is delivered to a stored callback on demand, a reset clears both, and a
 * discard also resets any retained loader.
 */
package unnamed;

import android.os.Bundle;

public final class LoaderInfo extends CountingLiveData implements Tag {
    public final int mLoaderId;
    public final Bundle mArgs;
    public LifecycleHost mPendingCallback;
    public final Loader mLoader;
    public Loader mRetainedLoader;
    public LoadResult mPendingResult;

    public LoaderInfo(Loader loader) {
        this.mLoaderId = 0;
        this.mArgs = null;
        this.mLoader = loader;
        this.mRetainedLoader = null;
        // Registers itself as the loader's listener under id 0, the same value stored in
        // mLoaderId.
        this.mLoader.registerListener(0, this);
    }

    public final void deliverPending() {
        LifecycleHost callback = mPendingCallback;
        LoadResult pendingData = mPendingResult;
        // Delivers only when both a callback and a result are waiting, and passes the result to
        // the base reset before the callback gets it.
        if (callback != null && pendingData != null) {
            super.onReset(pendingData);
            deliverToCallback(callback, pendingData);
        }
    }

    @Override
    public final void onStartLoading() {
        mLoader.startLoading();
    }

    @Override
    public final void onStopLoading() {
        mLoader.stopLoading();
    }

    @Override
    public final void onReset(StateHolder data) {
        super.onReset(data);
        // Clearing both fields means deliverPending does nothing until a new callback and result
        // are stored.
        mPendingCallback = null;
        mPendingResult = null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append(mLoaderId);
        sb.append(" : ");
        Prefs.appendObject(sb, mLoader);
        sb.append("}}");
        return sb.toString();
    }

    @Override
    public final void onDiscard(Object data) {
        super.onDiscard(data);
        // The retained loader is reset and dropped, so a second discard does not reset it again.
        if (mRetainedLoader != null) {
            mRetainedLoader.reset();
            mRetainedLoader = null;
        }
    }
}
