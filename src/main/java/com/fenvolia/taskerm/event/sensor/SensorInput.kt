package com.fenvolia.taskerm.event.sensor

import net.dinglisch.android.taskerm.ValueList

/** A reading of a state's sensor, at most maxValues of its values, with the value numbers chosen for output. */
class SensorInput(
    val sensorId: String?,
    val values: FloatArray?,
    val valueNumbers: ValueList?,
    val timestamp: Long?,
    val maxValues: Int,
    val accuracy: Int?
)
