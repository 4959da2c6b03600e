/*
 * Keeps the stored profiles whose state kind it knows under watch. onStartCommand loads every
 * profile, adds the new ones to monitored and has their monitor check them. Monitors call recheck
 * when a reading changes. recheck records active profile ids, so an entry task runs only when a
 * profile changes from inactive to active. onDestroy stops the monitor of every known kind.
 */
package net.dinglisch.android.taskerm

import android.app.Service
import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerm.anysensor.AnySensorState
import com.fenvolia.taskerm.state.StateMonitor

/** Monitors the stored profiles' states; a profile turning active runs its entry task with its state's outputs. */
class MonitorService : Service() {
    val monitored = ArrayList<Profile>()
    private val active = HashSet<Int>()

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        for (name in getSharedPreferences(Profile.PROFILES, 0).all.keys) {
            val profile = Profile.load(this, name)
            // Profiles of an unknown state kind, or whose monitor is null, are skipped.
            val monitor = stateOf(profile)?.monitorHelper as StateMonitor? ?: continue
            // Matching by id lets a repeated start command skip the profiles that are already
            // watched.
            if (monitored.none { it.id == profile.id } && monitor.isMonitoringEnabled(this)) {
                monitored += profile
                monitor.checkState(this, profile, profile.state, null)
            }
        }
        // The system may restart the service after killing it, and the profiles are then loaded
        // again.
        return START_STICKY
    }

    /** Re-checks each monitored profile. */
    fun recheck() {
        for (profile in monitored) {
            // stateOf cannot be null here, since only profiles of a known kind are added to
            // monitored.
            if (!stateOf(profile)!!.isActive(this, profile.state)) active.remove(profile.id)
            else if (active.add(profile.id)) profile.entryTask?.let { ExecuteService.runTask(this, it, Bundle(profile.state.outputs ?: Bundle())) }
        }
    }

    override fun onDestroy() {
        STATES.forEach { (it.monitorHelper as StateMonitor).stopMonitoring(this) }
        super.onDestroy()
    }

    companion object {
        val STATES = listOf(AnySensorState())

        fun stateOf(profile: Profile) = STATES.firstOrNull { it.code == profile.state.code }
    }
}
