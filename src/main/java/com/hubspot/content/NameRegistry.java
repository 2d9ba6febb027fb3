/*
 * Keeps a set of names backed by a concurrent map, so threads can add and remove without external
 * locking.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Singleton;

import java.util.Collections;
import java.util.Set;

@Singleton
public class NameRegistry {

  private final Set<String> names = Sets.newSetFromMap(Maps.<String, Boolean>newConcurrentMap());

  public void addName(String name) {
    names.add(name);
  }

  public boolean removeName(String name) {
    return names.remove(name);
  }

  /**
   * Read-only live view; later adds and removes show through it.
   */
  public Set<String> getNames() {
    return Collections.unmodifiableSet(names);
  }
}
