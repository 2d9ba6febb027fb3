/*
 * Declares a table-backed store of hub-scoped ContactProperty2 rows, exposing its table name and
 * operations to store, update and replace rows, and to read them by name, by name set, by group or
 * in full. Writes carry a group name and an optional order id.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.ContactProtos.ContactProperty2;

import java.util.List;
import java.util.Set;

public interface TableSettingsStore {

  public String getTableName();

  public ContactProperty2 storeRow(int hubId, String name, ContactProperty2 props, boolean includes,
      String groupName, Optional<Integer> orderId);

  public Optional<ContactProperty2> findOptional(int hubId, String name);

  public List<ContactProperty2> getByNames(int hubId, Set<String> names);

  public Optional<ContactProperty2> findRow(int hubId, String name);

  public List<ContactProperty2> getAll(int hubId);

  public List<ContactProperty2> getRowsByGroup(int hubId, String groupName);

  public Optional<ContactProperty2> findRowByName(int hubId, String name);

  public Set<String> getNames(int hubId);

  public Set<String> getRowNames(int hubId);

  public ContactProperty2 storeRowWithKey(int hubId, ContactProperty2 prop, String groupName,
      Optional<Integer> orderId);

  /**
   * Takes the optional order value as rank, and takes the property before the name, unlike the
   * other writers.
   */
  public void updateRow(int hubId, ContactProperty2 prop2, String name, Optional<Integer> rank);

  public void replaceRow(int hubId, String name, ContactProperty2 prop, String group_name,
      Optional<Integer> orderId);

  public void replaceRowSimple(int hubId, ContactProperty2 prop, String group_name,
      Optional<Integer> orderId);
}
