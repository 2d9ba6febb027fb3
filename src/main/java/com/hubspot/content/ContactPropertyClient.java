/*
 * Reads and writes contact property definitions for a portal over HTTP. Every call starts from
 * newRequestBuilder, which adds the JSON accept type, the source and permission-override headers,
 * and optionally a query flag; portal-scoped calls add the portal id on top. Requests then pass
 * through execute, which validates the URI and sends, and checkResponse, which maps 400, 404 and
 * 409 to property exceptions and any other error status to HttpStatusException. The list calls ask
 * for protobuf and parse raw bytes, while the other calls read JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.Preconditions;
import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactsProtos.ContactPropertyList;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PropertyStore backed by the contacts property HTTP API. Every request goes through execute, which
 * checks the URI, and its error statuses are turned into exceptions (in send for all but the
 * default properties), so callers only ever get successful responses.
 */
public class ContactPropertyClient implements PropertyStore {

  private final HttpClient2 httpClient;
  private final PropertySerializer propertyMapper;
  private final Value2<String> apiDomain;
  private final Value2<String> appRootPath;
  private final Value2<String> resourceUri;
  private final Value2<String> sourceType;
  /**
   * Sent on every request as the X-Override-Internal-Permissions header, as the text true or
   * false.
   */
  private final Value2<Boolean> overrideInternalPermissions;
  /**
   * When true, every request also carries overrideInternalPermissions=true as a query parameter,
   * on top of the header.
   */
  private final Value2<Boolean> overrideInternalPermissionsQuerystring;


  /**
   * Response shape for single-property calls; the FormFieldView is turned into a ContactProperty2
   * with getFieldAt and the portal id.
   */
  private static final TypeReference<FormFieldView> SINGLE_PROPERTY_TYPE = new TypeReference<FormFieldView>() {};
  private static final TypeReference<List<FormFieldView>> PROPERTY_LIST_TYPE = new TypeReference<List<FormFieldView>>() {};
  /**
   * Shape of the multi-get reply: each requested name maps to a present or absent property.
   */
  private static final TypeReference<Map<String, Optional<ContactProperty2>>> OPTIONAL_PROPERTY_MAP_TYPE =
      new TypeReference<Map<String, Optional<ContactProperty2>>>() {};
  private static final TypeReference<Set<String>> NAME_SET_TYPE =
      new TypeReference<Set<String>>() {};

  private static final Logger LOG = LoggerFactory.getLogger(ContactPropertyClient.class);

  @Inject
  public ContactPropertyClient(PropertySerializer propertyMapper,
      @Named("Contacts API HttpClient") HttpClient2 httpClient,
      @Named("hubspot.apiDomain") Value2<String> apiDomain,
      @Named("hubspot.contacts.property.app.root") Value2<String> appRootPath,
      @Named("hubspot.contacts.property.resource.uri") Value2<String> resourceUri,
      @Named("hubspot.contacts.source.type") Value2<String> sourceType,
      @Named("hubspot.contacts.override.internal.permissions.querystring") Value2<Boolean> overrideInternalPermissionsQuerystring,
      @Named("hubspot.contacts.override.internal.permissions") Value2<Boolean> overrideInternalPermissions) {
    this.propertyMapper = propertyMapper;
    this.httpClient = httpClient;
    this.apiDomain = apiDomain;
    this.appRootPath = appRootPath;
    this.sourceType = sourceType;
    this.overrideInternalPermissions = overrideInternalPermissions;
    this.overrideInternalPermissionsQuerystring = overrideInternalPermissionsQuerystring;
    this.resourceUri = resourceUri;
  }

  /**
   * Configured values are read on every call, so the URL follows the current config; with
   * apiDomain "a" and appRootPath "/b" this yields "a/b".
   */
  public String getBaseUrl() {
    return String.format("%s%s", apiDomain.get(), appRootPath.get());
  }

  /**
   * Adds a slash and the resource segment, so with resourceUri "c" the example above becomes
   * "a/b/c"; every property endpoint hangs off this URL.
   */
  public String getResourceUrl() {
    return String.format("%s/%s", getBaseUrl(), resourceUri.get());
  }

