/*
 * Exposes the user-meta DAO through the versioned repository base class; Guice injects the DAO,
 * and the class adds no behaviour of its own.
 */
package com.hubspot.content.data.templatesusermeta;

import com.google.inject.Inject;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.model.ExtensionResourceUserMeta;

public class TemplateUserMetaRepository extends VersionedCosRepository<ExtensionResourceUserMeta, TemplateUserMetaDAO> {
  @Inject
  public TemplateUserMetaRepository(TemplateUserMetaDAO dao) {
    super(dao);
  }
}
