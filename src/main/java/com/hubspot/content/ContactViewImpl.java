/*
 * Wraps one contact record and answers lookups on it, building each lookup table on first use and
 * reusing it on later calls. Property values and property histories come from the record's
 * property list, and the data-point index comes from its records. The associated ids merge the
 * contact id, list ids, company ids, identity ids and merged identity ids into one collection.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.ContactRecord2;
import com.hubspot.content.ContactProtos.ContactRecord;
import com.hubspot.content.ContactProtos.Identity2;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ContactViewImpl implements ContactView {

  private final ContactRecord2 contact;
  /**
   * Null until value() first runs, so toString prints null for the properties before then.
   */
  private Map<String, String> properties;
  private Map<String, List<PropertyValue>> propertyHistory;
  private DataPointIndex index;

  public ContactViewImpl(ContactRecord2 contact) {
    this.contact = contact;
  }

  public ContactRecord2 getContact() {
    return contact;
  }

  public String value(String name) {
    if (properties == null) {
      properties = PropertyValueUtils.firstValues(contact.getPropertyList());
    }
    return properties.get(name);
  }

  @Override
  public String toString() {
    return String.format("[properties=%s contact=%s]", properties, contact);
  }

  public List<PropertyValue> getPropertyHistory(String name) {
    if (propertyHistory == null) {
      propertyHistory = PropertyValueUtils.groupByName(contact.getPropertyList());
    }

    final List<PropertyValue> propertyValues = propertyHistory.get(name);
    if (propertyValues == null) {
      // A name with no history gets a fresh empty list each call, while a name with history
      // returns the cached list itself.
      return Lists.newArrayList();
    }
    return propertyValues;
  }

  @Override
  public List<ContactRecord> getRecords() {
    return contact.getRecordsList();
  }

  @Override
  public DataPointIndex getIndex() {
    if (index == null) {
      index = DataPointIndex.of(getRecords());
    }
    return index;
  }

  public Collection<Long> getAssociatedIds() {
    // A set, so an id found in several sources appears once; for example, a contact id that also
    // shows up as an identity id is counted a single time.
    final Set<Long> associatedIds = new HashSet<>();
    associatedIds.add(contact.getContactId());
    associatedIds.addAll(contact.getListIdsList());
    associatedIds.addAll(contact.getCompanyIdsList());
    associatedIds.addAll(contact
      .getIdentityList()
      .stream()
      .map(Identity2::getIdentityId)
      .collect(Collectors.toList()));
    associatedIds.addAll(contact
      .getIdentityList()
      .stream()
      .map(Identity2::getMergedIdsList)
      .collect(CollectionUtils2.flatteningToList()));
    return associatedIds;
  }
}
