/*
 * Connects the channel SDK's lifecycle to QuickSDK's notifiers. init reads game settings from
 * AppConfig, hands them to KWSDKHost, and registers one callback whose login, pay and
 * account-switch results go to UserAdapter and PayAdapter. Success and failure of init and exit
 * are reported through the init and exit notifiers held by QuickSDK, and each report is skipped
 * when no notifier is set. A single shared instance is reached through getInstance, and
 * UserAdapter also uses printThrowableInfo to log stack traces.
 */
package com.quicksdk.apiadapter.kewanyan;

import android.app.Activity;
import android.util.Log;

import com.weldatra.sdk.host.GPUserResult;
import com.weldatra.sdk.host.KWSDKCallBack;
import com.weldatra.sdk.host.KWSDKHost;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

  /**
   * Static, so every instance and printThrowableInfo log under the same tag, which is copied from
   * ActivityAdapter when this class is first loaded.
   */
  private static String tag = ActivityAdapter.tag;
  /**
   * Read by isShowExitDialog. It starts false and is not reassigned in this class, so the channel
   * is reported as having no exit dialog.
   */
  private boolean channelHasExitDialog = false;


  @Override
  public void init(final Activity activity) {
    Log.d(tag, "init");
    try {
      // 初始化渠道SDK

      String channel_id =  "0"; //渠道ID，没有可以传"0"
      String channel_name = "自然注册"; //渠道名
      // getConfigValue is called with no local fallback, so if any lookup throws, the catch below
      // reports an init failure.
      String game_id = AppConfig.getInstance().getConfigValue("game_id"); //游戏ID
      String game_name = AppConfig.getInstance().getConfigValue("game_name"); //游戏名称
      String app_id = AppConfig.getInstance().getConfigValue("appid"); //后台分配的app
      String visit_keystore = AppConfig.getInstance().getConfigValue("visit_keystore"); //游戏密钥
      String visit_sdk_server_address = AppConfig.getInstance().getConfigValue("visit_sdk_server_address"); //游戏服务器的正式环境地址
      Log.d(tag, "channel_id==" + channel_id + "&&channel_name==" + channel_name + "&&game_id==" + game_id + "&&game_name==" + game_name + "&&app_id==" + app_id + "&&visit_sdk_server_address==" + visit_sdk_server_address);
      // setParams is called before init, so these values are already in place when init starts.
      // The channel id and name are fixed strings, and the rest come from AppConfig.
      KWSDKHost.getInstance().setParams(channel_id, channel_name, game_id, game_name, app_id,
          visit_keystore);

      // One callback object receives the channel's account-switch, pay, login and certify results,
      // and each handler forwards to the UserAdapter or PayAdapter singleton.
      KWSDKHost.getInstance().init(activity, new KWSDKCallBack() {
        // 初始化回调
        @Override
        public void onSwitchAccount() {
          Log.d(tag, "onSwitchAccount()");
          // An account switch is handled as a logout: logoutSuccessed clears the cached UserInfo
          // and fires the logout notifier.
          UserAdapter.getInstance().logoutSuccessed();
        }



        @Override
        public void onPayResult(int code) {
          Log.d(tag, "onPayResult code==" + code);
          // Only codes 17, 18 and 19 are mapped, and any other code is logged above and then
          // dropped. On failure, the numeric code itself, e.g. "18", becomes the failure message.
          switch (code) {
            case 17://支付成功
              PayAdapter.getInstance().paySuccessed();
              break;
            case 18://支付失败
              PayAdapter.getInstance().payFailed(code + "");
              break;
            case 19://支付取消
              PayAdapter.getInstance().payCanceled();
              break;
          }
        }

        @Override
        public void onLoginResult(int code, GPUserResult userResult) {
          Log.d(tag, "onLoginResult():");
          // Code 33 builds the session from the result's account number (as uid), token and
          // account name. Code 34 reports "34" as the failure message, and other codes are
          // ignored.
          switch (code) {

            case 33:// 登录成功

              String uid = userResult.getAccountNo();// 用户的id
              String token = userResult.getToken();
              String userName = userResult.getAccount();
              Log.d(tag, "uid==" + uid);
              Log.d(tag, "userName==" + userName);
              // loginSuccessed caches these values and forwards them through Connect with the
              // login notifier.
              UserAdapter.getInstance().loginSuccessed(activity,uid, userName, token);
              break;
            case 34:// 登录失败
              UserAdapter.getInstance().loginFailed(code + "");
              break;

          }
        }

        @Override
        public void onCertifyResult(int code, String idCard, String realName, int age, String data) {
          Log.d(tag, "onCertifyResult():"+ data);

          switch (age) {
            default:
              break;
          }

        }

      });
      // Reached as soon as init returns, without waiting for any callback. Any exception thrown
      // while reading config, setting params or calling init skips this line and goes to the
      // catch.
      initSuccessed();
    } catch (Exception ex) {
      // The error is reported to ExCollector first, and then the game's init notifier receives the
      // exception message.
      ExCollector.reportError(ex, ExNode.INIT);
      initFailed(ex);
    }
  }

  /**
   * 退出游戏界面，true为渠道有退出界面,false为渠道没有退出界面
   */
  @Override
  public boolean isShowExitDialog() {
    return channelHasExitDialog;
  }

  @Override
  public void exit(final Activity activity) {
    Log.d(tag, "exit");
    // The channel has no exit step here, so exit reports success at once. The catch only matters
    // if exitSuccessed itself throws.
    try {
      // 渠道SDK退出
      exitSuccessed();
    } catch (Exception ex) {
      ExCollector.reportError(ex, ExNode.EXIT);
      exitFailed(ex);
    }

  }

  /**
   * No update check is made for this channel.
   */
  @Override
  public void checkUpdate(Activity activity) {

  }

  @Override
  public String getSdkSubVersion() {
    // SDK内部版本号
    return "9";
  }


  @Override
  public String getChannelSdkVersion() {
    // 基于渠道SDK的版本信息
    return "215";
  }

  /**
   * 调用接入方通知,初始化成功
   */
  public void initSuccessed() {
    Log.d(tag, "init successed");
    // Each notifier call is guarded, so a game that never registered an init notifier gets no
    // callback and no NullPointerException.
    if (QuickSDK.getInstance().getInitNotifier() != null) {
      QuickSDK.getInstance().getInitNotifier().onSuccess();
    }
  }

  /**
   * 调用接入方通知,初始化失败
   *
   * @param thr
   */
  public void initFailed(Throwable thr) {
    Log.e(tag, "init failed");
    // The full stack trace is logged, but only thr.getMessage() reaches the notifier, and that may
    // be null for exceptions created without a message.
    printThrowableInfo(thr);
    if (QuickSDK.getInstance().getInitNotifier() != null) {
      QuickSDK.getInstance().getInitNotifier().onFailed(thr.getMessage(), "");
    }
  }

  /**
   * 调用接入方通知,初始化失败
   *
   * @param content 描述信息
   */
  public void initFailed(String content) {
    Log.e(tag, "init failed:" + content);
    if (QuickSDK.getInstance().getInitNotifier() != null) {
      // Unlike the Throwable overload, a null message is replaced by an empty string before it
      // reaches the notifier.
      if (content == null) {
        content = "";
      }
      QuickSDK.getInstance().getInitNotifier().onFailed(content, "");
    }
  }

  /**
   * 调用接入方通知,退出成功
   */
  public void exitSuccessed() {
    Log.d(tag, "exit successed");
    if (QuickSDK.getInstance().getExitNotifier() != null) {
      QuickSDK.getInstance().getExitNotifier().onSuccess();
    }
  }


  /**
   * 调用接入方通知,退出失败
   *
   * @param thr 表示失败的Throwable
   */
  public void exitFailed(Throwable thr) {
    Log.e(tag, "exit failed");
    printThrowableInfo(thr);
    if (QuickSDK.getInstance().getExitNotifier() != null) {
      QuickSDK.getInstance().getExitNotifier().onFailed(thr.getMessage(), "");
    }
  }

  /**
   * 调用接入方通知,退出失败
   *
   * @param content 流程出错的描述信息
   */
  public void exitFailed(String content) {
    Log.e(tag, "exit failed :" + content);
    if (QuickSDK.getInstance().getExitNotifier() != null) {
      if (content == null) {
        content = "";
      }
      QuickSDK.getInstance().getExitNotifier().onFailed(content, "");
    }
  }

  /**
   * 打印Throwable中的错误信息
   *
   * @param thr Throwable实例
   */
  public static void printThrowableInfo(Throwable thr) {
    Log.e(tag, "====printThrowableInfo begin====");
    // The stack trace is written into a StringWriter so that it goes out as a single Log.e entry
    // instead of being printed to standard error.
    StringWriter writer = new StringWriter();
    PrintWriter pw = new PrintWriter(writer);
    thr.printStackTrace(pw);
    Log.e(tag, writer.toString());
    Log.e(tag, "====printThrowableInfo end====");
  }

  /**
   * Holder idiom: the JVM creates the instance once, thread-safely, when getInstance first touches
   * this class, with no explicit locking.
   */
  private static class AdapterHolder {

    private static SdkAdapter adapter = new SdkAdapter();
  }

  public static SdkAdapter getInstance() {
    return AdapterHolder.adapter;
  }


}
