/*
 * Builds fixed, immutable sets of property operators once, at class load, grouped by what they
 * test: field values, list membership, workflows, forms, page events, webinars, surveys and CTAs.
 * operatorsByType maps six field types to their value-comparison sets, and allOperators is the
 * union of those same sets. Several sets are unions of earlier ones, so the static block assigns
 * the parts before the wholes.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey.PropertyOperator;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Map;
import java.util.Set;

public class FilterOperators {

  /**
   * Only bool, string, number, datetime, date and enumeration have entries, so any other FieldType
   * gets null from get; datetime and date share one set.
   */
  public static final Map<FieldType, Set<PropertyOperator>> operatorsByType;
  public static final Set<PropertyOperator> inListOperators;
  public static final Set<PropertyOperator> filledFormOperators;
  public static final Set<PropertyOperator> filledFormContainingOperators;
  public static final Set<PropertyOperator> allFormOperators;
  public static final Set<PropertyOperator> convertedOnPageOperators;
  public static final Set<PropertyOperator> eventOperators;
  public static final Set<PropertyOperator> pageviewOperators;
  public static final Set<PropertyOperator> allEventOperators;
  public static final Set<PropertyOperator> simpleFilterOperators;
  /**
   * Holds only value-comparison operators, the 21 distinct members of the string, enum, bool, date
   * and number sets; list, workflow, form, event, webinar, survey and CTA operators are not in it.
   */
  public static final Set<PropertyOperator> allOperators;
  public static final Set<PropertyOperator> workflowOperators;
  public static final Set<PropertyOperator> enumOperators;
  public static final Set<PropertyOperator> allWorkflowOperators;
  public static final Set<PropertyOperator> webinarOperators;
  public static final Set<PropertyOperator> surveyOperators;
  public static final Set<PropertyOperator> withinTimeOperators;
  public static final Set<PropertyOperator> ctaOperators;
  static {
    // Sets.immutableEnumSet iterates in enum declaration order, not argument order; this set and
    // the bool, date and number sets stay local, reachable only through operatorsByType and
    // allOperators.
    ImmutableSet<PropertyOperator> stringOperators = Sets.immutableEnumSet(PropertyOperator.IS_EMPTY, PropertyOperator.IS_NOT_EMPTY,
        PropertyOperator.DOESNT_CONTAIN, PropertyOperator.CONTAINS, PropertyOperator.EQ, PropertyOperator.NEQ, PropertyOperator.STR_STARTS_WITH, PropertyOperator.STR_ENDS_WITH);
    enumOperators = Sets.immutableEnumSet(PropertyOperator.IS_EMPTY, PropertyOperator.IS_NOT_EMPTY, PropertyOperator.EQ, PropertyOperator.NEQ,
      PropertyOperator.SET_ANY, PropertyOperator.SET_NOT_ANY, PropertyOperator.SET_EQ, PropertyOperator.SET_NEQ,
        PropertyOperator.SET_ALL, PropertyOperator.SET_NOT_ALL);
    ImmutableSet<PropertyOperator> boolOperators = Sets.immutableEnumSet(PropertyOperator.IS_EMPTY, PropertyOperator.IS_NOT_EMPTY,
        PropertyOperator.EQ, PropertyOperator.NEQ);
    // Same as numberOperators plus WITHIN_TIME, the only entry unique to dates.
    ImmutableSet<PropertyOperator> dateOperators = Sets.immutableEnumSet(PropertyOperator.IS_EMPTY, PropertyOperator.IS_NOT_EMPTY,
        PropertyOperator.EQ, PropertyOperator.NEQ,
        PropertyOperator.LT, PropertyOperator.LTE,
        PropertyOperator.GT, PropertyOperator.GTE, PropertyOperator.WITHIN_TIME, PropertyOperator.BETWEEN, PropertyOperator.NOT_BETWEEN);
    ImmutableSet<PropertyOperator> numberOperators = Sets.immutableEnumSet(PropertyOperator.IS_EMPTY, PropertyOperator.IS_NOT_EMPTY,
        PropertyOperator.EQ, PropertyOperator.NEQ,
        PropertyOperator.LT, PropertyOperator.LTE,
        PropertyOperator.GT, PropertyOperator.GTE, PropertyOperator.BETWEEN, PropertyOperator.NOT_BETWEEN);
    inListOperators = Sets.immutableEnumSet(PropertyOperator.IN_LIST, PropertyOperator.NOT_IN_LIST);

    allWorkflowOperators = Sets.immutableEnumSet(PropertyOperator.ACTIVE_IN_WORKFLOW, PropertyOperator.COMPLETED_WORKFLOW, PropertyOperator.NEVER_ACTIVE_IN_WORKFLOW,
      PropertyOperator.NEVER_ENROLLED_IN_WORKFLOW, PropertyOperator.NEVER_COMPLETED_WORKFLOW, PropertyOperator.ENROLLED_IN_WORKFLOW,
        PropertyOperator.MET_WORKFLOW_GOAL, PropertyOperator.NEVER_MET_WORKFLOW_GOAL);
    // Ten members, the eight workflow operators plus IN_LIST and NOT_IN_LIST; ImmutableSet.builder
    // keeps insertion order, and reading allWorkflowOperators means this must stay after that
    // assignment.
    workflowOperators = ImmutableSet.<PropertyOperator>builder()
      .addAll(allWorkflowOperators)
      .add(PropertyOperator.IN_LIST)
      .add(PropertyOperator.NOT_IN_LIST)
    .build();
    filledFormOperators = Sets.immutableEnumSet(PropertyOperator.HAS_FILLED_OUT_FORM, PropertyOperator.HAS_NOT_FILLED_OUT_FORM);
    filledFormContainingOperators = Sets.immutableEnumSet(PropertyOperator.HAS_FILLED_OUT_FORM_CONTAINING, PropertyOperator.HAS_NOT_FILLED_OUT_FORM_CONTAINING);
    // Holds the two containing variants first, then the plain filled and not-filled pair, in
    // builder insertion order.
    allFormOperators = ImmutableSet.<PropertyOperator>builder()
        .addAll(filledFormContainingOperators)
        .addAll(filledFormOperators)
        .build();
    convertedOnPageOperators = Sets.immutableEnumSet(PropertyOperator.HAS_CONVERTED_ON_PAGE, PropertyOperator.HAS_NOT_CONVERTED_ON_PAGE);
    eventOperators = Sets.immutableEnumSet(PropertyOperator.HAS_EVENT, PropertyOperator.NOT_HAS_EVENT);
    pageviewOperators = Sets.immutableEnumSet(PropertyOperator.HAS_PAGEVIEW_EQ,
      PropertyOperator.HAS_PAGEVIEW_CONTAINS,
      PropertyOperator.HAS_PAGEVIEW_MATCHES_REGEX,
      PropertyOperator.NOT_HAS_PAGEVIEW_EQ,
      PropertyOperator.NOT_HAS_PAGEVIEW_CONTAINS,
      PropertyOperator.NOT_HAS_PAGEVIEW_MATCHES_REGEX);
    // Eight members: the two event operators followed by the six pageview ones.
    allEventOperators = ImmutableSet.<PropertyOperator>builder()
      .addAll(eventOperators)
      .addAll(pageviewOperators)
      .build();
    simpleFilterOperators = Sets.immutableEnumSet(PropertyOperator.SIMPLE_TRUE_FILTER, PropertyOperator.SIMPLE_FALSE_FILTER);
    // The builder keeps only the first occurrence of repeats, such as IS_EMPTY, which appears in
    // all five sets.
    allOperators = ImmutableSet.<PropertyOperator>builder()
      .addAll(stringOperators)
      .addAll(enumOperators)
      .addAll(boolOperators)
      .addAll(dateOperators)
      .addAll(numberOperators)
    .build();
    // builder() without type arguments yields an ImmutableMap of Object to Object, so the raw Map
    // cast is what lets it be assigned to the typed field; each FieldType may be put only once,
    // since build fails on a duplicate key.
    operatorsByType = (Map) ImmutableMap.builder()
      .put(FieldType.bool, boolOperators)
      .put(FieldType.string, stringOperators)
      .put(FieldType.number, numberOperators)
      .put(FieldType.datetime, dateOperators)
      .put(FieldType.date, dateOperators)
      .put(FieldType.enumeration, enumOperators)
      .build();
    webinarOperators = Sets.immutableEnumSet(PropertyOperator.HAS_WEBINAR_REGISTRATION, PropertyOperator.NOT_HAS_WEBINAR_REGISTRATION,
      PropertyOperator.HAS_WEBINAR_ATTENDANCE, PropertyOperator.NOT_HAS_WEBINAR_ATTENDANCE);
    surveyOperators = Sets.immutableEnumSet(PropertyOperator.HAS_RESPONDED_TO_SURVEY, PropertyOperator.HAS_NOT_RESPONDED_TO_SURVEY, PropertyOperator.HAS_ANSWERED_SURVEY_QUESTION);
    // Single-member set; WITHIN_TIME is also in dateOperators and so in allOperators.
    withinTimeOperators = Sets.immutableEnumSet(PropertyOperator.WITHIN_TIME);
    // Eight operators: clicked and opened, each with and without placement, in both positive and
    // negative form.
    ctaOperators = Sets.immutableEnumSet(
      PropertyOperator.HAS_CLICKED_CTA, PropertyOperator.HAS_NOT_CLICKED_CTA,
      PropertyOperator.HAS_OPENED_CTA, PropertyOperator.HAS_NOT_OPENED_CTA,
      PropertyOperator.HAS_NOT_CLICKED_CTA_PLACEMENT, PropertyOperator.HAS_CLICKED_CTA_PLACEMENT,
      PropertyOperator.HAS_OPENED_CTA_PLACEMENT, PropertyOperator.HAS_NOT_OPENED_CTA_PLACEMENT
    );
  }

}
