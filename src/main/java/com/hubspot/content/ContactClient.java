/*
 * Wraps a remote contacts HTTP API: each public method builds a relative path, usually under the
 * CONTACT_PATH prefix, and sends it through the injected ContactsApiClient together with the
 * portal id. It then turns the response into records with ContactSerializer or a typed JSON read.
 * Most lookups turn a 404 into an empty result, while updates, deletes and list-membership checks
 * turn it into ContactNotFoundException; other error statuses are passed to unexpectedResponse
 * before any parsing. Request parameters travel as flat lists of alternating names and values, and
 * ContactRequestOptions are expanded by ContactQueryParams and appended. Overloads without options
 * or a cookie delegate with ContactRequestOptions.DEFAULT or an empty cookie value.
 */
package com.hubspot.content;

import static com.hubspot.content.ContactsApiClient.unexpectedResponse;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;
import com.hubspot.content.ContactProtos.ContactRecord2;
import com.hubspot.content.ContactProtos.Identity2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.PropertyProtos.PropertyValue;
import com.sun.jersey.api.uri.UriComponent;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no mutable state beyond its two injected collaborators, so every call builds its own
 * request and response objects.
 */
public class ContactClient {

  /**
   * Prefix shared by almost every path built here, so that most requests are formed as
   * "contact/...". It is protected so subclasses can build paths the same way.
   */
  protected static final String CONTACT_PATH = "contact";

  /**
   * Writes PropertyValue lists into JSON payloads and parses response JSON into ContactRecord2 and
   * Identity2 objects.
   */
  private final ContactSerializer converter;
  /**
   * Sends every request, scoped by portal id, and also supplies the base URL and request builders
   * used for batch and JSON posts.
   */
  private final ContactsApiClient httpClient;

  @Inject
  public ContactClient(final ContactSerializer converter, final ContactsApiClient httpClient) {
    this.converter = converter;
    this.httpClient = httpClient;
  }

  /**
   * Values such as vid are formatted straight into the path; only the utk and email variants pass
   * their value through encodePathSegment.
   */
  public List<Identity2> getIdentityProfilesByVid(int portalId, long vid) throws UnauthorizedApiException, ApiFailureException, IOException {
    final String path = String.format("%s/vid/%s/identity-profiles", CONTACT_PATH, vid);
    return fetchIdentityProfiles(path, portalId);
  }

  /**
   * The onlyCanonical flag is forwarded as the onlyCanonicalProfile query parameter by
   * fetchIdentityProfilesFiltered.
   */
  public List<Identity2> getIdentityProfilesByVidFiltered(int portalId, long vid, boolean onlyCanonical) throws UnauthorizedApiException, ApiFailureException, IOException {
    final String path = String.format("%s/vid/%s/identity-profiles", CONTACT_PATH, vid);
    return fetchIdentityProfilesFiltered(path, portalId, onlyCanonical);
  }

  /**
   * Same lookup as getIdentityProfilesByVid, but against the "internal" branch of the path.
   */
  public List<Identity2> getInternalIdentityProfilesByVid(int portalId, long vid) throws UnauthorizedApiException, ApiFailureException, IOException {
    final String path = String.format("%s/internal/vid/%s/identity-profiles", CONTACT_PATH, vid);
    return fetchIdentityProfiles(path, portalId);
  }

  public List<Identity2> getInternalIdentityProfilesByVidFiltered(int portalId, long vid, boolean onlyCanonical) throws UnauthorizedApiException, ApiFailureException, IOException {
    final String path = String.format("%s/internal/vid/%s/identity-profiles", CONTACT_PATH, vid);
    return fetchIdentityProfilesFiltered(path, portalId, onlyCanonical);
  }

  /**
   * The lead guid is inserted as is, without path-segment encoding.
   */
  public List<Identity2> getIdentityProfilesByLeadGuid(int portalId, String leadGuid) throws UnauthorizedApiException, ApiFailureException, IOException {
    final String path = String.format("%s/leadguid/%s/identity-profiles", CONTACT_PATH, leadGuid);
    return fetchIdentityProfiles(path, portalId);
  }

  public List<Identity2> getIdentityProfilesByUtk(int portalId, String utk) throws UnauthorizedApiException, ApiFailureException, IOException {
    // The utk is escaped first so that reserved characters in it, such as a slash, stay inside one
    // path segment instead of changing the path.
    final String path = String.format("%s/utk/%s/identity-profiles", CONTACT_PATH, encodePathSegment(utk));
    return fetchIdentityProfiles(path, portalId);
  }

  public List<Identity2> getIdentityProfilesByEmail(int portalId, String email) throws UnauthorizedApiException, ApiFailureException, IOException {
    final String path = String.format("%s/email/%s/identity-profiles", CONTACT_PATH, encodePathSegment(email));
    return fetchIdentityProfiles(path, portalId);
  }

  /**
   * Unlike the other batch calls, this one posts the vid set as a JSON body (for example [1,2])
   * rather than as form parameters.
   */
  public Map<Long, Optional<Vid>> getCanonicalProfilesBatch(int portalId, Set<Long> vids) throws IOException {
    String path = String.format("%s/internal/vids/batch/canonical-vid", CONTACT_PATH);
    // The Set<Long> is serialized to JSON text and then to bytes for the POST body.
    HttpResponse2 resp = httpClient.post(path, portalId, ByteUtils.toBytes(Json.toJson(vids)));
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
    // The anonymous TypeReference subclass keeps the generic type Map<Long, Optional<Vid>>
    // available at runtime, so the JSON is read into that exact map shape.
    return resp.getAs(new TypeReference<Map<Long, Optional<Vid>>>(){});
  }

  /**
   * Shorthand that never restricts results to canonical profiles.
   */
  public List<Identity2> fetchIdentityProfiles(String uriPath, int portalId) throws IOException {
    return fetchIdentityProfilesFiltered(uriPath, portalId, false);
  }

