/*
 * Tests the speech action (code 2). recognise runs a one-action task, waits for the shadow
 * recognizer, checks the popup title and feeds in texts with confidence scores. It returns the
 * finished variables after checking that the popup has closed. With outputMultiple on, the texts
 * are also joined into built-in variable 92.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import android.speech.SpeechRecognizer
import net.dinglisch.android.taskerm.ExecuteService
import net.dinglisch.android.taskerm.Host
import net.dinglisch.android.taskerm.VariableStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(RobolectricTestRunner::class)
class SpeechToTextActionTest {
    private fun recognise(outputMultiple: Boolean, vararg results: Pair<String, Float>): Bundle {
        Host.storeTask("Listen", """[{"code": 2, "input": {"title": "Say it", "outputMultiple": $outputMultiple}}]""")
        ExecuteService.runTask(Host.app, "Listen", Bundle())
        Host.startService()
        // The recognizer is created only after the task starts, so the test waits for it instead
        // of reading it at once.
        val recognizer = Host.waitFor("the recognizer") { ShadowSpeechRecognizer.getLatestSpeechRecognizer() }
        val popup = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Say it", shadowOf(popup).title)
        shadowOf(recognizer).triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, ArrayList(results.map { it.first }))
            // The scores run parallel to the texts: 0.87 belongs to the first text and 0.4 to the
            // second.
            putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, results.map { it.second }.toFloatArray())
        })
        return Host.finished("Listen").also { assertFalse(popup.isShowing) }
    }

    @Test
    fun allResultsGoToVariable92AndWithConfidenceToTheTask() {
        val vars = recognise(true, "turn on lights" to 0.87f, "turn on light" to 0.4f)
        // The texts are joined with commas and no spaces, in result order.
        assertEquals("turn on lights,turn on light", Host.app.getSharedPreferences(VariableStore.PREFS, 0).getString("92", null))
        // Confidence is given as a whole percent, so 0.87 gives "87" and 0.4 gives "40".
        assertEquals(listOf("turn on lights", "87", "turn on light", "40"),
            (1..2).flatMap { listOf(vars.getString("%text$it"), vars.getString("%confidence$it")) })
    }

    @Test
    fun singleOutputGivesTheFirstText() {
        // Without outputMultiple only %text is set, and it holds the top result.
        assertEquals("turn on lights", recognise(false, "turn on lights" to 0.9f).getString("%text"))
    }
}
