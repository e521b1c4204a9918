// Stand-in for the game's SDK framework (QuickSDK): what a channel's user adapter provides.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateNewRole);

    UserInfo getUserInfo(Activity activity);
}
