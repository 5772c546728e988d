package org.cocos2dx.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the cocos2d-x engine's helper (a game engine that can't be had here): it keeps the
 * context and the expansion file's path, and reads the app's assets/qtz_config.properties.
 */
public class Cocos2dxHelper {
    private static Context sContext;
    private static String sObbPath;

    public static void setContext(Context context) {
        sContext = context;
    }

    /** The key's value in assets/qtz_config.properties, or null when it is absent or unreadable. */
    public static String getProperty(String key) {
        Properties props = new Properties();
        try (InputStream in = sContext.getAssets().open("qtz_config.properties")) {
            props.load(in);
        } catch (IOException e) {
            return null;
        }
        return props.getProperty(key);
    }

    public static void setObbPath(String path) {
        sObbPath = path;
    }
}
