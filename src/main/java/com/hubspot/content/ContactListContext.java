/*
 * Wraps a list record, reading its base time, resolved time and counters once at construction, and
 * builds an index of its data points on first use. The owner company and the owner key are tracked
 * separately and both start absent. isOwnerPresent reports the company and hasOwner reports the
 * key.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Collection;

public class ContactListContext {
  private final ContactProtos.ContactRecord2 list;
  private final long baseTime;
  private final long resolvedTime;
  private final CounterApi.Counters counters;
  private DataPointIndex contacts = null;
  private Optional<CompanyProtos.CompanyProto> owner;
  private Optional<ContactProtos.ContactRecord2.ContactListOwner> ownerKey;

  public ContactListContext(ContactProtos.ContactRecord2 record) {
    this.list = record;
    this.baseTime = record.getBaseTime();
    // When the record has no resolved time, the base time is used in its place.
    this.resolvedTime = record.hasResolvedTime() ? record.getResolvedTime() : record.getBaseTime();
    this.counters = new CounterApi.Counters(record.getCounterDataList());
    this.owner = Optional.absent();
    this.ownerKey = Optional.absent();
  }

  public DataPointIndex getContacts() {
    // The first call builds the index from the record's data points; later calls reuse it.
    if (this.contacts == null) this.contacts = DataPointIndex.of(list.getDataPointsList());
    return this.contacts;
  }

  public Collection<ContactProtos.ContactRecord> getMembers() {
    // Members are the published points of that cached index.
    return getContacts().getPublishedPoints();
  }

  public long getBaseTime() {
    return this.baseTime;
  }

  public long getResolvedTime() {
    return this.resolvedTime;
  }

  public CounterApi.Counters getCounters() {
    return counters;
  }

  public void setOwner(CompanyProtos.CompanyProto companyOwner) {
    this.owner = Optional.of(companyOwner);
  }

  /**
   * Unlike setOwner, which wraps with Optional.of and so rejects null, this accepts an absent
   * value to clear the owner.
   */
  public void replaceOwner(Optional<CompanyProtos.CompanyProto> owner) { this.owner = owner; }

  public void setOwnerKey(ContactProtos.ContactRecord2.ContactListOwner ownerKey) {
    this.ownerKey = Optional.of(ownerKey);
  }

  public ContactProtos.ContactRecord2 getList() {
    return list;
  }

  public boolean isOwnerPresent() {
    return this.owner.isPresent();
  }

  public Optional<CompanyProtos.CompanyProto> getOwnerOptional() {
    return owner;
  }

  public boolean hasOwner() {
    return this.ownerKey.isPresent();
  }

  public Optional<ContactProtos.ContactRecord2.ContactListOwner> getOwnerKey() {
    return ownerKey;
  }
}
