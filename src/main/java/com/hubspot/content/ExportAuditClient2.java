/*
 * Records an export audit by POSTing the ExportInfo as JSON to the export-audits endpoint, with
 * its portal id as the portalId query parameter. The URL is built once in the constructor.
 * checkResponse turns a 404 into TableNotFoundException2 and any other error into HttpException,
 * so createExportAudit returns normally only on a non-error response.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class ExportAuditClient2 {
  private String exportAuditsUrl;
  private HttpClient2 httpClient;

  @Inject
  public ExportAuditClient2(
      @Named("Contacts API HttpClient") HttpClient2 httpClient,
      @Named("hubspot.contacts.api.base.url.no.version") Value2<String> baseUrl
  ) {
    this.httpClient = httpClient;
    // baseUrl is read only here, so this client never sees a later change to its value.
    exportAuditsUrl = String.format("%s/v2/export-audits", baseUrl.get());
  }

  public void createExportAudit(ExportInfo exportInfo) throws IOException {
    HttpRequest2 request = HttpRequest2.newBuilder()
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setBody(exportInfo)
        .setQueryParam("portalId", exportInfo.getPortalId())
        .setUrl(exportAuditsUrl)
        .setMethod(HttpRequest2.HttpMethod.POST)
        .build();

    HttpResponse2 response = httpClient.execute(request);

    checkResponse(response);
  }

  private HttpResponse2 checkResponse(HttpResponse2 response) {
    if (response.getStatusCode() == 404) {
      throw new TableNotFoundException2(response.getAsString());
    }
    if (response.isError()) {
      throw new HttpException(response.getAsString());
    }
    return response;
  }
}
