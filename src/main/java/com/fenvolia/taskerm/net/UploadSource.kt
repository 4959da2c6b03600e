/*
 * Gives an upload's whole content at once: a file's bytes, the body read from a URL, or a string's
 * UTF-8 bytes. Each call reads the source again.
 */
package com.fenvolia.taskerm.net

import android.content.Context
import java.io.File
import java.net.URL

/** What an upload sends. */
interface UploadSource {
    fun bytes(): ByteArray
}

class FileUploadSource(private val file: File) : UploadSource {
    override fun bytes() = file.readBytes()
}

/** The URL's content, fetched over HTTP. */
class UrlUploadSource(private val context: Context, private val url: String) : UploadSource {
    override fun bytes() = URL(url).readBytes()
}

class StringUploadSource(private val text: String) : UploadSource {
    override fun bytes() = text.toByteArray()
}
