/*
 * Registers a broadcast receiver for a filter, passing flag 2 when zan.zaa() reports true and
 * using the two-argument overload otherwise.
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import unnamed.CompatContext;

public final class zao extends CompatContext {

    @ResultIgnorabilityUnspecified
    @Deprecated
    public static Intent zaa(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The returned Intent comes from registerReceiver and may be null when no sticky broadcast
        // matches the filter.
        if (zan.zaa()) {
            // flag 2 is Context.RECEIVER_EXPORTED
            return context.registerReceiver(receiver, filter, true != zan.zaa() ? 0 : 2);
        } else {
            return context.registerReceiver(receiver, filter);
        }
    }
}
