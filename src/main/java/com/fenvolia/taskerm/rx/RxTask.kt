/*
 * Runs work on Android's main thread or on RxJava's io scheduler, whose thread pool suits blocking
 * calls.
 */
package com.fenvolia.taskerm.rx

import android.os.Handler
import android.os.Looper
import io.reactivex.schedulers.Schedulers

object RxTask {
    /** Runs the task now when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnMainThread(task: () -> Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) task() else Handler(Looper.getMainLooper()).post { task() }
    }

    @JvmStatic
    fun runInBackground(task: () -> Any?) {
        // Returns at once, and the task's result is dropped.
        Schedulers.io().scheduleDirect { task() }
    }
}
