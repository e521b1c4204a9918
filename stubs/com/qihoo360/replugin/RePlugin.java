// Stand-in for the RePlugin plugin framework: a registry in which the sign-in/pay plugin "login"
// (com.weldatra.sdk.plugin.KWPluginSDK) is built in.
package com.qihoo360.replugin;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.qihoo360.replugin.model.PluginInfo;
import com.weldatra.sdk.plugin.KWPluginSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RePlugin {
    private static final String PLUGIN = "login";
    private static final Map<String, ComponentName> hookingClasses = new HashMap<>();

    public static Context fetchContext(String pluginName) {
        // Gives the host application's context in this stub, unlike RePlugin, which returns a
        // context built on the plugin's own resources.
        return PLUGIN.equals(pluginName) ? ActivityThread.currentApplication() : null;
    }

    public static IBinder fetchBinder(String pluginName, String binderName) {
        return PLUGIN.equals(pluginName) && "login_binder".equals(binderName) ? KWPluginSDK.getInstance().getBinder() : null;
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return PLUGIN.equals(pluginName) ? KWPluginSDK.class.getClassLoader() : null;
    }

    public static PluginInfo install(String path) {
        File file = new File(path);
        return file.canRead() && file.length() > 0 ? new PluginInfo(PLUGIN, path) : null;
    }

    public static boolean registerHookingClass(String className, ComponentName target, Class<?> defaultClass) {
        hookingClasses.put(className, target);
        return true;
    }

    public static ComponentName createComponentName(String pluginName, String className) {
        return new ComponentName(pluginName, className);
    }
}
