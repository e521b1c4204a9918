// Stand-in for the sign-in/pay plugin "login" that the host loads through RePlugin: a guest
// sign-in and a pay service that answers unpaid, each answering by an ordered broadcast on
// <package>.kwsdk with the extra "code" (and "data"), and logging what it is handed.
package com.weldatra.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

public class KWPluginSDK {
    private static final String TAG = "KWPluginSDK";
    private static final KWPluginSDK instance = new KWPluginSDK();
    private static int payAnswer = 18;
    private Context context;
    private String gameId;
    private String signKey;
    private boolean isLogin;

    public static KWPluginSDK getInstance() {
        return instance;
    }

    /** The pay answer is 18 (unpaid); only a test's own call sets another. */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void init(Context context) {
        this.context = context;
        Log.d(TAG, "init");
    }

    public IBinder getBinder() {
        return binder;
    }

    //answers later on the main thread, as the plugin's dialogs and requests do
    private void send(int code, String data) {
        Log.d(TAG, "send " + code + " " + data);
        final Intent intent = new Intent(context.getPackageName() + ".kwsdk").putExtra("code", code).putExtra("data", data);
        new Handler(Looper.getMainLooper()).post(() -> context.sendOrderedBroadcast(intent, null));
    }

    private final IKWSDK.Stub binder = new IKWSDK.Stub() {
        @Override
        public void setParams(String promoteId, String promoteName, String gameId, String gameName,
                              String gameAppId, String signKey, String address) {
            KWPluginSDK.this.gameId = gameId;
            KWPluginSDK.this.signKey = signKey;
            Log.d(TAG, "setParams: " + String.join(",", promoteId, promoteName, gameId, gameName, gameAppId, signKey, address));
        }

        @Override
        public void startLogin() {
            if (TextUtils.isEmpty(gameId)) {
                send(34, null);
                return;
            }
            try {
                String accountNo = gameId + String.format("%06d", new Random().nextInt(1000000));
                String token = UUID.randomUUID().toString().replace("-", "");
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                byte[] digest = MessageDigest.getInstance("MD5")
                        .digest((accountNo + token + timeStamp + signKey).getBytes(StandardCharsets.UTF_8));
                JSONObject data = new JSONObject().put("account", "guest" + accountNo).put("accountNo", accountNo)
                        .put("token", token).put("sign", String.format("%032x", new BigInteger(1, digest)))
                        .put("timeStamp", timeStamp);
                isLogin = true;
                send(33, data.toString());
            } catch (Exception e) {
                send(34, null);
            }
        }

        @Override
        public void logout() {
            isLogin = false;
            send(49, null);
        }

        @Override
        public boolean isLogin() {
            return isLogin;
        }

        @Override
        public void pay(String orderJson) {
            Log.d(TAG, "pay: " + orderJson);
            send(payAnswer, null);
        }

        @Override
        public void showFloating() {
            Log.d(TAG, "showFloating");
        }

        @Override
        public void hideFloating() {
            Log.d(TAG, "hideFloating");
        }

        @Override
        public void uploadRole(String gameId, String serverId, String serverName, String roleName,
                               String roleLevel, String combatPower, String roleId) {
            Log.d(TAG, "uploadRole: " + String.join(",", gameId, serverId, serverName, roleName, roleLevel, combatPower, roleId));
        }

        @Override
        public void onDestroy() {
            isLogin = false;
            Log.d(TAG, "onDestroy");
        }
    };
}
