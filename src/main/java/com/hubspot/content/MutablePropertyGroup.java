/*
 * Adds a replaceable list of property usage records to the group fields copied from a wrapped
 * protobuf group; the list starts empty and the setter stores the caller's list reference as
 * given.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactPropertyGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * I maintain a list of contact properties. I am mutable.
 */
public class MutablePropertyGroup extends PropertyGroup3 {
  private List<PropertyUsage> properties = new ArrayList<>();

  public List<PropertyUsage> getProperties() {
    return properties;
  }

  public void setProperties(List<PropertyUsage> properties) {
    this.properties = properties;
  }

  public MutablePropertyGroup(ContactPropertyGroup wrapped) {
    super(wrapped);
  }
}
