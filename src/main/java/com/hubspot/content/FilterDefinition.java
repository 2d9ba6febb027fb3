/*
 * Converts a PropertyKeyList to and from a list of FilterRule objects that Jackson binds as plain
 * fields. fromFilterList turns each item into a rule in order, and toFilterList rebuilds items
 * from the rules in the same order, so a round trip keeps item order.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.collect.Lists;

import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.PropertyKeyList;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.PropertyKeyList;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.PropertyKeyList.PropertyKeyListItem;

import java.util.List;

/**
 * Jackson-serializable form of a PropertyKeyList, converted to and from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterDefinition {

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class FilterRule {
    public PropertyKeyList.PropertyKeyListItem.ListItemProperty property;
    public FilterDto holder;

    public static FilterRule fromListItem(PropertyKeyListItem listItem) {
      FilterRule rule = new FilterRule();
      rule.property = listItem.getProperty();
      rule.holder = FilterDto.of(listItem.getPropertyKey());
      return rule;
    }
    
    @JsonIgnore
    public PropertyKeyList.PropertyKeyListItem toListItem() {
      // property and holder must both be set before this runs, since protobuf builder setters
      // reject null; the key itself is rebuilt from holder through build4.
      return PropertyKeyList.PropertyKeyListItem.newBuilder().setProperty(property).setPropertyKey(holder.build4()).build();
    }

  }

  public static FilterDefinition fromFilterList(PropertyKeyList filterList) {
    FilterDefinition definition = new FilterDefinition();
    for (PropertyKeyListItem item : filterList.getItemsList()) {
      definition.rules.add(FilterRule.fromListItem(item)); 
    }
    return definition;
  }

  /**
   * Starts empty so fromFilterList can add straight into it; setRules stores the caller's list
   * itself, and getRules returns that same live list.
   */
  private List<FilterRule> rules = Lists.newArrayList();

  public void setRules(List<FilterRule> rules) {
    this.rules = rules;
  }

  public List<FilterRule> getRules() {
    return rules;
  }

  @JsonIgnore
  public PropertyKeyList toFilterList() {
    PropertyKeyList.Builder builder = PropertyKeyList.newBuilder();
    for (FilterRule rule : rules) {
      builder.addItems(rule.toListItem());
    }
    return builder.build();
  }
}
