/*
 * Converts collections of scopes into ids or config names, with one set of methods for AccessLevel
 * constants and a second set, suffixed 2, for ResolvedScope values. List versions keep input order
 * and duplicates; set versions collapse equal values.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * For scope-to-id and scope-to-name conversion.
 */
public class ScopeUtils {

  /**
   * Each getId call goes through the registry, so setInventoryForAll must have run; a null
   * element, as fromNames can produce, throws NullPointerException.
   */
  public static List<Integer> toIds(Iterable<AccessLevel> scopes) {
    List<Integer> ids = Lists.newArrayList();
    for (AccessLevel scope : scopes) {
      ids.add(scope.getId());
    }
    return ids;
  }

  public static Set<Integer> toIdSet(Set<AccessLevel> scopes) {
    Set<Integer> ids = Sets.newHashSet();
    for (AccessLevel scope : scopes) {
      ids.add(scope.getId());
    }
    return ids;
  }
  
  /**
   * Reads ids straight from each wrapped record, with no registry lookup.
   */
  public static List<Integer> toIds2(Iterable<ResolvedScope> scopes) {
    List<Integer> ids = Lists.newArrayList();
    for (ResolvedScope scope : scopes) {
      ids.add(scope.getId());
    }
    return ids;
  }

  public static Set<Integer> toIdSet2(Set<ResolvedScope> scopes) {
    Set<Integer> ids = Sets.newHashSet();
    for (ResolvedScope scope : scopes) {
      ids.add(scope.getId());
    }
    return ids;
  }

  /**
   * getName needs no registry, so this works before setInventoryForAll.
   */
  public static List<String> toNames(Iterable<AccessLevel> scopes) {
    List<String> names = Lists.newArrayList();
    for (AccessLevel scope : scopes) {
      names.add(scope.getName());
    }
    return names;
  }

  public static Set<String> toNameSet(Set<AccessLevel> scopes) {
    Set<String> names = Sets.newHashSet();
    for (AccessLevel scope : scopes) {
      names.add(scope.getName());
    }
    return names;
  }

  
  public static List<String> toNames2(Iterable<ResolvedScope> scopes) {
    List<String> names = Lists.newArrayList();
    for (ResolvedScope scope : scopes) {
      names.add(scope.getName());
    }
    return names;
  }

  public static Set<String> toNameSet2(Set<ResolvedScope> scopes) {
    Set<String> names = Sets.newHashSet();
    for (ResolvedScope scope : scopes) {
      names.add(scope.getName());
    }
    return names;
  }
}
