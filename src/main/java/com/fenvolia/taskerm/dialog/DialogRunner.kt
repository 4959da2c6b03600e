/*
 * Shows list and multi-choice dialogs as AlertDialogs. Each show returns a Single that, once
 * subscribed, builds the dialog on the main thread and succeeds once with a message code and the
 * choice: 1 for a tap or the positive button, 0 for negative, 2 for neutral and 99 for a cancel.
 * showSensorDialog and chooseValues build on them and block their caller until the dialog closes.
 */
package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.text.Html
import com.fenvolia.taskerm.rx.RxTask
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.dinglisch.android.taskerm.R
import net.dinglisch.android.taskerm.ValueList

/** Shows dialogs on the main thread and gives how they were closed. */
object DialogRunner {
    @JvmStatic
    val logTag = "DialogRunner"

    /**
     * One DialogItem per item, in item order, so indices match the item list.
     */
    private fun <T> details(dialog: ListDialog<T>) = dialog.items.map { dialog.detailsGetter.invoke(it) }

    private fun <T> builder(dialog: ListDialog<T>, details: List<DialogItem>, onCancel: () -> Unit): Pair<AlertDialog.Builder, Array<CharSequence>> {
        // Only a MultiChoiceDialog can ask for HTML names; plain list dialogs show names as text.
        val html = (dialog as? MultiChoiceDialog<T>)?.useHtml == true
        val names = details.map { it.name }
            .map { if (html) Html.fromHtml(it, 0) else it }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(dialog.activity).setTitle(dialog.title).setCancelable(dialog.isCancelable)
            .setOnCancelListener(CancelCallback { _: Any? -> onCancel() }) to names
    }

    private fun button(action: () -> Unit) = ClickListener { _: Any?, _: Any? -> action() }

    /** A tap accepts the item as payload; a long-press runs the select callback. */
    @JvmStatic
    fun <T> show(dialog: ListDialog<T>): Single<MessageHolder<T>> = Single.create { emitter ->
        RxTask.runOnMainThread {
            val items = dialog.items
            // A cancel succeeds with message 99 and no payload. RxJava's emitter keeps only its
            // first result, so a later tap or cancel is dropped.
            val (builder, names) = builder(dialog, details(dialog)) { emitter.onSuccess(MessageHolder(DialogMessage(99), null)) }
            val shown = builder.setItems(names, ClickCallback { _: Any?, index: Int ->
                emitter.onSuccess(MessageHolder(DialogMessage(1), items[index]))
            }).show()
            // Returning true consumes the long-press, so it is not also taken as a tap.
            shown.listView.setOnItemLongClickListener { _, _, position, _ ->
                dialog.selectCallback?.invoke(items[position])
                if (dialog.dismissOnSelect == true) DialogUtil.cancelAndDismiss(shown)
                true
            }
        }
    }

    /** The checked items and the pressed button's message; at most maxSelection items stay checked. */
    @JvmStatic
    fun <T> show(dialog: MultiChoiceDialog<T>): Single<MultiSelectionResult> = Single.create { emitter ->
        RxTask.runOnMainThread {
            val items = dialog.items
            val details = details(dialog)
            // The dialog writes its taps into this same array, which close reads when a button is
            // pressed or the dialog is canceled.
            val checked = details.map { it.isSelected }.toBooleanArray()
            val close = { what: Int ->
                emitter.onSuccess(MultiSelectionResult(DialogMessage(what), items.filterIndexed { i, _ -> checked[i] }))
            }
            val (builder, names) = builder(dialog, details) { close(99) }
            builder.setMultiChoiceItems(names, checked) { shown, index, isChecked ->
                if (isChecked && checked.count { it } > (dialog.maxSelection ?: items.size)) {
                    checked[index] = false
                    (shown as AlertDialog).listView.setItemChecked(index, false)
                }
            }
            // A null label leaves that button out, so its close code can only come when its label
            // is given.
            dialog.positiveLabel?.let { builder.setPositiveButton(it, button { close(1) }) }
            dialog.negativeLabel?.let { builder.setNegativeButton(it, button { close(0) }) }
            dialog.neutralLabel?.let { builder.setNeutralButton(it, button { close(2) }) }
            builder.show()
        }
    }

    /** Lists the device's sensors; the result is the picked one, null when none was picked. */
    @JvmStatic
    fun showSensorDialog(context: Context, cancelable: Boolean): DialogResult<SensorDialogResult?> {
        // Each sensor is listed by its id of type and name, as the Type arg stores it; a cancel
        // gives a null result.
        val sensors = (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).getSensorList(Sensor.TYPE_ALL)
        val picked = show(ListDialog<Sensor>(context as Activity, R.string.en_any_sensor, sensors, cancelable,
            { DialogItem(SensorDialogResult.idOf(it), null, false) }, null, null, null, null, null)).blockingGet()
        return DialogResult.of(picked.message, picked.payload?.let { SensorDialogResult(it) })
    }

    /** Lists the values of one current reading of the sensor; the result holds the checked value numbers. */
    @JvmStatic
    fun chooseValues(activity: Activity, sensor: Sensor, name: String): DialogResult<ValueList> {
        val manager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Keeps only the first reading, since a SingleSubject succeeds once; the listener is
        // removed as soon as that reading arrives.
        val reading = SingleSubject.create<FloatArray>()
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) = reading.onSuccess(event.values.clone())
            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        val values = reading.blockingGet()
        manager.unregisterListener(listener)
        val dialog = MultiChoiceDialog<Int>(activity, SensorDialogResult.idOf(sensor), (1..values.size).toList(), true, null,
            activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), null, false, null)
        // Items are value numbers from 1, each labelled with the value it indexes: for name "x"
        // and values [0.5, 9.8] the rows read "x1: 0.5" and "x2: 9.8".
        dialog.setDetailsGetter { DialogItem("$name$it: ${values[it - 1]}", null, false) }
        val chosen = show(dialog).blockingGet()
        // Checked numbers are kept only when the message counts as accepted; otherwise the value
        // list is empty.
        return DialogResult.of(chosen.message, ValueList(if (chosen.message.isAccepted) chosen.selectedItems as List<Int> else emptyList()))
    }
}
