/*
 * Model service for ExtensionResourceFolder that declares no methods of its own, so its operations
 * come from AbstractModelService over the injected DAO. IdGeneratingHandler and
 * DefaultPortalIdHandler are listed as its lifecycle handlers.
 */
package com.hubspot.content.data.extensionresourcefolders;

import com.hubspot.content.AbstractModelService;
import com.hubspot.content.DefaultPortalIdHandler;
import com.hubspot.content.IdGeneratingHandler;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.model.ExtensionResourceFolder;

import javax.inject.Inject;

@LifecycleHandlers2({ IdGeneratingHandler.class, DefaultPortalIdHandler.class })
public class ExtensionResourceFolderRepository
  extends AbstractModelService<ExtensionResourceFolder, Long, ExtensionResourceFolderDAO> {

  @Inject
  public ExtensionResourceFolderRepository(ExtensionResourceFolderDAO dao) {
    super(dao);
  }
}
