/*
 * Holds one filter as a mutable protobuf PropertyKey builder that Jackson fills and reads through
 * bean setters and getters. Setters ignore null, so an absent JSON field leaves the builder
 * unchanged, and enum names are checked against the protobuf enums. Getters return null for unset
 * fields, so NON_NULL inclusion leaves them out of output. The first and second filter values are
 * held as raw JsonNodes until build4 writes them into typed builder fields. getValueNode and
 * getBetweenNode rebuild JSON nodes from those fields, and static Guava functions convert between
 * a PropertyValue's key list and lists of these wrappers.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BigIntegerNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.DecimalNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.ClientType;
import com.hubspot.content.ContactProtos.FieldType;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.EnumValue;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.FilterEnum;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.PropertyOperator;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.ObjectType;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.Restriction;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.TimeOperator;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.TimeUnit;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, and any getter that
 * returns null is left out of serialized output.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilterDto {
  
  /**
   * Case-sensitive: the name must match a PropertyOperator constant exactly. An unknown name becomes
   * InvalidInputSubException listing every allowed value.
   */
  public void setOperator(String operator) {
    // A null argument means the field was absent, so the builder keeps whatever operator it
    // already had.
    if (operator != null) {
      try {
        filterBuilder.setOperator(PropertyOperator.valueOf(operator));
      } catch (IllegalArgumentException e) {
        throw new InvalidInputSubException(
            String.format("Invalid operator in filter. Given '%s', expected one of %s",
                operator, Arrays.toString(PropertyOperator.values())));
      }
    }
  }
  
  /**
   * Returns the enum constant's name, the same string setOperator accepts, so a value survives a
   * serialize and deserialize round trip.
   */
  public String getOperator() {
    return filterBuilder.hasOperator() ? filterBuilder.getOperator().name() : null;
  }
  
  public void setWithinAmount(Integer withinAmount) {
    if (withinAmount != null) {
      filterBuilder.setWithinAmount(withinAmount);
    }
  }
  
  public Integer getWithinAmount() {
    return filterBuilder.hasWithinAmount()
        ? filterBuilder.getWithinAmount() : null;
  }
  
  public void setCount(Integer count) {
    if (count != null) {
      filterBuilder.setCount(count);
    }
  }
  
  public Integer getCount() {
    return filterBuilder.hasCount() ? filterBuilder.getCount() : null;
  }
  
  public void setFormIdValue(String id) {
    if (id != null) {
      filterBuilder.setFormId(id);
    }
  }
  
  
  /**
   * Writes the same pageId field as setPage, so when both keys are present the setter Jackson
   * calls last decides the stored page.
   */
  public void setConvertPage(String page) {
    if (page != null) {
      filterBuilder.setPageId(page);
    }
  }
  
  public String getFormIdValue() {
    return filterBuilder.hasFormId()
        ? filterBuilder.getFormId() : null;
  }
  
  public void setPage(String page) {
    if (page != null) {
      filterBuilder.setPageId(page);
    }
  }
  
  public String getPage() {
    return filterBuilder.hasPageId()
        ? filterBuilder.getPageId() : null;
  }
  
  @JsonProperty("convert_page")
  public String getConvertPage() {
    // The same pageId is emitted under convert_page only when the operator is in
    // convertedOnPageOperators. Otherwise this returns null and the key is omitted, while getPage
    // still reports the id.
    return filterBuilder.hasPageId() && FilterOperators.convertedOnPageOperators.contains(filterBuilder.getOperator())
        ? filterBuilder.getPageId() : null;
  }
  
  public void setProperty(String property) {
    if (property != null) {
      filterBuilder.setProperty(property);
    }
  }

  /**
   * Compares case-insensitively, so "date_of_last_form_submission" sets property to
   * recent_conversion_date. Any other alias is silently ignored. Because it writes the same
   * property field, the result depends on whether this runs before or after setProperty.
   */
  public void setPropertyAlias(String propertyAlias) {
    if (propertyAlias != null) {
      if (propertyAlias.toUpperCase().equals("DATE_OF_LAST_FORM_SUBMISSION")) {
        filterBuilder.setProperty("recent_conversion_date");
      } else if (propertyAlias.toUpperCase().equals("NUMBER_OF_FORMS_FILLED_OUT")){
        filterBuilder.setProperty("num_conversion_events");
      }
    }
  }

  public String getProperty() {
    return filterBuilder.hasProperty() ? filterBuilder.getProperty() : null;
  }

  public void setPropertyValue(String propertyValue) {
    if (propertyValue != null) {
      filterBuilder.setPropertyValue(propertyValue);
    }
  }

  public String getPropertyObjectType() {
    return filterBuilder.hasPropertyObjectType() ? filterBuilder.getPropertyObjectType().name()
        : null;
  }

  public void setPropertyObjectType(String propertyObjectType) {
    if (propertyObjectType != null) {
      try {
        // Upper-cases the input before the lookup, so this field is case-insensitive, unlike
        // operator, type and filterType.
        filterBuilder.setPropertyObjectType(ClientType.valueOf(propertyObjectType.toUpperCase()));
      } catch (IllegalArgumentException e) {
        throw new InvalidInputSubException(
            String.format("Invalid propertyObjectType in filter. Given '%s', expected one of %s.",
                propertyObjectType, Arrays.toString(ClientType.values())));
      }
    }
  }

  public String getPropertyValue() {
    return filterBuilder.hasPropertyValue() ? filterBuilder.getPropertyValue() : null;
  }

  public void setType(String type) {
    if (type != null) {
      try {
        // Case-sensitive: the string must match a FieldType constant exactly. An unknown name
        // becomes InvalidInputSubException listing the allowed values.
        filterBuilder.setType(FieldType.valueOf(type));
      } catch (IllegalArgumentException e) {
        throw new InvalidInputSubException(String.format("Invalid type in filter. Given '%s', expected one of %s.", type, Arrays
            .toString(FieldType.values())));
      }
    }
  }

  public String getType() {
    // The type is reported only for operators in allOperators or surveyOperators. For any other
    // operator it is hidden even when the builder has one.
    if (!FilterOperators.allOperators.contains(filterBuilder.getOperator()) && !FilterOperators.surveyOperators.contains(filterBuilder.getOperator())) {
      return null;
    }
    return filterBuilder.hasType() ? filterBuilder.getType().name() : null;
  }

  public void setFilterType(String restriction) {
    if (restriction != null) {
      try {
        filterBuilder.setFilterType(Restriction.valueOf(restriction));
      } catch (IllegalArgumentException e) {
        throw new InvalidInputSubException(String.format(
            "Invalid filter type in filter. Given '%s', expected one of %s.",
            restriction, Arrays.toString(Restriction.values())));
      }
    }
  }

  /**
   * Emitted under the filterType key. It returns the Restriction name that setFilterType stores,
   * or null when none is set.
   */
  @JsonProperty("filterType")
  public String getWithinTimeUnit() {
    if (filterBuilder.hasFilterType()) {
      return filterBuilder.getFilterType().name();
    }
    return null;
  }

  /**
   * Only records the node. Nothing reaches the builder until build4, and a null node becomes
   * absent so build4 skips it.
   */
  public void setValueNode(JsonNode valueNode) {
    this.valueNode = Optional.fromNullable(valueNode);
  }
  
  public void setValueNodeRaw(JsonNode valueNode) {
    setValueNode(valueNode);
  }

  /**
   * With a declared type, the typed field matching that type is read. Without one, the fallback
   * order is long, int, bool, string. For example, after build4 on the number 5, longValue is 5
   * and stringValue is "5". With type number and no intValue, the string is parsed into
   * BigIntegerNode 5. With no type, LongNode 5 is returned.
   */
  public JsonNode getValueNode() {
    if (filterBuilder.hasType()) {
      switch (filterBuilder.getType()) {
      case bool:
        return filterBuilder.hasBoolValue()
            ? BooleanNode.valueOf(filterBuilder.getBoolValue())
            : null;
      // These depend on existence of the long_value field, not the type enum
      case datetime:
      case date:
        return filterBuilder.hasLongValue()
            ? LongNode.valueOf(filterBuilder.getLongValue()) : null;
      case number:
        // An explicit intValue takes precedence. Otherwise the stringValue that build4 stores for
        // numbers is parsed back, which keeps decimals such as "2.5" that longValue truncates.
        if (filterBuilder.hasIntValue()) {
          return IntNode.valueOf(filterBuilder.getIntValue());
        } else if (filterBuilder.hasStringValue()) {
          return parseNumericNode(filterBuilder.getStringValue());
        }
        return null;
      case string:
      case enumeration:
        return filterBuilder.hasStringValue()
            ? TextNode.valueOf(filterBuilder.getStringValue()) : null;
      default:
        return null;
      }
    } else {
      // Long is checked first because build4 stores every JSON number as longValue.
      if (filterBuilder.hasLongValue()) {
        return LongNode.valueOf(filterBuilder.getLongValue());
      } else if (filterBuilder.hasIntValue()) {
        return IntNode.valueOf(filterBuilder.getIntValue());
      } else if (filterBuilder.hasBoolValue()) {
        return BooleanNode.valueOf(filterBuilder.getBoolValue());
      } else if (filterBuilder.hasStringValue()) {
        return TextNode.valueOf(filterBuilder.getStringValue());
      }
      return null;
    }
  }

  public void setSecondValueNode(JsonNode secondValueNode) {
    this.secondValueNode = Optional.fromNullable(secondValueNode);
  }
  
  /**
   * A second value is reported only for range operators. build4 stores it as text, so it is parsed
   * back into a numeric node here, and non-numeric text comes back as a TextNode.
   */
  public JsonNode getBetweenNode() {
    if ((filterBuilder.getOperator() != PropertyKey.PropertyOperator.BETWEEN) 
        && (filterBuilder.getOperator() != PropertyKey.PropertyOperator.NOT_BETWEEN)) {
      return null;
    }
    if (filterBuilder.hasSecondValue()) {
      return parseNumericNode(filterBuilder.getSecondValue());
    } else {
      return null;
    }
  }
  
  /**
   * The min and max values map to the builder's lowerLimit and upperLimit. The min and max counts
   * map to the separate lowerLimitCount and upperLimitCount fields.
   */
  public void setMinValue(Long lowerLimit) {
    if (lowerLimit != null) {
      filterBuilder.setLowerLimit(lowerLimit);
    }
  }
  
  public Long getMinValue() {
    return filterBuilder.hasLowerLimit() ? filterBuilder.getLowerLimit()
        : null;
  }

  public void setMaxValue(Long upperLimit) {
    if (upperLimit != null) {
      filterBuilder.setUpperLimit(upperLimit);
    }
  }
  
  public Long getMaxValue() {
    return filterBuilder.hasUpperLimit() ? filterBuilder.getUpperLimit()
        : null;
  }
  
  public void setMinCount(Integer lowerLimit) {
    if (lowerLimit != null) {
      filterBuilder.setLowerLimitCount(lowerLimit);
    }
  }
  
  public Integer getMinCount() {
    return filterBuilder.hasLowerLimitCount() ? filterBuilder.getLowerLimitCount()
        : null;
  }

  public void setMaxCount(Integer upperLimit) {
    if (upperLimit != null) {
      filterBuilder.setUpperLimitCount(upperLimit);
    }
  }
  
  public Integer getMaxCount() {
    return filterBuilder.hasUpperLimitCount() ? filterBuilder.getUpperLimitCount()
        : null;
  }

  public Long getStartTimestamp() {
    return filterBuilder.hasStartTimestamp() ? filterBuilder.getStartTimestamp()
        : null;
  }

  /**
   * The primitive parameter means Jackson can never pass null, so calling this always marks the
   * timestamp as set.
   */
  public void setStartTimestamp(long startTimestamp) {
    filterBuilder.setStartTimestamp(startTimestamp);
  }

  public Long getEndTimestamp() {
    return filterBuilder.hasEndTimestamp() ? filterBuilder.getEndTimestamp()
        : null;
  }

  public void setEndTimestamp(long endTimestamp) {
    filterBuilder.setEndTimestamp(endTimestamp);
  }

  public Long getLowerTimestamp() {
    return filterBuilder.hasLowerTimestamp() ? filterBuilder.getLowerTimestamp()
        : null;
  }

  public void setLowerTimestamp(long lowerTimestamp) {
    filterBuilder.setLowerTimestamp(lowerTimestamp);
  }

  public Long getUpperTimestamp() {
    return filterBuilder.hasUpperTimestamp() ? filterBuilder.getUpperTimestamp()
        : null;
  }

  public void setUpperTimestamp(long upperTimestamp) {
    filterBuilder.setUpperTimestamp(upperTimestamp);
  }
  
  public void setWithinTime(Integer withinTime) {
    if (withinTime != null) {
      filterBuilder.setWithinTime(withinTime);
    }
  }

  public Integer getWithinTime() {
    return filterBuilder.hasWithinTime() ? filterBuilder.getWithinTime()
        : null;
  }

  public void setWithinUnit(String withinUnit) {
    if (withinUnit != null) {
      // Case-insensitive. An unknown unit lets IllegalArgumentException from valueOf propagate
      // directly, not as InvalidInputSubException.
      filterBuilder.setWithinUnit(TimeUnit.valueOf(withinUnit.toUpperCase()));
    }
  }

  public String getWithinUnit() {
    return filterBuilder.hasWithinUnit() ? filterBuilder.getWithinUnit().name() : null;
  }

  public void setBooleanValue(boolean boolValue) {
    filterBuilder.setBooleanValue(boolValue);
  }

  public Boolean getBooleanValue() {
    return filterBuilder.hasBooleanValue() ? filterBuilder.getBooleanValue()
        : null;
  }

  // Fills in defaults: boolean value false, the given amount, and a unit of days
  public void setWithinDays(int solrToday) {
    // Each default is applied only when the field is still unset, so values from earlier setters
    // win. For example, a prior withinTime of 2 and withinUnit of WEEKS stays 2 weeks after
    // setWithinDays(30).
    if (!filterBuilder.hasBooleanValue()) {
      filterBuilder.setBooleanValue(false);
    }
    if (!filterBuilder.hasWithinTime()) {
      filterBuilder.setWithinTime(solrToday);
    }
    if (!filterBuilder.hasWithinUnit()) {
      filterBuilder.setWithinUnit(TimeUnit.DAYS);
    }
  }

  public Integer getWithinDays() {
    // Converts through toDays, so 3 WEEKS reads as 21. A unit other than DAYS or WEEKS makes this
    // getter throw IllegalStateException.
    return filterBuilder.hasWithinTime() ? toDays(filterBuilder)
        : null;
  }

  public void setTimeOperator(String timeOperator) {
    if (timeOperator != null) {
      try {
        filterBuilder.setTimeOperator(TimeOperator.valueOf(timeOperator.toUpperCase()));
      } catch (IllegalArgumentException e) {
        throw new InvalidInputSubException(
            String.format("Invalid operator in filter. Given '%s', expected one of %s",
                timeOperator, Arrays.toString(TimeOperator.values())));
      }
    }
  }

  public TimeOperator getTimeOperator() {
    // Unlike the neighbouring getters, there is no presence check, so the builder's value is
    // returned even if setTimeOperator was never called.
    return filterBuilder.getTimeOperator();
  }

  public void setIncludeBoundary(boolean includeBoundary) {
    filterBuilder.setIncludeBoundary(includeBoundary);
  }

  public Boolean getIncludeBoundary() {
    return filterBuilder.hasIncludeBoundary() ? filterBuilder.getIncludeBoundary()
        : null;
  }

  public void setEnumValue(EnumValue enumValue) {
    filterBuilder.setEnumValue(enumValue);
  }

  public EnumValue getEnumValue() {
    return filterBuilder.hasEnumValue() ? filterBuilder.getEnumValue()
        : null;
  }

  public void setFlag(boolean flag) {
    filterBuilder.setFlag(flag);
  }

  public Optional<Boolean> getFlag() {
    if (filterBuilder.hasFlag()) {
      return Optional.of(filterBuilder.getFlag());
    }
    return Optional.absent();
  }

  public void setObjectType(ObjectType objectType) {
    filterBuilder.setObjectType(objectType);
  }

  public Optional<ObjectType> getObjectType() {
    return filterBuilder.hasObjectType() ? Optional.of(filterBuilder.getObjectType()) : Optional.<ObjectType>absent();
  }

  public void setDateFilter(FilterDefinition filterDefinition) {
    // The nested definition is converted to the protobuf filter list here, and getDateFilter
    // converts that list back to a new FilterDefinition.
    filterBuilder.setDateFilter(filterDefinition.toFilterList());
  }

  public Optional<FilterDefinition> getDateFilter() {
    if (filterBuilder.hasDateFilter()) {
      return Optional.of(FilterDefinition.fromFilterList(filterBuilder.getDateFilter()));
    }
    return Optional.absent();
  }

  public void setFilterEnum(FilterEnum filterEnum) {
    filterBuilder.setFilterEnum(filterEnum);
  }

  public Optional<FilterEnum> getFilterEnum() {
    return filterBuilder.hasFilterEnum() ? Optional.of(filterBuilder.getFilterEnum()) : Optional.<FilterEnum>absent();
  }

  /**
   * Used by Jackson: starts from an empty builder with both pending value nodes absent.
   */
  public FilterDto() {
    this(PropertyKey.newBuilder());
  }

  private FilterDto(PropertyKey.Builder filterBuilder) {
    this(filterBuilder, Optional.<JsonNode>absent(), Optional.<JsonNode>absent());
  }

  private FilterDto(PropertyKey.Builder filterBuilder, Optional<JsonNode> valueNode,
      Optional<JsonNode> secondValueNode) {
    this.filterBuilder = filterBuilder;
    this.valueNode = valueNode;
    this.secondValueNode = secondValueNode;
  }

  public static FilterDto of(PropertyKey filter) {
    // Copies the message into a fresh builder, so later setters do not change the given
    // PropertyKey. With no pending nodes, build4 keeps the typed values the key already has.
    return new FilterDto(filter.toBuilder());
  }

  /**
   * Applies the pending nodes to the builder and then builds. A number sets both longValue,
   * truncated, and stringValue, so 2.5 stores 2 and "2.5". Null, array and object nodes are
   * skipped. The second value is always stored as text. Each call writes into the same builder, so
   * repeated calls reapply the same values.
   */
  public PropertyKey build4() {
    if (valueNode.isPresent()) {
      JsonNode value = valueNode.get();
      if (value.isBoolean()) {
        filterBuilder.setBoolValue(value.booleanValue());
      } else if (value.isNumber()) {
        filterBuilder.setLongValue(value.longValue());
        filterBuilder.setStringValue(value.asText());
      } else if (value.isTextual()) {
        filterBuilder.setStringValue(value.textValue());
      }
    }
    if (secondValueNode.isPresent()) {
      JsonNode value = secondValueNode.get();
      filterBuilder.setSecondValue(value.asText());
    }
    return filterBuilder.build();
  }
  
  /**
   * Accepts either a builder or a built key. Example: withinTime 3 with unit WEEKS returns 3 * 7 =
   * 21, and DAYS returns the amount unchanged.
   */
  public static int toDays(PropertyValue.PropertyKeyOrBuilder withinTime) {
    Preconditions.checkArgument(withinTime.hasWithinTime(),
        "filter must have withinLastTime field set");
    switch (withinTime.getWithinUnit()) {
    case DAYS:
      return withinTime.getWithinTime();
    case WEEKS:
      return withinTime.getWithinTime() * 7;
    default:
      throw new IllegalStateException(
          "filter has within time unit other than days or weeks");
    }
  }

  /**
   * Whole numbers become BigIntegerNode, including "2.0" and "1e3" because their fraction is zero.
   * "2.50" fails toBigIntegerExact and stays a DecimalNode. Text that is not a number comes back
   * unchanged as a TextNode.
   */
  private static JsonNode parseNumericNode(String s) {
    try {
      BigDecimal nonInt = new BigDecimal(s);
      try {
        return BigIntegerNode.valueOf(nonInt.toBigIntegerExact());
      } catch (ArithmeticException e) {
        return DecimalNode.valueOf(nonInt);
      }
    } catch (NumberFormatException e) {
      return TextNode.valueOf(s);
    }
  }

  /**
   * The builder is the single shared state that every setter writes to and every getter reads
   * from. The two Optionals hold values waiting for build4.
   */
  private PropertyKey.Builder filterBuilder;
  private Optional<JsonNode> valueNode;
  private Optional<JsonNode> secondValueNode;
  
  /**
   * Lists.transform returns a lazy view, so each element read wraps the key again as a new
   * FilterDto. Changes made to a fetched element are not seen on a later read.
   */
  public static Function<PropertyValue, List<FilterDto>> batchToFilters =
      new Function<PropertyValue, List<FilterDto>>() {
        @Override
        public List<FilterDto> apply(PropertyValue tv) {
          return Lists.transform(tv.getPropertyKeysList(), wrapFilter);
        }
      };
  
  public static Function<PropertyKey, FilterDto> wrapFilter = 
      new Function<PropertyKey, FilterDto>() {
        @Override
        public FilterDto apply(PropertyKey prop) {
          return FilterDto.of(prop);
        }
      };
      
  /**
   * addAllPropertyKeys walks the transformed view, calling build4 once on each wrapper, which also
   * writes the pending values into that wrapper's builder.
   */
  public static Function<List<FilterDto>, PropertyValue> filtersToBatch =
      new Function<List<FilterDto>, PropertyValue>() {
        @Override
        public PropertyValue apply(List<FilterDto> filters) {
          return PropertyValue.newBuilder()
            .addAllPropertyKeys(Lists.transform(filters, unwrapFilter))
            .build();
        }
      };

  public static Function<FilterDto, PropertyKey> unwrapFilter =
      new Function<FilterDto, PropertyKey>() {
        @Override
        public PropertyKey apply(FilterDto filter) {
          return filter.build4();
        }
      };
      
}
