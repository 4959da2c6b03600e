/*
 * Data types for profiles and their states, kept as JSON through Gson. A StateSpec turns its flat
 * list of arg definitions into Arg objects. A Profile pairs a StateContext with the task to run
 * when the state turns active. StateEdit edits the StateContext's args and values, and monitors
 * fill its outputs and input at run time.
 */
package net.dinglisch.android.taskerm

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.json.JsonHelper

/** A state kind's spec: its code, name, key and args, each given as (type, label, spec, two flags). */
class StateSpec(val code: Int, val nameRes: Int, val category: Int, val icon: Any?, val extra: Any?, val key: String, vararg argDefs: Any) {
    class Arg(val type: Int, val label: Int, val spec: String)

    /**
     * argDefs come in groups of five and the last two of each group are dropped. For example, (1,
     * r, "s", true, false, 2, r2, "t", false, false) gives two Args. A short final group throws
     * when a missing index is read.
     */
    val args = argDefs.toList().chunked(5).map { Arg(it[0] as Int, it[1] as Int, it[2] as String) }
}

interface HasArgsEdit

open class ProfileContext

/** A profile's state: its code, args (as text), chosen values, and the outputs of its latest reading. */
class StateContext(val code: Int, val args: MutableList<String?>, var values: ValueList) : ProfileContext() {
    /**
     * Gson leaves transient fields out of the stored JSON, so a loaded profile starts with no
     * outputs and no reading.
     */
    @Transient
    var outputs: Bundle? = null

    @Transient
    var input: Any? = null

    /**
     * For example, profile 1 with code 5219 gives "1/5219".
     */
    fun getId(context: Context, profile: Profile) = "${profile.id}/$code"
}

/** A profile: its state and the task that runs when the state turns active. Kept as JSON like tasks. */
class Profile(val id: Int, val name: String, val state: StateContext, val entryTask: String?) {
    companion object {
        const val PROFILES = "profiles"

        fun load(context: Context, name: String): Profile =
            JsonHelper.getGson().fromJson(context.getSharedPreferences(PROFILES, 0).getString(name, null), Profile::class.java)

        /**
         * apply writes in the background, but the in-memory preferences hold the new JSON at once.
         */
        fun store(context: Context, profile: Profile) = context.getSharedPreferences(PROFILES, 0).edit()
            .putString(profile.name, JsonHelper.getGson().toJson(profile)).apply()
    }
}
