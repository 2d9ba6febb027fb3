/*
 * Looks up CAN-SPAM settings per portal through the versioned repository base and adds a lookup
 * for the portal's default entry.
 */
package com.hubspot.content.data.email;

import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.model.CanSpamSettings;

import java.util.Optional;

import javax.inject.Inject;

import org.jooq.impl.DSL;

public class CanSpamSettingsRepository extends VersionedCosRepository<CanSpamSettings, CanSpamSettingsDAO> {

  @Inject
  public CanSpamSettingsRepository(CanSpamSettingsDAO dao) {
    super(dao);
  }

  public Optional<CanSpamSettings> getDefault(int portalId) {
    // Takes the row with is_default = 1, limited to one, so a portal with several defaults still
    // yields a single result.
    return findFirst(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("is_default"), Integer.class).eq(1))
        .setLimit(1)
        .asQuery());
  }
}
