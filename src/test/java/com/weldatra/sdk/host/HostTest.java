/*
 * Tests KWSDKHost against a local update server and the test plugin. It covers how init reacts to
 * each kind of update answer, and how login, logout, pay, role upload, floating view, destroy and
 * certification results move between host, plugin and KWSDKCallBack. setUp resets state and sets
 * fixed host params; each test then calls init itself, with or without a server answer. Callback
 * results are collected as text by the Recorder, plugin calls are read from the plugin's log, and
 * await covers results that arrive later.
 */
package com.weldatra.sdk.host;

import static com.weldatra.sdk.host.TestSupport.NO_UPDATE;
import static com.weldatra.sdk.host.TestSupport.await;
import static com.weldatra.sdk.host.TestSupport.broadcast;
import static com.weldatra.sdk.host.TestSupport.pluginLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.weldatra.sdk.plugin.KWPluginSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Entries read like "pay 18" or "login 33 account accountNo token" and are searched with
     * has().
     */
    private final TestSupport.Recorder callback = new TestSupport.Recorder();
    private Activity activity;
    private KWSDKHost host;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = KWSDKHost.getInstance();
        // Set before init, so the loaded plugin gets them; loginWithoutGameIdFails sets them again
        // with a null game id.
        host.setParams("p1", "渠道", "713", "游戏", "app", "key");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A null answer starts no server, so the update check cannot connect, and init has to go on
     * anyway.
     */
    private void init(String answer) throws Exception {
        if (answer != null) {
            server = TestSupport.server(activity, folder.getRoot(), answer);
        }
        host.init(activity, callback);
    }

    private void initLoaded() throws Exception {
        init(NO_UPDATE);
        await(() -> pluginLog("init") != null);
    }

    /**
     * Builds a status-1 answer that flags an update; force and silent choose between the optional
     * dialog, the forced dialog and the silent download.
     */
    private String update(int force, boolean silent, String url) {
        return "{\"status\":1,\"data\":{\"version_id\":7,\"version\":\"5.1.0\",\"v_intro\":\"修复问题\",\"is_update\":\"1\",\"is_force\":\""
                + force + "\",\"isSilent\":" + silent + ",\"url\":\"" + url + "\",\"official_url\":\"u\"}}";
    }

    /**
     * The fragment is added under the tag "update"; idling the looper lets its dialog be created
     * before the buttons are read.
     */
    private AlertDialog awaitDialog() throws Exception {
        await(() -> activity.getFragmentManager().findFragmentByTag("update") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("update")).getDialog();
    }

    private void assertInitLoadsPlugin(String answer) throws Exception {
        init(answer);
        await(() -> pluginLog("init") != null);
        // Code 66 (certification without info) reaching the callback shows the host's receiver
        // works after init.
        broadcast(activity, 66, null);
        assertEquals(List.of("certify 66 null null 0 null"), callback.results);
    }

    @Test
    public void initWithoutUpdateLoadsPlugin() throws Exception {
        assertInitLoadsPlugin(NO_UPDATE);
        // Every receiver on the application must carry RECEIVER_NOT_EXPORTED, so only broadcasts
        // from inside the app reach it.
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .allMatch(wrapper -> (wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
    }

    @Test
    public void initWithBadAnswerLoadsPlugin() throws Exception {
        // Status 0 makes handleResponse throw, and init still loads the plugin.
        assertInitLoadsPlugin("{\"status\":0,\"msg\":\"no game\"}");
    }

    @Test
    public void initWithServerDownLoadsPlugin() throws Exception {
        assertInitLoadsPlugin(null);
    }

    @Test
    public void updateDialogShowsVersionAndLaterLoadsPlugin() throws Exception {
        init(update(0, false, "http://update.example/kw.apk"));
        AlertDialog dialog = awaitDialog();
        assertEquals("发现新版本 5.1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        // While the dialog is open, the plugin has not been loaded.
        assertNull(pluginLog("init"));
        // Choosing later on an optional update loads the plugin.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> pluginLog("init") != null);
    }

    @Test
    public void forcedUpdateDialogOpensUrlAndCannotBeCancelled() throws Exception {
        init(update(1, false, "http://update.example/kw.apk"));
        AlertDialog dialog = awaitDialog();
        // A forced dialog cannot be cancelled, and its negative button, never set, is hidden.
        assertFalse(((DialogFragment) activity.getFragmentManager().findFragmentByTag("update")).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://update.example/kw.apk", started.getDataString());
        // When the update is forced, opening the link does not load the plugin.
        assertNull(pluginLog("init"));
    }

    @Test
    public void forcedSilentUpdateDownloadsInstallsAndLoadsPlugin() throws Exception {
        // The temporary folder is handed to the update server, so the jar written here is fetched
        // through the check URL with its file name swapped.
        Files.writeString(folder.getRoot().toPath().resolve("login7.jar"), "plugin 7");
        String url = activity.getString(R.string.update_url).replace("check_update.json", "login7.jar");
        init(update(1, true, url));
        File file = new File(activity.getFilesDir(), "login7.jar");
        // The host logs its install step under the tag TAG with the path of the copy in its files
        // directory; afterwards that copy is gone and the plugin has been initialized, with no
        // dialog.
        await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(item -> item.msg.startsWith("强制静默更新-安装插件")
                && item.msg.contains(file.getPath())));
        assertFalse(file.exists());
        assertTrue(pluginLog("init") != null);
    }

    @Test
    public void loadPluginHandsParamsAndShowsEarlierLogin() throws Exception {
        // Login is asked for before init; once the plugin loads, the earlier request is answered
        // with a guest account for game 713.
        host.login();
        initLoaded();
        assertEquals("p1,渠道,713,游戏,app,key,null", pluginLog("setParams: "));
        await(() -> !callback.results.isEmpty());
        assertTrue(callback.results.get(0).startsWith("login 33 guest713"));
    }

    @Test
    public void loginAndLogoutReachCallback() throws Exception {
        initLoaded();
        assertFalse(host.isLogin());
        host.login();
        await(() -> !callback.results.isEmpty());
        JSONObject sent = new JSONObject(pluginLog("send 33 "));
        assertEquals("login 33 " + sent.getString("account") + " " + sent.getString("accountNo") + " " + sent.getString("token"),
                callback.results.get(0));
        assertTrue(host.isLogin());
        host.logout();
        // Logout is reported through the switch callback, and isLogin turns false.
        await(() -> callback.has("switch"));
        assertFalse(host.isLogin());
    }

    @Test
    public void loginWithoutGameIdFails() throws Exception {
        // With a null game id, the plugin answers login with 34 and no user fields.
        host.setParams("p1", "渠道", null, "游戏", "app", "key");
        initLoaded();
        host.login();
        await(() -> callback.has("login 34 null null null"));
    }

    @Test
    public void payHandsOrderToPluginAndResultsReachCallback() throws Exception {
        initLoaded();
        OrderInfo order = new OrderInfo();
        order.setProductName("60钻石");
        order.setAmount(6.5);
        order.setProductDesc("钻石");
        order.setExtendInfo("order-1");
        order.setGameServerId("1");
        order.setServerName("一区");
        order.setRoleId("10001");
        order.setRoleName("剑客");
        host.pay(order);
        // With no answer set after reset, the first pay comes back as 18 (failure); setPayAnswer
        // then picks 17 and 19.
        await(() -> callback.has("pay 18"));
        // The plugin receives the order as JSON with the amount as productPrice 6.5.
        assertEquals("{\"productName\":\"60钻石\",\"productPrice\":6.5,\"productDesc\":\"钻石\",\"extendInfo\":\"order-1\","
                + "\"gameServerId\":\"1\",\"serverName\":\"一区\",\"roleId\":\"10001\",\"roleName\":\"剑客\"}", pluginLog("pay: "));
        KWPluginSDK.setPayAnswer(17);
        host.pay(order);
        await(() -> callback.has("pay 17"));
        KWPluginSDK.setPayAnswer(19);
        host.pay(order);
        await(() -> callback.has("pay 19"));
    }

    @Test
    public void uploadRoleFloatingAndDestroy() throws Exception {
        initLoaded();
        host.uploadRole("713", "1", "一区", "剑客", "12", "3000", "10001");
        assertEquals("713,1,一区,剑客,12,3000,10001", pluginLog("uploadRole: "));
        host.showFloating();
        assertTrue(pluginLog("showFloating") != null);
        // After onDestroy, broadcasts no longer reach the callback, so the certify 66 below leaves
        // it empty.
        host.onDestroy();
        assertTrue(pluginLog("onDestroy") != null);
        broadcast(activity, 66, null);
        assertTrue(callback.results.isEmpty());
    }

    @Test
    public void certifyResultsReachCallback() throws Exception {
        initLoaded();
        // Code 65 carries JSON whose idCard, realName, age and data become the callback's
        // arguments; 66 carries none, so it gives nulls and age 0.
        broadcast(activity, 65, "{\"idCard\":\"110101199901010011\",\"realName\":\"张三\",\"age\":27,\"data\":\"19990101\"}");
        broadcast(activity, 66, null);
        assertEquals(List.of("certify 65 110101199901010011 张三 27 19990101", "certify 66 null null 0 null"), callback.results);
    }
}
