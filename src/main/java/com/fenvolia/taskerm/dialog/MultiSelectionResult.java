/*
 * The checked items of a multi-choice dialog, in list order. The list is untyped, so callers cast
 * it.
 */
package com.fenvolia.taskerm.dialog;

import java.util.List;

public final class MultiSelectionResult extends DialogResult<List<?>> {
    public MultiSelectionResult(DialogMessage message, List<?> selectedItems) {
        super(message, selectedItems);
    }

    public List<?> getSelectedItems() {
        return getResult();
    }
}
