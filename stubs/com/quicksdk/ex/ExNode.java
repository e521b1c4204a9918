// Stand-in for the game's SDK framework (QuickSDK): where in the flow an error came up.
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, EXIT
}
