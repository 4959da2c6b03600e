/*
 * Filled by AnySensorHelper.produceOutputs; a null as_values gives no variables.
 */
package com.fenvolia.taskerm.inputoutput

/** An Any Sensor state's outputs: the chosen values of a reading, as %as_values1…N. */
class SensorOutputs {
    var as_values: Array<Float>? = null
}
