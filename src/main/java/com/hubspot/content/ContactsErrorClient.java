/*
 * Adds typed errors to ContactsApiClient's response check. After the base check, any error
 * response becomes an exception: the body is parsed as an ErrorEntity, and the result picks both
 * the exception type and its message. Statuses 410 and 404 with a parsed entity get their own
 * exception types. A body that fails to parse falls back to a plain HttpStatusException that
 * carries the raw text.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.exceptions.ErrorEntity;

/**
 * A variant of the {@link ContactsApiClient} that issues more detailed errors by inspecting the error
 * response returned from the api and potentially throwing the corresponding "ListNotFound"
 * or "ResourceGone" exception instead of just an HttpStatusException.
 */
public class ContactsErrorClient extends ContactsApiClient {

  @Inject
  public ContactsErrorClient(
    @Named("hubspot.contacts.api.base.url") String baseUrl,
    @Named("Contacts API HttpClient") HttpClient2 httpClient,
    @Named("hubspot.contacts.source.type") String sourceType,
    @Named("hubspot.contacts.override.internal.permissions.querystring") boolean overrideInternalPermissionsQuerystring,
    @Named("hubspot.contacts.override.internal.permissions") boolean isInternalRequest
  ) {
    super(
      baseUrl,
      httpClient,
      sourceType,
      overrideInternalPermissionsQuerystring,
      isInternalRequest
    );
  }

  /**
   * A 404 with a parseable entity throws ListNotFoundException with the entity attached, while a
   * 404 whose body won't parse throws HttpStatusException(404, body). Only the 410 and 404
   * branches attach the entity; the generic branch keeps just its message. Non-error results are
   * returned as the base check gave them.
   */
  @Override
  protected HttpResponse2 checkResponse(HttpResponse2 response)
    throws UnauthorizedApiException, ApiFailureException {
    HttpResponse2 result = super.checkResponse(response);
    if (result.isError()) {
      int status = result.getStatusCode();
      Optional<ErrorEntity> entity = parseErrorEntity(result);

      HttpStatusException exception;
      if (status == 410 && entity.isPresent()) {
        exception = ResourceGoneException.create(entity.get().getMessage());
        exception.setErrorEntity(entity.get());
      } else if (status == 404 && entity.isPresent()) {
        exception = ListNotFoundException.create(entity.get().getMessage());
        exception.setErrorEntity(entity.get());
      } else if (entity.isPresent()) {
        exception = new HttpStatusException(status, entity.get().getMessage());
      } else {
        exception = new HttpStatusException(status, result.getAsString());
      }

      throw exception;
    }
    return result;
  }

  /**
   * Any RuntimeException from binding counts as "no entity", so an unparseable body leads to the
   * raw-text fallback instead of a new failure.
   */
  private Optional<ErrorEntity> parseErrorEntity(HttpResponse2 response) {
    try {
      return Optional.of(response.getAs(ErrorEntity.class));
    } catch (RuntimeException e) {
      return Optional.absent();
    }
  }
}
