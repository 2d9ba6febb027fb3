/*
 * Holds mutable display settings of a posted update: its key and URL, hidden, locked, archived and
 * featured flags, a timestamp, recipients and per-key metadata. Each of these is exposed through a
 * plain bean-style getter and setter.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB can marshal it as a root XML element; every field starts at its Java default of false, 0 or
 * null until a setter runs.
 */
@XmlRootElement
public class PostSettings
  extends XmlBase {
  protected String updateKey;
  protected String updateUrl;
  protected boolean hidden;
  protected boolean locked;
  protected boolean archived;
  protected boolean featured;
  protected long timestamp;
  protected ValueList2<NetworkUpdateComment> recipients;
  /**
   * Declared as HashMap rather than Map, so setMetadata accepts only HashMap instances; each outer
   * key maps to its own map of values.
   */
  protected HashMap<String, Map<String, Object>> metadata;

  public String getUpdateKey()
  {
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

  /**
   * Prints only the update key and URL, leaving out the flags, timestamp, recipients and metadata.
   */
  @Override
  public String toString()
  {
    return Objects.toStringHelper(this)
            .add("updateKey", this.updateKey)
            .add("updateUrl", this.updateUrl)
            .toString();
  }

  public boolean isHidden()
  {
    return this.hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public boolean isLocked() {
    return this.locked;
  }
  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean isArchived() {
    return this.archived;
  }
  public void setArchived(boolean archived) {
    this.archived = archived;
  }

  public boolean isFeatured() {
    return this.featured;
  }

  public void setFeatured(boolean featured) {
    this.featured = featured;
  }

  public long getTimestamp() {
    return this.timestamp;
  }
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public ValueList2<NetworkUpdateComment> getRecipients() {
    return this.recipients;
  }
  public void setRecipients(ValueList2<NetworkUpdateComment> recipients) {
    this.recipients = recipients;
  }

  public HashMap<String, Map<String, Object>> getMetadata() {
    return this.metadata;
  }
  public void setMetadata(HashMap<String, Map<String, Object>> metadata) {
    this.metadata = metadata;
  }
}
