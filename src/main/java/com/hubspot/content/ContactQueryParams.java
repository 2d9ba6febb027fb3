/*
 * Turns ContactRequestOptions into query parameters. toMultimap adds an entry only for options
 * that are present, writing enums with name() and booleans and list ids with String.valueOf.
 * toQueryParamList flattens that map into a list of alternating name and value strings.
 */
package com.hubspot.content;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.stream.Collectors;

public class ContactQueryParams {
  public static Multimap<String, String> toMultimap(ContactRequestOptions options) {
    // A HashMultimap holds each name/value pair at most once and keeps no order, so duplicate
    // properties collapse into one and callers must not rely on parameter order.
    Multimap<String, String> map = HashMultimap.create();
    if (options.getResolveAssociations().isPresent()) {
      map.put("resolveAssociations", String.valueOf(options.getResolveAssociations().get()));
    }
    if (options.getOwnerMode().isPresent()) {
      map.put("ownerMode", options.getOwnerMode().get().name());
    }
    for (String property : options.getProperties()) {
      map.put("property", property);
    }
    for (int listId : options.getListIdsToFilter()) {
      map.put("listIdsToFilter", String.valueOf(listId));
    }
    if (options.getFormSubmissionMode().isPresent()) {
      map.put("formSubmissionMode", options.getFormSubmissionMode().get().name());
    }
    if (options.getShowListMemberships().isPresent()) {
      map.put("showListMemberships", String.valueOf(options.getShowListMemberships().get()));
    }
    if (options.getPropertyMode().isPresent()) {
      map.put("propertyMode", options.getPropertyMode().get().name());
    }
    if (options.getShowPublicToken().isPresent()) {
      map.put("showPublicToken", String.valueOf(options.getShowPublicToken().get()));
    }
    if (options.getIdentityProfileMode().isPresent()) {
      map.put("identityProfileMode", options.getIdentityProfileMode().get().name());
    }
    return map;
  }

  public static List<String> toQueryParamList(ContactRequestOptions options) {
    // Each entry yields its key, then its value, e.g. property=email and property=phone become
    // [property, email, property, phone], in whatever order the map gives.
    return toMultimap(options).entries().stream()
        .flatMap(e -> Lists.newArrayList(e.getKey(), e.getValue()).stream())
        .collect(Collectors.toList());
  }
}
