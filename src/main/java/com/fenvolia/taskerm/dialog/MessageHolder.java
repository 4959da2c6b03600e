/*
 * Pairs a DialogMessage with an optional payload of type T, as a DialogResult subtype that passes
 * null as its second superclass argument.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public non-sealed class MessageHolder<T> extends DialogResult<T> {
    private final T payload;

    public MessageHolder(DialogMessage dialogMessage, T payload) {
        super(dialogMessage, null);
        Intrinsics.checkNotNullParameter(dialogMessage, "message");
        this.payload = payload;
    }

    public MessageHolder(DialogMessage dialogMessage, Object payload, int mask, DefaultConstructorMarker marker) {
        this(dialogMessage, (T) ((mask & 2) != 0 ? null : payload));
    }

    public final T getPayload() {
        return this.payload;
    }

    public MessageHolder() {
        // Defaults to what code 1 with no data (mask 2 on DialogMessage) and a null payload (mask
        // 2 here).
        this(new DialogMessage(Integer.valueOf(1), null, 2, null), null, 2, null);
    }
}
