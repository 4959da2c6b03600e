/*
 * Offers the text-field modifiers, each pairing a label resource with the matching
 * android.text.InputType flag bit, which Android allows to be OR-ed onto a text input class. The
 * platform class is fully qualified because this package's own InputType enum would otherwise
 * shadow it.
 */
package com.fenvolia.taskerm.dialog;

import net.dinglisch.android.taskerm.R;

public enum TextFlags implements OptionItem {
    AutoComplete(R.string.pl_auto_complete, android.text.InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE),
    AutoCorrect(R.string.pl_auto_correct, android.text.InputType.TYPE_TEXT_FLAG_AUTO_CORRECT),
    CapsCharacters(R.string.pl_caps_text, android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS),
    CapsSentences(R.string.pl_caps_sentences, android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
    CapsWords(R.string.pl_caps_words, android.text.InputType.TYPE_TEXT_FLAG_CAP_WORDS),
    NoSuggestions(R.string.pl_no_suggestions, android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),
    Multiline(R.string.pl_multiline, android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);

    private final int labelRes;
    private final int value;

    @Override
    public final int getValue() {
        return this.value;
    }

    @Override
    public int getLabelRes() {
        return this.labelRes;
    }

    private TextFlags(int labelRes, int value) {
        this.labelRes = labelRes;
        this.value = value;
    }
}
