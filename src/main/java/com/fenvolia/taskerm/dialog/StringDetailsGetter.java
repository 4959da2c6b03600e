/*
 * Default row mapper for string-titled ListDialogs: it renders any item with String.valueOf, so a
 * null item becomes "null", with no icon and not selected.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StringDetailsGetter extends Lambda implements Function1 {
    public static final StringDetailsGetter INSTANCE = new StringDetailsGetter();

    StringDetailsGetter() {
        super(1);
    }

    public final DialogItem toDialogItem(Object obj) {
        return new DialogItem(String.valueOf(obj), null, false, 6, null);
    }

    @Override
    public Object invoke(Object obj) {
        return toDialogItem(obj);
    }
}
