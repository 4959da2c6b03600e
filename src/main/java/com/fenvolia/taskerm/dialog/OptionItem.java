/*
 * Common shape of the option enums: a label string resource and an integer value.
 */
package com.fenvolia.taskerm.dialog;

interface OptionItem {
    int getLabelRes();

    int getValue();
}
