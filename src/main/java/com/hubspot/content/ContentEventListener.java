/*
 * Callback taking a timestamp, a content action kind and a message.
 */
package com.hubspot.content;

public interface ContentEventListener {

  public void onEvent(long now, ContentActionType actionType, String message);
}
