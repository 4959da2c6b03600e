package com.fenvolia.taskerm.dialog;

import android.content.DialogInterface;

import b.f.a.b_2;
import b.f.b.k;

/**
 * Adapts a one-argument function to Android's dismiss listener and passes the dismissed dialog
 * through.
 */
final class DismissCallback implements DialogInterface.OnDismissListener {
    private final b_2 callback;

    DismissCallback(b_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        k.a(this.callback.invoke(dialogInterface), "invoke(...)");
    }
}
