/*
 * Logs each pay outcome, then passes it to the pay notifier QuickSDK holds at that moment; with no
 * notifier set, the outcome is only logged. The single instance is created by the holder class
 * when getInstance first touches it.
 */
package com.quicksdk.apiadapter.kewanyan;

import android.util.Log;

import com.quicksdk.QuickSDK;

/**
 * Reports the host's pay results to QuickSDK's pay notifier; one shared instance is reached
 * through getInstance().
 */
public class PayAdapter {

  private String tag = ActivityAdapter.tag;

  /**
   * 支付成功
   */
  public void paySuccessed() {
    Log.d(tag, "pay successed");
    if (QuickSDK.getInstance().getPayNotifier() != null) {
      QuickSDK.getInstance().getPayNotifier().onSuccess();
    }
  }

  /**
   * 支付失败
   *
   * @param content 描述信息
   */
  public void payFailed(String content) {
    Log.e(tag, "pay failed content：" + content);
    if (QuickSDK.getInstance().getPayNotifier() != null) {
      // A null description is sent as an empty string, and the trace argument is always empty.
      if (content == null) {
        content = "";
      }
      QuickSDK.getInstance().getPayNotifier().onFailed(content, "");
    }
  }

  /**
   * 支付取消
   */
  public void payCanceled() {
    Log.d(tag, "pay canceled");
    if (QuickSDK.getInstance().getPayNotifier() != null) {
      QuickSDK.getInstance().getPayNotifier().onCancel();
    }
  }

  private static class AdapterHolder {

    private static PayAdapter adapter = new PayAdapter();
  }

  public static PayAdapter getInstance() {
    return AdapterHolder.adapter;
  }
}
