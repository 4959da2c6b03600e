/*
 * Holds the speech-to-text action's settings as parsed from JSON, and the shapes of its outputs; a
 * missing timeout reads as 30 and a missing outputMultiple as false.
 */
package com.fenvolia.taskerm.action.input

class SpeechToTextInput(
    val title: String?,
    val maximumResults: Int?,
    val languageModel: String?,
    val language: String?,
    val hidePopup: Boolean?,
    val timeout: Long?,
    val outputMultiple: Boolean?
) {
    val timeoutNotNull get() = timeout ?: 30L

    val shouldOutputMultiple get() = outputMultiple == true
}

class OutputGetVoiceSingle(val text: String, val confidence: Int)

class OutputGetVoiceList(val singles: Array<OutputGetVoiceSingle>)
