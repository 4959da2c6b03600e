/*
 * Tests the room that RoomInfo builds from a name and saved JSON readings, each a MAC address with
 * a distance in millimetres, and checks that the room is null when the JSON is null.
 */
package com.fenvolia.taskerm.roomdata

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RoomInfoTest {
    @Test
    fun savedRoomBecomesAnRttRoom() {
        val room = RoomInfo("Kitchen", """{"readings": [{"macAddress": "aa:bb:cc:dd:ee:ff", "distanceMm": 2350}]}""").room!!
        assertEquals("Kitchen", room.name)
        // The reading is found by its MAC address, and its 2350 mm distance is kept as given.
        assertEquals(2350, room.readings.readings.single { it.macAddress == "aa:bb:cc:dd:ee:ff" }.distanceMm)
    }

    @Test
    fun roomWithoutJsonIsNull() {
        assertNull(RoomInfo("Kitchen", null).room)
    }
}
