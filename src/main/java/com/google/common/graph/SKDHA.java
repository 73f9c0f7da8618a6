/*
 * Function that forwards each apply call to one of two static helpers chosen by the case index
 * fixed at construction, passing the stored source along with the argument.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class SKDHA implements Function {

    public final int caseIndex;
    public final Object source;

    public SKDHA(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }

    @Override
    public final Object apply(Object sb) {
        int index = this.caseIndex;
        Object source_ = this.source;
        // Index 0 treats source as AbstractBaseGraph$2 and any other index treats it as a Network,
        // so a mismatched pair throws ClassCastException.
        switch (index){
            case 0:
                return AbstractBaseGraph$2.AtCsvQaw((AbstractBaseGraph$2) source_, sb);
            default:
                return ImmutableNetwork.AtCsvQaw((Network<?, ?>) source_, sb);
        }
    }
}
