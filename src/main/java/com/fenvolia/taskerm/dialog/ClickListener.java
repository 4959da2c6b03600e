package com.fenvolia.taskerm.dialog;

import android.content.DialogInterface;

import b.f.a.c_2;
import b.f.b.k;

/**
 * Public counterpart of ClickCallback that forwards the dialog and the boxed click index to
 * callback.
 */
public final class ClickListener implements DialogInterface.OnClickListener {
    private final c_2 callback;

    public ClickListener(c_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        k.a(this.callback.invoke(dialogInterface, Integer.valueOf(i)), "invoke(...)");
    }
}
