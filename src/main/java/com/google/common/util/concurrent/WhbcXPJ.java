/*
 * Supplier that builds a new Striped$WeakSafeReadWriteLock per call when the case index is 0, and
 * otherwise returns whatever Striped.AtCsvQaw() yields.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

public final class WhbcXPJ implements Supplier {

    public final int caseIndex;

    public WhbcXPJ(int i) {

        this.caseIndex = i;
    }

    @Override
    public final Object get() {
        return this.caseIndex == 0 ? new Striped$WeakSafeReadWriteLock() : Striped.AtCsvQaw();
    }
}
