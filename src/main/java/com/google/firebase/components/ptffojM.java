/*
 * Runnable bound to an owner, a source and a kind; run forwards the pair to one of three static
 * helpers.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class ptffojM implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object source;

    public ptffojM(Object owner, Object source, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void run() {
        int index = this.kind;
        Object source_ = this.source;
        Object owner_ = this.owner;
        // Kind 0 needs an OptionalProvider owner and kind 1 a LazySet, each with a Provider
        // source; any other kind treats the owner as a Map.Entry and the source as an Event for
        // EventBus.
        switch (index){
            case 0:
                ComponentRuntime.FvgTyc((OptionalProvider) owner_, (Provider) source_);
                return;
            case 1:
                ComponentRuntime.dGPhcP((LazySet) owner_, (Provider) source_);
                return;
            default:
                EventBus.QxoeSJRL((Map.Entry) owner_, (Event) source_);
        }
    }
}
