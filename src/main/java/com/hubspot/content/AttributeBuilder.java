/*
 * Builds an HTML attribute string by collecting key="value" pairs in insertion order and joining
 * them with single spaces. Null or blank values are dropped, so a builder that kept nothing builds
 * an empty string.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class AttributeBuilder {

  private List<String> attrs = Lists.newArrayList();

  public AttributeBuilder addAttributes(final Map<String, Object> attributes) {
    for (Map.Entry<String, Object> entry : attributes.entrySet()) {
      this.addAttribute(entry.getKey(), entry.getValue());
    }

    return this;
  }

  public AttributeBuilder addAttribute(String key, Object value) {
    // Null becomes "", so it fails the blank check below and is skipped.
    String val = Objects.toString(value, "");

    if (StringUtils.isNotBlank(val)) {
      attrs.add(key + "=\"" + val + "\"");
    }

    return this;
  }

  public String build() {
    return StringUtils.join(attrs, " ");
  }
}
