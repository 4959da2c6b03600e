/*
 * Pairs how a dialog closed with what it gave. The class is sealed, so only MessageHolder and
 * MultiSelectionResult extend it, while of builds a plain instance. Both parts are set once and
 * may be null.
 */
package com.fenvolia.taskerm.dialog;

/** A closed dialog: the message of how it closed, and what it gives. */
public sealed class DialogResult<T> permits MessageHolder, MultiSelectionResult {
    private final DialogMessage message;
    private final T result;

    public DialogResult(DialogMessage message, T result) {
        this.message = message;
        this.result = result;
    }

    public static <T> DialogResult<T> of(DialogMessage message, T result) {
        return new DialogResult<>(message, result);
    }

    public final DialogMessage getMessage() {
        return this.message;
    }

    public final T getResult() {
        return this.result;
    }
}
