/*
 * Holds the JSON field names of an event's fixed attributes and groups them, so callers can tell
 * the id key from the rest.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Set;

public class EventPropertyNames {

  public static final String PROPERTIES = "properties";

  public static final String APPLICATION_ID = "applicationId";
  public static final String EVENT_TYPE_ID = "eventTypeId";
  /**
   * Matches the extraData name that EventBuilder2 uses for its JSON getter.
   */
  public static final String EXTRA_DATA = "extraData";
  public static final String ID = "id";
  public static final String OBJECT_TYPE = "objectType";
  public static final String OBJECT_ID = "objectId";
  public static final String PORTAL_ID = "portalId";
  public static final String TIMESTAMP = "timestamp";
  public static final String EMAIL = "email";
  public static final String UTK = "utk";
  public static final String DOMAIN = "domain";

  public static final Set<String> ID_KEYS = ImmutableSet.of(ID);
  public static final Set<String> NON_ID_KEYS = ImmutableSet.of(
      EVENT_TYPE_ID, OBJECT_ID, OBJECT_TYPE, APPLICATION_ID, EXTRA_DATA, PORTAL_ID, TIMESTAMP, EMAIL, UTK, DOMAIN
  );
  /**
   * A Guava union view of two immutable sets, holding 11 names; PROPERTIES is in neither set, so
   * it is not among them.
   */
  public static final Set<String> ALL_KEYS = Sets.union(ID_KEYS, NON_ID_KEYS);
 }
