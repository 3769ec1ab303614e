/*
 * Reads the config.properties asset as UTF-8 into a string map once, then answers lookups with a
 * default chosen by the caller. instance() builds the single copy on first use. QD_Key and
 * QD_Code1 are copied out of the map during construction, so later setString calls leave those two
 * fields unchanged.
 */
package com.morningglory.shell;

import com.morningglory.shell.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The game's channel config: assets/config.properties, loaded once from the application set in
 * GameApplication. setString changes the loaded values only.
 */
public class Config {
    public static final String CONFIG_FILE = "config.properties";
    private static Config sInstance;

    private final Map<String, String> values = new HashMap<String, String>();
    public String QD_Key;
    public int QD_Code1;

    private Config() {
        Properties properties = new Properties();
        // Reading through a UTF-8 Reader keeps non-ASCII values intact; Properties.load on a raw
        // stream would decode the bytes as ISO-8859-1.
        try (InputStream in = GameApplication.getApplicationInstance().getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A missing or unreadable asset is only logged. Construction goes on with an empty
            // map, so every lookup returns its default and QD_Code1 becomes 0.
            Log.e("Config", "cannot read " + CONFIG_FILE + ": " + e);
        }
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        QD_Key = getString("QD_Key", "");
        // QD_Code1 must be an integer string; otherwise parseInt throws NumberFormatException out
        // of the constructor and sInstance is left null.
        QD_Code1 = Integer.parseInt(getString("QD_Code1", "0"));
    }

    /**
     * Synchronized so that concurrent first calls build only one Config.
     */
    public static synchronized Config instance() {
        if (sInstance == null) {
            sInstance = new Config();
        }
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    /**
     * Returns a copy, so changes the caller makes to it leave the config untouched.
     */
    public Map<String, String> getAllConfig() {
        return new HashMap<String, String>(values);
    }
}
