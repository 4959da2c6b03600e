/*
 * Helpers for actions and variables. TaskerAction is the form ExecuteService reads each action of
 * a task in, and VariableStore keeps the built-in values in their own preferences, keyed by number
 * as text.
 */
package net.dinglisch.android.taskerm

import com.google.gson.JsonObject

/** One action of a task: its code, and its input's fields as JSON. */
class TaskerAction(val code: Int, val input: JsonObject) {
    fun sdPathOption() = 0
}

object VariableNames {
    @JvmStatic
    fun getName(index: Int) = "%par$index"
}

/** The built-in variables, kept by number. */
object VariableStore {
    const val PREFS = "builtin_variables"

    @JvmStatic
    fun setValue(context: android.content.Context, index: Int, value: String) {
        // For example, index 92 is stored under the key "92".
        context.getSharedPreferences(PREFS, 0).edit().putString(index.toString(), value).apply()
    }
}
