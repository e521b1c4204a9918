/*
 * Checks that the QuickSDK channel adapters pass calls to the host and the plugin, and that every
 * result becomes the matching QuickSDK notifier call. Each test resets state through TestSupport,
 * starts a local update server that reports no update, and registers one recording Notified per
 * notifier. results therefore holds every callback as text in arrival order. What the plugin
 * received is read back from its log with pluginLog, and await is used wherever a result comes
 * later.
 */
package com.quicksdk.apiadapter.kewanyan;

import static com.weldatra.sdk.host.TestSupport.NO_UPDATE;
import static com.weldatra.sdk.host.TestSupport.await;
import static com.weldatra.sdk.host.TestSupport.broadcast;
import static com.weldatra.sdk.host.TestSupport.pluginLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.sun.net.httpserver.HttpServer;
import com.weldatra.sdk.host.KWSDKHost;
import com.weldatra.sdk.host.OrderInfo;
import com.weldatra.sdk.host.TestSupport;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shared by all six notifiers; tests index into it, so call order is part of what they check.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private HttpServer server;

    /** Records what one notifier got, as "name result [text]". */
    private class Notified implements InitNotifier, LogoutNotifier, ExitNotifier, PayNotifier, SwitchAccountNotifier {
        private final String name;

        Notified(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess() {
            results.add(name + " success");
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            // The user form serves login and switch account, recording uid, name and token in that
            // order.
            results.add(name + " success " + userInfo.getUID() + " " + userInfo.getUserName() + " " + userInfo.getToken());
        }

        @Override
        public void onCancel() {
            results.add(name + " cancel");
        }

        @Override
        public void onFailed(String message, String trace) {
            results.add(name + " failed " + message);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // NO_UPDATE is the answer that lets init go on to load the plugin without a dialog, as
        // HostTest's first test shows.
        server = TestSupport.server(activity, folder.getRoot(), NO_UPDATE);
        // QuickSDK's setters return the instance, so they chain; each notifier is named after its
        // channel, so entries read like "pay failed 18".
        QuickSDK.getInstance().setInitNotifier(new Notified("init")).setLoginNotifier(new Notified("login"))
                .setLogoutNotifier(new Notified("logout")).setSwitchAccountNotifier(new Notified("switch"))
                .setExitNotifier(new Notified("exit")).setPayNotifier(new Notified("pay"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Waits for the plugin's own init log line, not only the notifier, so later calls reach a
     * loaded plugin.
     */
    private void initLoaded() throws Exception {
        SdkAdapter.getInstance().init(activity);
        await(() -> pluginLog("init") != null);
    }

    private void loggedIn() throws Exception {
        initLoaded();
        UserAdapter.getInstance().login(activity);
        // Two entries means init success followed by the login result.
        await(() -> results.size() == 2);
    }

    @Test
    public void initHandsConfigToHostAndNotifies() throws Exception {
        initLoaded();
        assertEquals(List.of("init success"), results);
        Map<String, String> params = KWSDKHost.getInstance().getMap();
        assertEquals("713", params.get("paysdk_gameid"));
        assertEquals("星途游戏", params.get("paysdk_gamename"));
        assertEquals("kw713", params.get("paysdk_gameappid"));
        // The six values the adapter took from its config reach the plugin in setParams argument
        // order, as with HostTest's "p1,渠道,713,…", followed by the same trailing null.
        assertEquals("0,自然注册,713,星途游戏,kw713,sample-sign-key,null", pluginLog("setParams: "));
    }

    @Test
    public void initFailureReachesNotifier() {
        // A null activity makes init fail synchronously, so the result is checked without waiting
        // and no other notifier fires.
        SdkAdapter.getInstance().init(null);
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("init failed"));
    }

    @Test
    public void loginBringsUserToNotifier() throws Exception {
        loggedIn();
        // The plugin logs the JSON it sent with code 33 (login success); its accountNo, account
        // and token become the UserInfo's uid, name and token.
        JSONObject sent = new JSONObject(pluginLog("send 33 "));
        String uid = sent.getString("accountNo");
        assertEquals("login success " + uid + " " + sent.getString("account") + " " + sent.getString("token"), results.get(1));
        // After login the uid can be read both from UserAdapter and from Utiles.
        assertEquals(uid, UserAdapter.getInstance().getUserInfo(activity).getUID());
        assertEquals(uid, Utiles.getUid(activity));
        UserAdapter.getInstance().login(activity);
        assertEquals(results.get(1), results.get(2));
        // Broadcasting 34 (login failure) directly reaches the login notifier at once, with the
        // code as its message.
        broadcast(activity, 34, null);
        assertEquals("login failed 34", results.get(3));
    }

    @Test
    public void logoutAndSwitchAccountReachNotifiers() throws Exception {
        loggedIn();
        UserAdapter.getInstance().logout(activity);
        await(() -> results.contains("logout success"));
        // Logout clears the user that UserAdapter held.
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
        // These adapter calls reach the notifiers synchronously, so the four results are checked
        // without waiting.
        UserAdapter.getInstance().switchAccountSuccessed(activity, "u2", "name2", "t2");
        UserAdapter.getInstance().loginCanceled();
        // A null message arrives as an empty string, which gives "switch failed " with a trailing
        // space.
        UserAdapter.getInstance().switchAccountFailed(null);
        UserAdapter.getInstance().switchAccountCanceled();
        assertEquals(List.of("switch success u2 name2 t2", "login cancel", "switch failed ", "switch cancel"),
                results.subList(3, 7));
    }

    @Test
    public void roleReachesPluginWithConfigGameIdAndZeroPower() throws Exception {
        initLoaded();
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("一区");
        role.setGameRoleName("剑客");
        role.setGameUserLevel("12");
        role.setGameRoleID("10001");
        // An empty power is sent as 0, and the game id 713 comes from the adapter's config, not
        // from the role.
        role.setGameRolePower("");
        UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
        assertEquals("713,1,一区,剑客,12,0,10001", pluginLog("uploadRole: "));
    }

    @Test
    public void payResultsReachPayNotifier() throws Exception {
        initLoaded();
        // Answers 17 to 19 each make one pay; results[0] is init success.
        for (int answer = 17; answer <= 19; answer++) {
            KWPluginSDK.setPayAnswer(answer);
            KWSDKHost.getInstance().pay(new OrderInfo());
            // Expects 2, 3 and then 4 entries, e.g. answer 17 waits for size 2.
            int count = answer - 15;
            await(() -> results.size() == count);
        }
        // 17, 18 and 19 become success, failure with message "18", and cancel.
        assertEquals(List.of("pay success", "pay failed 18", "pay cancel"), results.subList(1, 4));
    }

    @Test
    public void exitNotifiesWithoutDialogOfItsOwn() {
        // Exit needs no init: its notifier fires synchronously, and the adapter says it shows no
        // exit dialog of its own.
        SdkAdapter.getInstance().exit(activity);
        assertEquals(List.of("exit success"), results);
        assertFalse(SdkAdapter.getInstance().isShowExitDialog());
        // The version strings the adapter reports, fixed by the test.
        assertEquals("9", SdkAdapter.getInstance().getSdkSubVersion());
        assertEquals("215", SdkAdapter.getInstance().getChannelSdkVersion());
    }
}