  /**
   * Shared by all identity-profile lookups; the caller builds the path and this method only
   * differs in the canonical filter.
   */
  public List<Identity2> fetchIdentityProfilesFiltered(String uriPath, int portalId, boolean onlyCanonical) throws UnauthorizedApiException,
      ApiFailureException, IOException {
    // The parameter is always sent, as the pair ["onlyCanonicalProfile", "true"] or
    // ["onlyCanonicalProfile", "false"].
    final HttpResponse2 resp = httpClient.getWithParams(uriPath, portalId, Lists.newArrayList("onlyCanonicalProfile", Boolean.toString(onlyCanonical)));
    // The 404 check comes before isError, so an unknown contact yields an empty immutable list
    // whatever isError reports for that status.
    if (resp.getStatusCode() == 404) {
      return ImmutableList.of();
    }
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
    return converter.parseIdentityProfiles(resp.getAsJsonNode());
  }

  /**
   * Flattens the request options into query parameters and hands them on as varargs, so
   * fetchOptionalProfile can also be called with no parameters.
   */
  private Optional<ContactRecord2> fetchProfile(String uriPath, int portalId, ContactRequestOptions options)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    final List<String> queryList = ContactQueryParams.toQueryParamList(options);
    // The List is copied into a String array because fetchOptionalProfile takes varargs.
    return fetchOptionalProfile(uriPath, portalId, queryList.toArray(new String[queryList.size()]));
  }

  /**
   * Performs a GET and maps 404 to Optional.absent(), so a missing contact is not an error; any
   * successful body is parsed into exactly one ContactRecord2.
   */
  private Optional<ContactRecord2> fetchOptionalProfile(String uriPath, int portalId, String... params) throws IOException,
      UnauthorizedApiException, ApiFailureException {
    final HttpResponse2 resp = httpClient.get(uriPath, portalId, params);
    if (resp.getStatusCode() == 404) {
      return Optional.absent();
    } else if (resp.isError()) {
      unexpectedResponse(resp);
    }
    // Reached only when the status was neither 404 nor an error handled above.
    return Optional.of(converter.parseContact(resp.getAsJsonNode()));
  }

  /**
   * Builds a POST of form parameters, ids first and then the expanded options, and parses the
   * whole response body as a contact list.
   */
  private List<ContactRecord2> fetchProfileList(String uriPath, int portalId, List<String> ids,
                                               ContactRequestOptions options) throws IOException, UnauthorizedApiException, ApiFailureException {
    return getProfilesFromRequest(createBatchRequest(uriPath, portalId, ids, options));
  }

  /**
   * Like fetchProfileList, but it can read the contact array from a named field of the response
   * object instead of from its root.
   */
  private List<ContactRecord2> fetchProfileListWithField(String uriPath, int portalId, List<String> ids,
                                                          Optional<String> field, ContactRequestOptions options) throws IOException,
      UnauthorizedApiException, ApiFailureException {
    return getProfilesFromRequestField(createBatchRequest(uriPath, portalId, ids, options), field);
  }

  private List<ContactRecord2> getProfilesFromRequest(HttpRequest2 request) throws IOException {
    return getProfilesFromRequestField(request, Optional.<String>absent());
  }

  /**
   * Executes a prepared batch request; a 404 gives an empty list, and the optional field selects
   * which child of the JSON response holds the contacts.
   */
  private List<ContactRecord2> getProfilesFromRequestField(HttpRequest2 request, Optional<String> field) throws IOException {
    HttpResponse2 response = httpClient.execute(request);
    if (response.getStatusCode() == 404) {
      return Collections.emptyList();
    }
    if (response.isError()) {
      unexpectedResponse(response);
    }
    // With a field such as "contacts", only response.get("contacts") reaches the parser, so the
    // other top-level fields are ignored.
    if (field.isPresent()) {
      return converter.parseContacts(response.getAsJsonNode().get(field.get()));
    }
    return converter.parseContacts(response.getAsJsonNode());
  }

  /**
   * Sends the search as parameters of the search/query endpoint, which is not under CONTACT_PATH,
   * and reads the results from the "contacts" field of the response.
   */
  public List<ContactRecord2> searchContacts(String query, int portalId, Optional<Integer> count, Collection<String> properties)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    // When no count is given, 100 is used, so Optional.absent() becomes the string "100".
    String countStr = count.or(100).toString();
    // Example: query "ann", count absent, properties [email, firstname] gives [q, ann, count, 100,
    // property, email, property, firstname].
    List<String> lp = Lists.newArrayList("q", query, "count", countStr);
    for (String property : properties) {
      lp.add("property");
      lp.add(property);
    }

    // DEFAULT options are appended after these pairs by createBatchRequest.
    return fetchProfileListWithField("search/query", portalId, lp, Optional.of("contacts"), ContactRequestOptions.DEFAULT);
  }

  public Optional<ContactRecord2> getProfileByEmail(int portalId, String email) throws IOException, UnauthorizedApiException, ApiFailureException {
    return getProfileByEmailWithOptions(portalId, email, ContactRequestOptions.DEFAULT);
  }

  /**
   * The email is escaped as a path segment; a missing contact comes back as Optional.absent()
   * rather than as an exception.
   */
  public Optional<ContactRecord2> getProfileByEmailWithOptions(int portalId, String email, ContactRequestOptions options)
      throws IOException, UnauthorizedApiException, ApiFailureException {
    String path = String.format("%s/email/%s/profile", CONTACT_PATH, encodePathSegment(email));
    return fetchProfile(path, portalId, options);
  }

  @VisibleForTesting
  String encodePathSegment(String encode) {
    // Jersey's PATH_SEGMENT encoding percent-escapes characters that are not allowed inside a
    // single segment, so for example a space becomes %20 and a slash becomes %2F.
    return UriComponent.encode(encode, UriComponent.Type.PATH_SEGMENT);
  }

  public Optional<ContactRecord2> getProfileByUtk(int portalId, String utk) throws IOException, UnauthorizedApiException, ApiFailureException {
    return getProfileByUtkWithOptions(portalId, utk, ContactRequestOptions.DEFAULT);
  }

  public Optional<ContactRecord2> getProfileByUtkWithOptions(int portalId, String utk, ContactRequestOptions options)
      throws IOException, UnauthorizedApiException, ApiFailureException {
    String path = String.format("%s/utk/%s/profile", CONTACT_PATH, encodePathSegment(utk));
    return fetchProfile(path, portalId, options);
  }

  public Optional<ContactRecord2> getProfileByLeadGuid(int portalId, String leadGuid) throws IOException, UnauthorizedApiException, ApiFailureException {
    return getProfileByLeadGuidWithOptions(portalId, leadGuid, ContactRequestOptions.DEFAULT);
  }

  public Optional<ContactRecord2> getProfileByLeadGuidWithOptions(int portalId, String leadGuid, ContactRequestOptions options)
      throws IOException, UnauthorizedApiException, ApiFailureException {
    // The lead guid is used unencoded, unlike the email and utk variants.
    String path = String.format("%s/leadguid/%s/profile", CONTACT_PATH, leadGuid);
    return fetchProfile(path, portalId, options);
  }

  public Optional<ContactRecord2> getProfileByVid(int portalId, Long vid) throws IOException, UnauthorizedApiException, ApiFailureException {
    return getProfileByVidWithOptions(portalId, vid, ContactRequestOptions.DEFAULT);
  }

  public Optional<ContactRecord2> getProfileByVidWithOptions(int portalId, Long vid, ContactRequestOptions options) throws IOException,
      UnauthorizedApiException, ApiFailureException {
    String path = String.format("%s/vid/%s/profile", CONTACT_PATH, vid);
    return fetchProfile(path, portalId, options);
  }

  public Optional<ContactRecord2> getProfileByVidWithFlag(int portalId, Long vid, boolean resolveAssociations)
      throws IOException, UnauthorizedApiException, ApiFailureException {
    // Builds options that set only the resolveAssociations flag and leave the rest at the
    // builder's defaults.
    ContactRequestOptions filter = new ContactRequestOptions.Builder().setResolveAssociations(resolveAssociations).buildCopy();
    return getProfileByVidWithOptions(portalId, vid, filter);
  }

  /**
   * Fetches the same vid profile as getProfileByVidWithOptions and wraps it in a view that also
   * keeps the options that were used.
   */
  public Optional<ContactView2> getProfileWrapperByVid(int portalId, Long vid, ContactRequestOptions options) throws IOException,
      UnauthorizedApiException, ApiFailureException {
    String path = String.format("%s/vid/%s/profile", CONTACT_PATH, vid);
    Optional<ContactRecord2> contactRecord = fetchProfile(path, portalId, options);
    Optional<ContactView2> contact = Optional.absent();
    if (contactRecord.isPresent()) {
      // The explicit type argument makes the Optional a ContactView2 rather than a
      // ContactViewImpl2, matching the return type.
      contact = Optional.<ContactView2> of(new ContactViewImpl2(contactRecord.get(), options));
    }
    return contact;
  }

  /**
   * The internal lookups send no query parameters, so ContactRequestOptions have no effect on
   * them.
   */
  public Optional<ContactRecord2> getInternalProfileByVid(int portalId, Long vid) throws IOException,
      UnauthorizedApiException, ApiFailureException {
    String path = String.format("%s/internal/vid/%s/profile", CONTACT_PATH, vid);
    return fetchOptionalProfile(path, portalId);
  }

  public Optional<ContactRecord2> getInternalProfileByUtk(int portalId, String utk) throws IOException, UnauthorizedApiException, ApiFailureException {
    final String path = String.format("%s/internal/utk/%s/profile", CONTACT_PATH, encodePathSegment(utk));
    return fetchOptionalProfile(path, portalId);
  }

  public Optional<ContactRecord2> getInternalProfileByLeadGuid(int portalId, String leadGuid) throws IOException, UnauthorizedApiException, ApiFailureException {
    final String path = String.format("%s/internal/leadguid/%s/profile", CONTACT_PATH, leadGuid);
    return fetchOptionalProfile(path, portalId);
  }

  /**
   * Has no 404 branch, so every status that isError reports goes to unexpectedResponse instead of
   * producing an empty value.
   */
  public long getCanonicalVid(int portalId, long vid) throws UnauthorizedApiException, ApiFailureException, IOException {
    final String path = String.format("%s/vid/%s/canonicalVid", CONTACT_PATH, vid);

    final HttpResponse2 akamaiResponse = httpClient.get(path, portalId);

    if (akamaiResponse.isError()) {
      unexpectedResponse(akamaiResponse);
    }

    // Reads the numeric "canonicalVid" field of the response object, for example {"canonicalVid":
    // 42} gives 42.
    return akamaiResponse.getAsJsonNode().get("canonicalVid").longValue();
  }

  /**
   * Sends each vid as its own "vid" form parameter; the response maps each requested vid to its
   * canonical vid.
   */
  public Map<Long, Long> getCanonicalVidBatch(int portalId, Set<Long> vids) throws UnauthorizedApiException, ApiFailureException, IOException {
    final String path = String.format("%s/batchCanonicalVid", CONTACT_PATH);

    List<String> lp = new ArrayList<>();

    // Example: vids {5, 9} gives [vid, 5, vid, 9].
    for (long vid : vids) {
      lp.add("vid");
      lp.add(Long.toString(vid));
    }

    HttpResponse2 response = httpClient.postParams(path, portalId, lp);

    if (response.isError()) {
      unexpectedResponse(response);
    }
    return response.getAs(new TypeReference<Map<Long, Long>>(){});
  }

  /**
   * Unlike the other calls, this one takes no portal id: it builds a full URL from the client's
   * base URL and posts the identity set as the body with Auth.NONE.
   */
  public Set<IdentityVidResult> getVidsByIdentity(Set<Identity> identities)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    final String path = "internal/identities/vidByIdentity";
    final String baseUrl = httpClient.getBaseUrl();
    HttpRequest2 request =
        HttpRequest2.newBuilder()
        .setUrl(String.format("%s/%s", baseUrl, path))
        .setMethod(HttpMethod.POST)
        .setBody(identities)
        .setAuth(HttpRequest2.Auth.NONE)
        .build();

    // The request is run through execute because it was built here instead of through a
    // path-and-portal helper.
    final HttpResponse2 akamaiResponse = httpClient.execute(request);

    if (akamaiResponse.isError()) {
      unexpectedResponse(akamaiResponse);
    }

    // The response is read as a set, so duplicate results in the JSON are merged.
    return akamaiResponse.getAs(new TypeReference<Set<IdentityVidResult>>(){});
  }

  /**
   * Passing null as properties selects the internal batch endpoint in
   * getProfilesByLeadGuidsWithProperties.
   */
  public List<Optional<ContactRecord2>> getProfilesByLeadGuids(int portalId, Iterable<String> leadGuids) {
    return getProfilesByLeadGuidsWithProperties(portalId, leadGuids, null);
  }

  /**
   * Whether properties is null chooses both the endpoint and the parameter name: with properties
   * it uses leadguids/batch with "property" and "guid" pairs, and without them it uses
   * internal/leadguid/batch/profiles with "leadguid" pairs. An empty but non-null list still takes
   * the first branch.
   */
  public List<Optional<ContactRecord2>> getProfilesByLeadGuidsWithProperties(int portalId, Iterable<String> leadGuids, List<String> properties) {
    List<String> lp = new ArrayList<>();
    final String uri;
    if (properties != null) {
      uri = "%s/leadguids/batch";
      for (String property : properties) {
        lp.add("property");
        lp.add(property);
      }
      for (String leadGuid : leadGuids) {
        lp.add("guid");
        lp.add(leadGuid);
      }
    } else {
      // The "%s" placeholder in uri is filled with CONTACT_PATH when the request is sent.
      uri = "%s/internal/leadguid/batch/profiles";
      for (String leadGuid : leadGuids) {
        lp.add("leadguid");
        lp.add(leadGuid);
      }
    }
    try {
      final HttpResponse2 resp = httpClient.getWithParams(String.format(uri, CONTACT_PATH), portalId, lp);
      // A 404 returns an empty list, so the result can be shorter than the list of guids asked
      // for.
      if (resp.getStatusCode() == 404) {
        return Collections.emptyList();
      }
      if (resp.isError()) {
        unexpectedResponse(resp);
      }
      final List<Optional<ContactRecord2>> contacts = new ArrayList<>();
      final JsonNode json = resp.getAsJsonNode();
      // The response is a JSON object keyed by guid; the contacts are added in the order of its
      // fields, not in the order of the guids passed in.
      final Iterator<String> guidIterator = json.fieldNames();
      while (guidIterator.hasNext()) {
        final String guid = guidIterator.next();
        // Every element is Optional.of(...), so guids that the response leaves out are simply
        // missing rather than present as absent values.
        contacts.add(Optional.of(converter.parseContact(json.get(guid))));
      }
      return contacts;
    } catch (Exception e) {
      // Throwables.propagate rethrows unchecked exceptions as they are and wraps checked ones,
      // such as IOException, in a RuntimeException, which is why this method declares no checked
      // exceptions.
      throw Throwables.propagate(e);
    }
  }

  public Optional<ContactRecord2> getInternalProfileByEmail(int portalId, String email) throws IOException,
      UnauthorizedApiException, ApiFailureException {
    final String path = String.format("%s/internal/email/%s/profile", CONTACT_PATH, encodePathSegment(email));
    return fetchOptionalProfile(path, portalId);
  }

  public List<ContactRecord2> getProfilesByVids(int portalId, Collection<Long> vids) throws IOException,
      UnauthorizedApiException, ApiFailureException {
    // An empty property list yields options with no added properties, and deleted contacts are
    // excluded.
    return getProfilesByVidsWithProperties(portalId, vids, ImmutableList.<String> of());
  }

  public List<ContactRecord2> getProfilesByVidsWithOptions(int portalId, Collection<Long> vids, ContactRequestOptions options)
      throws IOException, UnauthorizedApiException, ApiFailureException {
    return getProfilesByVidsFiltered(portalId, vids, options, false);
  }

  public List<ContactRecord2> getProfilesByEmails(Collection<String> emails, int portalId) throws UnauthorizedApiException,
      ApiFailureException, IOException {
    return getProfilesByEmailsWithOptions(emails, portalId, ContactRequestOptions.DEFAULT);
  }

  public List<ContactRecord2> getProfilesByEmailsWithOptions(Collection<String> emails, int portalId, ContactRequestOptions options)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    return getProfilesByEmailsFiltered(emails, portalId, options, false);
  }

  /**
   * Builds the email batch POST and parses the whole body as a contact list; a 404 gives an empty
   * list.
   */
  public List<ContactRecord2> getProfilesByEmailsFiltered(Collection<String> emails, int portalId, ContactRequestOptions options, boolean includeDeletes)
          throws UnauthorizedApiException, ApiFailureException, IOException {
    return getProfilesFromRequest(createEmailBatchRequest(portalId, emails, options, includeDeletes));
  }

  protected HttpRequest2 createEmailBatchRequest(int portalId, Collection<String> emails, ContactRequestOptions options, boolean includeDeletes) {
    List<String> lp = new ArrayList<>();
    for (String e : emails) {
      lp.add("email");
      lp.add(e);
    }
    // includeDeletes is always sent, as "true" or "false".
    lp.add("includeDeletes");
    lp.add(Boolean.toString(includeDeletes));
    String path = String.format("%s/emails/batch", CONTACT_PATH);
    return createBatchRequest(path, portalId, lp, options);
  }

  /**
   * Same layout as createEmailBatchRequest but with "vid" pairs sent to vids/batch; a null element
   * in vids would fail at vid.toString().
   */
  protected HttpRequest2 createVidBatchRequest(int portalId, Collection<Long> vids, ContactRequestOptions options, boolean includeDeletes) {
    List<String> lp = new ArrayList<>();
    for (Long vid : vids) {
      lp.add("vid");
      lp.add(vid.toString());
    }
    lp.add("includeDeletes");
    lp.add(Boolean.toString(includeDeletes));
    String path = String.format("%s/vids/batch", CONTACT_PATH);
    return createBatchRequest(path, portalId, lp, options);
  }

  /**
   * Only builds the request and does not send it. The caller's pairs come first and the expanded
   * options follow, all sent as POST form parameters.
   */
  private HttpRequest2 createBatchRequest(String path, int portalId, List<String> requestParams, ContactRequestOptions options) {
    ImmutableList<String> params = ImmutableList.<String> builder()
        .addAll(requestParams)
        .addAll(ContactQueryParams.toQueryParamList(options))
        .build();
    return httpClient.buildPostParams(path, portalId, params);
  }

  public List<ContactRecord2> getProfilesByUtks(Collection<String> utks, int portalId) throws UnauthorizedApiException, ApiFailureException, IOException {
    return getProfilesByUtksWithProperties(utks, portalId, Collections.<String> emptyList());
  }

  /**
   * The caller's options are expanded here into organisedParams, and fetchProfileList then appends
   * the parameters of ContactRequestOptions.DEFAULT after them, so both sets reach the request.
   */
  public List<ContactRecord2> getProfilesByGuids(Collection<String> guids, int portalId, ContactRequestOptions options, boolean includeDeletes)
          throws UnauthorizedApiException, ApiFailureException, IOException {

    List<String> organisedParams = new ArrayList<>();
    for (String guid : guids) {
      organisedParams.add("guid");
      organisedParams.add(guid);
    }

    organisedParams.add("includeDeletes");
    organisedParams.add(Boolean.toString(includeDeletes));

    // These option pairs follow the guid and includeDeletes pairs.
    List<String> optionQueryParams = ContactQueryParams.toQueryParamList(options);
    organisedParams.addAll(optionQueryParams);

    String path = String.format("%s/leadguids/batch", CONTACT_PATH);

    return fetchProfileList(path, portalId, organisedParams, ContactRequestOptions.DEFAULT);
  }

  /**
   * Each utk is form-encoded as UTF-8 before being added, so for example a space becomes "+";
   * property names are added as they are.
   */
  public List<ContactRecord2> getProfilesByUtksWithProperties(Collection<String> utks, int portalId, Collection<String> properties)
      throws UnauthorizedApiException, ApiFailureException, IOException {

    // Capacity fits the utk pairs; property pairs grow the list beyond it.
    List<String> organisedParams = new ArrayList<>(utks.size() * 2);

    for (String utk : utks) {
      organisedParams.add("utk");
      // URLEncoder.encode with a charset name declares UnsupportedEncodingException, an
      // IOException, which the method's throws clause covers.
      organisedParams.add(URLEncoder.encode(utk, "UTF-8"));

    }

    for (String property : properties) {
      organisedParams.add("property");
      organisedParams.add(property);
    }

    String path = String.format("%s/utks/batch", CONTACT_PATH);

    return fetchProfileList(path, portalId, organisedParams, ContactRequestOptions.DEFAULT);
  }

  /**
   * Forwards to the filtered variant with deleted contacts excluded.
   */
  public List<ContactRecord2> getProfilesByVidsWithProperties(int portalId, Collection<Long> vids, List<String> properties)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    return getProfilesByVidsWithPropertiesFiltered(portalId, vids, properties, false);
  }

  public List<ContactRecord2> getProfilesByVidsWithPropertiesFiltered(int portalId, Collection<Long> vids, List<String> properties, boolean includeDeletes)
          throws UnauthorizedApiException, ApiFailureException, IOException {
    // Turns the property list into request options, so getProfilesByVidsFiltered receives them in
    // the same way as caller-supplied options.
    ContactRequestOptions options = new ContactRequestOptions.Builder().addProperties(properties).buildCopy();
    return getProfilesByVidsFiltered(portalId, vids, options, includeDeletes);
  }

  public List<ContactRecord2> getProfilesByVidsFiltered(int portalId, Collection<Long> vids, ContactRequestOptions options, boolean includeDeletes)
          throws UnauthorizedApiException, ApiFailureException, IOException {
    return getProfilesFromRequest(createVidBatchRequest(portalId, vids, options, includeDeletes));
  }

  /**
   * Makes one view per returned record, in the order of the response, each carrying the same
   * options.
   */
  public List<ContactView2> getProfileWrappersByVids(int portalId, Collection<Long> vids, ContactRequestOptions options, boolean includeDeletes)
      throws IOException, UnauthorizedApiException, ApiFailureException {
    List<ContactRecord2> profiles = getProfilesByVidsFiltered(portalId, vids, options, includeDeletes);

    List<ContactView2> contactViews = new ArrayList<>(profiles.size());
    for (ContactRecord2 p : profiles) {
      contactViews.add(new ContactViewImpl2(p, options));
    }
    return contactViews;
  }

  /**
   * Sends an empty cookie value.
   */
  public ContactRecord2 createContactByEmail(int portalId, String email, List<PropertyValue> properties)
      throws IOException, UnauthorizedApiException, ApiFailureException, DuplicateContactException, BadRequestException {
    return createContactByEmailWithHeader(portalId, email, properties, "");
  }

  /**
   * The email is added to the property payload rather than to the path; a 409 becomes
   * DuplicateContactException and a 400 becomes BadRequestException with the response body.
   */
  public ContactRecord2 createContactByEmailWithHeader(int portalId, String email, List<PropertyValue> properties, String cookieValue)
      throws IOException, UnauthorizedApiException, ApiFailureException, DuplicateContactException, BadRequestException {
    final JsonWriter writer = new JsonWriter();

    // The properties are copied first so the caller's list is not changed by adding the email.
    List<PropertyValue> allProperties = new ArrayList<>(properties);
    allProperties.add(PropertyValue.newBuilder().setName("email").setValue(email).build());

    converter.writePropertiesObject(allProperties, writer);
    final byte[] payload = writer.asBytes();
    final HttpResponse2 resp = httpClient.post(CONTACT_PATH, portalId, payload, cookieValue);
    // Specific statuses are tested before isError so that they raise their own exceptions instead
    // of reaching unexpectedResponse.
    if (resp.getStatusCode() == 409) {
      throw new DuplicateContactException(email);
    }
    if (resp.getStatusCode() == 400) {
      throw new BadRequestException(resp.getAsString());
    }
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
    return converter.parseContact(resp.getAsJsonNode());
  }

  /**
   * Like createContactByEmailWithHeader but with no email added and no 409 mapping, so a conflict
   * goes to the generic error path.
   */
  public ContactRecord2 createContact(int portalId, List<PropertyValue> properties, String cookieValue)
          throws IOException, UnauthorizedApiException, ApiFailureException, BadRequestException {
    final JsonWriter writer = new JsonWriter();

    // Creation payloads are written with writePropertiesObject, while update payloads use
    // writeProperties.
    converter.writePropertiesObject(properties, writer);
    final byte[] payload = writer.asBytes();
    final HttpResponse2 resp = httpClient.post(CONTACT_PATH, portalId, payload, cookieValue);
    if (resp.getStatusCode() == 400) {
      throw new BadRequestException(resp.getAsString());
    }
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
    return converter.parseContact(resp.getAsJsonNode());
  }

  public void updateContactByEmail(int portalId, String email, List<PropertyValue> properties)
      throws IOException, UnauthorizedApiException, ApiFailureException, BadRequestException, ContactNotFoundException {
    updateContactByEmailWithHeader(portalId, email, properties, "");
  }

  /**
   * Delegates to updateContactRequest, labelling a not-found error with the field "email" and the
   * given address.
   */
  public void updateContactByEmailWithHeader(int portalId, String email, List<PropertyValue> properties, String cookieValue)
      throws IOException, UnauthorizedApiException, ApiFailureException,
          BadRequestException, ContactNotFoundException {
    String emailPath = getEmailProfilePath(email);
    updateContactRequest(emailPath, portalId, properties, "email", email, cookieValue);
  }

  private String getEmailProfilePath(String email) {
    return String.format("%s/email/%s/profile", CONTACT_PATH, encodePathSegment(email));
  }

  public void updateContactByVid(int portalId, Long vid, List<PropertyValue> properties)
      throws IOException, UnauthorizedApiException, ApiFailureException, BadRequestException, ContactNotFoundException {
    updateContactByVidWithHeader(portalId, vid, properties, "");
  }

  /**
   * Builds exactly the request that updateContactByEmailWithHeader would send but does not execute
   * it, so callers can send it themselves through the client.
   */
  public HttpRequest2 buildEmailUpdateRequest(int portalId, String email, List<PropertyValue> properties, String cookieValue) {
    final JsonWriter writer = new JsonWriter();
    converter.writeProperties(properties, writer);
    final byte[] payload = writer.asBytes();
    String path = getEmailProfilePath(email);
    return httpClient.buildJsonPost(path, portalId, payload, cookieValue);
  }

  public void updateContactByVidWithHeader(int portalId, Long vid, List<PropertyValue> properties, String cookieValue)
      throws IOException, UnauthorizedApiException, ApiFailureException,
          BadRequestException, ContactNotFoundException {
    // Only the email path is escaped; the vid is formatted directly.
    String path = String.format("%s/vid/%s/profile", CONTACT_PATH, vid);
    updateContactRequest(path, portalId, properties, "vid", vid, cookieValue);
  }

  public void updateContactByLeadGuid(int portalId, String leadGuid, List<PropertyValue> properties) throws IOException,
      UnauthorizedApiException, ApiFailureException, ContactNotFoundException, BadRequestException {
    updateContactByLeadGuidWithHeader(portalId, leadGuid, properties, "");
  }

  public void updateContactByLeadGuidWithHeader(int portalId,
                                                 String leadGuid,
                                                 List<PropertyValue> properties,
                                                 String cookieValue)
      throws IOException, UnauthorizedApiException, ApiFailureException,
          ContactNotFoundException, BadRequestException {
    // Updates by lead guid go to the internal path, unlike lookups by lead guid, which have both a
    // public and an internal form.
    String path = String.format("%s/internal/leadguid/%s/profile", CONTACT_PATH, leadGuid);
    updateContactRequest(path, portalId, properties, "leadGuid", leadGuid, cookieValue);
  }

  /**
   * Sends each identity as an "identity" form parameter and returns the matching vids as a set, so
   * duplicate vids collapse.
   */
  public Set<Long> getVids(int portalId, List<String> identities) throws UnauthorizedApiException, ApiFailureException, IOException {
    List<String> lp = Lists.newArrayListWithCapacity(identities.size() * 2);
    for (String identity : identities) {
      lp.add("identity");
      lp.add(identity);
    }
    final HttpResponse2 resp = httpClient.postParams(String.format("%s/internal/get-vids", CONTACT_PATH), portalId, lp);
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
    return resp.getAs(new TypeReference<Set<Long>>(){});
  }

  @Deprecated
  public Map<String, Long> getVidMapByIdentity(int portalId, List<String> identities) throws IOException {
    List<String> lp = Lists.newArrayListWithCapacity(identities.size() * 2);
    for (String identity : identities) {
      lp.add("identity");
      lp.add(identity);
    }
    final HttpResponse2 resp = httpClient.postParams(String.format("%s/internal/get-vids-by-identity", CONTACT_PATH), portalId, lp);
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
    return resp.getAs(new TypeReference<Map<String, Long>>(){});
  }

  /**
   * The parameters hold all identity pairs first and then all vid pairs, for example [identity, a,
   * vid, 7].
   */
  public CanonicalVidResolution resolveCanonicalVids(int portalId, List<String> identities, List<Long> vids) throws IOException {
    List<String> lp = Lists.newArrayListWithCapacity(identities.size() * 2);
    for (String identity : identities) {
      lp.add("identity");
      lp.add(identity);
    }
    for (Long vid : vids) {
      lp.add("vid");
      lp.add(String.valueOf(vid));
    }
    final HttpResponse2 resp = httpClient.postParams(String.format("%s/internal/resolve-canonical-vids", CONTACT_PATH), portalId, lp);
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
    return resp.getAs(CanonicalVidResolution.class);
  }

  /**
   * Builds one BatchContactUpdate per vid key from that vid's values in the multimap and posts
   * them all as a single JSON array, with auditId passed as an extra name and value.
   */
  public void batchUpdateContacts(int portalId, Multimap<Long, PropertyValue> propertiesByVid, String auditId)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    // The multimap size counts entries, not keys, so this capacity can exceed the number of
    // updates made.
    List<BatchContactUpdate> updates = new ArrayList<>(propertiesByVid.size());
    for (Long vid : propertiesByVid.keySet()) {
      final JsonWriter writer = new JsonWriter();
      converter.writeProperties(Lists.newArrayList(propertiesByVid.get(vid)), writer);
      BatchContactUpdate update = new BatchContactUpdate();
      update.setVid(vid);
      // The serializer's output is parsed back into a tree and only its "properties" field is
      // kept, so that output must be an object with that field; otherwise null is stored.
      update.setProperties(Json.parseTree(writer.asString()).get("properties"));
      updates.add(update);
    }
    final HttpResponse2 resp = httpClient.post(String.format("%s/batch", CONTACT_PATH), portalId,
        ByteUtils.toBytes(Json.toJson(updates)), "auditId", auditId);
    // This call tests the raw status code (400 and above) instead of isError.
    if (resp.getStatusCode() >= 400) {
      unexpectedResponse(resp);
    }
  }

  /**
   * Shared by the update methods. idField and id are used only to describe the missing contact in
   * ContactNotFoundException, and a 409 is reported with the email value taken from the
   * properties.
   */
  private void updateContactRequest(String path, int portalId, List<PropertyValue> properties, String idField, Object id, String cookieValue)
      throws ApiFailureException, IOException, UnauthorizedApiException,
          BadRequestException, ContactNotFoundException {
    final JsonWriter writer = new JsonWriter();
    converter.writeProperties(properties, writer);
    final byte[] payload = writer.asBytes();
    final HttpRequest2 request = httpClient.buildJsonPost(path, portalId, payload, cookieValue);
    final HttpResponse2 resp = httpClient.execute(request);
    // Checks 400, 404 and 409 before isError so that each becomes its own exception.
    if (resp.getStatusCode() == 400) {
      throw new BadRequestException(resp.getAsString());
    }
    if (resp.getStatusCode() == 404) {
      throw new ContactNotFoundException(idField, id);
    }
    if (resp.getStatusCode() == 409) {
      // For a conflict, findEmailConflict picks the email property from the payload that caused
      // it.
      throw new DuplicateContactException(findEmailConflict(properties, resp));
    }
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
  }

  /**
   * Returns the value of the first property named exactly "email"; if there is none, the conflict
   * cannot be explained and a RuntimeException carrying the status and response body is thrown.
   */
  private String findEmailConflict(List<PropertyValue> properties, HttpResponse2 resp) {
    for (PropertyValue property : properties) {
      if (property.getName().equals("email")) {
        return property.getValue();
      }
    }
    throw new RuntimeException(
        String.format("Email conflict on update contact request, but none of the values was an email. Response was: statusCode=%s, message=%s",
            resp.getStatusCode(), resp.getAsString()));
  }

  public void deleteContactByEmail(int portalId, String email) throws IOException, UnauthorizedApiException,
      ApiFailureException, ContactNotFoundException {

    // The email is escaped as a path segment, and the path has no "/profile" suffix.
    final String path = String.format("%s/email/%s", CONTACT_PATH, encodePathSegment(email));
    final HttpResponse2 resp = httpClient.delete(path, portalId);

    // Deleting a contact that does not exist raises ContactNotFoundException rather than being
    // ignored.
    if (resp.getStatusCode() == 404) {
      throw new ContactNotFoundException(email);
    }

    if (resp.isError()) {
      unexpectedResponse(resp);
    }
  }

  /**
   * Same flow as deleteContactByEmail, keyed by vid.
   */
  public void deleteContactByVid(int portalId, long vid) throws IOException, UnauthorizedApiException, ApiFailureException, ContactNotFoundException {
    final String path = String.format("%s/vid/%s", CONTACT_PATH, vid);
    final HttpResponse2 resp = httpClient.delete(path, portalId);

    if (resp.getStatusCode() == 404) {
      throw new ContactNotFoundException(vid);
    }

    if (resp.isError()) {
      unexpectedResponse(resp);
    }
  }

  /**
   * Given a VID and some list Ids, return a map where the key is the list id and the value is true
   * a member, and false if not a member
   */
  public Map<Integer, Boolean> getListMembershipByVid(int portalId, long vid, List<Integer> listIds)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    return getListMembership(portalId, "vid", Long.toString(vid), listIds);
  }

  /**
   * Given a UTK and some list Ids, return a map where the key is the list id and the value is true
   * a member, and false if not a member
   */
  public Map<Integer, Boolean> getListMembershipByUtk(int portalId, String utk, List<Integer> listIds)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    return getListMembership(portalId, "utk", utk, listIds);
  }

  /**
   * Given an email and some list Ids, return a map where the key is the list id and the value is true
   * a member, and false if not a member
   */
  public Map<Integer, Boolean> getListMembershipByEmail(int portalId, String email, List<Integer> listIds)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    return getListMembership(portalId, "email", email, listIds);
  }

  /**
   * Handles all three membership lookups; idType becomes a path segment such as "vid", and the
   * response sorts the requested list ids into named arrays that are merged into one map.
   */
  private Map<Integer, Boolean> getListMembership(int portalId, String idType, String id, List<Integer> listIds)
      throws UnauthorizedApiException, ApiFailureException, IOException {
    // The id is always escaped, including a numeric vid, where escaping changes nothing.
    final String path = String.format("%s/%s/%s/is-member-of-lists", CONTACT_PATH, idType, encodePathSegment(id));
    List<String> params = new ArrayList<>();
    // Example: listIds [3, 5] gives [listId, 3, listId, 5] as query parameters.
    for (int listId : listIds) {
      params.add("listId");
      params.add(Integer.toString(listId));
    }
    final HttpResponse2 resp = httpClient.getWithParams(path, portalId, params);

    // Unlike most lookups here, a missing contact raises an exception instead of returning an
    // empty result.
    if (resp.getStatusCode() == 404) {
      throw new ContactNotFoundException(idType, id);
    }
    if (resp.isError()) {
      unexpectedResponse(resp);
    }

    Map<Integer, Boolean> listIdMap = new HashMap<>();

    final JsonNode json = resp.getAsJsonNode();

    // The order matters: if an id appears in more than one array, the later call wins, so
    // isMemberOf [5] together with missingLists [5] yields 5 to false.
    addListMembershipIds(json, "isMemberOf", true, listIdMap);
    addListMembershipIds(json, "isNotMemberOf", false, listIdMap);
    // Lists reported as missing are treated as non-membership; ids that appear in none of the
    // three arrays are left out of the map.
    addListMembershipIds(json, "missingLists", false, listIdMap);

    return listIdMap;
  }

  /**
   * Puts every element of the named array into the map with the same membership flag, overwriting
   * any earlier value for that id.
   */
  private void addListMembershipIds(JsonNode json, String name, boolean isMember, Map<Integer, Boolean> listIdMap) {
    // A missing field is skipped, so the response may leave out any of the three arrays.
    if (!json.has(name)) {
      return;
    }

    final Iterator<JsonNode> idsIterator = json.get(name).elements();
    while (idsIterator.hasNext()) {
      // Each element is read with asInt, so list ids are taken as ints.
      listIdMap.put(idsIterator.next().asInt(), isMember);
    }
  }

  /**
   * The email goes into the path, escaped, and not into the properties. A 400 becomes
   * BadRequestException, and a successful body is read as CreateOrUpdateResult, giving the vid and
   * whether the contact is new.
   */
  public CreateOrUpdateResult createOrUpdateContactByEmail(int portalId, String email, List<PropertyValue> properties, String cookieValue)
      throws UnauthorizedApiException, ApiFailureException, IOException {

    // Build the payload
    final JsonWriter writer = new JsonWriter();
    converter.writeProperties(properties, writer);
    final byte[] payload = writer.asBytes();

    // Build the request
    String path = String.format("%s/createOrUpdate/email/%s", CONTACT_PATH, encodePathSegment(email));
    final HttpRequest2 request = httpClient.buildJsonPost(path, portalId, payload, cookieValue);

    // Execute the request
    final HttpResponse2 resp = httpClient.execute(request);

    // Checked before isError so that a rejected payload carries the response text.
    if (resp.getStatusCode() == 400) {
      throw new BadRequestException(resp.getAsString());
    }
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
    return resp.getAs(CreateOrUpdateResult.class);
  }

  /**
   * Uses its own "contacts/" literal instead of CONTACT_PATH and sends an empty POST body.
   */
  public void createSampleContact(int portalId) throws IOException {
    final HttpResponse2 resp = httpClient.postEmpty("contacts/create-sample-contact", portalId);
    if (resp.isError()) {
      unexpectedResponse(resp);
    }
  }

  /**
   * Result of createOrUpdateContactByEmail: vid identifies the affected contact and isNew is true
   * when a contact was created rather than updated.
   */
  public static class CreateOrUpdateResult {
    public long vid;
    public boolean isNew;

    public CreateOrUpdateResult(long vid, boolean isNew) {
      this.vid = vid;
      this.isNew = isNew;
    }

    /**
     * The no-argument constructor together with the public fields lets getAs create and fill an
     * instance from the response JSON.
     */
    public CreateOrUpdateResult() {
    }
  }

  /**
   * Delegates to the HTTP client; this class holds no other resources to release.
   */
  public void shutdown() {
    this.httpClient.shutdown();
  }
}
