/*
 * Sets every QuickSDK notifier in onCreate and only then calls init, because each result, and each
 * next step, arrives through the notifiers QuickSDK holds. A failure or cancel in init, login or
 * logout, or either exit outcome, sets isDone and ends the chain. Every pay outcome still goes on
 * to logout. Switch-account results are only printed and never end the run.
 */
package com.weldatra.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.kewanyan.SdkAdapter;
import com.quicksdk.apiadapter.kewanyan.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.weldatra.sdk.host.KWSDKHost;
import com.weldatra.sdk.host.OrderInfo;

/**
 * The example game: listens on the framework's notifiers and runs init, login, role upload, pay,
 * logout and exit, each after the last one's result.
 */
public class GameActivity extends Activity {
    /**
     * Written only from the notifier callbacks and polled by ExampleRun; nothing here resets it,
     * so one activity runs the chain once.
     */
    private boolean isDone;

    public boolean isDone() {
        return isDone;
    }

    private void print(String result) {
        System.out.println(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = this;
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                print("init success");
                UserAdapter.getInstance().login(activity);
            }

            @Override
            public void onFailed(String message, String trace) {
                print("init failed: " + message);
                isDone = true;
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                print("login success: uid " + userInfo.getUID() + ", user " + userInfo.getUserName());
                GameRoleInfo role = new GameRoleInfo();
                role.setServerID("1");
                role.setServerName("一区");
                role.setGameRoleID("10001");
                role.setGameRoleName("剑客");
                role.setGameUserLevel("12");
                // AdapterTest sends the same fields and sees the plugin get the adapter's config
                // game id, then server id, server name, role name, level, power (0 when empty) and
                // role id.
                UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
                print("role sent: 剑客, level 12");
                // The order goes straight to KWSDKHost rather than through a QuickSDK adapter, yet
                // AdapterTest shows its result still reaches the pay notifier below.
                OrderInfo order = new OrderInfo();
                order.setProductName("60钻石");
                order.setProductDesc("60钻石");
                // OrderInfo holds yuan, so this is six yuan; HostTest shows the amount reaching
                // the plugin unchanged as productPrice.
                order.setAmount(6);
                order.setGameServerId("1");
                order.setServerName("一区");
                order.setRoleId("10001");
                order.setRoleName("剑客");
                order.setExtendInfo("order-1");
                KWSDKHost.getInstance().pay(order);
            }

            @Override
            public void onCancel() {
                print("login canceled");
                isDone = true;
            }

            @Override
            public void onFailed(String message, String trace) {
                print("login failed: " + message);
                isDone = true;
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                print("switch account success: uid " + userInfo.getUID());
            }

            @Override
            public void onCancel() {
                print("switch account canceled");
            }

            @Override
            public void onFailed(String message, String trace) {
                print("switch account failed: " + message);
            }
        }).setPayNotifier(new PayNotifier() {
            // Plugin pay codes 17, 18 and 19 arrive as onSuccess, onFailed with the message "18",
            // and onCancel; all three go on to logout, so the run reaches exit whatever the pay
            // result.
            @Override
            public void onSuccess() {
                print("pay success");
                UserAdapter.getInstance().logout(activity);
            }

            @Override
            public void onCancel() {
                print("pay canceled");
                UserAdapter.getInstance().logout(activity);
            }

            @Override
            public void onFailed(String message, String trace) {
                print("pay failed: " + message);
                UserAdapter.getInstance().logout(activity);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                print("logout success");
                // Exit starts only after a successful logout; a failed logout ends the run without
                // exit.
                SdkAdapter.getInstance().exit(activity);
            }

            @Override
            public void onFailed(String message, String trace) {
                print("logout failed: " + message);
                isDone = true;
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                print("exit success");
                isDone = true;
            }

            @Override
            public void onFailed(String message, String trace) {
                print("exit failed: " + message);
                isDone = true;
            }
        });
        // Called last: once the notifiers are set, its result starts the chain.
        SdkAdapter.getInstance().init(this);
    }
}
