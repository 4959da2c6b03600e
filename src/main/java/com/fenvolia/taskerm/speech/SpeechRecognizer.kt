/*
 * Wraps Android's SpeechRecognizer in a Single. On subscription it shows the optional popup and
 * starts listening on the main thread, then succeeds with the final results or fails on the
 * recognizer's error. Either way the popup is closed and the recognizer destroyed before the
 * Single ends, so each call uses a fresh recognizer.
 */
package com.fenvolia.taskerm.speech

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import com.fenvolia.taskerm.dialog.DialogUtil
import com.fenvolia.taskerm.rx.RxTask
import io.reactivex.Single

/** Recognises speech with Android's recognizer; unless the popup is hidden, a dialog with the title shows while it listens. */
class SpeechRecognizer(private val context: Context) {
    class RecognitionRequest(
        val context: Context,
        val title: String?,
        val maximumResults: Int?,
        val languageModel: String?,
        val language: String?,
        val hidePopup: Boolean
    )

    class Result(val text: String, val confidence: Float)

    /** The results in the recognizer's order, with their confidence from 0 to 1. */
    fun recognize(request: RecognitionRequest): Single<List<Result>> = Single.create { emitter ->
        RxTask.runOnMainThread {
            val popup = if (request.hidePopup) null else AlertDialog.Builder(request.context).setTitle(request.title).show()
            // Android's recognizer must be created and used on the main thread, which is why this
            // runs inside runOnMainThread. It is built from the class's context, while the popup
            // uses the request's.
            val recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context)
            fun close() {
                DialogUtil.cancelAndDismiss(popup)
                recognizer.destroy()
            }
            recognizer.setRecognitionListener(object : RecognitionListener {
                override fun onResults(results: Bundle) {
                    val texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION).orEmpty()
                    val scores = results.getFloatArray(android.speech.SpeechRecognizer.CONFIDENCE_SCORES)
                    close()
                    // Results without scores get 0: texts ["hi", "high"] with scores [0.9] give
                    // 0.9 and 0.
                    emitter.onSuccess(texts.mapIndexed { index, text -> Result(text, scores?.getOrNull(index) ?: 0f) })
                }

                override fun onError(error: Int) {
                    close()
                    // tryOnError reports nothing when the subscriber has already gone, instead of
                    // sending the error to RxJava's global handler.
                    emitter.tryOnError(IllegalStateException("Speech recognizer error $error"))
                }

                // Only final results and errors end the request; the other callbacks are ignored.
                override fun onReadyForSpeech(params: Bundle?) {}
                override fun onBeginningOfSpeech() {}
                override fun onRmsChanged(rmsdB: Float) {}
                override fun onBufferReceived(buffer: ByteArray?) {}
                override fun onEndOfSpeech() {}
                override fun onPartialResults(partialResults: Bundle?) {}
                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
            // Defaults to one result and the free-form language model; the title doubles as the
            // recognizer's prompt.
            recognizer.startListening(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_PROMPT, request.title)
                    .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, request.maximumResults ?: 1)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, request.languageModel ?: RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, request.language)
            )
        }
    }
}
