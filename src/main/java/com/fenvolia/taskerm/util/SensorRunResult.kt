/*
 * Result types for actions and checks. ResultFactory builds either an ErrorStringResult, whose
 * isSuccess is false, or a ValueResult that carries a value and no error.
 */
package com.fenvolia.taskerm.util

/** The outcome of running an action or a check: success, or failure with its error text. */
open class SensorRunResult(val isSuccess: Boolean, val error: String?)

class ErrorStringResult(error: String) : SensorRunResult(false, error)

class ValueResult<T>(success: Boolean, val value: T?, error: String?) : SensorRunResult(success, error)

object ResultFactory {
    @JvmStatic
    fun error(error: String) = ErrorStringResult(error)

    @JvmStatic
    fun <T> success(value: T) = ValueResult(true, value, null)
}
