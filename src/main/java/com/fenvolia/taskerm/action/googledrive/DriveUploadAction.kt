/*
 * Uploads a local file, each entry listed from a local folder, a URL's content or literal text to
 * Google Drive for the selected account, optionally makes the uploads public, and writes the
 * results to output variables. One DriveUploadRequest is built per item, and all of them are sent
 * in a single blocking call. An upload failure is returned before any sharing happens, and a
 * sharing failure is returned before any outputs are set. Folder uploads keep each file's own name
 * and place it under the target Drive folder according to its local subfolder.
 */
package com.fenvolia.taskerm.action.googledrive

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.google.drive.DriveClient
import com.fenvolia.taskerm.google.drive.DriveFolderMode
import com.fenvolia.taskerm.google.drive.DriveUploadRequest
import com.fenvolia.taskerm.google.drive.FolderByPath
import com.fenvolia.taskerm.google.drive.FolderTargetSpec
import com.fenvolia.taskerm.google.drive.PublicShareRequest
import com.fenvolia.taskerm.google.drive.RootFolderTarget
import com.fenvolia.taskerm.helper.actions.execute.BaseActionExecutor
import com.fenvolia.taskerm.inputoutput.output.OutputVariableSetter
import com.fenvolia.taskerm.net.FileUploadSource
import com.fenvolia.taskerm.net.StringUploadSource
import com.fenvolia.taskerm.net.UrlUploadSource
import com.fenvolia.taskerm.util.ErrorStringResult
import com.fenvolia.taskerm.util.FileUtils
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SensorRunResult
import com.fenvolia.taskerm.util.StringUtils
import com.fenvolia.taskerm.util.ValueResult
import net.dinglisch.android.taskerm.ExecuteService
import net.dinglisch.android.taskerm.TaskerAction

class DriveUploadAction(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<DriveUploadInput, *, *>
) : BaseActionExecutor<DriveUploadInput>(
    service,
    action,
    taskVars,
    actionBase
) {

    override fun execute(input: DriveUploadInput): SensorRunResult {
        val account = input.account
            ?: return ErrorStringResult("No account selected")
        val driveClient = DriveClient(service(), account)
        val dataOrFile = input.dataOrFile ?: return ErrorStringResult("No data to upload")
        // A null result from getSDPath ends the action before any network work starts.
        val file =
            service().getSDPath(dataOrFile, action().sdPathOption(), false, true, true)
                ?: return ErrorStringResult("Invalid file or folder")
        val isFolder = file.isDirectory
        val files = when {
            isFolder -> FileUtils.listFiles(file)
            else -> listOf(file)
        }.map { fileToUpload ->
            DriveUploadRequest(
                uploadSource =
                when {
                    // The source is chosen per item. An existing file is read from disk. Otherwise
                    // input beginning with http is fetched, and any other input becomes the file
                    // content itself, so a path that does not exist is uploaded as text.
                    fileToUpload.exists() -> FileUploadSource(fileToUpload)
                    dataOrFile.startsWith("http") -> UrlUploadSource(service(), dataOrFile)
                    else -> StringUploadSource(dataOrFile)
                },
                fileName = (if (isFolder) null else input.fileName) ?: fileToUpload.name,
                folderTarget = input.folder?.let {
                    val folderMode = DriveFolderMode.Normal
                    val folder = when {
                        // Strips a single trailing slash: Backups/ becomes Backups, while
                        // Backups// keeps one slash.
                        it.endsWith("/") -> it.substring(0, it.length - 1)
                        else -> it
                    }
                    FolderByPath(
                        FolderTargetSpec(
                            when {
                                // keep the folder structure below the uploaded folder
                                isFolder -> "$folder${
                                    StringUtils.getRelativePath(
                                        fileToUpload.parent,
                                        file.absolutePath
                                    )
                                }"
                                else -> folder
                            }, folderMode, true
                        ),
                        folderMode
                    )
                } ?: RootFolderTarget(),
                overwriteFileIfExists = input.overwriteIfExists ?: false,
                contentName = input.contentName ?: ((if (isFolder) null else input.fileName) ?: fileToUpload.name)
            )
        }

        // blockingGet holds the executing thread until every upload has finished. Failures arrive
        // as per-item results rather than being thrown.
        val upload = driveClient.uploadFiles(*files.toTypedArray())
        val uploadResult = upload.blockingGet()
        // stop at the first failed upload
        uploadResult.filter { !it.isSuccess }.forEach {
            // Returning from inside forEach exits execute, which skips sharing and outputs.
            return it
        }

        if (input.publiclyShareFile == true) {
            // If any upload lacks an id, the return inside map aborts the whole action before a
            // single share request is sent.
            val publicResult = driveClient.makePublic(
                *uploadResult.map { it.value?.id ?: return ResultFactory.error("No file id to share") }
                    .map {
                        PublicShareRequest(it)
                    }
                    .toTypedArray()
            ).blockingGet().filter {
                !it.isSuccess
            }
            // Only the first failed share is returned, and nothing here removes the files already
            // uploaded.
            publicResult.forEach {
                return it
            }
        }

        val outputUploadFile = OutputVariableSetter().apply {
            // The first result fills the single output and all results fill the array output. An
            // empty folder leaves the single output null.
            setVariable(service(), uploadResult.firstOrNull()?.value)
            setVariables(service(), uploadResult.map {
                it.value
            }.toTypedArray())
        }

        return ValueResult(true, outputUploadFile, null)
    }

}
