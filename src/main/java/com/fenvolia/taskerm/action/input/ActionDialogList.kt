/*
 * Runs the List Dialog action: the executor passes its parsed input to
 * GenericActionDialogActivity, which shows the list in its own activity and blocks the action's
 * thread until the dialog's result comes back.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.genericaction.GenericActionDialogActivity
import com.fenvolia.taskerm.helper.actions.execute.BaseActionExecutor
import net.dinglisch.android.taskerm.ExecuteService
import net.dinglisch.android.taskerm.TaskerAction

enum class DialogListMode { Single, Multiple }

class OutputDialogListSingle(val selected: String)

class OutputDialogListMultiple(val selected: Array<String>, val button: String)

/** The list to show, and how many of its items may be checked (all when not given). */
class ListDialogInput(val dialog: GenericActionDialogList, val maxSelection: Int?)

/** The List Dialog action: shows the list by the generic dialog activity and waits for the choice. */
class ActionDialogList(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ListDialogInput, *, *>
) : BaseActionExecutor<ListDialogInput>(service, action, taskVars, actionBase) {
    /**
     * Without maxSelection every item may be checked, so a list of 5 items gives a limit of 5. The
     * call returns only when the dialog activity hands back its result.
     */
    override fun execute(input: ListDialogInput) =
        GenericActionDialogActivity.show(service(), input.dialog, input.maxSelection ?: input.dialog.items.size)
}
