package com.google.firebase.remoteconfig;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config: a value is the system property of its key, else the
 * one in stubs/remote_config_defaults.properties, else false / "".
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Properties defaults = new Properties();

    private FirebaseRemoteConfig() {
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config_defaults.properties")) {
            defaults.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public String getString(String key) {
        return System.getProperty(key, defaults.getProperty(key, ""));
    }
}
