/*
 * Holds two identical lookup tables, indexed by InputType ordinal, that map Text, Number,
 * PhoneNumber and DateTime to 1, 2, 3 and 4. Array sizes follow values().length, so a newly added
 * constant gets a slot that stays 0 until an entry is written here.
 */
package com.fenvolia.taskerm.dialog;

public final class InputTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] mapping = new int[InputType.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[InputType.Text.ordinal()] = 1;
        $EnumSwitchMapping$0[InputType.Number.ordinal()] = 2;
        $EnumSwitchMapping$0[InputType.PhoneNumber.ordinal()] = 3;
        $EnumSwitchMapping$0[InputType.DateTime.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[InputType.values().length];
        $EnumSwitchMapping$1[InputType.Text.ordinal()] = 1;
        $EnumSwitchMapping$1[InputType.Number.ordinal()] = 2;
        $EnumSwitchMapping$1[InputType.PhoneNumber.ordinal()] = 3;
        $EnumSwitchMapping$1[InputType.DateTime.ordinal()] = 4;
    }
}
