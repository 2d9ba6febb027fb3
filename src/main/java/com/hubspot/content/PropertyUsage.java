/*
 * Holds a property's view together with value, read and write counters that start at zero. The
 * no-argument constructor, the setters and ignoreUnknown let Jackson populate it. The counters are
 * boxed, so they can be set to null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.hubspot.content.ContactProtos.ContactProperty2;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyUsage {
  private FormFieldView property;
  private Integer valueCount = 0;
  private Integer readCount = 0;
  private Integer writeCount = 0;

  public PropertyUsage() {}

  public PropertyUsage(ContactProperty2 property) {
    this.property = new FormFieldView(property);
  }

  public FormFieldView getProperty() {
    return property;
  }

  /**
   * Takes a protobuf property and wraps it, so the setter's parameter type differs from the
   * FormFieldView returned by the getter.
   */
  public void setProperty(ContactProperty2 property) {
    this.property = new FormFieldView(property);
  }

  public Integer getValueCount() {
    return valueCount;
  }

  public void setValueCount(Integer count) {
    this.valueCount = count;
  }

  public Integer getReadCount() {
    return readCount;
  }

  public void setReadCount(Integer count) {
    this.readCount = count;
  }

  public Integer getWriteCount() {
    return writeCount;
  }

  public void setWriteCount(Integer count) {
    this.writeCount = count;
  }
}
