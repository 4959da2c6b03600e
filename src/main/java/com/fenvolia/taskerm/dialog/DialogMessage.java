/*
 * Decodes a handler Message, or a bare what code with an optional Bundle, into boolean state flags
 * plus text and index values. The main constructor computes all of them once and they are exposed
 * read-only. The other constructors only supply null for a missing what or data and then delegate.
 */
package com.fenvolia.taskerm.dialog;

import android.os.Bundle;
import android.os.Message;

import com.fenvolia.taskerm.util.FileUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DialogMessage {
    private final Bundle data;
    private final boolean isAccepted;
    private final boolean isAcceptOrCancel;
    private final boolean isCancelled;
    private final boolean isDismiss;
    private final boolean isDone;
    private final boolean isInput;
    private final boolean isRetry;
    private final boolean isShow;
    private final Integer what;

    public DialogMessage() {
        // Mask 3 sets both bits, so what and data are both null, and every flag that requires what
        // != null comes out false.
        this(null, null, 3, null);
    }

    public DialogMessage(Integer what, Bundle data, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : what, (mask & 2) != 0 ? null : data);
    }

    public DialogMessage(Integer what, Bundle data) {
        this.what = what;
        this.data = data;
        this.isDismiss = this.what != null && this.what.intValue() == 0;
        this.isAccepted = FileUtils.isAnyOf(this.what, 1);
        this.isCancelled = FileUtils.isAnyOf(this.what, 99);
        // isInput and isRetry both come from what == 2, and isShow comes from what == 1, so one
        // code can raise several flags at once.
        this.isInput = this.what != null && this.what.intValue() == 2;
        this.isAcceptOrCancel = this.isAccepted || this.isCancelled;
        // isDone extends isAcceptOrCancel with the input case, so what == 2 on its own is enough
        // to mark the message done.
        this.isDone = this.isAccepted || this.isCancelled || this.isInput;
        this.text = this.data != null ? this.data.getString("text") : null;
        this.isShow = this.what != null && this.what.intValue() == 1;
        this.isRetry = this.what != null && this.what.intValue() == 2;
        this.title = this.data != null ? this.data.getString("text") : null;
        // Bundle.getInt returns 0 for a missing key, so index is 0 rather than null whenever data
        // exists but holds no index entry.
        this.index = this.data != null ? Integer.valueOf(this.data.getInt("index")) : null;
    }

    public final boolean isDismiss() {
        return this.isDismiss;
    }

    public final boolean isAccepted() {
        return this.isAccepted;
    }

    public final boolean isCancelled() {
        return this.isCancelled;
    }

    public final boolean isInput() {
        return this.isInput;
    }

    public final boolean isAcceptOrCancel() {
        return this.isAcceptOrCancel;
    }

    public final boolean isDone() {
        return this.isDone;
    }

    private final String text;

    public final String getText() {
        return this.text;
    }

    public final boolean isShow() {
        return this.isShow;
    }

    public final boolean isRetry() {
        return this.isRetry;
    }

    private final String title;

    private final Integer index;

    public final Integer getIndex() {
        return this.index;
    }

    public DialogMessage(Integer what) {
        this(what, null, 2, null);
    }

    public DialogMessage(Message message) {
        this(Integer.valueOf(message.what), message.getData());
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
