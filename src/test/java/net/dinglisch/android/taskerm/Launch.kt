/*
 * Reads a JSON scenario named by the launch property, puts its sensors, tasks and profiles in
 * place, then starts MonitorService or runs the named task. Each queued service start is recorded
 * by its task extra and created through Host. Each input entry is then fed in turn as a speech
 * result, a sensor reading or a dialog action, and services started by that input are started
 * after it. At the end it prints every started task's variables and the built-in variable store.
 */
package net.dinglisch.android.taskerm

import android.accounts.Account
import android.accounts.AccountManager
import android.app.AlertDialog
import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle
import android.speech.SpeechRecognizer
import com.fenvolia.taskerm.dialog.SensorDialogResult
import com.fenvolia.taskerm.google.drive.DriveClient
import com.fenvolia.taskerm.json.JsonHelper
import com.google.gson.JsonObject
import drive.DriveServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSpeechRecognizer

/**
 * Starts the app under Robolectric and does the host's part: `mvn -B -q test -Dtest=Launch -Dlaunch=FILE`.
 * Not a test: surefire leaves it out of `mvn test`, and it does nothing without a file (README.md gives its shape).
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    private val app = Host.app
    private val started = ArrayList<String>()
    private val buttons = mapOf("positive" to AlertDialog.BUTTON_POSITIVE, "negative" to AlertDialog.BUTTON_NEGATIVE, "neutral" to AlertDialog.BUTTON_NEUTRAL)

    private fun startServices() {
        while (true) {
            // Peeking leaves the intent for Host.startService to take, so each recorded name
            // matches the service created next. The loop ends when no start is queued, and also at
            // a queued start without a task extra, which is left unstarted.
            started += shadowOf(app).peekNextStartedService()?.getStringExtra("task") ?: return
            Host.startService()
        }
    }

    @Test
    fun launch() {
        val file = JsonHelper.getGson().fromJson(File(System.getProperty("launch") ?: return).readText(), JsonObject::class.java)
        val sensorManager = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val sensors = file.getAsJsonArray("sensors")?.map { json ->
            ShadowSensor.newInstance(json.asJsonObject["type"].asInt).also {
                shadowOf(it).setName(json.asJsonObject["name"].asString)
                sensorManager.addSensor(it)
            }
        }.orEmpty()
        // Lazy, so the Drive server starts, and its URL is stored for DriveClient, only when some
        // task holds a DRIVE_UPLOAD action; the bare url() call below only forces that.
        val server by lazy {
            DriveServer(0).also {
                app.getSharedPreferences(DriveClient.SETTINGS, 0).edit().putString(DriveClient.BASE_URL, it.url()).commit()
                println("Drive server at ${it.url()}")
            }
        }
        file.getAsJsonObject("tasks")?.entrySet()?.forEach { (name, actions) ->
            Host.storeTask(name, actions.toString())
            actions.asJsonArray.map { it.asJsonObject }.filter { it["code"].asInt == ExecuteService.DRIVE_UPLOAD }.forEach {
                server.url()
                // An upload action without an account input is skipped; otherwise the account is
                // added with a token stored for the Drive scope, so a token lookup for that
                // account finds one.
                val account = Account(it["input"].asJsonObject["account"]?.asString ?: return@forEach, "com.google")
                shadowOf(AccountManager.get(app)).addAccount(account)
                AccountManager.get(app).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/drive", "launcher")
            }
        }
        file.getAsJsonObject("profiles")?.entrySet()?.forEach { (name, profile) ->
            app.getSharedPreferences(Profile.PROFILES, 0).edit().putString(name, profile.toString()).commit()
        }
        // A run value of monitor starts MonitorService instead of a task; its controller is kept
        // so it can be destroyed once all inputs are fed.
        val monitor = file["run"].asString.takeIf { it == "monitor" }?.let { Robolectric.buildService(MonitorService::class.java).create().startCommand(0, 1) }
        if (monitor == null) ExecuteService.runTask(app, file["run"].asString, Bundle())
        startServices()
        for (input in file.getAsJsonArray("input")?.map { it.asJsonObject }.orEmpty()) {
            when {
                input.has("speech") -> shadowOf(Host.waitFor("the recognizer") { ShadowSpeechRecognizer.getLatestSpeechRecognizer() })
                    .triggerOnResults(Bundle().apply {
                        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, ArrayList(input["speech"].asJsonArray.map { it.asString }))
                        putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, input["confidence"].asJsonArray.map { it.asFloat }.toFloatArray())
                    })
                // The at field is in seconds, so 1.5 becomes a timestamp of 1500000000 ns; single
                // throws unless exactly one declared sensor has the given id.
                input.has("reading") -> sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.single { SensorDialogResult.idOf(it) == input["sensor"].asString })
                    .setValues(input["reading"].asJsonArray.map { it.asFloat }.toFloatArray())
                    .setTimestamp((input["at"].asDouble * 1e9).toLong()).build())
                else -> with(Host.dialog()) {
                    input["tap"]?.let { shadowOf(this).clickOnItem(it.asInt) }
                    // Calls the list's long-click listener directly, with a null view and id 0.
                    input["longPress"]?.let { listView.onItemLongClickListener.onItemLongClick(listView, null, it.asInt, 0) }
                    input["check"]?.asJsonArray?.forEach { shadowOf(this).clickOnItem(it.asInt) }
                    input["button"]?.let { getButton(buttons.getValue(it.asString)).performClick() }
                    if (input.has("cancel")) cancel()
                }
            }
            startServices()
        }
        monitor?.destroy()
        for (task in started) {
            println("Task $task:")
            // Each task's variables print sorted by name, after waiting up to 15 seconds for that
            // task to end.
            Host.finished(task).let { vars -> vars.keySet().sorted().forEach { println("  $it = ${vars[it]}") } }
        }
        app.getSharedPreferences(VariableStore.PREFS, 0).all.forEach { (index, value) -> println("Built-in variable $index = $value") }
    }
}
