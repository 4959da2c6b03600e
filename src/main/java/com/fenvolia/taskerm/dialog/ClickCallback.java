/*
 * Wraps a Kotlin two-argument function as a package-private dialog click listener. It passes the
 * dialog and the clicked index boxed as an Integer, and throws if the function returns null.
 */
package com.fenvolia.taskerm.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

final class ClickCallback implements DialogInterface.OnClickListener {
    private final Function2 callback;

    ClickCallback(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(dialogInterface, Integer.valueOf(i)), "invoke(...)");
    }
}
