/*
 * Serves content-to-folder relationship lookups on top of BaseCosRepository, driven by content
 * change events.
 */
package com.hubspot.content.data.folders;

import com.hubspot.content.ContentChangeEvent;
import com.hubspot.content.QueryBuilder;
import com.hubspot.content.data.base.BaseCosRepository;
import com.hubspot.content.model.folders.ContentFolderRelationship;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ContentFolderRelationshipRepository
  extends BaseCosRepository<ContentFolderRelationship, ContentFolderRelationshipDAO> {

  @Inject
  public ContentFolderRelationshipRepository(ContentFolderRelationshipDAO dao) {
    super(dao);
  }

  public List<ContentFolderRelationship> search2(
    ContentChangeEvent<ContentFolderRelationship> event
  ) {
    // Starts from the event's default query and narrows the selected columns to id and folder_id.
    // The event's model is then passed to listQuery along with the query.
    QueryBuilder query = QueryBuilder
      .ofDefault(event)
      .addSelectNames(Arrays.asList("id", "folder_id"));
    return getDao().listQuery(query, event.getModel());
  }
}
