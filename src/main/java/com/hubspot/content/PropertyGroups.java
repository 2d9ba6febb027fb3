package com.hubspot.content;

import java.util.List;

/**
 * A group of properties laid out in sections; each section lists its properties in order.
 */
public final class PropertyGroups {

  private PropertyGroups() {
  }

  public static final class Group {
    private final List<Section> sections;

    public Group(List<Section> sections) {
      this.sections = sections;
    }

    public List<Section> getSections() {
      return sections;
    }
  }

  public static final class Section {
    private final List<PropertyProtos.Properties.Property> properties;

    public Section(List<PropertyProtos.Properties.Property> properties) {
      this.properties = properties;
    }

    public List<PropertyProtos.Properties.Property> getProperties() {
      return properties;
    }
  }
}
