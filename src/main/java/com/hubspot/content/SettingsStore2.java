/*
 * Declares the read and write operations of a per-hub property store keyed by property name. Reads
 * return ContactProperty2 values singly, as lists, as name sets or as maps. Writes take a type
 * string and an optional order id, and several of them return PropertyResult rather than the
 * stored property.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContentProtos.EnumOption;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SettingsStore2 {
  /**
   * Supplies the mode argument of storeWithMode; only these two values exist.
   */
  public static enum Coverage {
    PARTIAL,
    FULL;
  }

  public Optional<ContactProperty2> findOptional(int hubId, String name);

  public ContactProperty2 getOne(int hubId, String name);

  public List<ContactProperty2> getMany(int hubId, String name);

  public List<ContactProperty2> getByNames(int hubId, Set<String> names);

  public Map<String, List<ContactProperty2>> getGroupedByName(int hubId);

  public Map<String, ContactProperty2> getNameMap(int hubId);

  public Map<String, ContactProperty2> getValueMap(int hubId);

  public List<ContactProperty2> getAll(int hubId);

  public List<ContactProperty2> getValueList(int hubId);

  public Set<String> getNames(int hubId);

  public ContactProperty2 store(int hubId, String name, ContactProperty2 props, String type,
      Optional<Integer> orderId);

  public PropertyResult storeEntry(int hubId, String name, ContactProperty2 props, String type,
      Optional<Integer> orderId);

  public PropertyResult storeWithMode(int hubId, String name, ContactProperty2 props,
      Coverage coverage, String type, Optional<Integer> orderId);

  public ContactProperty2 addDefault(int hubId, String group_name, String default_entry,
      Optional<Integer> orderId);

  /**
   * The three declared checked exceptions must be caught or rethrown by every caller.
   */
  public PropertyResult storeTyped(int hubId, String name, EnumOption option, String type,
      Optional<Integer> orderId) throws PropertyNotFoundException,
      DuplicatePropertyOptionException, PropertyNotEnumeratedException;

  public PropertyResult storeTypedWithParent(int hubId, String name, String parent,
      EnumOption option, String type, Optional<Integer> orderId) throws
      PropertyNotFoundException, PropertyOptionNotFoundException, PropertyNotEnumeratedException;

  public PropertyResult storeNamed(final int hubId, final String name, final String option,
      final String type, final Optional<Integer> orderId) throws PropertyNotFoundException,
      PropertyOptionNotFoundException, PropertyNotEnumeratedException;

  /**
   * Reports a missing option through Optional, whereas getEntity signals a missing option with
   * PropertyOptionNotFoundException.
   */
  public Optional<EnumOption> findEntity(int hubId, String name, String option) throws
      PropertyNotFoundException;

  public EnumOption getEntity(int hubId, String name, String option) throws
      PropertyNotFoundException, PropertyOptionNotFoundException;

  /**
   * Takes no hub id, so it applies to the store as a whole.
   */
  public void flush();

}
