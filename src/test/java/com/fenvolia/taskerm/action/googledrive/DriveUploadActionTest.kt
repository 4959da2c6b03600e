package com.fenvolia.taskerm.action.googledrive

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Environment
import com.fenvolia.taskerm.google.drive.DriveClient
import drive.DriveServer
import java.io.File
import net.dinglisch.android.taskerm.ExecuteService
import net.dinglisch.android.taskerm.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DriveUploadActionTest {
    private val server = DriveServer(0)

    @Before
    fun signIn() {
        // commit writes synchronously, so the server address is in place before any upload starts.
        Host.app.getSharedPreferences(DriveClient.SETTINGS, 0).edit().putString(DriveClient.BASE_URL, server.url()).commit()
        val accountManager = AccountManager.get(Host.app)
        for (name in listOf("me@example.com", "new@example.com")) shadowOf(accountManager).addAccount(Account(name, "com.google"))
        accountManager.setAuthToken(Account("me@example.com", "com.google"), "oauth2:https://www.googleapis.com/auth/drive", "token")
    }

    @After
    fun stopServer() = server.stop()

    private fun upload(input: String): Bundle {
        // Storing under "Upload" again replaces the previous task, so each call runs only the
        // given input.
        Host.storeTask("Upload", """[{"code": 3, "input": {$input}}]""")
        ExecuteService.runTask(Host.app, "Upload", Bundle())
        Host.startService()
        return Host.finished("Upload")
    }

    @Test
    fun folderKeepsItsTreeBelowTheChosenFolder() {
        // The files sit two levels down, so uploading "up" into "Backup/" must give
        // Backup/photos/a.txt, which keeps the photos folder.
        val photos = File(Environment.getExternalStorageDirectory(), "up/photos").apply { mkdirs() }
        File(photos, "a.txt").writeText("A")
        File(photos, "b.txt").writeText("B")
        val vars = upload(""""account": "me@example.com", "dataOrFile": "up", "folder": "Backup/"""")
        val uploaded = listOf("a.txt", "b.txt").map { server.find("Backup/photos/$it") }
        assertEquals(listOf("A", "B"), uploaded.map { String(it.content) })
        // The ids come back in name order: %id1 is for a.txt and %id2 is for b.txt.
        assertEquals(uploaded.map { it.id }, listOf(vars.getString("%id1"), vars.getString("%id2")))
    }

    @Test
    fun overwriteKeepsOneFileWithTheNewContentAndShareMakesItPublic() {
        upload(""""account": "me@example.com", "dataOrFile": "first", "fileName": "note.txt"""")
        // The second run uploads under the same name with overwrite on, and single() fails if a
        // second note.txt was created.
        val vars = upload(""""account": "me@example.com", "dataOrFile": "second", "fileName": "note.txt", "overwriteIfExists": true, "publiclyShareFile": true""")
        val note = server.files.values.single { it.name == "note.txt" }
        assertEquals(listOf("second", "text/plain", note.id), listOf(String(note.content), note.mimeType, vars.getString("%id")))
        // Public sharing must leave exactly one permission, which lets anyone read.
        assertEquals(mapOf("role" to "reader", "type" to "anyone"), note.permissions.single())
    }

    @Test
    fun errorsStopTheTask() {
        // Each failure ends the task, and its message is found in %errmsg.
        assertEquals("No account selected", upload(""""dataOrFile": "text"""").getString(ExecuteService.ERROR_VAR))
        assertEquals("Login Required", upload(""""account": "new@example.com", "dataOrFile": "text"""").getString(ExecuteService.ERROR_VAR))
    }
}
