/*
 * Connects a host game to a plugin named "login" loaded through RePlugin. init stores the activity
 * and callback, then runs an update check that either shows an update dialog or falls through to
 * loadPlugin. loadPlugin registers a receiver for the package's ".kwsdk" broadcast, binds the
 * plugin's IKWSDK binder, pushes the paysdk_* values from the map, and initializes the plugin's
 * SDK class by reflection. Later calls such as login, pay and logout forward to ikwsdk. Results
 * come back as broadcasts whose integer code the receiver maps onto KWSDKCallBack methods, so
 * setParams must run before loadPlugin for its values to reach the plugin.
 */
package com.weldatra.sdk.host;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.sdk.host.update.HttpHelper;
import com.weldatra.sdk.host.update.MCAppVersion;
import com.weldatra.sdk.host.update.UpdateDialogFragment;
import com.weldatra.sdk.plugin.IKWSDK;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宿主
 */
public class KWSDKHost {
    /**
     * Lazily created by getInstance and shared by every caller, so the activity, callback and
     * binder below are process-wide state.
     */
    private static KWSDKHost instance;
    /**
     * Set by casting init's context, so passing a non-Activity context throws ClassCastException;
     * also owns the receiver registration and supplies the files dir and fragment manager.
     */
    private Activity mActivity;
    private KWSDKCallBack mKWSDKCallBack;
    /**
     * Stays null until loadPlugin gets the binder; the forwarding methods catch the resulting
     * NullPointerException instead of checking for null.
     */
    private IKWSDK ikwsdk;
    private QuBroadcastReceiver quBroadcastReceiver;
    private boolean isShowLogin;//插件未加载时调用登录会设置为true,插件加载完毕后再显示登录

    /**
     * Holds the paysdk_* values by key, filled by setParams or through getMap and read once in
     * loadPlugin.
     */
    private Map<String, String> map = new HashMap<>();

    private KWSDKHost() {
    }

    public static KWSDKHost getInstance() {
        if (instance == null) {
            instance = new KWSDKHost();
        }
        return instance;
    }

    public Activity getContext() {
        return mActivity;
    }

    public String getMCSdkVersion() {
        return "5.0.0";
    }

