/*
 * Abstract JDBI data access object for ExtensionResourceFolder rows keyed by Long ids, with row
 * mapping from RowMapperFactory and entity handling left to BaseDao.
 */
package com.hubspot.content.data.extensionresourcefolders;

import com.hubspot.content.BaseDao;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.ExtensionResourceFolder;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class ExtensionResourceFolderDAO
  extends BaseDao<ExtensionResourceFolder, Long> {

  public ExtensionResourceFolderDAO() {
    super(ExtensionResourceFolder.class);
  }
}
