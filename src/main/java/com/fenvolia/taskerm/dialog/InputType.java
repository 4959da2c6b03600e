/*
 * Lists the selectable input kinds, each pairing a label string resource with a code from 1 to 4
 * exposed through OptionItem.getValue. Declaration order fixes ordinals 0 to 3, which index the
 * tables in InputTypeSwitchMap.
 */
package com.fenvolia.taskerm.dialog;

import net.dinglisch.android.taskerm.R;

public enum InputType implements OptionItem {
    Text(R.string.pl_text, 1),
    Number(R.string.pl_number, 2),
    PhoneNumber(R.string.pl_phone_number, 3),
    DateTime(R.string.pl_date_time, 4);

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

    private InputType(int labelRes, int value) {
        this.labelRes = labelRes;
        this.value = value;
    }
}
