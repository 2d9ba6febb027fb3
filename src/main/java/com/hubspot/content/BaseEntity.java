package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of the social network's API objects: each carries the id the network gave it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntity extends XmlBase {
  protected String id;

  public BaseEntity() {}

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
