// Stand-in for the game's SDK framework (QuickSDK): its login check against its sign-in service,
// here a plain check of the channel's answer.
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (notifier == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.getUID()) || TextUtils.isEmpty(userInfo.getToken())) {
            notifier.onFailed("login check failed: no uid or token", "");
            return;
        }
        userInfo.setPlatformUid(userInfo.getUID());
        notifier.onSuccess(userInfo);
    }
}