    public void init(Context context, KWSDKCallBack callBack) {
        // The activity is stored before the update check because download and loadPlugin both
        // depend on it.
        mActivity = (Activity) context;
        mKWSDKCallBack = callBack;
        if(callBack != null){
            Log.e("TAG", "init():" + mKWSDKCallBack.toString());
        }
        try {
            HttpHelper.getInstance().checkUpdate(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("TAG", "onSuccess():" + responseInfo.result);
                    try {
                        // Any parse failure in this block lands in the catch below, which loads
                        // the currently installed plugin.
                        JSONObject jsonObject = new JSONObject(HttpHelper.getInstance().handleResponse(responseInfo.result));
                        // is_update and is_force are parsed as strings, so a missing key gives ""
                        // and a NumberFormatException; a missing official_url makes getString
                        // throw; both paths end in loadPlugin.
                        MCAppVersion version = new MCAppVersion().setVersionCode(jsonObject.optInt("version_id"))
                                .setVersionName(jsonObject.optString("version"))
                                .setIntro(jsonObject.optString("v_intro"))
                                .setUpdateType(Integer.parseInt(jsonObject.optString("is_update")))
                                .setForceType(Integer.parseInt(jsonObject.optString("is_force")))
                                .setSilent(jsonObject.optBoolean("isSilent"))
                                .setUrl(jsonObject.optString("url"))
                                .setCheckIntervalSeconds(jsonObject.optLong("check_interval_seconds"))
                                .setOfficialUrl(jsonObject.getString("official_url"));

                        // Exceptions serve as control flow here: for example is_update 0 or an
                        // empty url jumps to the catch and loads the existing plugin without
                        // showing anything.
                        if (version.getUpdateType() != 1) throw new Exception("不需要更新");
                        if (TextUtils.isEmpty(version.getUrl())) throw new Exception("不需要更新");
                        // A forced silent update downloads in the background while the current
                        // plugin loads at once; the new version is installed only when the
                        // download finishes.
                        if (version.getForceType() == 1 && version.isSilent()) {
                            download(version);
                            throw new Exception("后台下载");
                        }
                        // On this path loadPlugin is not called from here, so the plugin stays
                        // unloaded while the dialog is shown.
                        UpdateDialogFragment fragment = UpdateDialogFragment.newInstance(version);
                        fragment.show(KWSDKHost.getInstance().getContext().getFragmentManager(), "update");
                    } catch (Exception e) {
                        loadPlugin();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    loadPlugin();
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown synchronously by checkUpdate itself, so the plugin still
            // loads if the request cannot even start.
            loadPlugin();
        }
    }

    //实现静默更新
    private void download(MCAppVersion version) {
        // The name comes from the version code, e.g. version 12 gives filesDir/login12.jar; an
        // existing file is deleted so the download starts on an empty path.
        final File file = new File(mActivity.getFilesDir() + "/login" + version.getVersionCode() + ".jar");
        if (file.exists()) {
            file.delete();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(version.getUrl(), file.getPath(), new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // install returns null on failure; the jar is deleted only after a successful
                // install, so a failed one stays on disk.
                PluginInfo pluginInfo = RePlugin.install(file.getAbsolutePath());
                if (pluginInfo != null) {
                    Log.e("TAG", "强制静默更新-安装插件:" + pluginInfo);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed download is only logged, and the previously installed plugin keeps
                // being used.
                e.printStackTrace();
            }
        });
    }

    //加载插件
    public void loadPlugin() {
        Log.e("TAG", "loadPlugin():");
        // Each call creates and registers a new receiver and overwrites this field; onDestroy
        // unregisters only the one held here.
        quBroadcastReceiver = new QuBroadcastReceiver();
        // The action is the package name plus ".kwsdk", e.g. "com.example.game.kwsdk"; maximum
        // priority makes this receiver run first in an ordered broadcast, so its abortBroadcast
        // stops the receivers after it.
        IntentFilter intentFilter = new IntentFilter(mActivity.getPackageName() + ".kwsdk");
        intentFilter.setPriority(Integer.MAX_VALUE);
        //只收本应用发出的广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is not exported, so only broadcasts from this
            // app reach it.
            mActivity.registerReceiver(quBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13, senders must hold the package's ".permission.KWSDK" permission
            // for their broadcasts to be delivered here.
            mActivity.registerReceiver(quBroadcastReceiver, intentFilter, mActivity.getPackageName() + ".permission.KWSDK", null);
        }

        Context pluginContext = RePlugin.fetchContext("login");
        // Returning here leaves the receiver registered but ikwsdk null, skips plugin init, and
        // never replays a pending login.
        if (pluginContext == null) {
            Toast.makeText(mActivity, "获取init生命周期失败", Toast.LENGTH_SHORT).show();
            return;
        }

        IBinder binder = RePlugin.fetchBinder("login", "login_binder");
        if (binder != null) {
            // asInterface wraps the raw binder so the plugin's methods can be called through
            // IKWSDK.
            ikwsdk = IKWSDK.Stub.asInterface(binder);
            String paysdk_promoteid = map.get("paysdk_promoteid");
            String paysdk_promotename = map.get("paysdk_promotename");
            String paysdk_gameid = map.get("paysdk_gameid");
            String paysdk_gamename = map.get("paysdk_gamename");
            String paysdk_gameappid = map.get("paysdk_gameappid");
            String paysdk_signkey = map.get("paysdk_signkey");
            String paysdk_address = map.get("paysdk_address");
            // A failure while passing params is only logged, and loading carries on with the
            // reflective init.
            try {
                ikwsdk.setParams(paysdk_promoteid,
                        paysdk_promotename,
                        paysdk_gameid,
                        paysdk_gamename,
                        paysdk_gameappid,
                        paysdk_signkey,
                        paysdk_address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("TAG", "setParams():null");
        }

        ClassLoader pluginClassLoader = RePlugin.fetchClassLoader("login");
        if (pluginClassLoader != null) {
            try {
                // Reflection is needed because the class lives only in the plugin's class loader;
                // its static getInstance() result receives init(Context) with the host activity.
                Class<?> loadClass = pluginClassLoader.loadClass("com.weldatra.sdk.plugin.KWPluginSDK");
                Method init = loadClass.getDeclaredMethod("init", Context.class);
                Method getInstance = loadClass.getDeclaredMethod("getInstance");
                Object kwPluginSDK = getInstance.invoke(null);
                init.invoke(kwPluginSDK, mActivity);

                // Each registration maps a host-side class name to the component of the same name
                // in the plugin, so references to these fragments resolve to the plugin's copies.
                RePlugin.registerHookingClass("com.weldatra.sdk.permission.PermissionFragment",
                        RePlugin.createComponentName("com.weldatra.sdk.plugin", "com.weldatra.sdk.permission.PermissionFragment"), null);
                RePlugin.registerHookingClass("com.weldatra.paysdk.dialog.LoginDialogFragment",
                        RePlugin.createComponentName("com.weldatra.sdk.plugin", "com.weldatra.paysdk.dialog.LoginDialogFragment"), null);
                RePlugin.registerHookingClass("com.weldatra.paysdk.dialog.RegisterDialogFragment",
                        RePlugin.createComponentName("com.weldatra.sdk.plugin", "com.weldatra.paysdk.dialog.RegisterDialogFragment"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("TAG", "fetchClassLoader():null");
        }

        // Replays a login that was requested before the plugin was ready.
        if(this.isShowLogin){
            login();
        }
    }

    //退出游戏
    public void onDestroy() {
        try {
            // The plugin is told to shut down before the receiver is unregistered; clearing the
            // field makes a second call skip unregisterReceiver.
            if (ikwsdk != null) {
                ikwsdk.onDestroy();
            }
            if (quBroadcastReceiver != null) {
                mActivity.unregisterReceiver(quBroadcastReceiver);
                quBroadcastReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //登录
    public void login() {
        try {
            // Before loadPlugin sets ikwsdk this throws NullPointerException, and the flag makes
            // loadPlugin call login again once the plugin is loaded.
            ikwsdk.startLogin();
        } catch (Exception e) {
            isShowLogin = true;
        }

    }

    //注销
    public void logout() {
        try {
            ikwsdk.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否登录
    public boolean isLogin() {
        // Returns false both when the plugin is not loaded and when the remote call fails.
        try {
            return ikwsdk.isLogin();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //支付
    public void pay(OrderInfo orderInfo) {
        // The JSON keys are the field names the plugin's pay call receives; productPrice carries
        // the order amount.
        JSONObject json = new JSONObject();
        try {
            json.put("productName", orderInfo.getProductName());
            json.put("productPrice", orderInfo.getAmount());
            json.put("productDesc", orderInfo.getProductDesc());
            json.put("extendInfo", orderInfo.getExtendInfo());
            json.put("gameServerId", orderInfo.getGameServerId());
            json.put("serverName", orderInfo.getServerName());
            json.put("roleId", orderInfo.getRoleId());
            json.put("roleName", orderInfo.getRoleName());
            ikwsdk.pay(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (mKWSDKCallBack != null) {
                mKWSDKCallBack.onPayResult(18);
            }
        }
    }


    //显示悬浮按钮
    public void showFloating() {
        try {
            ikwsdk.showFloating();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏悬浮按钮
    private void hideFloating() {
        try {
            ikwsdk.hideFloating();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map, so entries put through it are read by the next loadPlugin call.
     */
    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Only six keys are written; paysdk_address is left as it is, so it stays null unless set
     * through getMap.
     */
    public void setParams(String paysdk_promoteid,
                          String paysdk_promotename,
                          String paysdk_gameid,
                          String paysdk_gamename,
                          String paysdk_gameappid,
                          String paysdk_signkey) {
        map.put("paysdk_promoteid", paysdk_promoteid);
        map.put("paysdk_promotename", paysdk_promotename);
        map.put("paysdk_gameid", paysdk_gameid);
        map.put("paysdk_gamename", paysdk_gamename);
        map.put("paysdk_gameappid", paysdk_gameappid);
        map.put("paysdk_signkey", paysdk_signkey);
    }

    /**
     * 上传游戏角色信息
     *
     * @param gameId       游戏ID
     * @param serverId     区服ID(游戏开发商－服务器标识ID)
     * @param serverName   游戏区服
     * @param roleName     角色名称
     * @param roleLevel    角色等级
     * @param combatPower  游戏战力
     * @param roleId       角色编号(同一区服下需要确保唯一性）
     */
    public void uploadRole(String gameId, String serverId, String serverName, String roleName, String roleLevel, String combatPower, String roleId) {
        try {
            // Failures, including an unloaded plugin, are only logged, and the caller gets no
            // result.
            ikwsdk.uploadRole(gameId, serverId, serverName, roleName, roleLevel, combatPower, roleId);
            Log.e("TAG", "onReceive():战力的提交");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "onReceive():" + e.getMessage());
        }
    }


    /**
     * Turns plugin broadcasts into callback calls using the integer "code" extra.
     */
    private class QuBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Called first, so the broadcast stops here even when no callback is set.
            abortBroadcast();
            if (null == mKWSDKCallBack) {
                return;
            }
            // A missing code defaults to 0, which matches no case and is ignored.
            int code = intent.getIntExtra("code", 0);
            Log.e("TAG", "onReceive():");
            switch (code) {
                //支付结果
                case 17:
                case 18:
                case 19:
                    mKWSDKCallBack.onPayResult(code);
                    break;
                //登录结果
                case 33:
                case 34:
                    // Empty data or bad JSON still delivers a GPUserResult, just with no fields
                    // set.
                    String data = intent.getStringExtra("data");
                    GPUserResult userResult = new GPUserResult();
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            userResult.setAccount(jsonObject.optString("account"));
                            userResult.setAccountNo(jsonObject.optString("accountNo"));
                            userResult.setSign(jsonObject.optString("sign"));
                            userResult.setTimeStamp(jsonObject.optString("timeStamp"));
                            userResult.setToken(jsonObject.optString("token"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("TAG", "onReceive():" + mKWSDKCallBack.toString());
                    mKWSDKCallBack.onLoginResult(code, userResult);
                    break;
                //切换账号
                case 49:
                    mKWSDKCallBack.onSwitchAccount();
                    break;
                //实名认证结果(带认证信息)
                case 65:
                    String jsonData = intent.getStringExtra("data");
                    try {
                        // Malformed JSON is only logged, so no certify callback fires for this
                        // code; the birthday is read from the payload's "data" key.
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String idCard = jsonObject.optString("idCard");
                        String realName = jsonObject.optString("realName");
                        int age = jsonObject.optInt("age");
                        String birthday = jsonObject.optString("data");
                        mKWSDKCallBack.onCertifyResult(code, idCard, realName, age, birthday);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //实名认证结果(无认证信息)
                case 66:
                    // The result carries no identity details, so the fields are null and age is 0.
                    mKWSDKCallBack.onCertifyResult(code, null, null, 0, null);
                    break;
            }
        }
    }

}
