/*
 * Gives the Any Sensor state's rules from its SensorInput: a state matches and builds a success
 * only when a sensor id is set, and its outputs are the reading's values picked by value number.
 */
package com.fenvolia.taskerm.configurable

import android.content.Context
import android.content.res.Resources
import com.fenvolia.taskerm.event.sensor.SensorInput
import com.fenvolia.taskerm.inputoutput.SensorOutputs
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SensorRunResult

/** The Any Sensor state's rules for its edit: its arg indices, labels, result and outputs. */
class AnySensorHelper(val prefix: String) {
    /**
     * Only positive sensor types pass; 0 and negatives are rejected.
     */
    fun checkSensorType(sensorType: Int) = sensorType > 0

    /** The Type arg, whose button picks the sensor and its values. */
    fun setValueIndices(offset: Int, extraOffset: Int): Array<Int>? = arrayOf(offset + extraOffset + 1)

    fun isStateMatched(dataSource: Int, input: () -> SensorInput) = input().sensorId != null

    /** The chosen values of the reading, by value number. */
    fun produceOutputs(context: Context, input: SensorInput, sensorOutputs: SensorOutputs) {
        // Value numbers count from 1, and only the first maxValues values count: values [0.1, 9.8,
        // 0.2] with numbers [3, 1, 5] give [0.2, 0.1], since 5 has no value. A reading without
        // values sets nothing.
        val values = input.values?.take(input.maxValues) ?: return
        sensorOutputs.as_values = input.valueNumbers.orEmpty().mapNotNull { values.getOrNull(it - 1) }.toTypedArray()
    }

    fun buildResult(input: SensorInput): SensorRunResult =
        if (input.sensorId == null) ResultFactory.error("No sensor selected") else ResultFactory.success(input)

    /** No label of its own: the spec's labels are used. */
    fun getStateLabel(resources: Resources, index: Int): Int? = null
}
