package com.hubspot.content;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the comma-delimited notification override addresses of a form widget into the list of
 * recipients that the form notifies.
 */
public class NotificationRecipientResolver {
  private static final Splitter ADDRESS_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();

  public List<String> resolveRecipients(String delimitedAddresses, Integer portalId) {
    List<String> recipients = new ArrayList<>();
    if (delimitedAddresses == null) {
      return recipients;
    }
    for (String address : ADDRESS_SPLITTER.split(delimitedAddresses)) {
      if (!recipients.contains(address)) {
        recipients.add(address);
      }
    }
    return recipients;
  }
}
