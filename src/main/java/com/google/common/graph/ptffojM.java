/*
 * Function that binds a source object to one of three static helpers by case index and applies the
 * chosen helper to each argument.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class ptffojM implements Function {

    public final int caseIndex;
    public final Object source;

    public ptffojM(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }

    @Override
    public final Object apply(Object caseIndex) {
        // The parameter is also named caseIndex, so the selector is read through this, not from
        // the argument.
        int index = this.caseIndex;
        Object source_ = this.source;
        // Indices 0 and 1 need an AbstractBaseGraph$2 source; any other index needs a Network, and
        // a wrong type throws ClassCastException.
        switch (index){
            case 0:
                return AbstractBaseGraph$2.QxoeSJRL((AbstractBaseGraph$2) source_, caseIndex);
            case 1:
                return AbstractBaseGraph$2.dGPhcP((AbstractBaseGraph$2) source_, caseIndex);
            default:
                return ImmutableNetwork.dGPhcP((Network<?, ?>) source_, caseIndex);
        }
    }
}
