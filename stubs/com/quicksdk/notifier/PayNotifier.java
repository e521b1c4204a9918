// Stand-in for the game's SDK framework (QuickSDK): the pay result the game listens for.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess();

    void onCancel();

    void onFailed(String message, String trace);
}
