/*
 * Starts the local update server on the port written in the host's update_url string, so the SDK's
 * update check reaches it. It then taps confirm on the consent screen and creates the game
 * activity. The main looper is pumped until isDone turns true or twenty seconds pass, and the
 * messages logged under the KWPluginSDK tag are printed. The server is stopped in finally, so a
 * failed assertion does not leave the port bound.
 */
package com.weldatra.sdk.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.weldatra.sdk.host.R;
import com.weldatra.sdk.server.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Runs the example game under Robolectric: the update server on stubs/update-server, the consent
 * screen agreed to, then the game activity until its last result. Started with
 * mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        int port = Uri.parse(splash.getString(R.string.update_url)).getPort();
        HttpServer server = UpdateServer.start(new File("stubs/update-server"), port);
        try {
            splash.findViewById(R.id.tv_confirm).performClick();
            System.out.println("consent: " + (splash.isFinishing() ? "agreed, screen closed" : "screen still open"));
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            long end = System.currentTimeMillis() + 20000;
            while (!game.isDone() && System.currentTimeMillis() < end) {
                // Robolectric runs posted main-thread work only when the looper is idled; the
                // short sleep gives work on other threads time to post its results.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("the game did not reach its last result", game.isDone());
            System.out.println("the plugin got:");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KWPluginSDK")) {
                System.out.println("  " + item.msg);
            }
        } finally {
            server.stop(0);
        }
    }
}
