/*
 * Builds the update-check GET from the update_url resource, adding game id, app id and SDK version
 * from KWSDKHost, and sends it to the caller's callback. handleResponse then turns the reply body
 * into the data JSON, or throws. The instance is created on first getInstance.
 */
package com.weldatra.sdk.host.update;

import android.net.Uri;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.sdk.host.KWSDKHost;
import com.weldatra.sdk.host.R;

import org.json.JSONObject;

import java.util.Map;

/**
 * 更新检查: asks the update server for the current plugin version.
 */
public class HttpHelper {
    private static HttpHelper instance;

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void checkUpdate(RequestCallBack<String> callBack) {
        KWSDKHost host = KWSDKHost.getInstance();
        Map<String, String> map = host.getMap();
        // The query values come from the host's config map, so setParams, or the adapter's init,
        // must fill paysdk_gameid and paysdk_gameappid before this call.
        String url = Uri.parse(host.getContext().getString(R.string.update_url)).buildUpon()
                .appendQueryParameter("game_id", map.get("paysdk_gameid"))
                .appendQueryParameter("appid", map.get("paysdk_gameappid"))
                .appendQueryParameter("sdk_version", host.getMCSdkVersion())
                .build().toString();
        // xUtils sends the request asynchronously: the callback, not this method, receives the
        // body or the failure.
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    //服务器返回 {"status":1,"data":{...}}, 返回data的内容
    public String handleResponse(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        // optInt reads a missing status as 0, so a reply like {"status":0,"msg":"no game"} throws
        // with that msg; HostTest shows init still loads the plugin afterwards.
        if (jsonObject.optInt("status") != 1) {
            throw new Exception("更新检查失败:" + jsonObject.optString("msg"));
        }
        // Returns only the data object, serialized again; getJSONObject throws if data is missing
        // even when status is 1.
        return jsonObject.getJSONObject("data").toString();
    }
}
