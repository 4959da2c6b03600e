/*
 * Runs named tasks for callers of runTask. The task name and a variable Bundle travel in the start
 * Intent, the actions are read as JSON from the tasks preferences, and each action is matched by
 * code to an entry in ACTIONS. Every action receives the same Bundle. When the last action is
 * done, or when the first error occurs, that Bundle is published in finished under the task's
 * name. An error is logged and also stored as %errmsg in the Bundle.
 */
package net.dinglisch.android.taskerm

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.action.googledrive.DriveUploadAction
import com.fenvolia.taskerm.action.googledrive.DriveUploadInput
import com.fenvolia.taskerm.action.input.ActionDialogList
import com.fenvolia.taskerm.action.input.ListDialogInput
import com.fenvolia.taskerm.action.input.SpeechToTextAction
import com.fenvolia.taskerm.action.input.SpeechToTextInput
import com.fenvolia.taskerm.json.JsonHelper
import com.fenvolia.taskerm.rx.RxTask
import com.fenvolia.taskerm.util.ResultFactory
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** Runs a stored task's actions in order on a worker thread, stopping at the first error. */
class ExecuteService : Service() {
    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A start without a task name throws here; runTask always puts one in.
        val name = intent.getStringExtra(EXTRA_TASK)!!
        val vars = intent.getBundleExtra(EXTRA_VARS) ?: Bundle()
        // The actions run off the main thread. stopSelf(startId) stops the service only if no
        // later start has arrived, so a task queued meanwhile keeps it alive.
        RxTask.runInBackground {
            runActions(name, vars)
            // The entry is stored after an error as well, so readers always get the final
            // variables; a rerun of the same name replaces it.
            finished[name] = vars
            stopSelf(startId)
        }
        // If the process is killed mid-task, the service is not restarted.
        return START_NOT_STICKY
    }

    private fun runActions(name: String, vars: Bundle) {
        // A task missing from the preferences runs as an empty list and finishes at once with vars
        // unchanged.
        val json = getSharedPreferences(TASKS, 0).getString(name, null) ?: "[]"
        for (action in JsonHelper.getGson().fromJson(json, Array<TaskerAction>::class.java)) {
            val result = try {
                // The first entry with a matching code runs; a code with no entry gives an error
                // result instead of being skipped.
                ACTIONS.firstOrNull { it.code == action.code }?.run(this, action, vars)
                    ?: ResultFactory.error("Unknown action ${action.code}")
            } catch (e: RuntimeException) {
                // Only RuntimeExceptions become results, and their toString includes the class
                // name.
                ResultFactory.error(e.toString())
            }
            // The first failure ends the task, so the actions after it never run.
            if (!result.isSuccess) {
                Logger.error(TAG, "$name: ${result.error}", null)
                vars.putString(ERROR_VAR, result.error)
                return
            }
        }
    }

    /** A relative path lies on external storage; an absolute one is taken as it is. */
    fun getSDPath(path: String, option: Int, mustExist: Boolean, allowFolder: Boolean, logError: Boolean): File? {
        // "up" becomes the external storage root plus /up, while "/data/x" stays as it is.
        val file = File(path).takeIf { it.isAbsolute } ?: File(Environment.getExternalStorageDirectory(), path)
        // A file is returned only for a non-blank path that exists when mustExist is set and is
        // not a folder unless allowFolder is set.
        if (path.isNotBlank() && (!mustExist || file.exists()) && (allowFolder || !file.isDirectory)) return file
        if (logError) Logger.error(TAG, "Invalid path $path", null)
        return null
    }

    companion object {
        private const val TAG = "ExecuteService"
        const val TASKS = "tasks"
        /**
         * The variable that receives the failing action's error text; callers read it from
         * finished.
         */
        const val ERROR_VAR = "%errmsg"
        private const val EXTRA_TASK = "task"
        private const val EXTRA_VARS = "vars"
        /**
         * Action codes, matched against the "code" field of each action in a task's JSON.
         */
        const val LIST_DIALOG = 1
        const val GET_VOICE = 2
        const val DRIVE_UPLOAD = 3
        /**
         * Each entry ties a code to its input class and its action constructor; runActions calls
         * run on the entry whose code matches.
         */
        private val ACTIONS = listOf<ActionBase<*, *, *>>(
            ActionBase<ListDialogInput, Any, ActionDialogList>(LIST_DIALOG, ListDialogInput::class.java, ::ActionDialogList),
            ActionBase<SpeechToTextInput, Any, SpeechToTextAction>(GET_VOICE, SpeechToTextInput::class.java, ::SpeechToTextAction),
            ActionBase<DriveUploadInput, Any, DriveUploadAction>(DRIVE_UPLOAD, DriveUploadInput::class.java, ::DriveUploadAction)
        )

        /** Each finished task's variables by its name, %errmsg holding the error that stopped it. */
        @JvmField
        val finished = ConcurrentHashMap<String, Bundle>()

        @JvmStatic
        fun runTask(context: Context, name: String, vars: Bundle) {
            // The task runs asynchronously, so callers read its variables from finished once it is
            // done.
            context.startService(Intent(context, ExecuteService::class.java).putExtra(EXTRA_TASK, name).putExtra(EXTRA_VARS, vars))
        }
    }
}
