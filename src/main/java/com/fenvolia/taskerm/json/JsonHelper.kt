/*
 * Shares one default-configured Gson across the app for parsing and writing JSON.
 */
package com.fenvolia.taskerm.json

import com.google.gson.Gson

object JsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun getGson() = gson
}
