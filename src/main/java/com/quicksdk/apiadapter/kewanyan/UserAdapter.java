/*
 * Keeps the logged-in user for the channel and reports login, account-switch and logout outcomes
 * to the game through QuickSDK's notifiers. The single UserInfo field is the shared state:
 * loginSuccessed and switchAccountSuccessed replace it, logoutSuccessed clears it, and login,
 * getUserInfo and Utiles.getUid read it. Login and logout requests go to KWSDKHost, while results
 * are fed back from the callback that SdkAdapter.init registers. Successful logins are forwarded
 * through Connect with the matching notifier, and setGameRoleInfo passes role details to the
 * channel with a fallback game id and power.
 */
package com.quicksdk.apiadapter.kewanyan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.weldatra.sdk.host.KWSDKHost;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.utility.AppConfig;

public class UserAdapter implements IUserAdapter {

  /**
   * Null until a login succeeds and again after logoutSuccessed. getUserInfo returns this
   * reference, so callers see a later replacement only by calling it again.
   */
  private UserInfo userInfo = null;
  private String tag = ActivityAdapter.tag;

  @Override
  public void login(final Activity activity) {
    Log.d(tag, "login");
    try {
      // 渠道登录接口
      if (!KWSDKHost.getInstance().isLogin() || userInfo == null) {
        // A fresh channel login starts when the SDK reports no session or no user is cached. The
        // onLoginResult callback registered in SdkAdapter.init then calls loginSuccessed or
        // loginFailed(String).
        KWSDKHost.getInstance().login();
      } else {
        // 已登录：把当前用户再报给游戏
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
      }
    } catch (Exception ex) {
      ExCollector.reportError(ex, ExNode.LOGIN);
      // Exceptions from either branch end up here and reach the login notifier as the exception
      // message.
      loginFailed(ex);
    }
  }

  @Override
  public void logout(Activity activity) {
    Log.d(tag, "logout");
    // Only the request is made here. userInfo is cleared later in logoutSuccessed, which
    // SdkAdapter's account-switch callback calls.
    try {
      // 渠道退出登录接口
      KWSDKHost.getInstance().logout();

    } catch (Exception ex) {
      ExCollector.reportError(ex, ExNode.LOGOUT);
      logoutFailed(ex);
    }

  }

