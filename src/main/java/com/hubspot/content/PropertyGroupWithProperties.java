/*
 * Pairs the group fields copied from a protobuf group with its properties, each wrapped as a
 * FormFieldView by FormFieldView.wrapAll; the list reference is final once constructed.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.ContactPropertyGroup;

import java.util.List;

public class PropertyGroupWithProperties extends PropertyGroup3 {
  private final List<FormFieldView> properties;

  public PropertyGroupWithProperties(ContactPropertyGroup wrapped, List<ContactProperty2> properties) {
    super(wrapped);
    this.properties = FormFieldView.wrapAll(properties);
  }

  public List<FormFieldView> getProperties() {
    return properties;
  }
}
