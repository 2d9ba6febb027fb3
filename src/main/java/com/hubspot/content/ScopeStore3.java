/*
 * A storage contract for scope records: save a record, delete one by id, read the raw proto or a
 * ScopeRegistry built from it, and refresh.
 */
package com.hubspot.content;

import com.hubspot.content.ScopeProtos.FeatureFlagRecord;
import com.hubspot.content.ScopeProtos.FeatureFlagRef;

public interface ScopeStore3 {
  FeatureFlagRecord save(FeatureFlagRecord example);

  void delete(int id);

  FeatureFlagRef getProto();

  ScopeRegistry getScopes();

  void refresh();
}
