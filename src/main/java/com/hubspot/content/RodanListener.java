/*
 * Callback handed each built HostReport after the reporter has tried sending it.
 */
package com.hubspot.content;

public interface RodanListener {
  public void onReport(HostReport report);
}
