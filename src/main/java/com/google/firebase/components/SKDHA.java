/*
 * Deferred handler that passes each provider it receives straight to OptionalProvider.AtCsvQaw.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred$DeferredHandler;
import com.google.firebase.inject.Provider;

public final class SKDHA implements Deferred$DeferredHandler {
    @Override
    public final void handle(Provider provider) {
        OptionalProvider.AtCsvQaw(provider);
    }
}
