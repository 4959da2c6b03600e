/*
 * Wraps a Kotlin one-argument function as a dialog cancel listener and passes it the cancelled
 * dialog; if the function returns null, onCancel throws.
 */
package com.fenvolia.taskerm.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class CancelCallback implements DialogInterface.OnCancelListener {
    private final Function1 callback;

    CancelCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(dialogInterface), "invoke(...)");
    }
}
