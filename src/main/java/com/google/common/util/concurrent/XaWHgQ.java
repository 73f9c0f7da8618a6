/*
 * Supplier producing a fresh lock on each get call: a Striped$PaddedLock when the case index is 0,
 * otherwise a ReentrantReadWriteLock.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class XaWHgQ implements Supplier {

    public final int caseIndex;

    public XaWHgQ(int i) {

        this.caseIndex = i;
    }

    @Override
    public final Object get() {
        // Any nonzero index, including negatives, selects ReentrantReadWriteLock.
        return this.caseIndex == 0 ? new Striped$PaddedLock() : new ReentrantReadWriteLock();
    }
}
