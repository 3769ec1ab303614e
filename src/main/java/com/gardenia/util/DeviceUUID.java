/*
 * Gives an id that is a random UUID made on the first call, stored in a private preferences file,
 * and read back on later calls, including after restarts.
 */
package com.gardenia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id made once for this app on this device and kept in its preferences.
 */
public class DeviceUUID {
    private static final String PREFS = "device_uuid";
    private static final String KEY = "uuid";
    private final String uuid;

    private DeviceUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * synchronized so that two first calls cannot each make and store a different UUID. commit
     * writes before the id is returned.
     */
    public static synchronized DeviceUUID obtain(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, uuid).commit();
        }
        return new DeviceUUID(uuid);
    }

    public String getDeviceUUID() {
        return uuid;
    }
}
