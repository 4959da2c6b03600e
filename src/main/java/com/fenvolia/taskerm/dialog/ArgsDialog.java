/*
 * Base of the dialog argument holders: keeps the activity a dialog is shown in, set once at
 * construction.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;

/** What every dialog's arguments share: the activity that shows it. */
public class ArgsDialog {
    private final Activity activity;

    public ArgsDialog(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return this.activity;
    }
}
