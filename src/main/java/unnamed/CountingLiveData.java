package unnamed;

import androidx.lifecycle.LiveData;

public class CountingLiveData extends LiveData {
    @Override // androidx.lifecycle.LiveData
    public void setValue(Object obj) {
        LiveData.assertMainThread("setValue");
        // Raising the version makes active observers treat this value as new.
        this.mVersion++;
        this.mData = obj;
        dispatchingValue(null);
    }
}
