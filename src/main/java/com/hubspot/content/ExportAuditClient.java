/*
 * Records an export audit with a synchronous POST of a ContactFormSubmission, built from the
 * caller's arguments, as JSON to the export-audits endpoint. The URL is fixed at construction. A
 * 404 becomes TableNotFoundException2, any other error becomes HttpStatusException, and success
 * returns nothing.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

/**
 * This {@link ExportAuditClient} currently can only add an export audit.
 */
public class ExportAuditClient {

  private HttpClient2 httpClient;
  private String auditsUrl;

  @Inject
  public ExportAuditClient(
    @Named("Contacts API HttpClient") HttpClient2 httpClient,
    @Named("hubspot.contacts.api.base.url.no.version") Value2<String> baseUrl
  ) {
    this.httpClient = httpClient;
    // The base url is read once here, so auditsUrl stays fixed for the life of this instance; for
    // a base of "x" it is "x/v1/export-audits".
    this.auditsUrl = String.format("%s/v1/export-audits", baseUrl.get());
  }

  public void createExportAudit(
    Integer portalId,
    String emailAddress,
    String message,
    Optional<String> userAgent,
    String pageUrl,
    Optional<Integer> pageId,
    Integer userId,
    String remoteAddress,
    String filePath,
    ContactFormSubmission.SubmissionRecordType submissionRecordType
  ) throws IOException {
    final ContactFormSubmission contactFormSubmission = new ContactFormSubmission(
      portalId,
      emailAddress,
      message,
      userAgent,
      pageUrl,
      pageId,
      userId,
      remoteAddress,
      filePath,
      submissionRecordType
    );

    final HttpRequest2 request = HttpRequest2
      .newBuilder()
      .setContentType(HttpRequest2.ContentType.JSON)
      .setBody(contactFormSubmission)
      .setQueryParam("portalId", portalId)
      .setUrl(auditsUrl)
      .setMethod(HttpRequest2.Method.POST)
      .build();

    checkResponse(httpClient.execute(request));
  }

  /**
   * 404 is checked before the generic error test, so it gets its own exception; the response is
   * returned only when it isn't an error.
   */
  private HttpResponse2 checkResponse(HttpResponse2 response) {
    if (response.getStatusCode() == 404) {
      throw new TableNotFoundException2(response.getAsString());
    } else if (response.isError()) {
      throw new HttpStatusException(response.getAsString());
    }
    return response;
  }
}
