/*
 * Holds one reference from an entity of a given EntityType to a list. It is a read-only interface
 * with a mutable builder that also implements it, so a builder can be passed wherever a
 * ListReference is expected. ListReferencesRequests checks these fields before any request is
 * built: portalId, referencedListId, entityType and id are always required, and name and url are
 * also required on create.
 */
package com.hubspot.content;

import javax.validation.constraints.NotNull;

public interface ListReference extends BuilderSource<ListReference.ListReferenceBuilder> {
  int getPortalId();

  int getReferencedListId();

  String getId();

  EntityType getEntityType();

  String getName();

  String getUrl();

  Long getCreatedAt();

  Long getUpdatedAt();

  /**
   * Request builders send constant names as-is through name() in query parameters, so renaming a
   * constant changes what the service receives.
   */
  enum EntityType {
    smart_content,
    cta,
    workflows,
    email,
    social,
    list,
    contacts_report,
    persona,
    blog,
    scoring_rule,
    template,
    list_import,

    salesforce_inclusion_list_setting
  }

  class ListReferenceBuilder extends EqualityBuilderBase<ListReference, ListReferenceBuilder> implements ListReference {
    /**
     * These primitive ints default to 0, which ListReferencesRequests.validateFields rejects, so
     * both must be set before a request is built.
     */
    private int portalId;
    private int referencedListId;
    private String id;
    /**
     * These annotations mark fields for a validator; the request builder checks entityType itself,
     * and checks name and url only on create.
     */
    @NotNull
    private EntityType entityType;
    @NotNull
    private String name;
    @NotNull
    private String url;
    /**
     * These boxed timestamps may stay null; none of the request checks read them.
     */
    private Long createdAt;
    private Long updatedAt;

    @Override
    public int getPortalId() {
      return portalId;
    }

    public ListReferenceBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public int getReferencedListId() {
      return referencedListId;
    }

    public ListReferenceBuilder setReferencedListId(int referencedListId) {
      this.referencedListId = referencedListId;
      return this;
    }

    @Override
    public String getId() {
      return id;
    }

    public ListReferenceBuilder setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public EntityType getEntityType() {
      return entityType;
    }

    public ListReferenceBuilder setEntityType(EntityType entityType) {
      this.entityType = entityType;
      return this;
    }

    @Override
    public String getName() {
      return name;
    }

    public ListReferenceBuilder setName(String name) {
      this.name = name;
      return this;
    }

    @Override
    public String getUrl() {
      return url;
    }

    public ListReferenceBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    @Override
    public Long getCreatedAt() {
      return createdAt;
    }

    public ListReferenceBuilder setCreatedAt(Long createdAt) {
      this.createdAt = createdAt;
      return this;
    }

    @Override
    public Long getUpdatedAt() {
      return updatedAt;
    }

    public ListReferenceBuilder setUpdatedAt(Long updatedAt) {
      this.updatedAt = updatedAt;
      return this;
    }
  }
}
