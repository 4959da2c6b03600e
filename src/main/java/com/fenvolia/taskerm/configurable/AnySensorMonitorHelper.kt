/*
 * Keeps one SensorManager listener per monitored state, keyed by the subclass's id. checkState
 * finds the sensor whose id matches the state's Type arg and registers a throttled listener the
 * first time it sees that id. Each reading that passes the throttle goes to the State's
 * StateMonitor. handleEvent stores the reading on the state, turns the chosen values into
 * %as_values variables and passes them to the subclass's onEvent. stopService drops every
 * listener, so the next checkState registers them again.
 */
package com.fenvolia.taskerm.configurable

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.fenvolia.taskerm.dialog.SensorDialogResult
import com.fenvolia.taskerm.event.sensor.SensorInput
import com.fenvolia.taskerm.inputoutput.SensorOutputs
import com.fenvolia.taskerm.inputoutput.output.OutputVariableSetter
import com.fenvolia.taskerm.state.State
import com.fenvolia.taskerm.state.StateMonitor
import net.dinglisch.android.taskerm.MonitorService
import net.dinglisch.android.taskerm.Profile
import net.dinglisch.android.taskerm.ProfileContext
import net.dinglisch.android.taskerm.StateContext

/** Listens to the sensor of each monitored state, at most one reading per its minimum interval, and hands each to the state's monitor. */
abstract class AnySensorMonitorHelper<C : StateContext, ID : Any>(val configurable: Configurable, val prefix: String) {
    /**
     * Filled only by checkState and emptied only by stopService; a state's id keeps its first
     * sensor and interval until then.
     */
    private val listeners = HashMap<ID, SensorEventListener>()
    private val outputsHelper = AnySensorHelper(prefix)

    abstract fun onEvent(context: MonitorService, input: SensorInput, output: OutputVariableSetter, id: ID, hasArguments: C)

    abstract fun getId(context: Context, profile: Profile, state: C): ID

    private fun sensorManager(context: Context) = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?

    fun isMonitoringEnabled(service: MonitorService) = sensorManager(service) != null

    /** Starts listening to the state's sensor, once per state; true when the state is active now. */
    fun checkState(service: MonitorService, profile: Profile, profileContext: ProfileContext, input: SensorInput?): Boolean {
        @Suppress("UNCHECKED_CAST")
        val state = profileContext as C
        val id = getId(service, profile, state)
        // Needs the sensor service; isMonitoringEnabled tells whether it exists, and without it
        // this line throws.
        val manager = sensorManager(service)!!
        val sensor = manager.getSensorList(Sensor.TYPE_ALL).firstOrNull { SensorDialogResult.idOf(it) == state.args[1] }
        if (sensor != null && id !in listeners) {
            // args[2] is the interval in ms, kept within 100 to 15000 and 1000 by default, and
            // held in ns to match event timestamps. For example, "50" gives 100 ms, which is
            // 100,000,000 ns, and registerListener gets a sampling period of 100,000 µs.
            val minInterval = (state.args[2]?.toIntOrNull() ?: 1000).coerceIn(100, 15000) * 1_000_000L
            val listener = object : SensorEventListener {
                var last: Long? = null

                override fun onSensorChanged(event: SensorEvent) {
                    // With a 1000 ms interval, readings at 0, 0.4 and 1.2 s let the first and
                    // third through; only readings that pass move last.
                    if (last?.let { event.timestamp - it < minInterval } == true) return
                    last = event.timestamp
                    ((configurable as State).monitorHelper as StateMonitor).handleEvent(service, profile, state, SensorInput(state.args[1], event.values.clone(), state.values, event.timestamp, 15, event.accuracy))
                }

                override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
            }
            listeners[id] = listener
            manager.registerListener(listener, sensor, (minInterval / 1000).toInt())
        }
        return (configurable as State).isActive(service, state)
    }

    /** Keeps the reading on the state and hands on its outputs (%as_values1…N). */
    fun handleEvent(service: MonitorService, profile: Profile, profileContext: ProfileContext, input: SensorInput) {
        @Suppress("UNCHECKED_CAST")
        val state = profileContext as C
        state.input = input
        val outputs = SensorOutputs().also { outputsHelper.produceOutputs(service, input, it) }
        onEvent(service, input, OutputVariableSetter().apply { setVariable(service, outputs) }, getId(service, profile, state), state)
    }

    fun stopService(service: MonitorService) {
        listeners.values.forEach { sensorManager(service)?.unregisterListener(it) }
        listeners.clear()
    }
}
