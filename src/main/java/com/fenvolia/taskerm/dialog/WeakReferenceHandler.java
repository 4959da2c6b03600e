package com.fenvolia.taskerm.dialog;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import b.f.a.c_2;
import b.f.b.k;
import kotlin.Unit;

/**
 * A Handler that reads its target through a WeakReference and hands each message, together with
 * that target, to func.
 */
public final class WeakReferenceHandler<T> extends Handler {
    private final c_2<T, Message, Unit> func;
    private final WeakReference<T> targetRef;

    public WeakReferenceHandler(T target, c_2<? super T, ? super Message, Unit> func) {
        k.b(func, "func");
        this.func = (c_2<T, Message, Unit>) func;
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message message) {
        k.b(message, "msg");
        // When the reference yields null, the message is dropped and func is not called.
        T current = this.targetRef.get();
        if (current != null) {
            this.func.invoke(current, message);
        }
    }
}
