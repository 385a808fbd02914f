/*
 * Keeps bit flags packed in one int and, in a concurrent map, the time each flag value was first
 * set; reset clears both.
 */
package com.calnebex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@com.app.meta.Marker(
        ids = {0, 1, 236, 28}
)
public class BitFlagCache {

    public int flags;
    // time at which each flag was first set
    public Map<Integer, Long> timestamps;
    public BitFlagCache() {
        this.flags = 0;
        this.timestamps = new ConcurrentHashMap<>();
    }

    public void reset() {
        this.flags = 0;
        try {
            this.timestamps.clear();
        } catch (Exception e) {
            return;
        }
    }

    public Long getTimestamp(final int flag) {
        try {
            // A flag whose bits came from other calls has no map entry, so after setFlag(1) and
            // setFlag(2), getTimestamp(3) returns null.
            if (hasFlag(flag))
                return this.timestamps.get(flag);
        } catch (Exception e) {
            return -1L;
        }
        return -1L;
    }

    public void setFlag(final int flag) {
        if (!hasFlag(flag)) {
            this.flags |= flag;
            try {
                this.timestamps.put(flag, System.currentTimeMillis());
            } catch (Exception e) {
                return;
            }
        }
    }

    public boolean hasFlag(final int flag) {
        // True when every bit of flag is set, so flag 0 always passes.
        return (this.flags & flag) == flag;
    }

    public boolean matchesFlags(final int flag) {
        // Exact match, unlike hasFlag: with flags 3, an argument of 1 gives false.
        return flag == this.flags;
    }
}
