/*
 * Logs errors for Java and Kotlin callers through Android's Log.e; error may be null when there is
 * no throwable to attach.
 */
package net.dinglisch.android.taskerm

import android.util.Log

object Logger {
    @JvmStatic
    fun error(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }
}
