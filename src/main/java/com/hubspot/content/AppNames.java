/*
 * Formats an app ID as a name; id 7 gives "HS App - 7".
 */
package com.hubspot.content;

public class AppNames {
  public static String appName(int id) {
    return String.format("HS App - %d", id);
  }
}
