/*
 * Immutable description of one list-dialog row: its display name, an optional icon and whether it
 * starts selected.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.dinglisch.android.taskerm.Icon;

public final class DialogItem {
    private final String name;
    private final Icon icon;
    private final boolean selected;

    public final String getName() {
        return this.name;
    }

    public final Icon getIcon() {
        return this.icon;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public DialogItem(String name, Icon icon, boolean selected) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.icon = icon;
        this.selected = selected;
    }

    /**
     * Defaulting constructor: bit 2 of mask replaces icon with null and bit 4 replaces selected
     * with false. StringDetailsGetter passes 6, so both defaults apply.
     */
    public DialogItem(String name, Icon icon, boolean selected, int mask, DefaultConstructorMarker marker) {
        this(name, (mask & 2) != 0 ? (Icon) null : icon, (mask & 4) != 0 ? false : selected);
    }
}
