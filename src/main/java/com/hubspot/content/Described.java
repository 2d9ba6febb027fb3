package com.hubspot.content;

import java.util.List;

/**
 * Accessor-only contract. Items and children also have index-based and count methods alongside the
 * list getters.
 */
public interface Described
    extends Measurable
{
  /**
   * @return the name
   */
  String getName();
  
  /**
   * @return the label
   */
  ByteString2 getLabel();

  /**
   * @return the hint
   */
  String getHint();

  /**
   * @return the defaultValue
   */
  ByteString2 getDefaultValue();

  /**
   * @return the required
   */
  boolean isRequired();

  /**
   * @return the placeholder
   */
  String getPlaceholder();
  
  /**
   * @return fallback data
   */
  ByteString2 getFallback();
  
  /**
   * @return enabled
   */
  boolean isEnabled();
  
  /**
   * @return items
   */
  List<Item> getItems();
  
  Item getItem(int index);
  
  int getItemCount();
  
  /**
   * @return Children
   */
  List<? extends ConfigValue3> getChildren();

  ConfigValue3 getChild(int i);

  int getChildCount();

  /**
   * @return details
   */
  Details getDetails();
}
