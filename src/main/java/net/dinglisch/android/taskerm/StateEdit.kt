/*
 * Shows one button per spec arg for the profile named in the intent and lets the state's edit
 * helper change those args. Each button keeps its label in tag and shows "label: value" from the
 * profile's state args. setArg and refresh post to the UI thread, so helpers may call them from
 * any thread. Only the buttons whose index is in the helper's indices open a dialog. OK writes the
 * whole profile back to the preferences and closes the screen.
 */
package net.dinglisch.android.taskerm

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import com.fenvolia.taskerm.helper.args.HelperActivityArgs
import com.fenvolia.taskerm.state.ActivityEdit

/** Edits the state of one stored profile: a button per arg of its spec; OK stores the profile. */
class StateEdit : Activity(), HasArgsEdit {
    lateinit var profile: Profile
    private val buttons = ArrayList<Button>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The profile name extra must be present; without it the !! throws.
        profile = Profile.load(this, intent.getStringExtra(EXTRA_PROFILE)!!)
        // This throws when no known state kind has the profile's state code.
        val state = MonitorService.stateOf(profile)!!
        @Suppress("UNCHECKED_CAST")
        val edit = state.createEditHelper(this) as ActivityEdit<Any?>
        // This must run before any click, because the click listeners read edit.indices.
        edit.setValueIndices(0, 0)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        state.spec.args.forEachIndexed { index, arg ->
            buttons += Button(this).apply {
                setOnClickListener {
                    // Clicks on other args do nothing; the dialog receives the arg index and the
                    // profile's state context.
                    if (index in edit.indices) edit.showSensorDialog(HelperActivityArgs(index, profile.state), edit, edit.getInput())
                }
                // The state's own label takes priority over the spec's, and tag keeps it so
                // refresh can rebuild the button text.
                tag = getString(state.getStateLabelForEdit(resources, index, profile.state) ?: arg.label)
                layout.addView(this)
            }
        }
        layout.addView(Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                // The profile is saved under its name, replacing the old JSON; the transient
                // outputs and input are not written.
                Profile.store(this@StateEdit, profile)
                finish()
            }
        })
        setContentView(layout)
        refresh()
    }

    fun setArg(index: Int, value: String) = runOnUiThread {
        profile.state.args[index] = value
        refresh()
    }

    fun refresh() = runOnUiThread {
        // A missing or null arg shows as empty: "Type: ".
        buttons.forEachIndexed { index, button -> button.text = "${button.tag}: ${profile.state.args.getOrNull(index).orEmpty()}" }
    }

    companion object {
        const val EXTRA_PROFILE = "profile"
    }
}
