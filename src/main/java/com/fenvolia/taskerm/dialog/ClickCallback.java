package com.fenvolia.taskerm.dialog;

import android.content.DialogInterface;

import b.f.a.c_2;
import b.f.b.k;

/**
 * Adapts a two-argument function to Android's click listener and passes the clicked index boxed as
 * an Integer.
 */
final class ClickCallback implements DialogInterface.OnClickListener {
    private final c_2 callback;

    ClickCallback(c_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        k.a(this.callback.invoke(dialogInterface, Integer.valueOf(i)), "invoke(...)");
    }
}
