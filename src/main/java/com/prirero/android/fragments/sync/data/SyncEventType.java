/*
 * Maps the integer codes 2 through 7 to sync event kinds; from scans every constant and returns
 * null for any unmatched code, such as 1.
 */
package com.prirero.android.fragments.sync.data;

public enum SyncEventType {
    START_ACTIVATION(2),
    EVENT_LOADING(3),
    EVENT_LOADING_COMPLETE(4),
    ERROR(5),
    UNKNOWN(6),
    OFFLINE(7);

    public static SyncEventType from(int type) {
        for (SyncEventType t : values()) {
            if (t.value == type) {
                return t;
            }
        }

        return null;
    }

    SyncEventType(int result) {
        this.value = result;
    }

    public int value;
}
