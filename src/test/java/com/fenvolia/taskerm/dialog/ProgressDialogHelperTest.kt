/*
 * Tests ProgressDialogHelper on a started activity. Once the main looper has run, the dialog must
 * be showing with the title "Please wait". dismissThen must close the dialog and run the given
 * block once the looper has run again.
 */
package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.os.Looper
import net.dinglisch.android.taskerm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgressDialogHelperTest {
    @Test
    fun showsPleaseWaitThenDismissesAndRunsTheFollowUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val helper = ProgressDialogHelper.create(activity, R.string.en_any_sensor)
        // The dialog is checked only after pending main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = helper.dialog
        assertTrue(dialog.isShowing)
        assertEquals("Please wait", shadowOf(dialog).title)
        var followedUp = false
        helper.dismissThen { followedUp = true }
        // Both the dismissal and the follow-up are checked only after the looper has gone idle
        // again.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(followedUp)
    }
}
