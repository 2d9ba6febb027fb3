/*
 * Holds a site map's name, domain, start time and body in loose form, converting what callers hand
 * to the setters into the types SiteMap uses.
 */
package com.hubspot.content.model;

import com.hubspot.content.model.utils.PyishDateUtil;
import com.hubspot.jinjava.objects.date.PyishDate;

import java.util.Map;

public class SiteMapBuffer extends AbstractModelBuffer<SiteMap> {

  private String name;
  private String domain;
  /**
   * Defaults to the moment the buffer is built, so an unset start time reads as creation time
   * rather than 0.
   */
  private PyishDate initiatedAt = new PyishDate(System.currentTimeMillis());

  private Map<String, Object> body;

  public Map<String, Object> getBody() {
    return body;
  }

  /**
   * A String is parsed by the inherited parseMap, and a Map is used as is through an unchecked
   * cast; null or any other type leaves the current body untouched.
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

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public Long getInitiatedAt() {
    return PyishDateUtil.toPyishDate(initiatedAt).getTime();
  }

  public void setInitiatedAt(Object initiatedAt) {
    this.initiatedAt = PyishDateUtil.toPyishDate(initiatedAt);
  }
}
