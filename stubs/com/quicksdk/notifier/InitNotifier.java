// Stand-in for the game's SDK framework (QuickSDK): the init result the game listens for.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
