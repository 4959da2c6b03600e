/*
 * Base of the action executors: subclasses implement execute, and run calls it and copies a
 * successful result's value into the task's variables.
 */
package com.fenvolia.taskerm.helper.actions.execute

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.inputoutput.output.OutputVariableSetter
import com.fenvolia.taskerm.util.SensorRunResult
import com.fenvolia.taskerm.util.ValueResult
import net.dinglisch.android.taskerm.ExecuteService
import net.dinglisch.android.taskerm.TaskerAction

abstract class BaseActionExecutor<I : Any>(
    private val service: ExecuteService,
    private val action: TaskerAction,
    private val taskVars: Bundle,
    val actionBase: ActionBase<I, *, *>
) {
    fun service() = service

    fun action() = action

    abstract fun execute(input: I): SensorRunResult

    /** Runs the action; a success's value (an output object or a setter) goes into the task's variables. */
    fun run(input: I): SensorRunResult = execute(input).also { result ->
        val value = (result as? ValueResult<*>)?.takeIf { it.isSuccess }?.value ?: return@also
        taskVars.putAll((value as? OutputVariableSetter ?: OutputVariableSetter().apply { setVariable(service, value) }).variables)
    }
}
