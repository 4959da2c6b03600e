/*
 * Default row mapper for resource-titled ListDialogs, behaving like StringDetailsGetter:
 * String.valueOf of the item, a null icon and unselected, via DialogItem mask 6.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StringDetailsGetterAlt extends Lambda implements Function1 {
    public static final StringDetailsGetterAlt INSTANCE = new StringDetailsGetterAlt();

    StringDetailsGetterAlt() {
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
