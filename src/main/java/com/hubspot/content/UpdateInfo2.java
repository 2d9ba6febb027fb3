/*
 * A JAXB root element carrying an update's key and URL as two mutable string properties with plain
 * getters and setters.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Holds the key and URL of an update. toString prints exactly these two fields.
 */
@XmlRootElement
public class UpdateInfo2 extends XmlBase {

  /**
   * Protected rather than private, so subclasses can read and write both fields without the
   * accessors.
   */
  protected String updateKey;
  protected String updateUrl;

  public String getUpdateKey() {
    return this.updateKey;
  }

  public void setUpdateKey(String updateKey) {
    this.updateKey = updateKey;
  }

  public String getUpdateUrl() {
    return this.updateUrl;
  }

  public void setUpdateUrl(String updateUrl) {
    this.updateUrl = updateUrl;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
                  .add("updateKey", this.updateKey)
                  .add("updateUrl", this.updateUrl)
                  .toString();
  }
}
