/*
 * Runs speech recognition for the configured request, waits for it up to the timeout, and reports
 * the recognized phrases. The texts are also stored comma-joined through VariableStore. The action
 * output holds either all phrases with their confidences or only the first one.
 */
package com.fenvolia.taskerm.action.input

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.BaseActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SensorRunResult
import com.fenvolia.taskerm.speech.SpeechRecognizer
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import net.dinglisch.android.taskerm.ExecuteService
import net.dinglisch.android.taskerm.TaskerAction
import net.dinglisch.android.taskerm.VariableStore

@TargetApi(Build.VERSION_CODES.P)
class SpeechToTextAction(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SpeechToTextInput, *, *>
) : BaseActionExecutor<SpeechToTextInput>(
    service,
    action,
    taskVars,
    actionBase
) {


    override fun execute(input: SpeechToTextInput): SensorRunResult {
        val recognizer = SpeechRecognizer(service())
        // blockingGet holds the executing thread. If the timeout passes first, its error is thrown
        // here instead of producing a result.
        val recognitions = recognizer.recognize(
            SpeechRecognizer.RecognitionRequest(
                service(),
                input.title,
                input.maximumResults,
                input.languageModel,
                input.language,
                input.hidePopup == true
            )
        ).timeout(input.timeoutNotNull, TimeUnit.SECONDS).blockingGet()
        val result = recognitions.map { it.text }
        // Phrases that contain commas cannot be split back apart from this joined value.
        VariableStore.setValue(service(), 92, result.joinToString(","))
        // Confidence is scaled to a whole percentage, so 0.874 becomes 87.
        val output = OutputGetVoiceList(
            recognitions.map { OutputGetVoiceSingle(it.text, (it.confidence * 100f).roundToInt()) }
                .toTypedArray()
        )
        return ResultFactory.success(
            if (input.shouldOutputMultiple) {
                output
            } else {
                // first() throws NoSuchElementException when recognition returned no phrases.
                output.singles.first()
            }
        )
    }
}
