/*
 * Wraps an attribute message so callers read its key directly, with a helper that wraps a whole
 * list.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute of a portal, read by its key.
 */
public class AttributeWrapper {
  private final AttributeProtos.Attribute2 attribute;

  public AttributeWrapper(AttributeProtos.Attribute2 attribute) {
    this.attribute = attribute;
  }

  /**
   * Keeps input order, one wrapper per attribute; an empty input gives an empty list.
   */
  public static List<AttributeWrapper> wrapAll(List<AttributeProtos.Attribute2> attributes) {
    List<AttributeWrapper> wrapped = new ArrayList<>(attributes.size());
    for (AttributeProtos.Attribute2 attribute : attributes) {
      wrapped.add(new AttributeWrapper(attribute));
    }
    return wrapped;
  }

  public String getKey() {
    return attribute.getKey();
  }

  public AttributeProtos.Attribute2 getAttribute() {
    return attribute;
  }
}
