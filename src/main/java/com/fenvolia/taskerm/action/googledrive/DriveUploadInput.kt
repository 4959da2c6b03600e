/*
 * Holds the Drive upload action's settings as parsed from JSON; any field may be absent and then
 * is null.
 */
package com.fenvolia.taskerm.action.googledrive

class DriveUploadInput(
    val account: String?,
    val dataOrFile: String?,
    val fileName: String?,
    val folder: String?,
    val overwriteIfExists: Boolean?,
    val contentName: String?,
    val publiclyShareFile: Boolean?
)
