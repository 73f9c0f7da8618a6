/*
 * Makes LiveData's protected setValue public; the override only calls super.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public class CountingLiveData extends LiveData {
    @Override // androidx.lifecycle.LiveData
    public void setValue(Object obj) {
        super.setValue(obj);
    }
}
