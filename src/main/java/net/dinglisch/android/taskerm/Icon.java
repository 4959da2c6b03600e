package net.dinglisch.android.taskerm;

/** An item's icon in a dialog row; no row in this part shows one. */
public class Icon {
}
