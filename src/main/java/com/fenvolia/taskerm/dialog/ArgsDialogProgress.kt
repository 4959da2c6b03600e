/*
 * Holds a progress dialog's settings; @JvmOverloads lets Java callers leave out isCancelable,
 * which then is false.
 */
package com.fenvolia.taskerm.dialog

import android.content.Context

class ArgsDialogProgress @JvmOverloads constructor(
    val context: Context,
    val title: Int,
    val message: Int,
    val isIndeterminate: Boolean,
    val isCancelable: Boolean = false
)
