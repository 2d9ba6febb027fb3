/*
 * Declares per-hub storage of named flags that carry a boolean value and ContactFlag metadata,
 * with lookups by name, full listings, name sets, removal and a group-scoped setter. Single-flag
 * lookups return Guava Optional to cover the missing case.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.ContentProtos.ContactFlag;

import java.util.List;
import java.util.Set;

public interface FlagStore {

  void setFlag(int hubId, String name, boolean value, ContactFlag metadata);

  public Optional<ContactFlag> findFlag(int hubId, String name);

  Optional<ContactFlag> lookupFlag(int hubId, String name);

  public List<ContactFlag> getAll(int hubId);

  public List<ContactFlag> getFlagList(int hubId);

  public Optional<ContactFlag> findFlagByName(int hubId, String flagName);

  public Set<String> getFlagNames(int hubId);

  void setOptionalFlag(int hubId, String name, Optional<ContactFlag> metadata);

  public void removeFlag(int hubId, String name);

  public void setFlagForGroup(int hubId, String groupId, String name, ContactFlag metadata);
}
