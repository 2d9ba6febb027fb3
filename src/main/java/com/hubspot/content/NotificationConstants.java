/*
 * Holds a shared notification type id as a static int.
 */
package com.hubspot.content;

public class NotificationConstants {

  public static final int typeId = 53;
}
