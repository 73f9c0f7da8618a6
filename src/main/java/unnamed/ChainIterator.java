/*
 * Walks the linked nodes of a map starting from its head, beginning in a before-head state. As a
 * node listener, it steps back to the previous node when the current one is removed, so the next
 * call continues from there.
 */
package unnamed;

import java.util.Iterator;

public final class ChainIterator implements Iterator, NodeListener {
    public final LinkedMap mRoot;
    public Node mCurrent;
    public boolean mAtRoot;

    public ChainIterator(LinkedMap root) {
        mRoot = root;
        mAtRoot = true;
    }

    @Override
    public final void onRemoved(Node entry) {
        if (entry == mCurrent) {
            mCurrent = mCurrent.prev;
            mAtRoot = mCurrent == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (mAtRoot) {
            return mRoot.head != null;
        }
        return mCurrent != null && mCurrent.next != null;
    }

    @Override
    public final Object next() {
        mCurrent = mAtRoot ? mRoot.head : (mCurrent != null ? mCurrent.next : null);
        mAtRoot = false;
        return mCurrent;
    }

}
