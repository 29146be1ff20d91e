package c.c.d.h;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the remote config client: a value is the system property of its key, else the
 * one in remote_config_defaults.properties (shipped beside this file), else false / "".
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Properties defaults = new Properties();

    private a_2() {
        try (InputStream in = a_2.class.getResourceAsStream("/remote_config_defaults.properties")) {
            defaults.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public boolean a(String key) {
        return Boolean.parseBoolean(c(key));
    }

    public String c(String key) {
        return System.getProperty(key, defaults.getProperty(key, ""));
    }
}
