/*
 * Wraps the companies endpoints of CompaniesClient2 in typed calls. Each method builds a path and
 * a flat list of alternating name and value strings, then sends the request. Chosen status codes
 * (mostly 404, sometimes 409 or 412) are turned into absent results or specific exceptions before
 * checkResponse runs, and then the body is deserialized. Batch reads by ID split the id set into
 * requests of at most multiBatchSize ids and merge the returned maps into one result. The two
 * injected Value2 settings are read through get() at each use.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompaniesApi {

  /**
   * Property whose value getAssociatedCompanyId looks up by name on a contact record; only its
   * name is set.
   */
  public static final ContactProtos.ContactProperty2 ASSOCIATED_COMPANY_ID_PROPERTY =
          ContactProtos.ContactProperty2.newBuilder()
          .setName("associatedcompanyid")
          .build();

  /**
   * Type token for the JSON list that getBatchVids deserializes; it holds no per-call state, so
   * one instance serves every call.
   */
  private static final TypeReference<List<PagedAssociationResultWithId>> VID_LIST_TYPE
      = new TypeReference<List<PagedAssociationResultWithId>>(){};
    
  /**
   * Batch reads by ID ask for all properties and every property version.
   */
  private static final CompaniesRequestOptions DEFAULT_READ_OPTIONS = CompaniesRequestOptions.builder()
    .setIncludeAllValues(true)
    .setAllPropertiesFetchMode(PropertyHistoryOptions.HistoryMode.all_versions)
    .build();
  
  private final CompaniesClient2 client;
  /**
   * Upper bound on ids or domains per request in the two batch builders; it must be positive,
   * because Iterables.partition rejects a size of zero or less.
   */
  private final Value2<Integer> multiBatchSize;
  /**
   * Largest count a caller may pass to getCompanyContactsPage.
   */
  private final Value2<Integer> maxAssociatedIdCount;

  @Inject
  public CompaniesApi(
          CompaniesClient2 client,
          @Named("companies.client.multi.batch.size") Value2<Integer> multiBatchSize,
          @Named("companies.api.v2.associated.ids.max.count") Value2<Integer> maxAssociatedIdCount) {
    this.client = client;
    this.multiBatchSize = multiBatchSize;
    this.maxAssociatedIdCount = maxAssociatedIdCount;
  }
  
  /**
   * Limit and offset are added to the name/value list only when present, so an absent value sends
   * nothing under that name.
   */
  public CompanyPage getPagedCompanies(int portal, Optional<Integer> limit, Optional<Long> offset, CompaniesRequestOptions options) throws IOException {    
    List<String> headers = new ArrayList<>();
    
    if ( limit.isPresent() ) {
      headers.add("limit");
      headers.add(Integer.toString(limit.get()));
    }
    
    if ( offset.isPresent() ) {
      headers.add("offset");
      headers.add(Long.toString(offset.get()));
    }
    
    HttpRequest2 request = this.client.createRequest("companies/paged", portal, headers, Optional.of(options));
    
    // The response is checked, then read into a CompanyPage.
    HttpResponse2 response = this.client.execute(request);
    checkResponse(response);
    return response.getAs(new TypeReference<CompanyPage>() {});
  }

  /**
   * Fetches with both count and offset absent, which getCompanyVids sends as 0.
   */
  public VidPage getCompanyVidsPage(int portal, long companyId) throws IOException {
    return getCompanyVids(portal, companyId, Optional.<Integer>absent(), Optional.<Long>absent());
  }
  
  /**
   * Unlike getPagedCompanies, both names are always sent: an absent offset becomes 0 and an absent
   * count becomes 0. For example, an absent count with offset 500 sends vidOffset=500 and count=0.
   */
  public VidPage getCompanyVids(int portal, long companyId, Optional<Integer> count, Optional<Long> vidOffset) throws IOException {
    final List<String> headers = Lists.newArrayList(
      "vidOffset", Long.toString(vidOffset.or(Long.valueOf(0L))),
      "count", Integer.toString(count.or(Integer.valueOf(0)))
    );
    
    HttpResponse2 response = this.client.get(String.format("companies/%d/vids", new Object[] { Long.valueOf(companyId) }), portal, headers);
    checkResponse(response);
    return response.getAs(VidPage.class);
  }

  /**
   * Posts the whole request set in one call with the optional request size; nothing here splits it
   * into batches.
   */
  public List<PagedAssociationResultWithId> getBatchVids(Set<AssociationsRequest> requests, Optional<Integer> requestSize) throws IOException {
      HttpResponse2 response = this.client.post("companies/batch/vids", requests, requestSize);
    checkResponse(response);
    return response.getAs(VID_LIST_TYPE);
  }

  /**
   * Posts an empty string and a false flag to the domain path, and reads the body as an optional
   * company.
   */
  public Optional<CompanyV2> getCompanyByDomain(int portal, String domain) throws IOException {
    HttpResponse2 response = this.client.post(String.format("companies/domain/%s", domain), portal, "", false);
    checkResponse(response);
    return response.getAs(new TypeReference<Optional<CompanyV2>>() {});
  }

  /**
   * Uses the same path as getCompanyByDomain but as a GET, and reads the body as a list, so one
   * domain can yield several companies.
   */
  public List<CompanyV2> getCompaniesByDomain(int portal, String domain) throws IOException {
    HttpResponse2 response = this.client.get(String.format("companies/domain/%s", domain), portal);
    checkResponse(response);
    return response.getAs(new TypeReference<List<CompanyV2>>(){});
  }

  public Optional<CompanyV2> getCompany(int portal, long companyId) throws IOException {
    return getCompanyWithVersions(portal, companyId, false);
  }

  /**
   * includePropertyVersions is always sent, as the string true or false.
   */
  public Optional<CompanyV2> getCompanyWithVersions(int portal, long companyId, boolean includePropertyVersions) throws IOException {
    String[] headers = new String[] {"includePropertyVersions", String.valueOf(includePropertyVersions)};
    HttpResponse2 response = this.client.get(String.format("companies/%d", Long.valueOf(companyId)), portal, headers);
    // A 404 is turned into absent before checkResponse runs, so a missing company is not a
    // failure.
    if (response.getStatusCode() == 404) return Optional.absent();
    
    checkResponse(response);
    
    return response.getAs(new TypeReference<Optional<CompanyV2>>() {});
  }

  public Optional<CompanyV2> getInternalCompany(int portal, long companyId) throws IOException {
    return getInternalCompanyIgnoringDeletes(portal, companyId, false);
  }

  /**
   * Has the same 404-to-absent handling as getCompanyWithVersions, on the internal path, with
   * ignoreDeletes always sent as true or false.
   */
  public Optional<CompanyV2> getInternalCompanyIgnoringDeletes(int portal, long companyId, boolean ignoreDeletes) throws IOException {
    String endpoint = String.format("companies/internal/%d", Long.valueOf(companyId));
    HttpResponse2 response = this.client.get(endpoint, portal, Lists.newArrayList("ignoreDeletes", String.valueOf(ignoreDeletes)));
    if (response.getStatusCode() == 404) return Optional.absent();

    checkResponse(response);

    return response.getAs(new TypeReference<Optional<CompanyV2>>() {});
  }

  @Deprecated
  public Map<Long, Optional<CompanyV2>> getCompaniesById(int portal, Set<Long> companyIds) throws ApiFailureException, UnauthorizedApiException, IOException {
    // Delegates with DEFAULT_READ_OPTIONS, so every property and all its versions are requested.
    return getCompaniesByIdWithOptions(portal, companyIds, DEFAULT_READ_OPTIONS);
  }
  
  /**
   * Returns an empty map without any request when the set is empty. Otherwise it sends each
   * request from buildIdBatchRequests in order and checks each one; the first failing batch
   * throws, and the results gathered from earlier batches are lost with it. Ids the server leaves
   * out have no entry in the map, while ids returned with a null value map to absent.
   */
  public Map<Long, Optional<CompanyV2>> getCompaniesByIdWithOptions(int portal, Set<Long> companyIds, CompaniesRequestOptions options) throws ApiFailureException, UnauthorizedApiException, IOException {
    if (companyIds.isEmpty()) return Collections.emptyMap();

    Map<Long, Optional<CompanyV2>> result = Maps.newHashMapWithExpectedSize(companyIds.size());
    List<HttpRequest2> requests = buildIdBatchRequests(portal, companyIds, options);
    
    for (HttpRequest2 request : requests) {
      HttpResponse2 response = this.client.execute(request);
      checkResponse(response);
      // Each response body is a map from id to company; fromNullable turns a null company into
      // absent.
      for (Map.Entry<Long, CompanyV2> entry : response.getAs(new TypeReference<Map<Long, CompanyV2>>() {}).entrySet()) {
        result.put(entry.getKey(), Optional.fromNullable(entry.getValue()));
      }
    }
    return result;
  }
  
  /**
   * Splits the ids, in the set's iteration order, into consecutive groups of multiBatchSize. For
   * example, 250 ids with size 100 give three requests carrying 100, 100 and 50 ids. Each id is
   * added as its own id/value pair, so the name id repeats within one request.
   */
  List<HttpRequest2> buildIdBatchRequests(int portal, Set<Long> companyIds, CompaniesRequestOptions options) {
    List<HttpRequest2> requests = new ArrayList<>();
    
    for (List<Long> currList : Iterables.partition(companyIds, this.multiBatchSize.get().intValue())) {
      List<String> headers = new ArrayList<>();
      
      for (Long currCompanyId : currList) {
        headers.add("id");
        headers.add(currCompanyId.toString());
      }
      requests.add(this.client.createRequest("companies/batch/options", portal, headers, Optional.of(options)));
    }
    
    return requests;
  }
  
  /**
   * Groups domains the same way as buildIdBatchRequests, adding one domain pair per domain; the
   * options are passed through as given, possibly absent.
   */
  List<HttpRequest2> buildDomainBatchRequests(int portal, Set<String> domains, Optional<CompaniesRequestOptions> options) {
    List<HttpRequest2> requests = new ArrayList<>();
    
    for (List<String> currList : Iterables.partition(domains, this.multiBatchSize.get().intValue())) {
      List<String> headers = new ArrayList<>();
      
      for (String currDomain : currList) {
        headers.add("domain");
        headers.add(currDomain);
      }
      requests.add(this.client.createRequest("companies/domain/batch", portal, headers, options));
    }
    
    return requests;
  }

  public CommentPage getCompanyContacts(int portal, long companyId) throws ApiFailureException, UnauthorizedApiException, IOException {
    return getCompanyContactsPage(portal, companyId, Optional.absent(), Optional.absent());
  }

  /**
   * The count is checked against maxAssociatedIdCount only when it is given. With a maximum of
   * 100, a count of 150 fails before any request is made. An absent count sends 100 and an absent
   * offset sends 0, neither going through that check.
   */
  public CommentPage getCompanyContactsPage(int portal, long companyId, Optional<Integer> count, Optional<Long> vidOffset) throws ApiFailureException, UnauthorizedApiException, IOException {
    if (count.isPresent()) {
      Preconditions.checkArgument(count.get() <= maxAssociatedIdCount.get(),
              "Cannot set count above %s", maxAssociatedIdCount.get());
    }
    HttpResponse2 response = this.client.get(String.format("companies/%d/contacts", new Object[] { Long.valueOf(companyId) }), portal,
        count.or(Integer.valueOf(100)).intValue(),
        vidOffset.or(Long.valueOf(0L)).longValue());
    // A 404 is raised as CompanyNotFoundException rather than returned as an empty page.
    if (response.getStatusCode() == 404) throw new CompanyNotFoundException(portal, companyId);
    
    checkResponse(response);
    
    return response.getAs(CommentPage.class);
  }

  /**
   * Both checks run before any request: the company and contact must share a portal, and the
   * contact must have a canonical vid, which is the vid that gets sent.
   */
  public CompanyV2 getCanonicalCompanyForContact(CompanyProtos.CompanyProto company, ContactProtos.ContactRecord2 contact) throws IOException {
    Preconditions.checkArgument(company.getPortalId() == contact.getPortalId(),
        "Company and contact portal IDs must match, but %s != %s",
        company.getPortalId(), contact.getPortalId());

    Preconditions.checkArgument(contact.hasCanonicalVid(), String.format("Contact with vid %d does not have a canonical vid", new Object[] { Long.valueOf(contact.getVid()) }));

    return getCompanyContact(company.getPortalId(), company.getCompanyId(), contact.getCanonicalVid());
  }

  /**
   * PUTs an empty string with no extra RequestHeader values to the company/contact path and reads
   * back the company. A 404 raises CompanyNotFoundException and a 412 raises
   * ContactLimitExceededException, both before checkResponse.
   */
  public CompanyV2 getCompanyContact(int portal, long companyId, long vid) throws IOException {
    HttpResponse2 response = this.client.put(String.format("companies/%d/contacts/%d", new Object[] { Long.valueOf(companyId), Long.valueOf(vid) }), portal, "", false, new RequestHeader[0]);

    if (response.getStatusCode() == 404) throw new CompanyNotFoundException(portal, companyId);
    if (response.getStatusCode() == 412) throw new ContactLimitExceededException(portal, companyId);

    checkResponse(response);
    return response.getAs(CompanyV2.class);
  }

  /**
   * Runs the same two checks as getCanonicalCompanyForContact, then goes through
   * getCompanyContactUnversioned, which sends a DELETE.
   */
  public CompanyV2 getCompanyForContact(CompanyProtos.CompanyProto company, ContactProtos.ContactRecord2 contact) throws IOException {
    Preconditions.checkArgument(company.getPortalId() == contact.getPortalId(),
        "Company and contact portal IDs must match, but %s != %s",
        company.getPortalId(), contact.getPortalId());

    Preconditions.checkArgument(contact.hasCanonicalVid(), String.format("Contact with vid %d does not have a canonical vid", new Object[] { Long.valueOf(contact.getVid()) }));

    return getCompanyContactUnversioned(company.getPortalId(), company.getCompanyId(), contact.getCanonicalVid());
  }

  /**
   * Sends a DELETE to the company/contact path; only a 404 gets its own exception, and other
   * errors go through checkResponse.
   */
  public CompanyV2 getCompanyContactUnversioned(int portal, long companyId, long vid) throws IOException {
    HttpResponse2 response = this.client.delete(String.format("companies/%d/contacts/%d", new Object[] { Long.valueOf(companyId), Long.valueOf(vid) }), portal);

    if (response.getStatusCode() == 404) throw new CompanyNotFoundException(portal, companyId);

    checkResponse(response);
    return response.getAs(CompanyV2.class);
  }

  /**
   * Only the portal and properties of the given proto are used; its company id and other fields
   * are not sent.
   */
  public CompanyV2 createCompany(CompanyProtos.CompanyProto company, String etag, boolean writeDelete) throws ApiFailureException, UnauthorizedApiException, IOException {
    return createCompanyFromProperties(company.getPortalId(), company.getPropertiesList(), etag, writeDelete);
  }

  /**
   * Builds a fresh proto from the portal and properties, serializes it with the shared mapper and
   * posts it with the etag and writeDelete flag. A serialization error surfaces as
   * JsonProcessingException before any request is made.
   */
  public CompanyV2 createCompanyFromProperties(int portal, List<PropertyProtos.PropertyValue> properties, String etag, boolean writeDelete) throws ApiFailureException, UnauthorizedApiException, JsonProcessingException, IOException {
    CompanyProtos.CompanyProto company = CompanyProtos.CompanyProto.newBuilder()
            .setPortalId(portal)
            .addAllProperties(properties)
            .build();
    
    HttpResponse2 response = this.client.post("companies", portal, Json.mapper.writeValueAsString(company), etag, false, writeDelete);
    checkResponse(response);
    return response.getAs(CompanyV2.class);
  }

  /**
   * Sends the same kind of body as createCompanyFromProperties, as a PUT to the company path with
   * the etag and ifUnmodifiedSince flag; the company id travels only in the path.
   */
  public CompanyV2 updateCompany(int portal, long companyId, List<PropertyProtos.PropertyValue> properties, String etag, boolean ifUnmodifiedSince) throws UnauthorizedApiException, ApiFailureException, JsonProcessingException, IOException {
    CompanyProtos.CompanyProto company = CompanyProtos.CompanyProto.newBuilder()
            .setPortalId(portal)
            .addAllProperties(properties)
            .build();
    
    HttpResponse2 response = this.client.put(String.format("companies/%d", new Object[] { Long.valueOf(companyId) }), portal, Json.mapper.writeValueAsString(company), etag, false, ifUnmodifiedSince);
    if (response.getStatusCode() == 404) throw new CompanyNotFoundException(portal, companyId);
    
    checkResponse(response);
    return response.getAs(CompanyV2.class);
  }

  /**
   * Serializes the whole proto, id included, and PUTs it without an etag; the portal, the id in
   * the path and the 404 exception all come from the proto itself.
   */
  public CompanyV2 replaceCompany(CompanyProtos.CompanyProto company) throws UnauthorizedApiException, ApiFailureException, IOException {
    HttpResponse2 response = this.client.put(String.format("companies/%d", new Object[] { Long.valueOf(company.getCompanyId()) }), company.getPortalId(), Json.mapper.writeValueAsString(company), false, new RequestHeader[0]);
    if (response.getStatusCode() == 404) throw new CompanyNotFoundException(company.getPortalId(), company.getCompanyId());
    
    checkResponse(response);
    return response.getAs(CompanyV2.class);
  }

  public CompanyStatus getCompanyDetails(CompanyProtos.CompanyProto company) throws UnauthorizedApiException, ApiFailureException, IOException {
    return getCompanyDetails(company.getPortalId(), company.getCompanyId());
  }

  /**
   * Sends a DELETE to the company path and reads the body as a CompanyStatus; a 404 raises
   * CompanyNotFoundException.
   */
  public CompanyStatus getCompanyDetails(int portal, long companyId) throws UnauthorizedApiException, ApiFailureException, IOException {
    HttpResponse2 response = this.client.delete(String.format("companies/%d", new Object[] { Long.valueOf(companyId) }), portal);
    if (response.getStatusCode() == 404) throw new CompanyNotFoundException(portal, companyId);
    
    checkResponse(response);
    return response.getAs(CompanyStatus.class);
  }

  /**
   * PUTs mergeId and caller as JSON to the primary company's merge path. A 404 raises
   * TableNotFoundException2 with the response text, a 409 raises CompanyMergeInProgressException,
   * and any other status goes through checkResponse; nothing is returned on success.
   */
  public void mergeCompanies(int portal, long primaryId, long mergeId, String caller) throws IOException {
    HttpResponse2 response = this.client.putJson("companies/" + primaryId + "/merge", portal, mergeId, caller);
    if (response.getStatusCode() == 404) throw new TableNotFoundException2(response.getAsString());
    
    if (response.getStatusCode() == 409) throw new CompanyMergeInProgressException();
    
    checkResponse(response);
  }

  /**
   * Shared guard that runs after each caller's own status handling. It fails when
   * response.isError() is true, with a message carrying the status code and the body text.
   */
  private static void checkResponse(HttpResponse2 response) {
    Preconditions2.checkArgument(!response.isError(), "Unknown Companies API failure: [%s] %s", new Object[] { Integer.valueOf(response.getStatusCode()), response.getAsString() });
  }

  /**
   * Only a present, positive id is returned; a stored 0 or -5 gives absent, the same as a missing
   * property.
   */
  public static Optional<Long> getAssociatedCompanyId(ContactProtos.ContactRecord2 contact) {
    Optional<Long> companyId = CounterApi.lookup(contact.getPropertiesList(), ASSOCIATED_COMPANY_ID_PROPERTY.getName()).getLongValue();
    
    if (companyId.isPresent() && companyId.get().longValue() > 0L) {
      return companyId;
    }
    return Optional.absent();
  }
}
