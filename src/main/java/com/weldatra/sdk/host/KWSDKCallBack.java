package com.weldatra.sdk.host;

/**
 * 宿主回调: the plugin's results, as KWSDKHost's receiver hands them on.
 */
public interface KWSDKCallBack {
    //切换账号
    void onSwitchAccount();

    //支付结果 17成功 18失败 19取消
    void onPayResult(int code);

    //登录结果 33成功 34失败
    void onLoginResult(int code, GPUserResult userResult);

    //实名认证结果 65带认证信息 66无认证信息
    void onCertifyResult(int code, String idCard, String realName, int age, String data);
}
