/*
 * Tracks whether one observer is active and keeps the LiveData's mActiveCount in step with it.
 * When the count crosses zero, onActive or onInactive is called. An observer that becomes active
 * is then passed to dispatchingValue.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public abstract class LifecycleState 
{
	public final LiveData activeCounter;
	public boolean active;
	public int version;
	public final StateHolder owner;

	public LifecycleState(LiveData activeCounter, StateHolder owner) 
	{
		this.activeCounter = activeCounter;
		this.version = -1;
		this.owner = owner;
	}

	public void onActivated() 
	{
	}

	public final void setActive(boolean newState) 
	{
		if (newState == this.active) 
		{
			return;
		}

		this.active = newState;
		int change = this.active ? 1 : -1;
		LiveData activeCounter = this.activeCounter;
		// For example, previous 0 moving to 1 fires onActive once, and 1 moving to 0 fires
		// onInactive.
		int previous = activeCounter.mActiveCount;
		activeCounter.mActiveCount = change + previous;
		// Only the outermost call runs the loop. A nested change made inside onActive or
		// onInactive only adjusts the count, and the loop then re-checks it until the count stops
		// moving.
		if (!activeCounter.mChangingActiveState) {
			activeCounter.mChangingActiveState = true;

			try {
				int i = previous;
				while (true) {
					int size = activeCounter.mActiveCount;
					if (i == size) {
						break;
					}
					boolean hadActiveItems = i > 0 && size == 0;
					boolean hasActiveItems = i == 0 && size > 0;
					if (hasActiveItems) {
						activeCounter.onActive();
					} else if (hadActiveItems) {
						activeCounter.onInactive();
					}
					i = size;
				}
			} finally {
				activeCounter.mChangingActiveState = false;
			}
		}

		if (this.active) {
			this.activeCounter.dispatchingValue(this);
		}
	}

	public boolean dispatchEvent(LifecycleOwner owner) 
	{
		return false;
	}

	public abstract boolean isReady();
}
