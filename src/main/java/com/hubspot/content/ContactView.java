/*
 * Exposes one contact record through getters: the raw record, a property's value and history, its
 * records, a data-point index and linked ids.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactRecord2;
import com.hubspot.content.ContactProtos.ContactRecord;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.Collection;
import java.util.List;

public interface ContactView {
  ContactRecord2 getContact();

  String value(String name);

  List<PropertyValue> getPropertyHistory(String name);

  List<ContactRecord> getRecords();

  DataPointIndex getIndex();

  Collection<Long> getAssociatedIds();
}
