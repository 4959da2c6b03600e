/*
 * Configures a list-selection dialog, built on ArgsDialog, over any list of items by storing the
 * title, the items and the options that later code reads through the getters. A details-getter
 * turns each item into a DialogItem for display, and an optional select callback receives the
 * chosen item. The title is either a string or a string resource; the resource form resolves it
 * and delegates to the string form. Two mask-based constructors fill in defaults before
 * delegating.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;

import com.fenvolia.taskerm.util.FileUtils;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public class ListDialog<T> extends ArgsDialog {
    /**
     * checkable, dismissOnSelect, maxSelection and initialSelection are boxed so that null can
     * mean "not set", which is the value the defaulting constructors supply.
     */
    private final Boolean checkable;
    private final boolean cancelable;
    private final Boolean dismissOnSelect;
    private final List<T> items;
    private final Integer maxSelection;
    private final String title;
    private Function1<? super T, DialogItem> detailsGetter;
    private final Integer initialSelection;
    private Function1<? super T, Unit> selectCallback;

    public final boolean isCancelable() {
        return this.cancelable;
    }

    public final List<T> getItems() {
        return this.items;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Null is rejected here, whereas setSelectCallback accepts null.
     */
    public final void setDetailsGetter(Function1<? super T, DialogItem> detailsGetter) {
        Intrinsics.checkNotNullParameter(detailsGetter, "<set-?>");
        this.detailsGetter = detailsGetter;
    }

    /**
     * Narrowing to Function1<T, DialogItem> is an unchecked cast. Passing it a T is still valid
     * because the stored function accepts any supertype of T.
     */
    public final Function1<T, DialogItem> getDetailsGetter() {
        return (Function1<T, DialogItem>) this.detailsGetter;
    }

    public final Integer getInitialSelection() {
        return this.initialSelection;
    }

    public final void setSelectCallback(Function1<? super T, Unit> selectCallback) {
        this.selectCallback = selectCallback;
    }

    public final Function1<T, Unit> getSelectCallback() {
        return (Function1<T, Unit>) this.selectCallback;
    }

    public final Boolean getCheckable() {
        return this.checkable;
    }

    public final Boolean getDismissOnSelect() {
        return this.dismissOnSelect;
    }

    public final Integer getMaxSelection() {
        return this.maxSelection;
    }

    /**
     * Defaulting constructor: mask bit 8 makes cancelable true, bit 16 substitutes
     * StringDetailsGetter, and bits 32 to 512 set initialSelection, selectCallback, checkable,
     * dismissOnSelect and maxSelection to null. Bits 1 to 4 are not consulted, so activity, title
     * and collection are always taken as given. Example: mask 24 sets cancelable to true and
     * labels each row with String.valueOf(item).
     */
    public ListDialog(Activity activity, String title, List collection, boolean cancelable, Function1 detailsGetter, Integer initialSelection, Function1 selectCallback, Boolean checkable, Boolean dismissOnSelect, Integer maxSelection, int mask, DefaultConstructorMarker marker) {
        this(activity, title, collection, (mask & 8) != 0 ? true : cancelable, (mask & 16) != 0 ? StringDetailsGetter.INSTANCE : detailsGetter, (mask & 32) != 0 ? (Integer) null : initialSelection, (mask & 64) != 0 ? (Function1) null : selectCallback, (mask & 128) != 0 ? (Boolean) null : checkable, (mask & 256) != 0 ? (Boolean) null : dismissOnSelect, (mask & 512) != 0 ? (Integer) null : maxSelection);
    }

    public ListDialog(Activity activity, String title, List<? extends T> collection, boolean cancelable, Function1<? super T, DialogItem> detailsGetter, Integer initialSelection, Function1<? super T, Unit> selectCallback, Boolean checkable, Boolean dismissOnSelect, Integer maxSelection) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(collection, "collection");
        Intrinsics.checkNotNullParameter(detailsGetter, "detailsGetter");
        this.title = title;
        // The list reference is stored as given and not copied, so later changes to the caller's
        // list show up through getItems.
        this.items = (List<T>) collection;
        this.cancelable = cancelable;
        this.detailsGetter = detailsGetter;
        this.initialSelection = initialSelection;
        this.selectCallback = selectCallback;
        this.checkable = checkable;
        this.dismissOnSelect = dismissOnSelect;
        this.maxSelection = maxSelection;
    }

    public ListDialog(Activity activity, int titleRes, List<? extends T> collection, boolean cancelable, Function1<? super T, DialogItem> detailsGetter, Integer initialSelection, Function1<? super T, Unit> selectCallback, Boolean checkable, Boolean dismissOnSelect, Integer maxSelection) {
        // The title resource is resolved through FileUtils.getString with no format arguments
        // before the string-title constructor runs, so the dialog keeps only the resolved string.
        this(activity, FileUtils.getString(titleRes, activity, new Object[0]), collection, cancelable, detailsGetter, initialSelection, selectCallback, checkable, dismissOnSelect, maxSelection);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(collection, "collection");
        Intrinsics.checkNotNullParameter(detailsGetter, "detailsGetter");
    }

    public ListDialog(Activity activity, int titleRes, List collection, boolean cancelable, Function1 detailsGetter, Integer initialSelection, Function1 selectCallback, Boolean checkable, Boolean dismissOnSelect, Integer maxSelection, int mask, DefaultConstructorMarker marker) {
        // Same mask rules as the string-title variant, except that bit 16 substitutes
        // StringDetailsGetterAlt, which builds the same name-only DialogItem.
        this(activity, titleRes, collection, (mask & 8) != 0 ? true : cancelable, (mask & 16) != 0 ? StringDetailsGetterAlt.INSTANCE : detailsGetter, (mask & 32) != 0 ? (Integer) null : initialSelection, (mask & 64) != 0 ? (Function1) null : selectCallback, (mask & 128) != 0 ? (Boolean) null : checkable, (mask & 256) != 0 ? (Boolean) null : dismissOnSelect, (mask & 512) != 0 ? (Integer) null : maxSelection);
    }
}
