/*
 * Offers the decimal and signed number modifiers, each pairing a label resource with the matching
 * android.text.InputType flag bit. The platform class is fully qualified because this package's
 * own InputType enum shadows it.
 */
package com.fenvolia.taskerm.dialog;

import net.dinglisch.android.taskerm.R;

public enum NumberFlags implements OptionItem {
    Decimal(R.string.pl_decimal, android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL),
    Signed(R.string.pl_signed, android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);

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

    private NumberFlags(int labelRes, int value) {
        this.labelRes = labelRes;
        this.value = value;
    }
}
