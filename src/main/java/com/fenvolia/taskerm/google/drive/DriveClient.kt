/*
 * Talks to Drive's v3 REST API over HttpURLConnection, authorised with an OAuth token fetched for
 * the account. uploadFiles resolves each request's target folder, walking and perhaps creating the
 * path, and looks for a same-named file when overwriting. It then sends one multipart upload that
 * creates or updates the file. makePublic adds a reader permission for anyone. Each request
 * becomes a ValueResult, so one failure does not stop the rest of a batch.
 */
package com.fenvolia.taskerm.google.drive

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.fenvolia.taskerm.json.JsonHelper
import com.fenvolia.taskerm.net.UploadSource
import com.fenvolia.taskerm.util.ValueResult
import com.google.gson.JsonParser
import io.reactivex.Single
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder

enum class DriveFolderMode { Normal }

class FolderTargetSpec(val path: String, val mode: DriveFolderMode, val createIfMissing: Boolean)

sealed class FolderTarget

class RootFolderTarget : FolderTarget()

class FolderByPath(val spec: FolderTargetSpec, val mode: DriveFolderMode) : FolderTarget()

class DriveUploadRequest(
    val uploadSource: UploadSource,
    val fileName: String,
    val folderTarget: FolderTarget,
    val overwriteFileIfExists: Boolean,
    val contentName: String
)

class PublicShareRequest(val fileId: String)

/** A file's details as Drive gives them. */
class DriveFile(val id: String, val name: String?, val mimeType: String?)

private class FileList(val files: List<DriveFile>)

/** The project's client of Drive's v3 REST API, at the base URL of the drive_url setting, as the account. */
class DriveClient(private val context: Context, private val account: String) {
    private val gson = JsonHelper.getGson()
    private val baseUrl = context.getSharedPreferences(SETTINGS, 0).getString(BASE_URL, "https://www.googleapis.com")
    /**
     * Fetched once per client on first use. The call blocks, and a failure throws inside attempt,
     * so the request fails with its message.
     */
    private val token by lazy { AccountManager.get(context).blockingGetAuthToken(Account(account, "com.google"), SCOPE, true) }

    /** One result per request, in request order; a failed upload gives a failed result with the server's message. */
    fun uploadFiles(vararg requests: DriveUploadRequest): Single<List<ValueResult<DriveFile>>> = Single.fromCallable {
        // Shared by the batch, so uploads to the same path look each folder up once.
        val folders = HashMap<String, String>()
        requests.map { attempt { upload(it, folders) } }
    }

    /** Lets anyone read each file. */
    fun makePublic(vararg requests: PublicShareRequest): Single<List<ValueResult<DriveFile>>> = Single.fromCallable {
        requests.map {
            attempt { call("POST", "/drive/v3/files/${it.fileId}/permissions", json(mapOf("role" to "reader", "type" to "anyone")), JSON) }
        }
    }

    /**
     * Any exception, from the token, the network or parsing, becomes a failed result that keeps
     * only its message.
     */
    private fun attempt(call: () -> String) = try {
        ValueResult(true, gson.fromJson(call(), DriveFile::class.java), null)
    } catch (e: Exception) {
        ValueResult<DriveFile>(false, null, e.message)
    }

    private fun upload(request: DriveUploadRequest, folders: MutableMap<String, String>): String {
        // A RootFolderTarget, or any target that is not a path, uploads into the root.
        val parent = (request.folderTarget as? FolderByPath)?.let { folderId(it.spec, folders) } ?: "root"
        // Only files, not folders, of the same name in the same parent count. Without overwrite, a
        // second file with that name is created.
        val existing = if (request.overwriteFileIfExists) find(request.fileName, parent, false) else null
        // An update leaves the file in its folder, so only a new file is given parents.
        val metadata = if (existing == null) mapOf("name" to request.fileName, "parents" to listOf(parent)) else mapOf("name" to request.fileName)
        // The type comes from contentName's extension: "a.txt" gives text/plain, and an unknown
        // one gives application/octet-stream.
        val mimeType = URLConnection.guessContentTypeFromName(request.contentName) ?: "application/octet-stream"
        // A multipart/related body: the JSON metadata part, then the whole content read into
        // memory, then the closing boundary.
        val body = "--$BOUNDARY\r\nContent-Type: $JSON\r\n\r\n${gson.toJson(metadata)}\r\n--$BOUNDARY\r\nContent-Type: $mimeType\r\n\r\n".toByteArray() +
            request.uploadSource.bytes() + "\r\n--$BOUNDARY--".toByteArray()
        // An existing file is updated at its own id with PATCH; otherwise a POST creates it.
        val path = "/upload/drive/v3/files" + (existing?.let { "/${it.id}" } ?: "") + "?uploadType=multipart"
        return call(if (existing == null) "POST" else "PATCH", path, body, "multipart/related; boundary=$BOUNDARY")
    }

    /**
     * The id of the folder at the path below the root, creating missing folders when the spec says so.
     * Folders already looked up in this batch (by parent id and name) are not asked for again.
     */
    private fun folderId(spec: FolderTargetSpec, known: MutableMap<String, String>) = spec.path.split("/").filter { it.isNotEmpty() }.fold("root") { parent, name ->
        known.getOrPut("$parent/$name") {
            // Empty segments are dropped, so "/a//b/" walks a then b from root, caching the keys
            // "root/a" and "<id of a>/b"; an empty path gives root. A missing folder is created
            // with the folder MIME type, or it fails the request when creation is off.
            find(name, parent, true)?.id
                ?: if (spec.createIfMissing) gson.fromJson(call("POST", "/drive/v3/files", json(mapOf("name" to name, "mimeType" to FOLDER, "parents" to listOf(parent))), JSON), DriveFile::class.java).id
                else throw IOException("Folder not found: $name")
        }
    }

    private fun find(name: String, parent: String, folder: Boolean): DriveFile? {
        // The mime type test picks folders or non-folders, and trashed items never match; the
        // first file the server lists is used.
        val query = "name = '$name' and '$parent' in parents and trashed = false and mimeType ${if (folder) "=" else "!="} '$FOLDER'"
        return gson.fromJson(call("GET", "/drive/v3/files?q=" + URLEncoder.encode(query, "UTF-8"), null, null), FileList::class.java).files.firstOrNull()
    }

    private fun json(value: Any) = gson.toJson(value).toByteArray()

    private fun call(method: String, path: String, body: ByteArray?, contentType: String?): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        // HttpURLConnection has no PATCH: Drive takes it as an override of POST
        connection.requestMethod = if (method == "PATCH") "POST" else method
        connection.setRequestProperty("X-HTTP-Method-Override", method)
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", contentType)
            connection.outputStream.use { it.write(body) }
        }
        // Error replies carry the message from the JSON body's error.message, or the status code
        // when there is no body.
        if (connection.responseCode >= 400) {
            val error = connection.errorStream?.reader()?.readText()
            throw IOException(error?.let { JsonParser.parseString(it).asJsonObject["error"].asJsonObject["message"].asString } ?: "HTTP ${connection.responseCode}")
        }
        return connection.inputStream.reader().readText()
    }

    companion object {
        const val SETTINGS = "settings"
        const val BASE_URL = "drive_url"
        private const val SCOPE = "oauth2:https://www.googleapis.com/auth/drive"
        /**
         * Drive marks folders by this MIME type.
         */
        private const val FOLDER = "application/vnd.google-apps.folder"
        private const val JSON = "application/json; charset=UTF-8"
        private const val BOUNDARY = "upload_boundary"
    }
}
