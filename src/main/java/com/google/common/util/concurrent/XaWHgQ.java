package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class XaWHgQ implements Supplier {

    public final int AtCsvQaw;

    public XaWHgQ(int i) {

        this.AtCsvQaw = i;
    }

    @Override
    public final Object get() {
        // i == 0 gives a padded lock, and any other value gives a plain ReentrantReadWriteLock.
        return this.AtCsvQaw == 0 ? new Striped$PaddedLock() : new ReentrantReadWriteLock();
    }
}
