package com.fenvolia.taskerm.dialog;

import android.content.DialogInterface;

import b.f.a.b_2;
import b.f.b.k;

/**
 * Adapts a one-argument function to Android's cancel listener and passes the cancelled dialog
 * through.
 */
final class CancelCallback implements DialogInterface.OnCancelListener {
    private final b_2 callback;

    CancelCallback(b_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        k.a(this.callback.invoke(dialogInterface), "invoke(...)");
    }
}
