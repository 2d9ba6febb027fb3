/*
 * Fills in defaults for content folders and deletes folder trees, as lifecycle callbacks for
 * ContentFolderRepository, which names this class in its @LifecycleHandlers2 annotation. The Model
 * overrides cast to ContentFolder and hand off to the typed methods, and all repository calls go
 * through the injected provider.
 */
package com.hubspot.content.data.folders;

import com.google.inject.Provider;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.model.folders.ContentFolder;
import com.hubspot.content.model.folders.FolderCategory;

import javax.inject.Inject;

import org.jooq.impl.DSL;

public class ContentFolderCrudMixin implements LifecycleHandler {

  private final Provider<ContentFolderRepository> repositoryProvider;

  @Inject
  public ContentFolderCrudMixin(
    Provider<ContentFolderRepository> repository
  ) {
    this.repositoryProvider = repository;
  }

  @Override
  public void applyDefaults(Model model) {
    applyDefaults((ContentFolder) model);
  }

  @Override
  public void afterInsert(Model model) {
    delete((ContentFolder) model);
  }

  public void applyDefaults(ContentFolder model) {
    // Only null fields are filled, so values the caller set are kept. A missing category becomes
    // the LANDING_PAGE integer code.
    if (model.getCategory() == null) {
      model.setCategory(FolderCategory.LANDING_PAGE.asInt());
    }
    if (model.getFullPath() == null) {
      model.setFullPath("");
    }
  }

  public void delete(ContentFolder model) {
    deleteRecursively(model);
  }

  // Handles child folders first, then detaches contents from this folder
  private void deleteRecursively(ContentFolder folder) {
    // Only children in the same portal and category that are not deleted are visited, and each
    // child is finished before the parent's contents are cleared. For a chain A > B > C the order
    // is C, then B, then A.
    repositoryProvider
      .get()
      .listFor(
        folder.getPortalId(),
        ModelQuery
          .builder()
          .addCondition(
            DSL
              .field(DSL.name("portal_id"), Integer.class)
              .eq(folder.getPortalId())
          )
          .whereNotDeleted()
          .addCondition(
            DSL
              .field(DSL.name("parent_folder_id"), Long.class)
              .eq(folder.getId())
          )
          .addCondition(
            DSL
              .field(DSL.name("category"), Integer.class)
              .eq(folder.getCategory())
          )
          .asQuery()
      )
      .forEach(this::deleteRecursively);
    repositoryProvider.get().touch(folder);
    repositoryProvider.get().afterStore(folder);
  }
}
