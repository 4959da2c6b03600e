/*
 * Static helpers for Java callers: a membership test, formatted resource strings and a recursive
 * listing of files.
 */
package com.fenvolia.taskerm.util

import android.content.Context
import java.io.File

object FileUtils {
    @JvmStatic
    fun isAnyOf(value: Any?, vararg options: Any?) = value in options

    @JvmStatic
    fun getString(resId: Int, context: Context, args: Array<Any?>): String = context.getString(resId, *args)

    /** Every file below the folder, at any depth, in name order. */
    @JvmStatic
    fun listFiles(folder: File): List<File> = folder.walk().filter { it.isFile }.sortedBy { it.path }.toList()
}
