package com.weldatra.sdk.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quicksdk.apiadapter.kewanyan.UserAdapter;
import com.sun.net.httpserver.HttpServer;
import com.weldatra.sdk.plugin.KWPluginSDK;
import com.weldatra.sdk.server.UpdateServer;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: fresh singletons, the update server on a test folder, waiting, and a recording callback. */
public class TestSupport {
    /**
     * A check answer with status 1 and both is_update and is_force set to "0"; tests pass it to
     * server.
     */
    public static final String NO_UPDATE = "{\"status\":1,\"data\":{\"is_update\":\"0\",\"is_force\":\"0\",\"official_url\":\"u\"}}";

    /**
     * The KWSDKHost instance field is static, so its target is null; isLogin and userInfo belong
     * to the existing singletons. The pay answer returns to 18, so a test that changed it does not
     * affect the next one.
     */
    public static void reset() throws Exception {
        set(KWSDKHost.class, null, "instance", null);
        set(KWPluginSDK.class, KWPluginSDK.getInstance(), "isLogin", false);
        set(UserAdapter.class, UserAdapter.getInstance(), "userInfo", null);
        KWPluginSDK.setPayAnswer(18);
        ShadowLog.clear();
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Starts the update server, at the port of the update_url setting, on a folder whose check answer is given. */
    public static HttpServer server(Context context, File folder, String answer) throws Exception {
        Files.writeString(new File(folder, "check_update.json").toPath(), answer);
        // Uses the port of the update_url resource so the host's requests reach this server; a URL
        // with no explicit port gives -1 here.
        return UpdateServer.start(folder, Uri.parse(context.getString(R.string.update_url)).getPort());
    }

    /**
     * Polls for up to ten seconds and idles the main looper on each pass. Results that worker
     * threads post to the main looper run only when it is idled.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The newest log line of the plugin stand-in that starts with the prefix, or null. */
    public static String pluginLog(String prefix) {
        // found is overwritten on each match, so the newest line wins; with prefix "pay: ", the
        // line "pay: {...}" gives "{...}".
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KWPluginSDK")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        return found;
    }

    public static void broadcast(Context context, int code, String data) {
        context.sendOrderedBroadcast(new Intent(context.getPackageName() + ".kwsdk")
                .putExtra("code", code).putExtra("data", data), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records each callback as one string, for example onPayResult(18) adds "pay 18", for tests to
     * check with has.
     */
    public static class Recorder implements KWSDKCallBack {
        public final List<String> results = new ArrayList<>();

        public boolean has(String result) {
            return results.contains(result);
        }

        @Override
        public void onSwitchAccount() {
            results.add("switch");
        }

        @Override
        public void onPayResult(int code) {
            results.add("pay " + code);
        }

        @Override
        public void onLoginResult(int code, GPUserResult userResult) {
            results.add("login " + code + " " + userResult.getAccount() + " " + userResult.getAccountNo() + " " + userResult.getToken());
        }

        @Override
        public void onCertifyResult(int code, String idCard, String realName, int age, String data) {
            results.add("certify " + code + " " + idCard + " " + realName + " " + age + " " + data);
        }
    }
}
