/*
 * Android Handler that keeps its target only weakly reachable and forwards each message, together
 * with that target, to a function. Once the target has been collected, messages are dropped.
 */
package com.fenvolia.taskerm.dialog;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class WeakReferenceHandler<T> extends Handler {
    private final Function2<T, Message, Unit> func;
    private final WeakReference<T> targetRef;

    /**
     * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates it.
     */
    public WeakReferenceHandler(T target, Function2<? super T, ? super Message, Unit> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        this.func = (Function2<T, Message, Unit>) func;
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message message) {
        Intrinsics.checkNotNullParameter(message, "msg");
        T current = this.targetRef.get();
        if (current != null) {
            this.func.invoke(current, message);
        }
    }
}
