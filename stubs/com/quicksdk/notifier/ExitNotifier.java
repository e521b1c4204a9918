// Stand-in for the game's SDK framework (QuickSDK): the exit result the game listens for.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
