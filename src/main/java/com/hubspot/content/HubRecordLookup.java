/*
 * Looks up a hub's full record, or its summary, by hub id.
 */
package com.hubspot.content;

public interface HubRecordLookup {
  HubProtos.HubRecord findRecord(int hubId);
  HubProtos.HubRecordSummary findRecordSummary(int hubId);
}
