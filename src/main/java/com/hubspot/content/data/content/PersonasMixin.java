/*
 * Keeps persona tag mappings in the tags service in line with a content item's persona list.
 * afterCreate maps every persona of new content. beforeLink compares the new and existing persona
 * sets, deletes mappings for removed personas and creates mappings for added ones. Nothing is sent
 * when the asset-type provider gives no type for the content. Each tag call's failure is logged
 * and skipped, so one failing persona neither stops the rest nor escapes the lifecycle hook.
 */
package com.hubspot.content.data.content;

import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.hubspot.content.Asset;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.Tag2;
import com.hubspot.content.TagType;
import com.hubspot.content.TagsClient;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mixin that manages tag links based on the Personas field present on content. When the object is created or
 * updated, and persona data is present, lifecycle hooks will synchronize the management of the tags.
 */
public class PersonasMixin<C extends Content> implements LifecycleHandler {

  private static final Logger LOG = LoggerFactory.getLogger(PersonasMixin.class);

  /**
   * Supplies the asset type used to build each tag-mapping Asset.
   */
  private final ContentTypeAssetProvider contentTypeAssetProvider;
  private final TagsClient tagsClient;

  @Inject
  public PersonasMixin(final ContentTypeAssetProvider contentTypeAssetProvider, final TagsClient tagsClient) {
    this.contentTypeAssetProvider = contentTypeAssetProvider;
    this.tagsClient = tagsClient;
  }

  /**
   * Maps every persona of new content, with no diff against prior state.
   */
  public void addPersonas(final C newContent) {
    addPersonaTags(newContent, newContent.getPersonas());
  }

  /**
   * Copies both lists into HashSets to drop duplicates and support set difference; the sync is
   * skipped when both are empty. getPersonas must not return null, because the HashSet constructor
   * throws on null.
   */
  public void updatePersonas(final C newContent, final C existingContent) {
    final Set<String> newPersonas = new HashSet<>(newContent.getPersonas());
    final Set<String> oldPersonas = new HashSet<>(existingContent.getPersonas());
    if (!newPersonas.isEmpty() || !oldPersonas.isEmpty()) {
      syncPersonaTags(newContent, newPersonas, oldPersonas);
    }
  }

  private void addPersonaTags(C content, Collection<String> personas) {
    // The asset type is checked once before the loop, so the .get() inside it cannot fail for a
    // missing type; an empty persona collection does nothing.
    if (Truthiness.truthy(personas) && Truthiness.truthy(contentTypeAssetProvider.getAssetType(content))) {
      for (String persona : personas) {
        Tag2 tag = new Tag2(TagType.PERSONA, persona);
        Asset asset = new Asset(contentTypeAssetProvider.getAssetType(content).get(),
          String.valueOf(content.getId()));

        try {
          // A failure here is logged per persona and the loop continues.
          tagsClient.createMapping(content.getPortalId(), tag, asset);
        } catch (Exception e) {
          LOG.error("Unable to add tag mapping for model {} tag {} asset {}", content.getId(), tag, asset, e);
        }
      }
    }
  }

  private void syncPersonaTags(C content, Set<String> newPersonas, Set<String> existingPersonas) {
    if (!Truthiness.truthy(contentTypeAssetProvider.getAssetType(content))) {
      return;
    }

    // Sets.difference is a live view, not a copy. For example, existing {a,b} and new {b,c} delete
    // the mapping for a, add one for c, and leave b untouched.
    Set<String> personasToDelete = Sets.difference(existingPersonas, newPersonas);
    if (Truthiness.truthy(personasToDelete)) {
      for (String persona : personasToDelete) {
        Tag2 tag = new Tag2(TagType.PERSONA, persona);
        Asset asset = new Asset(contentTypeAssetProvider.getAssetType(content).get(),
          String.valueOf(content.getId()));

        try {
          tagsClient.deleteMapping(content.getPortalId(), tag, asset);
        } catch (Exception e) {
          LOG.error("Unable to delete tag mapping for model {} tag {} asset {}", content.getId(), tag, asset, e);
        }
      }
    }

    // Only personas that were not already present are mapped.
    addPersonaTags(content, Sets.difference(newPersonas, existingPersonas));
  }

  /**
   * The new model comes first and the existing one second, matching updatePersonas.
   */
  @Override
  public void beforeLink(Model newModel, Model existingModel) {
    updatePersonas((C) newModel, (C) existingModel);
  }

  @Override
  public void afterCreate(Model model) {
    addPersonas((C) model);
  }
}
