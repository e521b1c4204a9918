/*
 * Logs an error under the shared adapter tag for each of five role fields that is empty; the role
 * is neither changed nor rejected.
 */
package com.quicksdk.apiadapter.kewanyan;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Checks the role fields that UserAdapter sends and logs each empty one; it changes nothing.
 */
public class CheckGameRoleInfo {

  private static String tag = ActivityAdapter.tag;

  public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
    check("serverId", gameRoleInfo.getServerID());
    check("serverName", gameRoleInfo.getServerName());
    check("roleName", gameRoleInfo.getGameRoleName());
    check("roleLevel", gameRoleInfo.getGameRoleLevel());
    check("roleId", gameRoleInfo.getGameRoleID());
  }

  private static void check(String name, String value) {
    // TextUtils.isEmpty treats null as empty, so unset fields are reported too.
    if (TextUtils.isEmpty(value)) {
      Log.e(tag, "setGameRoleInfo: " + name + " is empty");
    }
  }
}
