/*
 * v4 client for resource folders, with create, delete and list helpers that return raw responses
 * or one page's objects.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.model.ExtensionResourceFolder;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class ResourceFolderClient extends CrudApiClient<ExtensionResourceFolder, Long> {
  @Inject
  public ResourceFolderClient(
      @DefaultClient ObjectMapper mapper,
      @DefaultClient HttpClient2 httpClient,
      @Named("content.api.v4.baseUri") Value2<String> baseUri
  ) {
    super(mapper, httpClient, baseUri, ExtensionResourceFolder.class, "resource-folders");
  }

  public HttpResponse2 createFolder(int portalId, String fullPath) {
    // The body is a one-key JSON map holding fullPath, POSTed to the resource root through the
    // empty sub-path.
    ImmutableMap params = ImmutableMap.of("fullPath", fullPath);
    HttpRequest2 request = buildJsonRequest(HttpRequest2.HttpMethod.POST, "", portalId, params)
        .build();

    return execute(request);
  }

  public HttpResponse2 deleteFolder(int portalId, long id) {
    // The id becomes a decimal path segment, so 12 gives "12".
    HttpRequest2 request = buildPortalRequest(HttpRequest2.HttpMethod.DELETE, String.format("%d", id), portalId)
        .build();
    return execute(request);
  }

  /**
   * Makes a single request and returns the objects of the one page executePageQuery decodes.
   */
  public List<ExtensionResourceFolder> listFolders(int portalId) {
    HttpRequest2 request = buildPortalRequest(HttpRequest2.HttpMethod.GET, "", portalId).build();
    PagedResult4<ExtensionResourceFolder> pagedResult = executePageQuery(request);

    return pagedResult.getObjects();
  }
}
