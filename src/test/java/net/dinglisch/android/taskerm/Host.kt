/*
 * waitFor is the core: it idles the paused main looper, polls the condition and sleeps 10 ms
 * between tries until the condition gives a non-null value, throwing an AssertionError after 15
 * seconds. startService, dialog and finished each wait on one kind of event through it, so every
 * wait also lets queued main-thread work run. lastDialog keeps the last dialog handed out, so a
 * dialog that is still showing is not returned again.
 */
package net.dinglisch.android.taskerm

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Service
import android.os.Bundle
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The host's part, for the tests and the launcher: starts what the app asks for, running the main looper while it waits. */
object Host {
    val app: Application get() = RuntimeEnvironment.getApplication()
    private var lastDialog: AlertDialog? = null

    /**
     * commit writes synchronously and returns whether it succeeded, so the task is stored before
     * any run begins.
     */
    fun storeTask(name: String, json: String) = app.getSharedPreferences(ExecuteService.TASKS, 0).edit().putString(name, json).commit()

    fun <T> waitFor(what: String, condition: () -> T?): T {
        val deadline = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            condition()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Creates and starts the next service the app started. */
    fun startService(): Service {
        val intent = waitFor("a service start") { shadowOf(app).nextStartedService }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Service>
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
    }

    /** The next dialog shown, starting any activity the app asks for on the way. */
    fun dialog(): AlertDialog = waitFor("a dialog") {
        shadowOf(app).nextStartedActivity?.let {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup()
        }
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && it !== lastDialog }
    }.also { lastDialog = it }

    /**
     * Uses remove rather than get, so each finish is consumed once and a later wait for the same
     * name needs another run.
     */
    fun finished(task: String): Bundle = waitFor("task $task to end") { ExecuteService.finished.remove(task) }
}
