/*
 * Describes a dialog whose items carry checks, for DialogRunner's multi-choice show. Items are
 * named by the StringDetailsGetter unless a details getter is set later, and each non-null label
 * adds its button. useHtml renders names as HTML, and maxSelection caps the checks, allowing all
 * items when null.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;

import java.util.List;

/** A list whose items are checked, closed by one of up to three buttons. */
public final class MultiChoiceDialog<T> extends ListDialog<T> {
    private final String positiveLabel;
    private final String negativeLabel;
    private final String neutralLabel;
    private final boolean useHtml;

    public MultiChoiceDialog(Activity activity, String title, List<? extends T> items, boolean cancelable, Integer initialSelection, String positiveLabel, String negativeLabel, String neutralLabel, boolean useHtml, Integer maxSelection) {
        super(activity, title, items, cancelable, StringDetailsGetter.INSTANCE, initialSelection, null, true, false, maxSelection);
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.neutralLabel = neutralLabel;
        this.useHtml = useHtml;
    }

    public String getPositiveLabel() {
        return this.positiveLabel;
    }

    public String getNegativeLabel() {
        return this.negativeLabel;
    }

    public String getNeutralLabel() {
        return this.neutralLabel;
    }

    public boolean getUseHtml() {
        return this.useHtml;
    }
}
