/*
 * Ties an action code to how its input is parsed and run. run parses the action's JSON input with
 * the shared Gson into inputClass, builds a fresh executor from the factory for this one run, and
 * hands it the parsed input.
 */
package com.fenvolia.taskerm.action

import android.os.Bundle
import com.fenvolia.taskerm.helper.actions.execute.BaseActionExecutor
import com.fenvolia.taskerm.json.JsonHelper
import com.fenvolia.taskerm.util.SensorRunResult
import net.dinglisch.android.taskerm.ExecuteService
import net.dinglisch.android.taskerm.TaskerAction

/** An action kind: its code, the class its input is built as from the action's JSON, and its executor. */
class ActionBase<I : Any, O, E : BaseActionExecutor<I>>(
    val code: Int,
    private val inputClass: Class<I>,
    private val createExecutor: (ExecuteService, TaskerAction, Bundle, ActionBase<I, O, E>) -> E
) {
    fun run(service: ExecuteService, action: TaskerAction, taskVars: Bundle): SensorRunResult =
        createExecutor(service, action, taskVars, this).run(JsonHelper.getGson().fromJson(action.input, inputClass))
}
