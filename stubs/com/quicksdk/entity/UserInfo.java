// Stand-in for the game's SDK framework (QuickSDK): the signed-in user.
package com.quicksdk.entity;

public class UserInfo {
    private String uid;
    private String userName;
    private String token;
    private String platformUid;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public void setPlatformUid(String platformUid) {
        this.platformUid = platformUid;
    }
}
