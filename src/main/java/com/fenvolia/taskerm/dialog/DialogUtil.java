/*
 * Closes a dialog by cancelling and then dismissing it inside a task handed to
 * RxTask.runOnMainThread. A null dialog is skipped without scheduling anything.
 */
package com.fenvolia.taskerm.dialog;

import android.content.DialogInterface;

import com.fenvolia.taskerm.rx.RxTask;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DialogUtil {
    private static final class CancelAndDismissTask extends Lambda implements Function0 {
        private final DialogInterface dialog;

        CancelAndDismissTask(DialogInterface dialog) {
            super(0);
            this.dialog = dialog;
        }

        public final void cancelDialog() {
            try {
                // Both calls share one try block, so if cancel throws IllegalArgumentException the
                // dismiss call is skipped as well.
                dialog.cancel();
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // Failures while closing the dialog are ignored.
            }
        }

        @Override
        public Object invoke() {
            cancelDialog();
            return Unit.INSTANCE;
        }
    }

    public static final void cancelAndDismiss(DialogInterface dialog) {
        if (dialog != null) {
            RxTask.runOnMainThread(new CancelAndDismissTask(dialog));
        }
    }
}
