/*
 * Declares what every profile state kind provides: its spec, a checker, a monitor, an edit helper
 * and labels for the edit screen. isActive links a StateContext's latest reading to the kind's
 * checker. MonitorService calls it for each monitored profile when it rechecks. StateChecker is
 * the per-kind test of one reading against the state context.
 */
package com.fenvolia.taskerm.state

import android.content.Context
import android.content.res.Resources
import com.fenvolia.taskerm.configurable.Configurable
import com.fenvolia.taskerm.configurable.ConfigurableMonitor
import com.fenvolia.taskerm.helper.HelperHasArgsEdit
import net.dinglisch.android.taskerm.HasArgsEdit
import net.dinglisch.android.taskerm.ProfileContext
import net.dinglisch.android.taskerm.StateContext
import net.dinglisch.android.taskerm.StateSpec

enum class StateLevel { Level1 }

/** A kind of profile state, built from its spec: how it is checked, monitored and edited. */
abstract class State(val spec: StateSpec) : Configurable {
    abstract val apiLevel: Int?
    abstract val level: StateLevel
    /**
     * MonitorService.stateOf finds a kind by comparing this code with the profile's state code, so
     * a null code never matches any profile.
     */
    abstract val code: Int?
    abstract val checkerHelper: StateChecker<*, *, *, *, *>
    abstract val monitorHelper: ConfigurableMonitor
    abstract val stateValue: Any?

    abstract fun isValidSensor(sensor: Int): Boolean

    abstract fun isAvailable(): Boolean

    abstract fun isTaskerPlugin(): Boolean

    abstract fun createEditHelper(edit: HasArgsEdit): HelperHasArgsEdit

    /** The arg's label when the state has its own, else null for the spec's. */
    abstract fun getStateLabelForEdit(resources: Resources, index: Int, profileContext: ProfileContext): Int?

    /** Active while the checker supports the latest reading. */
    fun isActive(context: Context, stateContext: StateContext): Boolean {
        @Suppress("UNCHECKED_CAST")
        val checker = checkerHelper as StateChecker<Any, *, *, *, *>
        // With no reading yet (input is null) the state counts as inactive, so a profile turns
        // active only after its monitor has stored a reading.
        return stateContext.input?.let { checker.isSupported(context, it, stateContext) } ?: false
    }
}

abstract class StateChecker<I, S, E, M, C>(val state: State) {
    abstract fun isSupported(context: Context, input: I, stateTaskerContext: StateContext): Boolean
}
