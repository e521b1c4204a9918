package com.quicksdk.apiadapter.kewanyan;

/**
 * Holds the log tag that the channel adapters share.
 */
public class ActivityAdapter {

  /**
   * Read once into each adapter's own field, so reassigning it later does not reach tags that were
   * already copied.
   */
  public static String tag = "kewanyan";
}
