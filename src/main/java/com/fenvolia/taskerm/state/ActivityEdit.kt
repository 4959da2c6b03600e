/*
 * Connects a state kind's editing to the StateEdit activity: both contexts are that activity, the
 * input is the state's stateValue, and label changes or refreshes go back to it. Subclasses choose
 * sensors, show their dialogs, fill indices in setValueIndices and build results. StateEdit calls
 * setValueIndices before any button can be clicked, because its click handlers read indices to
 * decide which args open a dialog.
 */
package com.fenvolia.taskerm.state

import android.content.Context
import com.fenvolia.taskerm.helper.HelperActivityActionEdit
import com.fenvolia.taskerm.helper.args.HelperActivityArgs
import com.fenvolia.taskerm.inputoutput.SensorOutputs
import com.fenvolia.taskerm.util.SensorRunResult
import net.dinglisch.android.taskerm.StateContext
import net.dinglisch.android.taskerm.StateEdit

/** Edits a state's args in StateEdit. */
abstract class ActivityEdit<I>(val stateEdit: StateEdit, val state: State) :
    HelperActivityActionEdit<I, State, StateEdit, StateContext, SensorRunResult> {
    /** The args whose buttons show the state's own dialogs. */
    var indices = IntArray(0)

    fun getTaskerContext(): Context = stateEdit

    fun getActivity(): Context = stateEdit

    @Suppress("UNCHECKED_CAST")
    fun getInput() = state.stateValue as I

    /**
     * StateEdit.setArg stores the label as the arg's text on the UI thread and then redraws the
     * buttons.
     */
    fun setValueLabel(index: Int, label: String) = stateEdit.setArg(index, label)

    /**
     * stateContext is not read: the buttons are redrawn from the profile held by StateEdit.
     */
    fun updateState(stateContext: StateContext) = stateEdit.refresh()

    abstract fun checkSensorType(sensorType: Int): Boolean

    abstract fun showSensorDialog(args: HelperActivityArgs<StateContext>, helperActivityActionEdit: HelperActivityActionEdit<*, *, *, *, *>, input: I)

    abstract fun setValueIndices(offset: Int, extraOffset: Int)

    abstract fun isStateMatched(dataSource: Int): Boolean

    abstract fun produceOutputs(context: Context, input: I, sensorOutputs: SensorOutputs)

    protected abstract fun buildResult(inputFromActivity: I): SensorRunResult
}
