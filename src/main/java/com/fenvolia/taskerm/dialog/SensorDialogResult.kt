/*
 * Wraps a picked sensor. Its id joins type and name with a colon, so type 1 named "A" gives "1:A".
 */
package com.fenvolia.taskerm.dialog

import android.hardware.Sensor

/** The sensor picked in the sensor dialog; its id names it in a state's Type arg. */
class SensorDialogResult(val sensor: Sensor) {
    val sensorId get() = idOf(sensor)

    companion object {
        @JvmStatic
        fun idOf(sensor: Sensor) = "${sensor.type}:${sensor.name}"
    }
}
