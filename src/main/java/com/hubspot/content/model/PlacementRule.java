/*
 * A placement rule with a type and optional min and max widths between 0 and 12. The type is
 * written to JSON in lower case, null fields are left out, and the setters return this so calls
 * can be chained. Width setters reject values outside the range when they are called; validate,
 * marked @AssertTrue, checks min ≤ max for non-background rules.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Objects;

import javax.validation.constraints.AssertTrue;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PlacementRule {

  /**
   * Inclusive bounds used by both width setters.
   */
  private static int MIN_WIDTH = 0;
  private static int MAX_WIDTH = 12;
  
  private Type type;
  private Integer minWidth;
  private Integer maxWidth;

  public enum Type {
    RESPONSIVE,
    BACKGROUND,
  }
  
  public Type getType() {
    return type;
  }

  @JsonGetter("type")
  public String getTypeString() {
    return type.toString().toLowerCase();
  }
  
  @JsonSetter("type")
  public PlacementRule setTypeString(String type) {
    this.type = Type.valueOf(type.toUpperCase());
    return this;
  }

  public PlacementRule setType(Type type) {
    this.type = type;
    return this;
  }
  
  public Integer getMinWidth() {
    return minWidth;
  }

  public PlacementRule setMinWidth(int minWidth) {
    // For example 13 throws "13 must be between 0 and 12"; the field keeps its earlier value.
    if (minWidth < MIN_WIDTH || minWidth > MAX_WIDTH) {
      throw new IllegalArgumentException(
          String.format("%d must be between %d and %d", minWidth, MIN_WIDTH, MAX_WIDTH)
      );
    }
    this.minWidth = minWidth;
    return this;
  }

  public Integer getMaxWidth() {
    return maxWidth;
  }

  public PlacementRule setMaxWidth(int maxWidth) {
    if (maxWidth < MIN_WIDTH || maxWidth > MAX_WIDTH) {
      throw new IllegalArgumentException(
          String.format("%d must be between %d and %d", maxWidth, MIN_WIDTH, MAX_WIDTH)
      );
    }
    this.maxWidth = maxWidth;
    return this;
  }

  @AssertTrue
  public boolean validate() {
    // Background rules pass whatever their widths. Otherwise a missing min counts as 0 and a
    // missing max as Integer.MAX_VALUE, so min 8 with max 4 fails and min 8 alone passes.
    if (type == Type.BACKGROUND) {
      return true;
    } else {
      return (minWidth == null ? 0 : minWidth) <= (maxWidth == null ? Integer.MAX_VALUE : maxWidth);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PlacementRule that = (PlacementRule) o;
    return type == that.type &&
      Objects.equals(minWidth, that.minWidth) &&
      Objects.equals(maxWidth, that.maxWidth)
    ;
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, minWidth, maxWidth);
  }
}
