// Stand-in for the game's SDK framework (QuickSDK): the logout result the game listens for.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
