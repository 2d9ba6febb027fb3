/*
 * Storage contract for per-portal records addressed by portal id and list id: existence checks,
 * single and batch lookup, writing an optional revision, and listing every record of a portal.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ListRecordStore {

    boolean hasRecord(int portalId, int listId);

    Optional<ContactProtos.ContactProperty> findRecord(int recordPortalId, int id);

    Map<Integer,ContactProtos.ContactProperty> findRecords(int portalId, List<Integer> cacheGets);

    void setRecord(int portalId, int listId, Optional<ContactProtos.ContactProperty.PropertyRevision> hbaseRev);

    Collection<ContactProtos.ContactProperty> getRecordsForPortal(int portalId);
}
