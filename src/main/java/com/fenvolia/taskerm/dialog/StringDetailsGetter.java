package com.fenvolia.taskerm.dialog;

import b.f.a.b_2;
import b.f.b.l;

final class StringDetailsGetter extends l implements b_2 {
    public static final StringDetailsGetter INSTANCE = new StringDetailsGetter();

    StringDetailsGetter() {
        super(1);
    }

    /**
     * Renders any item as its String.valueOf text, with null shown as "null". Mask 6 leaves the
     * item without an icon and unselected.
     */
    public final DialogItem toDialogItem(Object obj) {
        return new DialogItem(String.valueOf(obj), null, false, 6, null);
    }

    @Override
    public Object invoke(Object obj) {
        return toDialogItem(obj);
    }
}
