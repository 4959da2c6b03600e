/*
 * Holds a room name and its readings as a JSON string, both mutable and nullable, and turns them
 * into an RTTRoom on demand. getRoom parses the JSON with the shared Gson on every call and
 * returns null if either field is null or the parse yields null.
 */
package com.fenvolia.taskerm.roomdata;

import com.fenvolia.taskerm.json.JsonHelper;
import com.fenvolia.taskerm.rtt.RTTReadings;
import com.fenvolia.taskerm.rtt.RTTRoom;

public final class RoomInfo {
    private String name;
    private String readingsJson;

    public RoomInfo(String name, String readingsJson) {
        super();
        this.name = name;
        this.readingsJson = readingsJson;
    }

    public RoomInfo() {
        // Both fields start null, so getRoom returns null until a name and readings are both set.
        this((String)null, (String)null);
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getReadingsJson() {
        return this.readingsJson;
    }

    public final void setReadingsJson(String readingsJson) {
        this.readingsJson = readingsJson;
    }

    public final RTTRoom getRoom() {
        String name = this.name;
        if (name != null) {
            String readingsJson = this.readingsJson;
            if (readingsJson != null) {
                // Parsed fresh on each call, with no caching; malformed JSON makes Gson throw
                // rather than return null.
                RTTReadings readings = JsonHelper.getGson().fromJson(readingsJson, RTTReadings.class);
                return readings != null ? new RTTRoom(name, readings) : null;
            }
        }

        return null;
    }
}
