package com.fenvolia.taskerm.dialog;

import b.f.a.b_2;
import b.f.b.l;

final class StringDetailsGetterAlt extends l implements b_2 {
    public static final StringDetailsGetterAlt INSTANCE = new StringDetailsGetterAlt();

    StringDetailsGetterAlt() {
        super(1);
    }

    /**
     * Same result as StringDetailsGetter: String.valueOf text, no icon, not selected, and null
     * shown as "null".
     */
    public final DialogItem toDialogItem(Object obj) {
        return new DialogItem(String.valueOf(obj), null, false, 6, null);
    }

    @Override
    public Object invoke(Object obj) {
        return toDialogItem(obj);
    }
}
