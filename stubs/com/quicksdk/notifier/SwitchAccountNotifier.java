// Stand-in for the game's SDK framework (QuickSDK): the switch-account result, shaped as a login.
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
