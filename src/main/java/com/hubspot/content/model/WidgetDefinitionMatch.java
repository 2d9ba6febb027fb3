/*
 * Holds a widget definition id, a criterion id and a smart type code set once in the constructor,
 * and getSerialized returns them as a three-element list in that order.
 */
package com.hubspot.content.model;

import com.google.common.collect.Lists;

import java.util.List;

public class WidgetDefinitionMatch {
  private long definitionId;
  private long criterionId;
  /**
   * Boxed, but only ever set from an int, so getSmartType does not meet null.
   */
  private Integer smartType;

  public WidgetDefinitionMatch(long definitionId, long criterionId, int smartType) {
    this.definitionId = definitionId;
    this.criterionId = criterionId;
    this.smartType = smartType;
  }

  public long getDefinitionId() {
    return definitionId;
  }

  public long getCriterionId() {
    return criterionId;
  }

  public int getSmartType() {
    return smartType;
  }

  public List getSerialized() {
    return Lists.newArrayList(definitionId, criterionId, smartType);
  }
}
