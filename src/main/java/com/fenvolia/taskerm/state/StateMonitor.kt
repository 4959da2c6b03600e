/*
 * Base class for a state kind's monitor, driven by MonitorService. checkState starts watching a
 * profile, handleEvent takes later input, and stopMonitoring ends the watching when the service is
 * destroyed. On a new reading a subclass stores the variables with setOutputs on the profile's
 * StateContext. It then calls notifyStateChanged, so the service rechecks and runs the entry tasks
 * of profiles that have become active.
 */
package com.fenvolia.taskerm.state

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.configurable.ConfigurableMonitor
import com.fenvolia.taskerm.inputoutput.output.OutputVariableSetter
import net.dinglisch.android.taskerm.MonitorService
import net.dinglisch.android.taskerm.Profile
import net.dinglisch.android.taskerm.ProfileContext
import net.dinglisch.android.taskerm.StateContext

/** Watches a state for MonitorService. */
abstract class StateMonitor(val name: String, val state: State) : ConfigurableMonitor {
    /** Starts watching the profile's state; true when it is active now. */
    abstract fun checkState(service: MonitorService, profile: Profile, profileContext: ProfileContext, input: Any?): Boolean

    abstract fun handleEvent(service: MonitorService, profile: Profile, profileContext: ProfileContext, input: Any?)

    abstract fun isMonitoringEnabled(service: MonitorService): Boolean

    protected abstract fun onStopMonitoring(service: MonitorService)

    /**
     * This is the public entry that MonitorService.onDestroy calls; each subclass does the
     * stopping in onStopMonitoring.
     */
    fun stopMonitoring(service: MonitorService) = onStopMonitoring(service)

    /** Keeps the outputs, with the extra variables when given, on the state context. */
    fun setOutputs(context: Context, stateContext: StateContext, extra: Bundle?, output: OutputVariableSetter) {
        // output.variables is copied into a new Bundle, so later changes to the setter's bundle do
        // not reach the stored outputs. Extra keys overwrite outputs that have the same name, and
        // context is not read.
        stateContext.outputs = Bundle(output.variables).apply { extra?.let { putAll(it) } }
    }

    fun notifyStateChanged(service: MonitorService) = service.recheck()
}
