/*
 * Builds every HttpRequest2 for the list-referencing-entities endpoint without sending it, each
 * under baseUrl/PATH with the portal id as the portalId query parameter. The builders that carry a
 * body first check each reference: its portal id must match the argument and its fields must pass
 * validateFields, plus name and url on create. A bad list therefore throws
 * IllegalArgumentException before any request exists. ListReferencesClient sends the result at
 * once, and ListReferencesWriter hands the same request to a task queue.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.List;

/**
 * Use to construct HttpRequest objects to be sent directly
 * or queued for later delivery.
 */
public class ListReferencesRequests {
  public static final String PATH = "internal/listReferencingEntities";

  /**
   * Read with get() on each build, so every request uses the current base URL value.
   */
  private Value2<String> baseUrl;

  public ListReferencesRequests(Value2<String> baseUrl) {
    this.baseUrl = baseUrl;
  }

  public HttpRequest2 buildGetByListId(int portalId, int listId) throws IOException {
    return HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s/listId/%d", baseUrl.get(), PATH, listId))
        .setQueryParam("portalId", portalId)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .build();
  }

  public HttpRequest2 buildGetByEntity(int portalId, ListReference.EntityType type, String entityId) {
    return HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s/referencesByEntity", baseUrl.get(), PATH))
        .setQueryParam("portalId", portalId)
        .addQueryParam("entityType", type.name())
        .addQueryParam("entityId", entityId)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .build();
  }

  public HttpRequest2 buildCreate(int portalId, List<ListReference> listReferences) throws IOException {
    // Every reference is checked before the request is built; the first failure throws and no
    // request is returned.
    for (ListReference ref : listReferences) {
      checkPortalId(portalId, ref);
      validateForCreate(ref);
    }

    return HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s", baseUrl.get(), PATH))
        .setQueryParam("portalId", portalId)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setBody(listReferences)
        .build();
  }

  public HttpRequest2 buildBulkDelete(int portalId, List<ListReference> listReferences) throws IOException {
    for (ListReference ref : listReferences) {
      checkPortalId(portalId, ref);
      validateFields(ref);
    }

    return HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s/bulkDelete", baseUrl.get(), PATH))
        .setQueryParam("portalId", portalId)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setBody(listReferences)
        .build();
  }

  /**
   * This delete names the entity type with a type query parameter, while the referencesByEntity
   * requests use entityType.
   */
  public HttpRequest2 buildDeleteByListIdAndEntity(int portalId, int listId, ListReference.EntityType type, String entityId) throws IOException {
    return HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s/listId/%d", baseUrl.get(), PATH, listId))
        .setMethod(HttpRequest2.HttpMethod.DELETE)
        .setQueryParam("portalId", portalId)
        .addQueryParam("type", type.name())
        .addQueryParam("entityId", entityId)
        .build();
  }

  public HttpRequest2 buildDeleteByEntity(int portalId, ListReference.EntityType type, String entityId) throws IOException {
    return HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s/referencesByEntity", baseUrl.get(), PATH))
        .setMethod(HttpRequest2.HttpMethod.DELETE)
        .setQueryParam("portalId", portalId)
        .addQueryParam("entityType", type.name())
        .addQueryParam("entityId", entityId)
        .build();
  }

  void checkPortalId(int authenticatedPortalId, ListReference ref) {
    // Compares the reference against the portal id the caller passed, e.g. a reference with portal
    // 7 in a call for portal 5 fails here, before validateFields sees it.
    Preconditions.checkArgument(authenticatedPortalId == ref.getPortalId(), "PortalId in list referencing entity must match the passed and authenticated portal id");
  }

  static void validateForCreate(ListReference ref) {
    validateFields(ref);

    // if we're creating one, validate the additional fields
    Preconditions.checkArgument(ref.getName() != null && ref.getName().length() > 0, "name field must be populated");
    // Only null is rejected for url, so an empty url passes, while name must be non-empty.
    Preconditions.checkArgument(ref.getUrl() != null, "url field must be populated");
  }

  static void validateFields(ListReference ref) {
    // Zero counts as unset for both ids because they are primitive ints. A call with portalId 0
    // passes checkPortalId for a reference with portal 0 but fails here.
    Preconditions.checkArgument(ref.getPortalId() != 0, "portal id must be set");
    Preconditions.checkArgument(ref.getReferencedListId() != 0, "referenced list id id must be set");
    Preconditions.checkArgument(ref.getEntityType() != null, "entity type must be set");
    Preconditions.checkArgument(ref.getId() != null, "entity id type must be set");
  }
}
