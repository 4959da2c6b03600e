/*
 * Pairs a room's name with the ranging readings taken for it.
 */
package com.fenvolia.taskerm.rtt

/** Wi-Fi RTT ranging to each access point: its MAC address and the distance in mm. */
class RTTReadings(val readings: List<Reading>) {
    class Reading(val macAddress: String, val distanceMm: Int)
}

class RTTRoom(val name: String, val readings: RTTReadings)