  /**
   * 上传角色
   *
   * @param activity        Activity引用
   * @param gameRoleInfo    角色参数信息
   * @param isCreateNewRole 是否为创建角色
   */
  @Override
  public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo,
      boolean isCreateNewRole) {
    Log.d(tag, "setGameRoleInfo");
    //校验角色数据
    CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

    // The fallback id is used only when getConfigValue throws. A null or empty value that it
    // returns is passed to uploadRole unchanged.
    String gameId = "117";
    try {
      gameId = AppConfig.getInstance().getConfigValue("game_id"); //游戏ID
    } catch (Exception e) {
      gameId = "117";
    }
    String serverId = gameRoleInfo.getServerID();
    String serverName = gameRoleInfo.getServerName();
    String roleName = gameRoleInfo.getGameRoleName();
    String roleLevel = gameRoleInfo.getGameRoleLevel();
    String rolePower = gameRoleInfo.getGameRolePower();
    // Power is the only field given a default here: null or empty becomes "0". The other role
    // fields reach uploadRole as GameRoleInfo holds them after CheckGameRoleInfo.setGameRoleInfo
    // has run.
    if (TextUtils.isEmpty(rolePower)) {
      rolePower = "0";
    }
    String roleID = gameRoleInfo.getGameRoleID();
    Log.d(tag, "gameId====" + gameId);
    Log.d(tag, "serverId====" + serverId);
    Log.d(tag, "serverName====" + serverName);
    Log.d(tag, "roleName====" + roleName);
    Log.d(tag, "roleLevel====" + roleLevel);
    Log.d(tag, "rolePower====" + rolePower);
    Log.d(tag, "roleID====" + roleID);
    KWSDKHost.getInstance().uploadRole(gameId, serverId, serverName, roleName, roleLevel, rolePower, roleID); //上传游戏角色数据
  }


  @Override
  public UserInfo getUserInfo(Activity activity) {
    return userInfo;
  }

  /*
   * ----------------接入方调用的----------------
   */

  /**
   * 登录成功
   *
   * @param activity
   * @param uid
   * @param userName
   * @param token
   */
  public void loginSuccessed(Activity activity, String uid, String userName, String token) {
    Log.d(tag, "login successed");
    // A new UserInfo replaces any previous one, so a repeated login overwrites the cached uid,
    // name and token.
    userInfo = new UserInfo();
    userInfo.setUID(uid);
    userInfo.setUserName(userName);
    userInfo.setToken(token);
    // Success is forwarded through Connect with the login notifier rather than by calling the
    // notifier directly.
    Connect.getInstance()
        .login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
  }

  /**
   * 登录失败
   *
   * @param thr
   */
  public void loginFailed(Throwable thr) {
    Log.e(tag, "login failed");
    // The stack trace is logged through SdkAdapter's helper, and the notifier gets only the
    // message, which may be null.
    SdkAdapter.printThrowableInfo(thr);
    if (QuickSDK.getInstance().getLoginNotifier() != null) {
      QuickSDK.getInstance().getLoginNotifier().onFailed(thr.getMessage(), "");
    }
  }

  /**
   * 登录失败
   *
   * @param content 描述信息
   */
  public void loginFailed(String content) {
    Log.e(tag, "login failed content：" + content);
    if (QuickSDK.getInstance().getLoginNotifier() != null) {
      // A null content becomes an empty string before the notifier is called, while the log line
      // above still shows it as null.
      if (content == null) {
        content = "";
      }
      QuickSDK.getInstance().getLoginNotifier().onFailed(content, "");
    }
  }

  /**
   * 登录取消
   */
  public void loginCanceled() {
    Log.d(tag, "login canceled");
    if (QuickSDK.getInstance().getLoginNotifier() != null) {
      QuickSDK.getInstance().getLoginNotifier().onCancel();
    }
  }

  /**
   * 切换账户成功
   *
   * @param activity
   * @param uid
   * @param userName
   * @param token
   */
  public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
    Log.d(tag, "switchAccount successed");
    // Same steps as loginSuccessed, but the cached user is replaced and reported through the
    // switch-account notifier instead.
    userInfo = new UserInfo();
    userInfo.setUID(uid);
    userInfo.setUserName(userName);
    userInfo.setToken(token);
    Connect.getInstance()
        .login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
  }

  /**
   * 切换账户失败
   *
   * @param content
   */
  public void switchAccountFailed(String content) {
    Log.e(tag, "switchAccount failed content：" + content);
    if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
      if (content == null) {
        content = "";
      }
      QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content, "");
    }
  }

  /**
   * 切换账户取消
   */
  public void switchAccountCanceled() {
    Log.d(tag, "switchAccount canceled");
    if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
      QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
    }
  }

  /**
   * 退出登录成功
   */
  public void logoutSuccessed() {
    Log.d(tag, "logout successed");
    // Cleared before notifying, so a handler that calls getUserInfo sees null, and a following
    // login call takes the fresh KWSDKHost.login branch.
    userInfo = null;
    if (QuickSDK.getInstance().getLogoutNotifier() != null) {
      QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }
  }

  /**
   * 退出登录失败
   *
   * @param thr
   */
  public void logoutFailed(Throwable thr) {
    Log.e(tag, "logout failed");
    SdkAdapter.printThrowableInfo(thr);
    if (QuickSDK.getInstance().getLogoutNotifier() != null) {
      QuickSDK.getInstance().getLogoutNotifier().onFailed(thr.getMessage(), "");
    }
  }

  /**
   * 退出登录失败
   *
   * @param content
   */
  public void logoutFailed(String content) {
    Log.e(tag, "logout failed content：" + content);
    if (QuickSDK.getInstance().getLogoutNotifier() != null) {
      if (content == null) {
        content = "";
      }
      QuickSDK.getInstance().getLogoutNotifier().onFailed(content, "");
    }
  }

  /**
   * Lazy holder: there is one UserAdapter per process, created on the first getInstance call.
   */
  private static class AdapterHolder {

    private static UserAdapter adapter = new UserAdapter();
  }

  public static UserAdapter getInstance() {
    return AdapterHolder.adapter;
  }

}
