// Stand-in for the game's SDK framework (QuickSDK): reads the developer config
// (developer_config.properties on the classpath).
package com.quicksdk.utility;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppConfig {
    private static AppConfig instance;
    private final Properties config = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("developer_config.properties")) {
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("developer_config.properties not readable", e);
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getConfigValue(String key) {
        return config.getProperty(key);
    }
}
