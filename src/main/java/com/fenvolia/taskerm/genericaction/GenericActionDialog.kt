/*
 * Lets an action show a dialog from a background service and wait for it. show files a
 * SingleSubject under a fresh id, starts GenericActionDialogActivity with the id and the parcelled
 * dialog, and blocks. The activity runs the dialog off the main thread, then removes and completes
 * the subject for its id and finishes.
 */
package com.fenvolia.taskerm.genericaction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.fenvolia.taskerm.rx.RxTask
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SensorRunResult
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** A dialog that an action has shown by GenericActionDialogActivity. */
abstract class GenericActionDialog(val name: String) : Parcelable {
    abstract fun showDialog(activity: Activity, maxSelection: Int): Single<SensorRunResult>
}

/** Shows one generic action dialog and hands its result to the action waiting for it. */
class GenericActionDialogActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getIntExtra(EXTRA_ID, 0)
        val dialog = intent.getParcelableExtra<GenericActionDialog>(EXTRA_DIALOG)!!
        val maxSelection = intent.getIntExtra(EXTRA_MAX_SELECTION, 0)
        RxTask.runInBackground {
            val result = try {
                dialog.showDialog(this, maxSelection).blockingGet()
            } catch (e: RuntimeException) {
                ResultFactory.error((e.cause ?: e).toString())
            }
            // Removing the entry hands on the result once; a later run for the same id finds
            // nothing waiting and only finishes.
            waiting.remove(id)?.onSuccess(result)
            finish()
        }
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_DIALOG = "dialog"
        private const val EXTRA_MAX_SELECTION = "maxSelection"
        private val waiting = ConcurrentHashMap<Int, SingleSubject<SensorRunResult>>()
        /**
         * Ids count up from 1.
         */
        private val ids = AtomicInteger()

        /** Starts the activity with the dialog and blocks until the dialog gives its result. */
        fun show(context: Context, dialog: GenericActionDialog, maxSelection: Int): SensorRunResult {
            val id = ids.incrementAndGet()
            val result = SingleSubject.create<SensorRunResult>()
            waiting[id] = result
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may be a service rather than an
            // activity.
            context.startActivity(
                Intent(context, GenericActionDialogActivity::class.java).putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_DIALOG, dialog).putExtra(EXTRA_MAX_SELECTION, maxSelection)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return result.blockingGet()
        }
    }
}
