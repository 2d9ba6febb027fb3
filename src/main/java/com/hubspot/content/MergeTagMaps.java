/*
 * Collects one context's contact, account, company and owner tag maps under lowercase and
 * uppercase keys, so that both spellings reach the same map instances.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MergeTagMaps {
  /**
   * A null context gives empty maps under all eight keys; otherwise each tag getter is called
   * once.
   */
  public static Map<String, Map<String, String>> buildMergeTagMaps(ContactContext contactContext) {
    Map<String, Map<String, String>> maps = new HashMap<>();
    Map<String, String> contactTags = Collections.emptyMap();
    Map<String, String> accountTags = Collections.emptyMap();
    Map<String, String> companyTags = Collections.emptyMap();
    Map<String, String> ownerTags = Collections.emptyMap();
    if (contactContext != null) {
      contactTags = contactContext.getContactTags();
      accountTags = contactContext.getAccountTags();
      companyTags = contactContext.getCompanyTags();
      ownerTags = contactContext.getOwnerTags();
    }
    maps.put("contact", contactTags);
    maps.put("account", accountTags);
    maps.put("company", companyTags);
    maps.put("owner", ownerTags);

    // Also create uppercase versions
    maps.put("CONTACT", contactTags);
    maps.put("ACCOUNT", accountTags);
    maps.put("COMPANY", companyTags);
    maps.put("OWNER", ownerTags);
    return maps;
  }
}
