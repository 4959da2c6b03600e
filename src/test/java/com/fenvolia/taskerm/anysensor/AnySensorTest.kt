/*
 * Tests the any-sensor state (code 5219) with a shadow accelerometer named Accel. One test edits
 * the profile's Type arg and values in StateEdit; the others check that MonitorService runs entry
 * tasks from readings. storeProfile writes the profile JSON straight into the preferences, and
 * read sends a reading with the given values and a timestamp in seconds. Every entry task is an
 * empty stored task, so its finished variables are just the copied state outputs.
 */
package com.fenvolia.taskerm.anysensor

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import net.dinglisch.android.taskerm.Host
import net.dinglisch.android.taskerm.MonitorService
import net.dinglisch.android.taskerm.Profile
import net.dinglisch.android.taskerm.StateEdit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class AnySensorTest {
    /**
     * The shadow of the app's SensorManager, used to add the sensor, send readings and inspect the
     * registered listeners.
     */
    private val sensors = shadowOf(Host.app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    @Before
    fun addSensor() {
        shadowOf(accelerometer).setName("Accel")
        sensors.addSensor(accelerometer)
        // Shaken is the default entry task, and its empty action list finishes at once.
        Host.storeTask("Shaken", "[]")
    }

    /**
     * The second of the four args is Type, which takes the form "1:Accel" once picked; values are
     * the chosen value numbers.
     */
    private fun storeProfile(type: String, values: String, name: String = "Shake", id: Int = 1, task: String = "Shaken") =
        Host.app.getSharedPreferences(Profile.PROFILES, 0).edit().putString(name,
            """{"id": $id, "name": "$name", "state": {"code": 5219, "args": ["", "$type", "1000", ""], "values": $values}, "entryTask": "$task"}""").commit()

    /**
     * The timestamp is in nanoseconds, so 3 seconds gives 3_000_000_000.
     */
    private fun read(seconds: Int, vararg values: Float) = sensors.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).setTimestamp(seconds * 1_000_000_000L).build())

    /** Picks the accelerometer in the Type dialog, then checks the given values of a reading. */
    private fun pickSensorAndValues(type: Button, vararg checked: Int) {
        type.performClick()
        // The accelerometer is the first and only item in the Type dialog.
        shadowOf(Host.dialog()).clickOnItem(0)
        // Once a listener is registered, a reading can be sent to fill the values dialog.
        Host.waitFor("a listener") { sensors.listeners.firstOrNull() }
        read(1, 1.5f, 2.5f, 9.8f)
        val values = Host.dialog()
        // Items count from 0, so items 0 and 2 choose the first and third values, which are stored
        // as 1 and 3.
        checked.forEach { shadowOf(values).clickOnItem(it) }
        values.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // takeIf keeps the result null until the listener is gone and the values dialog has
        // closed.
        Host.waitFor("the values dialog to close") { sensors.listeners.isEmpty().takeIf { it && !values.isShowing } }
    }

    @Test
    fun editPicksTheSensorAndItsValues() {
        // The profile starts with Type empty and value 2 chosen.
        storeProfile("", "[2]")
        val edit = Robolectric.buildActivity(StateEdit::class.java, Intent(Host.app, StateEdit::class.java).putExtra(StateEdit.EXTRA_PROFILE, "Shake")).setup().get()
        val buttons = edit.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        // Child 1 is the Type button: the spec's arg buttons come first and OK comes after them.
        val type = buttons.getChildAt(1) as Button
        pickSensorAndValues(type, 0, 2)
        Host.waitFor("the Type label") { type.text.toString().takeIf { it == "Type: 1:Accel" } }
        // Picking again without tapping any value must keep values 1 and 3.
        pickSensorAndValues(type)
        (buttons.getChildAt(4) as Button).performClick()
        // Child 4, OK, has just stored the profile, so reloading it shows what was saved.
        val stored = Profile.load(Host.app, "Shake").state
        // Items 0 and 2 gave 1 and 3, which replaced the initial [2].
        assertEquals(listOf(1, 3), stored.values)
        assertEquals("1:Accel", stored.args[1])
    }

    @Test
    fun monitorRunsTheEntryTaskOnceWithTheChosenValues() {
        // The profile watches values 1 and 3, the first and third numbers of a reading.
        storeProfile("1:Accel", "[1, 3]")
        val controller = Robolectric.buildService(MonitorService::class.java).create().startCommand(0, 1)
        read(1, 1.5f, 2.5f, 9.8f)
        // The first reading turns the profile active, so exactly one entry task start is queued
        // and run here.
        Host.startService()
        val vars = Host.finished("Shaken")
        // %as_values1 and %as_values2 hold values 1 and 3 of the reading: 1.5 and 9.8.
        assertEquals(listOf("1.5", "9.8"), listOf(vars.getString("%as_values1"), vars.getString("%as_values2")))
        read(3, 3f, 0f, 4f)
        // Both readings share the same timestamp, and only the first one, (3, 0, 4), appears in
        // the outputs.
        read(3, 7f, 0f, 7f)
        val outputs = controller.get().monitored.single().state.outputs!!
        assertEquals(listOf("3.0", "4.0"), listOf(outputs.getString("%as_values1"), outputs.getString("%as_values2")))
        // No further service starts, because the profile stayed active and recheck ran no second
        // task.
        assertNull(shadowOf(Host.app).nextStartedService)
        controller.destroy()
        // Destroying the service stops monitoring, so no sensor listener is left.
        assertTrue(sensors.listeners.isEmpty())
    }

    @Test
    fun eachProfileOnTheSensorRunsItsEntryTask() {
        Host.storeTask("Tilted", "[]")
        storeProfile("1:Accel", "[1]")
        // A second profile on the same sensor watches value 3 and has its own entry task.
        storeProfile("1:Accel", "[3]", "Tilt", 2, "Tilted")
        val controller = Robolectric.buildService(MonitorService::class.java).create().startCommand(0, 1)
        read(1, 1.5f, 2.5f, 9.8f)
        // One reading activates both profiles, so two task starts are run.
        repeat(2) { Host.startService() }
        assertEquals("1.5", Host.finished("Shaken").getString("%as_values1"))
        // Each task gets its own profile's value: value 1 is 1.5 and value 3 is 9.8.
        assertEquals("9.8", Host.finished("Tilted").getString("%as_values1"))
        controller.destroy()
    }
}
