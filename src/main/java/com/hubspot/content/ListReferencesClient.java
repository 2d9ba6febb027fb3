/*
 * Sends list-reference requests built by ListReferencesRequests straight to the contacts API and
 * reads the replies. The two lookups parse the response body into a list of ListReference. The
 * write and delete methods throw IllegalStateException, carrying the status and body, when the
 * response is not a success. Validation in the request builder runs before any call, so bad input
 * surfaces as IllegalArgumentException without touching the network, which is the split
 * ListReferencesWriter uses to choose between rethrowing and queueing.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;

public class ListReferencesClient {
  /**
   * The anonymous TypeReference subclass keeps the generic List<ListReference> type for Jackson;
   * one shared instance serves both lookups.
   */
  private static final TypeReference<List<ListReference>> LIST_TYPE = new TypeReference<List<ListReference>>() {};
  private final HttpClient2 httpClient;
  private final ListReferencesRequests requests;

  @Inject
  public ListReferencesClient(@Named("Contacts API HttpClient") HttpClient2 httpClient, @Named("hubspot.contacts.api.base.url") Value2<String> baseUrl) {
    this.httpClient = httpClient;
    this.requests = new ListReferencesRequests(baseUrl);
  }

  public List<ListReference> getByListId(int portalId, int listId) throws IOException {
    HttpRequest2 request = requests.buildGetByListId(portalId, listId);
    HttpResponse2 response = httpClient.execute(request);
    return response.getAs(LIST_TYPE);
  }

  public List<ListReference> getByEntity(int portalId, ListReference.EntityType type, String entityId) throws IOException {
    HttpRequest2 request = requests.buildGetByEntity(portalId, type, entityId);
    HttpResponse2 response = httpClient.execute(request);
    return response.getAs(LIST_TYPE);
  }

  public void createOrUpdate(int portalId, List<ListReference> listReferences) throws IOException {
    // An empty list returns at once, so no validation runs and no request is sent.
    if (listReferences.isEmpty()) {
      return;
    }

    HttpRequest2 request = requests.buildCreate(portalId, listReferences);
    HttpResponse2 response = httpClient.execute(request);
    Preconditions.checkState(response.isSuccess(), "Failed to create list references. [%s] %s", response.getStatusCode(), response.getAsString());
  }

  public void delete(int portalId, List<ListReference> listReferences) throws IOException {
    if (listReferences.isEmpty()) {
      return;
    }

    HttpRequest2 request = requests.buildBulkDelete(portalId, listReferences);
    HttpResponse2 response = httpClient.execute(request);
    Preconditions.checkState(response.isSuccess(), "Failed to delete list references. [%s] %s", response.getStatusCode(), response.getAsString());
  }

  /**
   * Unlike the bulk methods, this delete and deleteByEntity have no empty-input shortcut and no
   * per-reference checks; the service is asked to delete by the given ids.
   */
  public void deleteByListIdAndEntity(int portalId, int listId, ListReference.EntityType type, String entityId) throws IOException {
    HttpRequest2 request = requests.buildDeleteByListIdAndEntity(portalId, listId, type, entityId);
    HttpResponse2 response = httpClient.execute(request);
    Preconditions.checkState(response.isSuccess(), "Failed to delete list references. [%s] %s", response.getStatusCode(), response.getAsString());
  }

  public void deleteByEntity(int portalId, ListReference.EntityType type, String entityId) throws IOException {
    HttpRequest2 request = requests.buildDeleteByEntity(portalId, type, entityId);
    HttpResponse2 response = httpClient.execute(request);
    Preconditions.checkState(response.isSuccess(), "Failed to delete list references. [%s] %s", response.getStatusCode(), response.getAsString());
  }
}
