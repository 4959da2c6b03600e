/*
 * Wraps a Kotlin one-argument function as a dialog dismiss listener and hands it the dismissed
 * dialog; if the function returns null, onDismiss throws instead of completing.
 */
package com.fenvolia.taskerm.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class DismissCallback implements DialogInterface.OnDismissListener {
    private final Function1 callback;

    DismissCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(dialogInterface), "invoke(...)");
    }
}
