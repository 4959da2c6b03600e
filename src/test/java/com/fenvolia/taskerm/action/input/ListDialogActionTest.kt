/*
 * Tests the list dialog action (code 1) with four colour items. show stores a task whose dialog
 * input holds the given fields, runs it and returns the dialog shown. The results come back as
 * variables of the finished task: %selected, the numbered %selectedN, %button or %errmsg.
 */
package com.fenvolia.taskerm.action.input

import android.app.AlertDialog
import android.os.Bundle
import net.dinglisch.android.taskerm.ExecuteService
import net.dinglisch.android.taskerm.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListDialogActionTest {
    private fun show(input: String, max: String = ""): AlertDialog {
        // max is added after the dialog object closes, so maxSelection sits beside dialog in the
        // input rather than inside it.
        Host.storeTask("Pick", """[{"code": 1, "input": {"dialog": {"title": "Colour", "items": ["red", "green", "blue", "grey"], "timeoutSeconds": 30, $input}$max}}]""")
        ExecuteService.runTask(Host.app, "Pick", Bundle())
        Host.startService()
        return Host.dialog()
    }

    @Test
    fun singleModeGivesTheTappedItem() {
        // Items count from 0, so item 1 is "green".
        shadowOf(show(""""mode": "Single"""")).clickOnItem(1)
        assertEquals("green", Host.finished("Pick").getString("%selected"))
    }

    @Test
    fun multipleModeGivesTheCheckedItemsUpToTheMaximumAndThePositiveLabel() {
        // Red and blue start checked, so the limit of 3 leaves room for one more.
        val dialog = show(""""mode": "Multiple", "selected": ["red", "blue"], "positiveLabel": "Save", "negativeLabel": "Skip", "neutralLabel": "More"""", """, "maxSelection": 3""")
        shadowOf(dialog).clickOnItem(1)
        // Green makes three, so tapping grey as a fourth is not taken and %selected4 stays null.
        shadowOf(dialog).clickOnItem(3)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val vars = Host.finished("Pick")
        // The values follow list order, not the order in which items were tapped.
        assertEquals(listOf("red", "green", "blue", null), (1..4).map { vars.getString("%selected$it") })
        assertEquals("Save", vars.getString("%button"))
    }

    @Test
    fun cancellingGivesTheCancelledError() {
        // Cancelling ends the task with an error rather than with an empty selection.
        show(""""mode": "Single"""").cancel()
        assertEquals("Cancelled", Host.finished("Pick").getString(ExecuteService.ERROR_VAR))
    }

    @Test
    fun longPressRunsTheTaskWithTheItemInPar1() {
        Host.storeTask("Hold", "[]")
        val dialog = show(""""mode": "Single", "longClickTask": "Hold"""")
        // A long press on position 2, "blue", starts the Hold task with that item as %par1.
        dialog.listView.onItemLongClickListener.onItemLongClick(dialog.listView, null, 2, 2)
        Host.startService()
        assertEquals("blue", Host.finished("Hold").getString("%par1"))
        dialog.cancel()
        Host.finished("Pick")
    }
}
