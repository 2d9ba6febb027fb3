package com.hubspot.content;

import com.google.common.base.Splitter;

import java.util.List;

/**
 * Turns the comma-delimited notification override addresses of a form widget into the list of
 * recipients that the form notifies.
 */
public class NotificationRecipientResolver {
  private static final Splitter ADDRESS_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();

  public List<String> resolveRecipients(String delimitedAddresses, Integer portalId) {
    return ADDRESS_SPLITTER.splitToList(delimitedAddresses);
  }
}