  @Override
  public Optional<ContactProperty2> getProperty(final int portalId, final String propertyName)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    HttpRequest2 request = newPortalRequestBuilder(portalId)
        .setUrl(String.format("%s/named/%s", getResourceUrl(), propertyName))
        .setMethod(HttpRequest2.HttpMethod.GET)
        .build();
    HttpResponse2 response;
    // A 404 comes out of send as PropertyNotFoundException, which is turned into an absent result
    // here; other error statuses still propagate.
    try {
      response = send(request);
    } catch (final PropertyNotFoundException e) {
      return Optional.absent();
    }
    return Optional.of(response.getAs(SINGLE_PROPERTY_TYPE).getFieldAt(portalId));
  }

  @Override
  public Map<String, Optional<ContactProperty2>> getProperties(final int portalId,
      final Set<String> propertyNames) throws IOException {
    // Sends the whole name set as the POST body in one request instead of one GET per name, and
    // returns the server's map as it comes.
    return send(
        newPortalRequestBuilder(portalId)
            .setUrl(String.format("%s/multi-get", getResourceUrl()))
            .setBody(propertyNames)
            .setMethod(HttpRequest2.HttpMethod.POST)
            .build()).getAs(OPTIONAL_PROPERTY_MAP_TYPE);
  }

  public List<ContactProperty2> getAll(final int portalId)
      throws IOException {
    // An empty field set adds no property query parameters, so the request is not narrowed to
    // particular fields.
    return getActiveList(portalId, Collections.<PropertyField>emptySet());
  }

  public List<ContactProperty2> getActiveList(final int portalId,
      final Set<PropertyField> fieldSet)
      throws IOException {
    // Same request as getListIncludingInactive except includeInactive is false, so inactive
    // properties are left out. Accept is set to protobuf here, replacing the JSON default from
    // newRequestBuilder, because the body is parsed with ContactPropertyList.parseFrom.
    final HttpRequest2.HttpRequestBuilder builder = newPortalRequestBuilder(portalId)
        .setUrl(String.format("%s/list", getResourceUrl()))
        .setMethod(HttpRequest2.HttpMethod.GET)
        .addQueryParam("includeInactive", "false")
        .setAccept(HttpRequest2.ContentType2.PROTOBUF);

    // insert the fields being requested ( if any )
    for (final PropertyField field : fieldSet) {
      // Each field adds another parameter under the same key, so two fields give
      // property=x&property=y.
      builder.addQueryParam("property",
          field.getFieldName());
    }

    final HttpResponse2 response = send(builder.build());
    final ContactPropertyList propertyList = ContactPropertyList.parseFrom(response.getAsBytes());

    return propertyList.getPropertiesList();
  }

  @Override
  public Set<String> getPropertyNames(final int portalId) throws IOException {
    return send(newPortalRequestBuilder(portalId)
        .setUrl(String.format("%s/names", getResourceUrl()))
        .setMethod(HttpRequest2.HttpMethod.GET)
        .build()).getAs(NAME_SET_TYPE);
  }

  public Map<String, ContactProperty2> getAllMap(final int portalId)
      throws IOException, UnauthorizedApiException, ApiFailureException {
    // Keys each active property by its name; see toNameMap for what happens with duplicate names.
    return toNameMap(getAll(portalId));
  }

  public List<ContactProperty2> getAllIncludingInactive(final int portalId)
      throws IOException {
    return getListIncludingInactive(portalId, Collections.<PropertyField>emptySet());
  }

  public List<ContactProperty2> getListIncludingInactive(final int portalId,
      final Set<PropertyField> fieldSet)
      throws IOException {
    final HttpRequest2.HttpRequestBuilder builder = newPortalRequestBuilder(portalId)
        .setUrl(String.format("%s/list", getResourceUrl()))
        .setMethod(HttpRequest2.HttpMethod.GET)
        .addQueryParam("includeInactive", "true")
        .setAccept(HttpRequest2.ContentType2.PROTOBUF);

    // insert the fields being requested ( if any )
    for (final PropertyField field : fieldSet) {
      builder.addQueryParam("property",
          field.getFieldName());
    }

    final HttpResponse2 response = send(builder.build());
    final ContactPropertyList propertyList = ContactPropertyList.parseFrom(response.getAsBytes());

    return propertyList.getPropertiesList();
  }

  public Map<String, ContactProperty2> getAllIncludingInactiveMap(final int portalId)
      throws IOException, UnauthorizedApiException, ApiFailureException {
    return toNameMap(getAllIncludingInactive(portalId));
  }

  public List<FormFieldView> getDefaultPropertiesForAllPortals()
      throws UnauthorizedApiException, ApiFailureException, IOException {
    // Built without a portal id, since these defaults are requested for all portals at once.
    final HttpRequest2 request = newRequestBuilder()
            .setUrl(String.format("%s/%s", getResourceUrl(), "default-properties-for-all-portals"))
            .setMethod(HttpRequest2.HttpMethod.GET)
            .build();

    // Calls execute rather than send so that a 402 can be looked at before checkResponse, where
    // 402 has no case of its own.
    HttpResponse2 response = execute(request);
    if (response.getStatusCode() == 402) {
      // If this call returns instead of throwing, the response still passes through checkResponse
      // below.
      LimitExceededException.throwIfExceeded(response);
    }
    response = checkResponse(response);
    return response.getAs(PROPERTY_LIST_TYPE);
  }

  @Override
  public ContactProperty2 createProperty(final int portalId,
      final ContactProperty2 property)
      throws IOException, UnauthorizedApiException, ApiFailureException,
          DuplicatePropertyException {
    // The property is wrapped in FormFieldView and sent as JSON to the bare resource URL; a 409
    // from the server becomes DuplicatePropertyException in checkResponse.
    return send(newPortalRequestBuilder(portalId)
        .setUrl(String.format("%s", getResourceUrl()))
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setBody(new FormFieldView(property))
        .build()).getAs(SINGLE_PROPERTY_TYPE).getFieldAt(portalId);
  }

  public void createOrUpdate(final int portalId, final ContactProperty2 property)
          throws IOException, UnauthorizedApiException, ApiFailureException {
    // Tries create first and falls back to update on DuplicatePropertyException. If the update
    // then gets a 404, the whole sequence starts again by calling itself, so it repeats until one
    // call succeeds or fails with some other exception.
    try {
      createProperty(portalId, property);
    } catch(DuplicatePropertyException e) {
      try {
        updateProperty(portalId, property);
      } catch(PropertyNotFoundException px) {
          createOrUpdate(portalId, property);
      }
    }
  }

  @Override
  public ContactProperty2 updateProperty(final int portalId,
      final ContactProperty2 property)
      throws IOException, UnauthorizedApiException, ApiFailureException  {
    // Replaces the property addressed by its own name with PUT; a 404 becomes
    // PropertyNotFoundException, which createOrUpdate catches.
    return send(newPortalRequestBuilder(portalId)
        .setUrl(String.format("%s/named/%s", getResourceUrl(), property.getName()))
        .setMethod(HttpRequest2.HttpMethod.PUT)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setBody(new FormFieldView(property))
        .build()).getAs(SINGLE_PROPERTY_TYPE).getFieldAt(portalId);
  }

  public ContactProperty2 patch(final int portalId, final ContactProperty2 property)
      throws IOException, UnauthorizedApiException, ApiFailureException  {
    // Same URL and body as updateProperty, but sent with PATCH.
    return send(newPortalRequestBuilder(portalId)
        .setUrl(String.format("%s/named/%s", getResourceUrl(), property.getName()))
        .setMethod(HttpRequest2.HttpMethod.PATCH)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setBody(new FormFieldView(property))
        .build()).getAs(SINGLE_PROPERTY_TYPE).getFieldAt(portalId);
  }

  @Override
  public void deleteProperty(final int portalId, final String name)
      throws IOException, ApiFailureException, UnauthorizedApiException,
          PropertyNotFoundException {
    // The reply body is ignored; a missing property surfaces as PropertyNotFoundException from
    // checkResponse.
    send(newPortalRequestBuilder(portalId)
        .setUrl(String.format("%s/named/%s", getResourceUrl(), name))
        .setMethod(HttpRequest2.HttpMethod.DELETE)
        .build());
  }

  private Map<String, ContactProperty2> toNameMap(final Collection<ContactProperty2> propertyList) {
    // Collectors.toMap throws IllegalStateException if two properties share a name, and the map
    // does not keep the list order.
    return propertyList.stream()
        .collect(Collectors.toMap(ContactProperty2::getName, Function.identity()));
  }

  private HttpRequest2.HttpRequestBuilder newRequestBuilder() {
    // Header values are read from config each time a builder is made, so a config change applies
    // to the next request.
    HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
        .setAccept(HttpRequest2.ContentType2.JSON)
        .addHeader("X-Properties-Source", this.sourceType.get())
        .addHeader("X-Override-Internal-Permissions",
            Boolean.toString(this.overrideInternalPermissions.get()));

    if (this.overrideInternalPermissionsQuerystring.get()) {
      builder.addQueryParam("overrideInternalPermissions", "true");
    }

    return builder;
  }

  private HttpRequest2.HttpRequestBuilder newPortalRequestBuilder(final int portalId) {
    // Every portal-scoped call goes through here, so the portal id is always sent as a query
    // parameter.
    return newRequestBuilder().addQueryParam("portalId", portalId);
  }

  private HttpResponse2 send(final HttpRequest2 request) throws IOException {
    // execute then checkResponse, so callers of send only ever receive responses that passed the
    // status checks.
    return checkResponse(execute(request));
  }

  private HttpResponse2 execute(final HttpRequest2 request) throws IOException {
    // The URI is checked before logging or sending, so a request with a rejected URI never reaches
    // the HTTP client.
    Preconditions.checkArgument(UriValidator.isValid(request.getUri()), "invalid api request uri %s", request.getUri());
    LOG.debug("Sending: {} to URL: {}", request.getBody(), request.getUri());
    return httpClient.execute(request);
  }

  private HttpResponse2 checkResponse(final HttpResponse2 response) {
    // The specific statuses are matched before the generic isError check; checking isError first
    // would turn 400, 404 and 409 into HttpStatusException and break getProperty and
    // createOrUpdate, which catch the specific types.
    switch (response.getStatusCode()) {
      case 400:
        throw new PropertyValidationException(response.getAsString());
      case 409:
        throw new DuplicatePropertyException(response.getAsString());
      case 404:
        throw new PropertyNotFoundException(response.getAsString());
    }
    if (response.isError()) {
      LOG.info("Response failed. Response: {}, {}", response.getResponse(), response.toString());
      final String message = String
          .format("Unknown response: %s, %d, %s", response.getUri().toString(),
              response.getStatusCode(), response.getAsString());
      // The message carries the URI, status code and body, for example "Unknown response: <uri>,
      // 500, <body>" for a 500.
      throw new HttpStatusException(message);
    }

    return response;
  }

  @Deprecated
  public void shutdown() {
  }

  /**
   * These PropertyStore methods map onto the ones above: the definition methods include inactive
   * properties, the property methods return only active ones.
   */
  @Override
  public Collection getDefinitionsByFields(final int portalId, final Set fieldSet) throws IOException {
    return getListIncludingInactive(portalId, fieldSet);
  }

  @Override
  public Collection getDefinitions(final int portalId) throws IOException {
    return getAllIncludingInactive(portalId);
  }

  @Override
  public Collection getPropertiesByFields(final int portalId, final Set fieldSet) throws IOException {
    return getActiveList(portalId, fieldSet);
  }

  @Override
  public Collection getAllProperties(final int portalId) throws IOException {
    return getAll(portalId);
  }
}
