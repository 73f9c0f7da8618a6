/*
 * Provider whose get returns OptionalProvider.QxoeSJRL() when the case index is 0 and the shared
 * immutable empty set otherwise.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class unVn implements Provider {

    public final int caseIndex;

    public unVn(int i) {

        this.caseIndex = i;
    }

    @Override
    public final Object get() {
        return this.caseIndex == 0 ? OptionalProvider.QxoeSJRL() : Collections.emptySet();
    }
}
