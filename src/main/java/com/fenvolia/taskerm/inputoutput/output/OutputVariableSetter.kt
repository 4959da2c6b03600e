/*
 * Turns any object into a Bundle of variables by reflection over its declared instance fields,
 * naming each one by its lower-cased field name behind a %.
 */
package com.fenvolia.taskerm.inputoutput.output

import android.content.Context
import android.os.Bundle
import java.lang.reflect.Modifier

/** Turns output objects' fields into local variables: %field, or %field1…%fieldN for an array. */
class OutputVariableSetter {
    val variables = Bundle()

    fun setVariable(context: Context, value: Any?) = set(context, value, "")

    /** Each value's fields, numbered by the value's place: %field1 for the first. */
    fun setVariables(context: Context, values: Array<*>) =
        values.forEachIndexed { index, value -> set(context, value, "${index + 1}") }

    private fun set(context: Context, value: Any?, suffix: String) {
        // Null fields are skipped. An array of strings, numbers or booleans becomes %name1…N. An
        // array of objects recurses with each element's place as suffix, so OutputGetVoiceList
        // with two singles gives %text1, %confidence1, %text2 and %confidence2.
        value?.javaClass?.declaredFields?.filter { !Modifier.isStatic(it.modifiers) }?.forEach { field ->
            field.isAccessible = true
            val name = "%" + field.name.lowercase()
            when (val fieldValue = field.get(value)) {
                null -> {}
                is Array<*> -> if (fieldValue.all { it is String || it is Number || it is Boolean }) {
                    fieldValue.forEachIndexed { index, item -> variables.putString("$name${index + 1}", item.toString()) }
                } else setVariables(context, fieldValue)
                else -> variables.putString(name + suffix, fieldValue.toString())
            }
        }
    }
}
