/*
 * Describes a list dialog that can travel through a Parcel and shows it either as a single-choice
 * list or as a multi-choice list. It turns the user's answer into an output result. showDialog
 * blocks the calling thread until the dialog answers or the timeout runs out. It then maps
 * cancellation, a picked item, or the pressed button with its checked items to a result that is
 * already wrapped in a Single. writeToParcel and CREATOR handle the same ten fields in the same
 * order.
 */
package com.fenvolia.taskerm.action.input

import io.reactivex.Single
import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.fenvolia.taskerm.dialog.DialogItem
import com.fenvolia.taskerm.dialog.DialogRunner
import com.fenvolia.taskerm.dialog.ListDialog
import com.fenvolia.taskerm.dialog.MessageHolder
import com.fenvolia.taskerm.dialog.MultiChoiceDialog
import com.fenvolia.taskerm.dialog.MultiSelectionResult
import com.fenvolia.taskerm.genericaction.GenericActionDialog
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SensorRunResult
import com.fenvolia.taskerm.util.StringUtils
import java.util.concurrent.TimeUnit
import net.dinglisch.android.taskerm.ExecuteService
import net.dinglisch.android.taskerm.VariableNames

class GenericActionDialogList(
    val mode: DialogListMode,
    val title: String,
    val items: Array<String>,
    val selected: Array<String>?,
    val longClickTask: String?,
    val positiveLabel: String?,
    val negativeLabel: String?,
    val neutralLabel: String?,
    val useHtml: Boolean,
    val timeoutSeconds: Long
) : GenericActionDialog("ActionDialogList") {

    /**
     * maxSelection is passed to both dialog kinds, and all other settings come from the
     * constructor fields.
     */
    override fun showDialog(activity: Activity, maxSelection: Int): Single<SensorRunResult> {
        val itemsList = items.toList()
        // Both branches produce a dialog Single. The shared timeout and blockingGet after this
        // when make the method wait on its caller's thread. On timeout, the error is thrown out of
        // blockingGet instead of being returned as a result.
        val result = when (mode) {
            DialogListMode.Single -> {
                val listDialog = ListDialog<String>(
                    activity,
                    title, itemsList,
                    false, null,
                    null, null, true, useHtml, maxSelection, 16, null
                )
                // The callback is installed only when a task name is set. The variable name passed
                // to the task comes from VariableNames.getName(1).
                longClickTask?.let {
                    val key = VariableNames.getName(1)
                    // run the long click task with the clicked item as a variable
                    listDialog.setSelectCallback { string ->
                        ExecuteService.runTask(
                            activity, it,
                            Bundle().apply {
                                putString(key, string)
                            }
                        )
                    }
                }
                DialogRunner.show(listDialog)
            }
            DialogListMode.Multiple -> {

                val listDialog = MultiChoiceDialog(
                    activity,
                    StringUtils.toStringHolder(title),
                    itemsList,
                    false,
                    null,
                    positiveLabel?.let { StringUtils.toStringHolder(it) },
                    negativeLabel?.let { StringUtils.toStringHolder(it) },
                    neutralLabel?.let { StringUtils.toStringHolder(it) },
                    useHtml,
                    maxSelection
                )
                // Pre-checking happens only for a non-empty selection. Items are matched by exact
                // string equality, so a selected apple does not check an item named Apple.
                selected?.takeIf { it.isNotEmpty() }?.let { selectedItems ->
                    listDialog.setDetailsGetter {
                        DialogItem(
                            it,
                            null,
                            it in selectedItems
                        )
                    }
                }

                DialogRunner.show(listDialog)
            }
        }.timeout(timeoutSeconds, TimeUnit.SECONDS).blockingGet()
        val selectionResult = result.message
        // Cancellation is checked before the mode-specific mapping, so both modes report it the
        // same way.
        if (selectionResult.isCancelled)
            return Single.just(ResultFactory.error("Cancelled"))
        val output = when (result) {
            is MessageHolder -> {
                val selectedItem = result.payload
                // A null payload gives a null output, which is still reported as success.
                selectedItem?.let { OutputDialogListSingle(it as String) }
            }
            is MultiSelectionResult -> {
                (when {
                    // The output records the label of the pressed button: accepted maps to
                    // positiveLabel, dismissed to negativeLabel, and anything else to
                    // neutralLabel. If that button has no label, for example accepted with
                    // positiveLabel null, the action fails with No button pressed even though
                    // items were chosen.
                    selectionResult.isAccepted -> positiveLabel
                    selectionResult.isDismiss -> negativeLabel
                    else -> neutralLabel
                })?.let {
                    OutputDialogListMultiple((result.selectedItems as List<String>).toTypedArray(), it)
                } ?: return Single.just(ResultFactory.error("No button pressed"))
            }
        }
        return Single.just(ResultFactory.success(output))

    }

    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel, so adding or reordering
     * a field needs the same change in both places. useHtml is stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(mode.name)
            writeString(title)
            writeStringArray(items)
            writeStringArray(selected)
            writeString(longClickTask)
            writeString(positiveLabel)
            writeString(negativeLabel)
            writeString(neutralLabel)
            writeInt(if (useHtml) 1 else 0)
            writeLong(timeoutSeconds)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GenericActionDialogList> {
            override fun createFromParcel(parcel: Parcel): GenericActionDialogList {
                return parcel.run {
                    // mode, title and items must be present, so the !! calls throw on a parcel
                    // that lacks them. selected and the task and label strings may come back null.
                    GenericActionDialogList(
                        DialogListMode.valueOf(readString()!!),
                        readString()!!,
                        createStringArray()!!,
                        createStringArray(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readInt() != 0,
                        readLong()
                    )
                }
            }

            override fun newArray(size: Int): Array<GenericActionDialogList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
