/*
 * Shows and later closes a platform ProgressDialog, doing both through tasks passed to
 * RxTask.runOnMainThread. The static create methods build a helper and call show at once, so
 * callers get an instance whose dialog is already being opened. The dialog field is written only
 * by the show task and is read by the dismiss task when that task runs. A dismiss whose task runs
 * before the show task has stored a dialog finds null and closes nothing, and a failed show also
 * leaves the field null.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.fenvolia.taskerm.rx.RxTask;
import com.fenvolia.taskerm.util.FileUtils;

import net.dinglisch.android.taskerm.Logger;
import net.dinglisch.android.taskerm.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ProgressDialogHelper {
    public static final Companion companion = new Companion();
    private final ArgsDialogProgress args;
    private ProgressDialog dialog;

    private final class ShowProgressTask extends Lambda implements Function0 {
        ShowProgressTask() {
            super(0);
        }

        public final void showDialog() {
            ProgressDialogHelper progressDialogHelper;
            ProgressDialog progressDialog;
            // Showing is skipped only when the context is an Activity that is already destroyed;
            // any other context, including one that is not an Activity, goes ahead.
            if (!(ProgressDialogHelper.this.getArgs().getContext() instanceof Activity) || !((Activity) ProgressDialogHelper.this.getArgs().getContext()).isDestroyed()) {
                try {
                    progressDialogHelper = ProgressDialogHelper.this;
                    // Title and message are string resources from the args, resolved against the
                    // same context; the indeterminate and cancelable flags pass straight through.
                    progressDialog = ProgressDialog.show(ProgressDialogHelper.this.getArgs().getContext(), FileUtils.getString(ProgressDialogHelper.this.getArgs().getTitle(), ProgressDialogHelper.this.getArgs().getContext(), new Object[0]), FileUtils.getString(ProgressDialogHelper.this.getArgs().getMessage(), ProgressDialogHelper.this.getArgs().getContext(), new Object[0]), ProgressDialogHelper.this.getArgs().isIndeterminate(), ProgressDialogHelper.this.getArgs().isCancelable());
                } catch (Exception e) {
                    // A failure to show is logged and turned into a null dialog, so a later
                    // dismiss does nothing instead of throwing.
                    Logger.error(DialogRunner.getLogTag(), "Error showing progress dialog", e);
                    progressDialogHelper = ProgressDialogHelper.this;
                    progressDialog = null;
                }
                progressDialogHelper.setDialog(progressDialog);
            }
        }

        @Override
        public Object invoke() {
            showDialog();
            return Unit.INSTANCE;
        }
    }

    public static final class Companion {
        public final ProgressDialogHelper create(Context context, int i) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Builds a new ArgsDialogProgress from R.string.dc_please_wait and the given i, then
            // shows it immediately.
            return create(new ArgsDialogProgress(context, R.string.dc_please_wait, i, true));
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ProgressDialogHelper create(ArgsDialogProgress argsDialogProgress) {
            Intrinsics.checkNotNullParameter(argsDialogProgress, "argsDialogProgress");
            ProgressDialogHelper progressDialogHelper = new ProgressDialogHelper(argsDialogProgress, null);
            progressDialogHelper.show();
            return progressDialogHelper;
        }
    }

    private final class DismissProgressTask extends Lambda implements Function0 {
        private final Function0<Unit> callback;

        DismissProgressTask(Function0<Unit> callback) {
            super(0);
            this.callback = callback;
        }

        public final void dismissDialog() {
            // The dialog is read here, when the task runs, not when dismiss was requested;
            // cancelAndDismiss ignores a null dialog.
            DialogUtil.cancelAndDismiss(ProgressDialogHelper.this.getDialog());
            // The optional follow-up runs after the close request, whether or not a dialog
            // existed.
            Function0<Unit> next = this.callback;
            if (next != null) {
                next.invoke();
            }
        }

        @Override
        public Object invoke() {
            dismissDialog();
            return Unit.INSTANCE;
        }
    }

    public final ArgsDialogProgress getArgs() {
        return this.args;
    }

    public final ProgressDialog getDialog() {
        return this.dialog;
    }

    public final void setDialog(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    private ProgressDialogHelper(ArgsDialogProgress args) {
        this.args = args;
    }

    public ProgressDialogHelper(ArgsDialogProgress args, DefaultConstructorMarker marker) {
        this(args);
    }

    public static final ProgressDialogHelper create(Context context, int i) {
        return companion.create(context, i);
    }

    public static final ProgressDialogHelper create(ArgsDialogProgress args) {
        return companion.create(args);
    }

    public final void show() {
        RxTask.runOnMainThread(new ShowProgressTask());
    }

    /**
     * Mask bit 1 drops the then argument, so dismiss passes 1 and closes the dialog without a
     * follow-up.
     */
    public static void dismissDefault(ProgressDialogHelper progressDialogHelper, Function0 then, int mask, Object marker) {
        progressDialogHelper.dismissThen((mask & 1) != 0 ? null : then);
    }

    public final void dismissThen(Function0<Unit> then) {
        RxTask.runOnMainThread(new DismissProgressTask(then));
    }

    public final void dismiss() {
        dismissDefault(this, null, 1, null);
    }
}
