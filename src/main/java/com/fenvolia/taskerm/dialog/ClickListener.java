/*
 * Public counterpart of the package-private click adapter: each click's dialog and boxed
 * which-index go to a Kotlin two-argument function, and onClick throws if that function returns
 * null.
 */
package com.fenvolia.taskerm.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ClickListener implements DialogInterface.OnClickListener {
    private final Function2 callback;

    public ClickListener(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(dialogInterface, Integer.valueOf(i)), "invoke(...)");
    }
}
