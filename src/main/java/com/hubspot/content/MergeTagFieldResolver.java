/*
 * Decides whether a merge-tag field is known for a category and, if so, which default value goes
 * with it. Contact and company fields are checked against property names from a per-type cache;
 * owner fields are checked against a fixed set. "custom" fields always resolve, and unknown
 * categories never do.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;
import com.hubspot.content.ContactProtos.ClientType;
import com.hubspot.content.ContactProtos.ContactProperty2;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class MergeTagFieldResolver {
  private final PropertyClientCaches entityNameService;

  private final static String MEETINGS_LINK_NAME = "meetings_link";
  private final static String CONTACT_RECORD_NAME = "hubspot_contact_record";
  /**
   * Holds the string forms of the ContactPropertyField constants plus meetings_link, the same
   * names the contact context gives owner properties.
   */
  private final static ImmutableSet<String> OWNER_PROPERTY_NAMES;
  static {
    OWNER_PROPERTY_NAMES = ImmutableSet.<String>builder()
        .addAll(
            Arrays.asList(ContactPropertyField.values()).stream()
                .map(String::valueOf)
                .collect(Collectors.toSet())
        )
        .add(MEETINGS_LINK_NAME)
        .build();
  }

  @Inject
  public MergeTagFieldResolver(PropertyClientCaches entityNameService) {
    this.entityNameService = entityNameService;
  }

  /**
   * The left value tells whether the field is known; the right value is taken from sourceMap,
   * which MergeTagMap fills with defaults. E.g. category "owner" and field "meetings_link" gives
   * (true, sourceMap value); category "custom" and field "x" gives (true, "X"); category "other"
   * gives (false, null).
   */
  public Pair<Boolean, String> resolveField(
      int portalId,
      String category,
      String field,
      Map<String, String> sourceMap
  ) {
    Set<String> names;
    switch (category) {
      case "contact":
        names = getRecordNames(ClientType.CONTACT, portalId, field);
        break;
      case "account":
      case "company":
        names = getRecordNames(ClientType.COMPANY, portalId, field);
        break;
      case "owner":
        names = OWNER_PROPERTY_NAMES;
        break;
      case "custom":
        return ImmutablePair.of(true, field.toUpperCase());
      default:
        return ImmutablePair.of(false, null);
    }
    if (names.contains(field)) {
      return ImmutablePair.of(true, sourceMap.get(field));
    }
    return ImmutablePair.of(false, null);
  }

  @VisibleForTesting
  Set<String> getRecordNames(
      ClientType clientType,
      int portalId,
      String specifiedFieldName
  ) {
    ImmutableSet.Builder<String> builder = ImmutableSet.builder();
    if (clientType == ClientType.CONTACT) {
      builder.add(CONTACT_RECORD_NAME);
    }

    entityNameService.getClientCache(clientType)
    .getProperty(portalId, specifiedFieldName)
    .map(ContactProperty2::getName)
    .ifPresent(builder::add);
    return builder.build();
  }
}
