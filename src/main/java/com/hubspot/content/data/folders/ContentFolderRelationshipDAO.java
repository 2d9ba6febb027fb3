/*
 * Gives ContentFolderRelationshipRepository its DAO for ContentFolderRelationship rows. It has no
 * queries of its own and relies entirely on what BaseDao provides for that class.
 */
package com.hubspot.content.data.folders;

import com.hubspot.content.BaseDao;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.folders.ContentFolderRelationship;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class ContentFolderRelationshipDAO
  extends BaseDao<ContentFolderRelationship, Long> {

  public ContentFolderRelationshipDAO() {
    super(ContentFolderRelationship.class);
  }
}
