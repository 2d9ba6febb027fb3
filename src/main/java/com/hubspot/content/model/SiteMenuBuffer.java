package com.hubspot.content.model;

import java.util.Map;

/**
 * Buffer form of SiteMenu: its name and its JSON body (which holds the pages tree).
 */
public class SiteMenuBuffer extends AbstractModelBuffer<SiteMenu> {

  private String name;

  private Map<String, Object> body;

  public Map<String, Object> getBody() {
    return body;
  }

  /**
   * A String is parsed with parseMap and a Map is stored as given, without a copy. Any other type,
   * including null, leaves the current body unchanged.
   */
  public void setBody(Object bodyObj) {
    if (bodyObj instanceof String) {
      this.body = parseMap((String) bodyObj);
    } else if (bodyObj instanceof Map) {
      this.body = (Map<String, Object>) bodyObj;
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
