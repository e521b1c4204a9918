package com.weldatra.sdk.plugin;

// 宿主与登录插件之间的接口
interface IKWSDK {
    void setParams(String promoteId, String promoteName, String gameId, String gameName, String gameAppId, String signKey, String address);
    void startLogin();
    void logout();
    boolean isLogin();
    void pay(String orderJson);
    void showFloating();
    void hideFloating();
    void uploadRole(String gameId, String serverId, String serverName, String roleName, String roleLevel, String combatPower, String roleId);
    void onDestroy();
}
