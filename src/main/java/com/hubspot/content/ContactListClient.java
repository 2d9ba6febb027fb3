/*
 * Wraps a remote contacts-list HTTP service in typed Java calls. Most methods build a path under
 * basePath and a flat list of alternating query-parameter names and values. They send it through
 * the injected ContactsErrorClient and map the JSON reply into ContactProperty or ContactRecord2
 * values, id maps, or PagedResult3 pages. Paged reads come in layers: a one-page fetch, a
 * PagedIterable whose fetchPage calls that fetch with the current key, and overloads that fill in
 * defaults. Write calls catch HttpException and turn selected status codes into domain exceptions.
 * Refresh capacity is judged by counting queued tasks through QueueClient and QueueNameSelector
 * against the migration concurrency setting.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.ContactProtos.ContactProperty;
import com.hubspot.content.ContactProtos.ContactRecord2;
import com.hubspot.content.ContactProtos.ListMetadata.LIST_ERROR_CODE;
import com.hubspot.content.HttpRequest2.Auth;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriBuilder;

import org.joda.time.LocalDate;

/**
 * Every field is final and set once by the injected constructor, so an instance carries no
 * per-call state and its methods can be called in any order.
 */
public class ContactListClient {

  /**
   * Shared Jackson type token that getListSizes uses to read a JSON object keyed by list id into a
   * Map of Integer to Long; keeping it in a field avoids a new anonymous subclass on each call.
   */
  private static final TypeReference<Map<Integer, Long>> sizeMapType =
    new TypeReference<Map<Integer, Long>>() {
    };

  /**
   * Root segment for almost every path here; for example, listPath(7) becomes "lists/7" and the
   * batch sizes endpoint becomes "lists/batch/sizes".
   */
  @VisibleForTesting
  static final String basePath = "lists";

  private final ContactsErrorClient client;
  private final ContactSerializer contactMapper;
  private final QueueNameSelector listRegistry;
  private final QueueClient searchClient;
  /**
   * Both Value2 settings are read with get() at each use rather than copied into this class, so
   * every call sees whatever value the holder returns at that moment.
   */
  private final Value2<Integer> migrationConcurrency;
  /**
   * Upper bound on how many vids one addVids or removeVids call may send; larger sets fail a
   * Preconditions check before any request is built.
   */
  private final Value2<Integer> addRemoveLimit;

  /**
   * The lower-case label from toString is spliced into request paths, so STATIC targets
   * "lists/static" and DYNAMIC targets "lists/dynamic".
   */
  enum ListMode {
    STATIC("static"),
    DYNAMIC("dynamic");

    private final String label;

    ListMode(String label) {
      this.label = label;
    }

    private String getLabel() {
      return label;
    }

    @Override
    public String toString() {
      return getLabel();
    }
  }

  /**
   * listPath and namedListPath give the same shape, "lists/" plus the key; one takes a numeric id
   * and the other any string key, which getRecentContacts uses.
   */
  private String listPath(int listId) {
    return String.format("%s/%s", basePath, listId);
  }

  private String namedListPath(String key) {
    return String.format("%s/%s", basePath, key);
  }

  public String internalListPath(int listId) {
    return String.format("%s/internal/%s", basePath, listId);
  }

  /**
   * Audit entries for a list live under its own path, for example "lists/12/audit" for list 12.
   */
  private String auditPath(int listId) {
    return String.format("%s/audit", listPath(listId));
  }

  /**
   * Built with UriBuilder.segment instead of String.format so the name is encoded as one path
   * segment; a name holding a slash or a space cannot split or break the path.
   */
  @VisibleForTesting
  String namePath(String name) {
    return UriBuilder
      .fromPath(basePath)
      .segment("name", name)
      .build()
      .toString();
  }

  private String internalNamePath(String name) {
    return UriBuilder
      .fromPath(basePath)
      .segment("internal", "name", name)
      .build()
      .toString();
  }

  @Inject
  public ContactListClient(ContactSerializer contactMapper,
                           ContactsErrorClient client,
                           QueueNameSelector listRegistry,
                           QueueClient searchClient,
                           @Named("contacts.list.processing.migration.concurrency") Value2<Integer> migrationConcurrency,
                           @Named("contacts.list.add.remove.limit") Value2<Integer> addRemoveLimit) {
    this.client = client;
    this.contactMapper = contactMapper;
    this.listRegistry = listRegistry;
    this.searchClient = searchClient;
    this.migrationConcurrency = migrationConcurrency;
    this.addRemoveLimit = addRemoveLimit;
  }

  /**
   * Shorthand that sends none of the optional flags and no property filter, so the server applies
   * its own defaults.
   */
  private Collection<ContactProperty> fetchContacts(Integer listId, ListMode mode)
    throws UnauthorizedApiException, ApiFailureException, IOException {
    return fetchContacts(listId, mode, Optional.absent(), Optional.absent(), Collections.emptyList());
  }

  private Collection<ContactProperty> fetchContacts(Integer listId,
                                                    ListMode mode,
                                                    Optional<Boolean> includeInternal,
                                                    Optional<Boolean> loadMetaData,
                                                    Collection<String> properties)
    throws UnauthorizedApiException, ApiFailureException, IOException {

    // Parameters are kept as alternating name and value strings; for includeInternal true and
    // properties ["email"], the list ends up as includeInternal, true, property, email.
    List<String> params = Lists.newArrayListWithCapacity(1);

    if (includeInternal.isPresent()) {
      params.add("includeInternal");
      params.add(Boolean.toString(includeInternal.get()));
    }

    // Each Optional flag is sent only when present; an absent flag is left out of the query
    // entirely instead of being sent as false.
    if (loadMetaData.isPresent()) {
      params.add("loadMetaData");
      params.add(Boolean.toString(loadMetaData.get()));
    }

    for (String property : properties) {
      params.add("property");
      params.add(property);
    }

    return client
      .getWithParams(
        String.format("%s/%s", basePath, mode.toString()),
        listId,
        params)
      .getAs(ContactListPage.class)
      .toProtoList();
  }

  /**
   * Unlike fetchContacts, this always sends offset and count, and it returns the server's has-more
   * flag and next offset with the rows so a caller can ask for the following page.
   */
  private PagedResult3<ContactProperty, Integer> fetchContactPage(Integer listId,
                                                                 ListMode mode,
                                                                 long vidOffset,
                                                                 int count,
                                                                 Optional<Boolean> includeInternal,
                                                                 Optional<Boolean> loadMetaData)
    throws UnauthorizedApiException, ApiFailureException, IOException {

    List<String> params = Lists.newArrayList(
      "offset", String.valueOf(vidOffset),
      "count", String.valueOf(count));

    if (includeInternal.isPresent()) {
      params.add("includeInternal");
      params.add(Boolean.toString(includeInternal.get()));
    }

    if (loadMetaData.isPresent()) {
      params.add("loadMetaData");
      params.add(Boolean.toString(loadMetaData.get()));
    }

    ContactListPage page = client
      .getWithParams(
        String.format("%s/%s", basePath, mode.toString()),
        listId,
        params)
      .getAs(ContactListPage.class);

    return new PagedResult3<>(
      page.toProtoList(),
      page.getHasMore(),
      page.getOffset());
  }

  /**
   * Serves both list modes lazily: nothing is requested until the Iterable is walked, and
   * fetchPage is handed the current key, starting at 0, which is widened to the long offset of
   * fetchContactPage.
   */
  private Iterable<ContactProperty> iterateContacts(final int listId,
                                                    final ListMode mode,
                                                    final int pageSize,
                                                    final Optional<Boolean> includeInternal,
                                                    final Optional<Boolean> loadMetaData) {
    return new PagedIterable<ContactProperty, Integer>() {

      @Override
      protected Integer initialKey() {
        return 0;
      }

      @Override
      protected PagedResult3<ContactProperty, Integer> fetchPage(Integer offset)
        throws Exception {
        return fetchContactPage(listId, mode, offset, pageSize, includeInternal, loadMetaData);
      }
    };
  }

  /**
   * Reads the internal dynamic-cached endpoint with no parameters, so none of the include or
   * metadata flags apply here.
   */
  public Collection<ContactProperty> getDynamicCachedContacts(Integer listId)
    throws UnauthorizedApiException, ApiFailureException, IOException {
    return client.get(String.format("%s/internal/dynamic-cached", basePath), listId)
      .getAs(ContactListPage.class)
      .toProtoList();
  }

  public Collection<ContactProperty> getDynamicContacts(Integer id)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchContacts(id, ListMode.DYNAMIC);
  }

  public Collection<ContactProperty> getDynamicContacts(Integer listId, boolean loadMetaData)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchContacts(listId, ListMode.DYNAMIC, Optional.absent(), Optional.of(loadMetaData), Collections.emptyList());
  }

  public PagedResult3<ContactProperty, Integer> getDynamicContactPage(Integer listId, long vidOffset, int count, boolean loadMetaData)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchContactPage(listId, ListMode.DYNAMIC, vidOffset, count, Optional.absent(), Optional.of(loadMetaData));
  }

  public Iterable<ContactProperty> iterateDynamicContacts(Integer listId, int pageSize, boolean loadMetaData)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return iterateContacts(listId, ListMode.DYNAMIC, pageSize, Optional.absent(), Optional.of(loadMetaData));
  }

  public Collection<ContactProperty> getStaticContacts(Integer listId)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchContacts(listId, ListMode.STATIC);
  }

  /**
   * The properties collection becomes one "property" parameter per entry, in iteration order; an
   * empty collection adds nothing.
   */
  public Collection<ContactProperty> getStaticContacts(Integer listId,
                                                       boolean includeInternal,
                                                       Collection<String> properties)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchContacts(listId, ListMode.STATIC, Optional.of(includeInternal), Optional.absent(), properties);
  }

  public Collection<ContactProperty> getStaticContacts(Integer listId, boolean includeInternal)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchContacts(listId, ListMode.STATIC, Optional.of(includeInternal), Optional.absent(), Collections.emptyList());
  }

  public Collection<ContactProperty> getStaticContacts(Integer listId,
                                                                 boolean includeInternal,
                                                                 boolean loadMetaData)
    throws IOException, UnauthorizedApiException, ApiFailureException{
    return fetchContacts(listId, ListMode.STATIC, Optional.of(includeInternal), Optional.of(loadMetaData),
      Collections.emptyList());
  }

  public PagedResult3<ContactProperty, Integer> getStaticContactPage(Integer listId,
                                                                    long vidOffset,
                                                                    int count,
                                                                    boolean includeInternal,
                                                                    boolean loadMetaData)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchContactPage(listId, ListMode.STATIC, vidOffset, count, Optional.of(includeInternal), Optional.of(loadMetaData));
  }

  public Iterable<ContactProperty> iterateStaticContacts(Integer listId, int pageSize, boolean includeInternal, boolean loadMetaData)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return iterateContacts(listId, ListMode.STATIC, pageSize, Optional.of(includeInternal), Optional.of(loadMetaData));
  }

  /**
   * requestedListId fills the client argument that the other overloads call id or portalId. Every
   * id in listIds is sent as its own "listId" pair, and includeDeleted is only sent when true.
   */
  public Collection<ContactProperty> getBatchContacts(Integer requestedListId,
                                                      Collection<Integer> listIds, boolean internal,
                                                      boolean includeDeleted)
    throws IOException, UnauthorizedApiException, ApiFailureException {

    List<String> params = Lists.newArrayListWithCapacity(listIds.size() * 2);

    for (Integer listId : listIds) {
      params.add("listId");
      params.add(Integer.toString(listId));
    }

    if (includeDeleted) {
      params.add("includeDeleted");
      params.add("true");
    }


    String path = String.format("%s/%s", basePath, "batch");

    // The internal flag only swaps the path, from "lists/batch" to "lists/internal/batch"; the
    // parameters are the same either way.
    if (internal) {
      path = String.format("%s/internal/batch", basePath);
    }

    return client.getWithParams(path, requestedListId, params)
      .getAs(ContactListPage.class)
      .toProtoList();
  }

  public Collection<ContactProperty> getBatchContacts(Integer id, Collection<Integer> listIds, boolean internal)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return getBatchContacts(id, listIds, internal, false);
  }

  public Collection<ContactProperty> getBatchContacts(Integer id, Collection<Integer> listIds)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return getBatchContacts(id, listIds, false, false);
  }

  /**
   * getBatchContacts2 differs from getBatchContacts only in always using the internal batch
   * endpoint.
   */
  public Collection<ContactProperty> getBatchContacts2(Integer id, Collection<Integer> listIds)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return getBatchContacts(id, listIds, true, false);
  }

  public Collection<ContactProperty> getBatchContacts2(Integer portalId, Collection<Integer> listIds, boolean includeDeleted)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return getBatchContacts(portalId, listIds, true, includeDeleted);
  }

  /**
   * The getContactPage overloads chain down to the six-argument form, defaulting internal to
   * false, loadMetaData to absent and includeDeleted to false.
   */
  public PagedResult3<ContactProperty, Integer> getContactPage(int id,
                                                                long vidOffset,
                                                                int count) throws IOException {
    return getContactPage(id, vidOffset, count, false);
  }

  public PagedResult3<ContactProperty, Integer> getContactPage(int id,
                                                                long vidOffset,
                                                                int count,
                                                                boolean internal)
    throws IOException {
    return getContactPage(id, vidOffset, count, internal, Optional.absent());
  }

  public PagedResult3<ContactProperty, Integer> getContactPage(int id,
                                                                long vidOffset,
                                                                int count,
                                                                boolean internal,
                                                                Optional<Boolean> loadMetaData)
    throws IOException {
    return getContactPage(id, vidOffset, count, internal, loadMetaData, false);
  }

  public PagedResult3<ContactProperty, Integer> getContactPage(int portalId,
                                                                long vidOffset,
                                                                int count,
                                                                boolean internal,
                                                                Optional<Boolean> loadMetaData,
                                                                boolean includeDeleted)
    throws IOException {
    // Reads a portal-wide page rather than one list, so the path is "lists" or "lists/internal"
    // with no list id in it.
    String path = internal ? String.format("%s/%s", basePath, "internal") : basePath;

    // includeDeleted is always sent, even when false, unlike the list reads above where flags are
    // often left out.
    List<String> params = Lists.newArrayList(
      "offset", String.valueOf(vidOffset),
      "count", String.valueOf(count), "includeDeleted", String.valueOf(includeDeleted));
    if (loadMetaData.isPresent()) {
      params.add("loadMetaData");
      params.add(Boolean.toString(loadMetaData.get()));
    }

    ContactListPage page = client
      .getWithParams(path, portalId, params)
      .getAs(ContactListPage.class);

    return new PagedResult3<>(
      page.toProtoList(),
      page.getHasMore(),
      page.getOffset());
  }

  /**
   * Portal-wide iteration starts from key -1, whereas list-scoped iteration in
   * iterateContacts(listId, mode, ...) starts from 0.
   */
  public Iterable<ContactProperty> iterateContacts(final int portalId, final int pageSize) {
    return iterateContacts(portalId, pageSize, false);
  }

  public Iterable<ContactProperty> iterateContacts(final int portalId,
                                                   final int pageSize,
                                                   final boolean internal) {
    return iterateContacts(portalId, pageSize, internal, false);
  }

  public Iterable<ContactProperty> iterateContacts(final int portalId,
                                                   final int pageSize,
                                                   final boolean internal,
                                                   final boolean includeDeleted) {
    return new PagedIterable<ContactProperty, Integer>() {

      @Override
      protected Integer initialKey() {
        return -1;
      }

      @Override
      protected PagedResult3<ContactProperty, Integer> fetchPage(Integer offset)
        throws Exception {
        return getContactPage(portalId, offset, pageSize, internal, Optional.absent(),
          includeDeleted);
      }
    };
  }


  /**
   * Overload choice matters here: a primitive int first argument binds to this version, which lets
   * a missing list surface as an exception. An Integer argument binds to the Optional-returning
   * version below.
   */
  public ContactProperty findList(int portaId, int listId) throws IOException {
    return fetchList(listPath(listId), portaId);
  }

  public Optional<ContactProperty> findList(Integer portaId, int listId)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchOptionalList(listPath(listId), portaId);
  }

  public Optional<ContactProperty> findInternalList(Integer portaId, int listId)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchOptionalList(String.format("%s/internal/%s", basePath, listId), portaId);
  }

  public Optional<ContactProperty> findListByName(int portaId, String name)
    throws IOException, InvalidInputSubException, UnauthorizedApiException, ApiFailureException {
    return fetchOptionalList(namePath(name), portaId);
  }

  public Optional<ContactProperty> findInternalListByName(int portaId, String name)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    return fetchOptionalList(internalNamePath(name), portaId);
  }

  /**
   * Only ResourceGoneException and ListNotFoundException become absent; any other failure, such as
   * a server error or an auth failure, still propagates to the caller.
   */
  private Optional<ContactProperty> fetchOptionalList(String path, int portaId)
    throws IOException {
    try {
      ContactProperty list = fetchList(path, portaId);
      return Optional.of(list);
    } catch (ResourceGoneException e) {
      return Optional.absent();
    } catch(ListNotFoundException e) {
      return Optional.absent();
    }
  }

  private ContactProperty fetchList(String path, int portaId) throws IOException {
    return client.get(path, portaId).getAs(ContactList.class).build();
  }

  /**
   * Walks a list's audit entries page by page, starting at offset 0 and passing the same limit on
   * every request; an absent limit leaves page size to the server.
   */
  public PagedIterable<ContactProperty, Integer> iterateListEntries(final int portaId, final int id, final Optional<Integer> limit) {
    return new PagedIterable<ContactProperty, Integer>() {

      @Override
      protected Integer initialKey() {
        return 0;
      }

      @Override
      protected PagedResult3<ContactProperty, Integer> fetchPage(Integer offset) throws Exception {
        return getAuditEntries(portaId, id, Optional.of(offset), limit);
      }
    };
  }

  /**
   * getAuditEntries with offset and limit both absent sends no parameters and returns whatever
   * first page the server chooses.
   */
  public PagedResult3<ContactProperty, Integer> getAuditEntries(int portaId, int listId, Optional<Integer> offset, Optional<Integer> limit)
  throws IOException {
    return getAuditEntries(auditPath(listId), portaId, offset, limit);
  }

  private PagedResult3<ContactProperty, Integer> getAuditEntries(String path, int portaId, Optional<Integer> offset, Optional<Integer> limit)
  throws IOException {
    List<String> params = new ArrayList<>();

    if (offset.isPresent()) {
      params.add("offset");
      params.add(String.valueOf(offset.get()));
    }

    if (limit.isPresent()) {
      params.add("limit");
      params.add(String.valueOf(limit.get()));
    }

    // An anonymous TypeReference subclass keeps the generic element type, so Jackson can build
    // OffsetPage of ContactPropertyParser instead of a page of raw maps.
    final OffsetPage<ContactPropertyParser> page = client.getWithParams(path, portaId, params).getAs(new TypeReference<OffsetPage<ContactPropertyParser>>() {});
    return new PagedResult3<>(page
                                 .getResults()
                                 .stream()
                                 .map(parser -> {
                                   // parse is called in a lambda, which cannot throw checked
                                   // exceptions, so InvalidProtocolBufferException is rethrown
                                   // unchecked via Throwables.propagate; one unparseable entry
                                   // fails the whole page.
                                   try {
                                     return parser.parse();
                                   }
                                   catch (InvalidProtocolBufferException e) {
                                     throw Throwables.propagate(e);
                                   }
                                 })
                                 .collect(Collectors.toList()), page.hasMore(), page.getOffset());
  }

  /**
   * The two-argument form submits the new list for processing, passing submitForProcessing as
   * true.
   */
  public ContactProperty createList(Integer id, ContactProperty list) throws IOException {
    return createList(id, list, true);
  }

  public ContactProperty createList(Integer id, ContactProperty list, boolean submitForProcessing)
    throws IOException, InvalidInputException, InvalidInputSubException, DuplicateListNameException, UnauthorizedApiException, ApiFailureException {
    final HttpResponse2 response;

    try {
      response = client.post(basePath,
        id,
        ByteUtils.toBytes(Json.toJson(ContactList.wrap(list))),
        "submitForProcessing",
        String.valueOf(submitForProcessing));
    } catch (HttpException e) {
      // translateError never returns normally; its HttpException return type lets this line read
      // as a throw so the compiler accepts that response is assigned on every path.
      throw translateError(e, list.getName());
    }
    return response.getAs(ContactList.class).build();
  }

  public ContactProperty createListWithState(Integer id, ContactProperty list, String state)
    throws IOException, InvalidInputException, InvalidInputSubException, DuplicateListNameException, UnauthorizedApiException, ApiFailureException {
    final HttpResponse2 response;

    try {
      // Same body as createList, but posted to the internal createWithState endpoint with the
      // initial state given as a query parameter.
      response = client.post(String.format("%s/internal/createWithState", basePath),
        id,
        ByteUtils.toBytes(Json.toJson(ContactList.wrap(list))),
        "state",
        state);
    } catch (HttpException e) {
      throw translateError(e, list.getName());
    }
    return response.getAs(ContactList.class).build();
  }

  /**
   * Posts the contact ids as a JSON array. Because the error goes through translateError, a 409
   * here surfaces as DuplicateListNameException carrying the label "re-list-seg-contacts".
   */
  public void reprocessContacts(Integer id, Collection<Long> contacts)
    throws UnauthorizedApiException, ApiFailureException, IOException {
    try {
      client.post(
        String.format("%s/internal/re-listseg-contacts", basePath),
        id,
        ByteUtils.toBytes(Json.toJson(contacts)),
        new String[0]);
    } catch (HttpException e) {
      throw translateError(e, "re-list-seg-contacts");
    }
  }

  public void updateList(Integer id, int listId, ContactProperty list) throws IOException {
    updateList(id, listId, list, false);
  }

  public void updateList(Integer id, int listId, ContactProperty list, boolean overrideInternalPermissions) throws IOException {
    try {
      // The override flag is sent twice, as the X-Override-Internal-Permissions header and as a
      // query parameter, on a request first built by buildJsonPost and then copied with toBuilder.
      HttpRequest2 request = client.buildJsonPost(listPath(listId), id, ByteUtils.toBytes(Json.toJson(
        ContactList.wrap(list))), "").toBuilder()
          .setHeader("X-Override-Internal-Permissions", String.valueOf(overrideInternalPermissions))
          .setQueryParam("overrideInternalPermissions", String.valueOf(overrideInternalPermissions)).build();
      client.execute(request);
    } catch (HttpException e) {
      throw translateError(e, list.getName());
    }
  }

  public void bulkModifyLists(int portalId, List<ContactProperty> listsToUpdate) throws IOException, InvalidInputException, DuplicateListNameException, UnauthorizedApiException, ApiFailureException {
    try {
      // Each ContactProperty is mapped back to ContactList through FROM_PROTO before
      // serialisation. A 409 yields DuplicateListNameException with a null name, since no single
      // list name fits a bulk call.
      client.postJson(String.format("%s/bulk-modify-lists", basePath),
          portalId,
          ByteUtils.toBytes(Json.toJson(Lists.transform(listsToUpdate, ContactList.FROM_PROTO))));
    } catch (HttpException e) {
      throw translateError(e, null);
    }
  }

  public void submitForProcessing(int portalId, List<Integer> listIds) throws IOException {
    try {
      client.send(String.format("%s/internal/submit-for-processing", basePath),
              portalId,
              ByteUtils.toBytes(Json.toJson(listIds)),
              HttpMethod.POST);
    } catch (HttpException e) {
      throw translateError(e, null);
    }
  }

  /**
   * Maps 409 to DuplicateListNameException and 400 to InvalidInputException, and rethrows the
   * original for any other status. Every branch throws, so the return type is only there so
   * callers can write throw translateError(...).
   */
  private HttpException translateError(HttpException e, String name) {
    if (e.getStatusCode() == 409) {
      throw new DuplicateListNameException(name);
    } else if (e.getStatusCode() == 400) {
      throw new InvalidInputException(e.getMessage());
    }

    throw e;
  }

  /**
   * Every metadata setter starts from startMetadataUpdate, adds the changed fields as query
   * parameters, and sends through sendMetadataUpdate, so each one carries the hbaseListId check.
   */
  public void setListSize(int portaId, int listId,  int hbaseListId, int newSize) throws UnauthorizedApiException, ApiFailureException, IOException {
    sendMetadataUpdate(listId, hbaseListId, startMetadataUpdate(portaId, listId, hbaseListId).setQueryParam("newSize", Integer.toString(newSize)));
  }

  public void setListState(int portaId, int listId, int hbaseListId, LIST_ERROR_CODE state) throws UnauthorizedApiException, ApiFailureException, IOException {
    sendMetadataUpdate(listId, hbaseListId, startMetadataUpdate(portaId, listId, hbaseListId).setQueryParam("newState", state.toString()));
  }

  public void setListState(int portalId, int listId, int hbaseListId, LIST_ERROR_CODE state, String msg) throws UnauthorizedApiException, ApiFailureException, IOException {
    // The error message goes out as a newError query parameter, alongside newState taken from the
    // enum's toString.
    sendMetadataUpdate(listId, hbaseListId, startMetadataUpdate(portalId, listId, hbaseListId).setQueryParam("newState", state.toString()).setQueryParam("newError", msg));
  }

  /**
   * Sets state and size in one request; the size is sent as a long, unlike the int-only
   * setListSize overload above.
   */
  public void setListSize(int portaId, int listId, int newHbaseListId, LIST_ERROR_CODE errorCode, long newSize) throws IOException, DuplicateListNameException, UnauthorizedApiException, ApiFailureException {
    sendMetadataUpdate(listId, newHbaseListId, startMetadataUpdate(portaId, listId, newHbaseListId).setQueryParam("newState", errorCode.toString()).setQueryParam("newSize", Long.toString(newSize)));
  }

  private void sendMetadataUpdate(int listId, int hbaseListId, HttpRequestBuilder builder)
  throws UnauthorizedApiException, ApiFailureException, IOException {
    try {
      client.execute(builder.build());
    }
    catch (HttpException e) {
      // a 400 means the given hbase list id does not match the list
      if (e.getStatusCode() == 400) {
        // The mismatch exception carries both ids, so a caller can tell which hbase list id the
        // server turned down; other statuses are rethrown unchanged.
        throw new HbaseListIdMismatchException(listId, hbaseListId);
      }
      throw e;
    }
  }

  private HttpRequestBuilder startMetadataUpdate(int portaId, int listId, int hbaseListId) {
    // Builds a POST to "lists/<listId>/internal/metadata" with an empty body; only the query
    // parameters carry the update.
    return client.buildRequest(String.format("%s/%s", listPath(listId), "internal/metadata"), portaId, HttpMethod.POST, "")
      .setQueryParam("hbaseListId", Integer.toString(hbaseListId));
  }

  public void deleteList(Integer id, int listId) throws IOException, ListNotFoundException, UnauthorizedApiException, ApiFailureException {
    deleteList(id, listId, false);
  }

  public void deleteList(Integer id, int listId, boolean overrideUsers) throws IOException, ListNotFoundException, UnauthorizedApiException, ApiFailureException {
    // overrideUsers is passed straight to deleteWithOverride; the two-argument deleteList sends it
    // as false.
    client.deleteWithOverride(listPath(listId), id, overrideUsers);
  }

  public void refreshList(Integer id, int listId) throws IOException, ListNotFoundException, UnauthorizedApiException, ApiFailureException, ResourceGoneException, DuplicateJobException, ListRecentlyRefreshedException {
    try {
      // Refresh takes no body, so an empty byte array is posted.
      client.postJson(String.format("%s/refresh", listPath(listId)), id, new byte[0]);
    } catch (HttpException e) {
      // 409 means a refresh job already exists and 429 means the list was refreshed too recently;
      // any other status propagates as the original HttpException.
      if (e.getStatusCode() == 409) {
        throw new DuplicateJobException();
      } else if (e.getStatusCode() == 429) {
        throw new ListRecentlyRefreshedException(listId);
      }
      throw e;
    }
  }


  public void refreshLists(Integer id, Set<Integer> listIds) throws IOException, ListNotFoundException, UnauthorizedApiException, ApiFailureException, ResourceGoneException, DuplicateJobException, ListRecentlyRefreshedException {

    // An empty set returns early, so no request is made.
    if (listIds.isEmpty()) {
      return;
    }

    try {
      // All lists go in one request, each id added as a repeated listId query parameter. Only 409
      // is translated here; a 429 propagates as a plain HttpException.
      HttpRequestBuilder request = client.buildRequest("refresh", id, HttpMethod.POST, "").setContentType(ContentType2.JSON);
      for (Integer listId : listIds) {
        request.addQueryParam("listId", listId.intValue());
      }
      client.execute(request.build());
    } catch (HttpException e) {
      if (e.getStatusCode() == 409) {
        throw new DuplicateJobException();
      }
      throw e;
    }
  }

  public boolean tryRefreshList(int id, int listId) throws IOException {
    // The capacity check and the refresh are two separate requests; false means nothing was sent,
    // and true means refreshList returned without throwing.
    if (hasCapacity(id)) {
      refreshList(id, listId);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Sends a one-element set and looks up the single vid; if the server lists it in neither array,
   * the map has no entry and the result is false.
   */
  public boolean addVid(int idx, int listIdx, long vidx) throws IOException, UnauthorizedApiException, ApiFailureException {
    final Map<Long, Boolean> result = addVids(idx, listIdx, Sets.newHashSet(vidx));

    if (result.containsKey(vidx)) {
      return result.get(vidx);
    }

    return false;
  }

  public boolean addInternalVid(int idx, int listIdx, long vidx) throws IOException, UnauthorizedApiException, ApiFailureException {
    final Map<Long, Boolean> result = addInternalVids(idx, listIdx, Sets.newHashSet(vidx));

    if (result.containsKey(vidx)) {
      return result.get(vidx);
    }

    return false;
  }

  public Map<Long, Boolean> addVids(int id, int listId, Set<Long> s) throws IOException, UnauthorizedApiException, ApiFailureException {
    return addVids(id, listId, s, false);
  }

  public Map<Long, Boolean> addInternalVids(int id, int listId, Set<Long> s) throws IOException, UnauthorizedApiException, ApiFailureException {
    return addVids(id, listId, s, true);
  }

  private Map<Long, Boolean> addVids(int id, int listId, Set<Long> s, boolean internal) throws IOException, UnauthorizedApiException, ApiFailureException {

    // The limit is checked before any JSON is written, so with a limit of 100 a 101-vid set fails
    // with IllegalArgumentException and nothing is sent.
    Preconditions.checkArgument(s.size() <= addRemoveLimit.get(), String.format("You can't add/remove more than %s vids to a list", addRemoveLimit.get()));

    // Builds the body {"vids": [...]} by hand with JsonWriter; start and end calls must pair up in
    // this order for valid JSON.
    JsonWriter json = new JsonWriter();
    json.startObject();
    json.startArrayField("vids");

    for (Long l : s) {
      json.writeLong(l);
    }

    json.endArray();
    json.endObject();

    return sendAddRequest(id, listId, json, internal);
  }

  /**
   * Add emails to the list.
   * @param id portal id
   * @param listId list id
   * @param s set of emails
   * @param internal whether to use the internal list endpoint
   * @return Map of vid to boolean; true if the contact was added, false if not
   */
  public Map<Long, Boolean> addEmails(int id, int listId, Set<String> s, boolean internal) throws IOException, UnauthorizedApiException, ApiFailureException {
    // Same body shape as addVids under an "emails" key. No addRemoveLimit check is made here, so
    // the set size is left to the server.
    JsonWriter json = new JsonWriter();
    json.startObject();
    json.startArrayField("emails");

    for (String l : s) {
      json.writeString(l);
    }

    json.endArray();
    json.endObject();
    return sendAddRequest(id, listId, json, internal);
  }

  /**
   * The list ids go out as a JSON body on a POST, and the reply is read through sizeMapType; an
   * error response is first handed to ContactsApiClient.unexpectedResponse.
   */
  public Map<Integer, Long> getListSizes(int id, Collection<Integer> listIds) throws IOException {

    String path = String.format("%s/batch/sizes", basePath);
    HttpRequestBuilder request = client.buildRequest(path, id, HttpMethod.POST, "");
    request.setContentType(ContentType2.JSON);
    request.setBody(listIds);

    HttpResponse2 response = client.execute(request.build());

    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    return response.getAs(sizeMapType);
  }

  /**
   * archiveLists and unArchiveLists share this request shape and differ only in the last path
   * segment; neither returns anything.
   */
  public void archiveLists(int id, Collection<Integer> listIds) throws IOException {

    String path = String.format("%s/batch/archive", basePath);
    HttpRequestBuilder request = client.buildRequest(path, id, HttpMethod.POST, "");
    request.setContentType(ContentType2.JSON);
    request.setBody(listIds);

    HttpResponse2 response = client.execute(request.build());

    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
  }

  public void unArchiveLists(int id, Collection<Integer> listIds) throws IOException {

    String path = String.format("%s/batch/unArchive", basePath);
    HttpRequestBuilder request = client.buildRequest(path, id, HttpMethod.POST, "");
    request.setContentType(ContentType2.JSON);
    request.setBody(listIds);

    HttpResponse2 response = client.execute(request.build());

    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
  }

  private Map<Long, Boolean> sendAddRequest(int id, int listId, JsonWriter json, boolean internal) throws IOException, UnauthorizedApiException, ApiFailureException {
    // Serves addVids and addEmails alike; internal picks "lists/internal/<id>/add" over
    // "lists/<id>/add".
    String path = internal ? internalListPath(listId) : listPath(listId);
    JsonNode response = client.postJson(path + "/add", id, json.asBytes()).getAsJsonNode();
    // The reply must hold both "discarded" and "updated" arrays; each element is read as a long
    // vid.
    Iterator<JsonNode> discarded = response.get("discarded").elements();
    Iterator<JsonNode> updated = response.get("updated").elements();
    Map<Long, Boolean> result = Maps.newHashMap();

    // Discarded entries are written first and updated second, so if a vid shows up in both, the
    // later put wins and its value is true.
    while (discarded.hasNext()) {
      result.put(discarded.next().longValue(), false);
    }

    while (updated.hasNext()) {
      result.put(updated.next().longValue(), true);
    }

    return result;
  }


  /**
   * As with addVid, a vid the server leaves out of both arrays reads as false.
   */
  public boolean removeVid(int id, int listId, long vid) throws IOException, UnauthorizedApiException, ApiFailureException {
    final Map<Long, Boolean> result = removeVids(id, listId, Sets.newHashSet(vid));

    if (result.containsKey(vid)) {
      return result.get(vid);
    }

    return false;
  }

  public boolean removeInternalVid(int id, int listId, long vid) throws IOException, UnauthorizedApiException, ApiFailureException {
    final Map<Long, Boolean> result = removeInternalVids(id, listId, Sets.newHashSet(vid));

    if (result.containsKey(vid)) {
      return result.get(vid);
    }

    return false;
  }

  /**
   * Remove vids from the list.
   * @param id portal id
   * @param listId list id
   * @param s set of vids to be removed
   * @return Map of vid to boolean; true if vid was removed, false if not
   */
  public Map<Long, Boolean> removeVids(int id, int listId, Set<Long> s) throws IOException, UnauthorizedApiException, ApiFailureException {
    return removeVids(id, listId, s, false);
  }

  /**
   * Remove vids from the list.
   * @param id portal id
   * @param listId list id
   * @param s set of vids to be removed
   * @return Map of vid to boolean; true if vid was removed, false if not
   */
  public Map<Long, Boolean> removeInternalVids(int id, int listId, Set<Long> s) throws IOException, UnauthorizedApiException, ApiFailureException {
    return removeVids(id, listId, s, true);
  }

  /**
   * Mirrors addVids and sendAddRequest, but posts to "/remove"; the same addRemoveLimit check and
   * the same discarded-then-updated order apply.
   */
  private Map<Long, Boolean> removeVids(int id, int listId, Set<Long> vids, boolean internal) throws IOException, UnauthorizedApiException, ApiFailureException {
    Preconditions.checkArgument(vids.size() <= addRemoveLimit.get(), String.format("You can't add/remove more than %s vids to a list", addRemoveLimit.get()));

    JsonWriter json = new JsonWriter();
    json.startObject();
    json.startArrayField("vids");

    for (Long l : vids) {
      json.writeLong(l);
    }

    json.endArray();
    json.endObject();

    String path = internal ? internalListPath(listId) : listPath(listId);
    JsonNode response = client.postJson(path + "/remove", id, json.asBytes()).getAsJsonNode();
    Iterator<JsonNode> discarded = response.get("discarded").elements();
    Iterator<JsonNode> updated = response.get("updated").elements();
    Map<Long, Boolean> result = Maps.newHashMap();

    while (discarded.hasNext()) {
      result.put(discarded.next().longValue(), false);
    }

    while (updated.hasNext()) {
      result.put(updated.next().longValue(), true);
    }

    return result;
  }

  /**
   * Lazily pages every contact of a list with the requested properties, starting from key -1L.
   */
  public Iterable<ContactRecord2> iterateAllContacts(final int idx, final int listIdx, final Collection<String> qProperty, final int count) {
    return new PagedIterable<ContactRecord2, Long>() {
      @Override
      protected Long initialKey() {
        return -1L;
      }

      @Override
      protected PagedResult3<ContactRecord2, Long> fetchPage(Long offset) throws Exception {
        return getAllContactPage(idx, listIdx, qProperty, offset, count);
      }
    };
  }

  public PagedResult3<ContactRecord2, Long> getAllContactPage(int id, int listId, Collection<String> qProperty, long offset, int count) throws IOException {
    ArrayList<ContactRecord2> result = Lists.newArrayList();

    String[] params = buildPropertyParams(offset, count, qProperty);
    String path;

    // The ALL internal list id uses the "lists/all" path instead of a numbered one, so the request
    // becomes "lists/all/contacts/all".
    if (listId == InternalList.ALL.getValue()) {
      path = String.format("%s/%s", basePath, "all");
    } else {
      path = listPath(listId);
    }

    JsonNode response = client.get(path + "/contacts/all", id, params).getAsJsonNode();

    JsonNode contacts = response.get("contacts");

    // A reply with no contacts field yields an empty, final page that keeps the caller's offset.
    if (contacts == null) {
      return PagedResult3.of(Collections.emptyList(), false, offset);
    }

    for (JsonNode contact : contacts) {
      result.add(contactMapper.parseContact(contact));
    }

    // has-more and vid-offset are read with asBoolean and asLong, which coerce text or numbers
    // instead of requiring exact JSON types.
    return PagedResult3.of(result, response.get("has-more").asBoolean(), response.get("vid-offset").asLong());
  }

  public TimeOffsetPage<ClientContext, Long> getRecentContacts(int idx, int listIdx, final ContactRequestOptions options, long offset, long timeOffset, int count)
    throws IOException {

    return getRecentContacts(idx, Integer.toString(listIdx), options, offset, timeOffset, count);
  }

  /**
   * Any string key can be used through namedListPath; the int overload just converts its id with
   * Integer.toString.
   */
  public TimeOffsetPage<ClientContext, Long> getRecentContacts(int idx, String listId, final ContactRequestOptions options, long offset, long timeOffset, int count)
    throws IOException {
    ArrayList<ClientContext> result = Lists.newArrayList();

    List<String> params = Lists.newArrayList("count", String.valueOf(count), "vidOffset", String.valueOf(offset), "timeOffset", String.valueOf(timeOffset));
    // Extra filters from ContactRequestOptions come after count, vidOffset and timeOffset in the
    // same flat name-value list.
    params.addAll(ContactQueryParams.toQueryParamList(options));

    JsonNode response = client.getWithParams(namedListPath(listId) + "/contacts/recent", idx, params).getAsJsonNode();
    JsonNode contacts = response.get("contacts");

    // With no contacts in the reply, both offsets passed in are returned unchanged, with has-more
    // false.
    if (contacts == null) {
      return TimeOffsetPage.of(Collections.emptyList(), false, offset, timeOffset);
    }

    for (JsonNode contact : contacts) {
      result.add(contactMapper.parseContactRef(contact));
    }

    return TimeOffsetPage.of(result, response.get("has-more").asBoolean(), response.get("vid-offset").asLong(), response.get("time-offset").asLong());
  }

  /**
   * Builds a fixed-size array: four slots for offset and count, then two per property. For offset
   * 10, count 5 and ["email", "name"], positions 0 and 1 fill slots 4 to 7, giving vidOffset, 10,
   * count, 5, property, email, property, name.
   */
  private String[] buildPropertyParams(long offset, int count, Collection<String> qProperty) {
    String[] params = new String[4 + 2 * qProperty.size()];

    params[0] = "vidOffset";
    params[1] = String.valueOf(offset);
    params[2] = "count";
    params[3] = String.valueOf(count);

    for (Pair2<Integer, String> p : IterableOps.enumerate(qProperty)) {
      params[4 + p.getFirst() * 2] = "property";
      params[5 + p.getFirst() * 2] = p.getSecond();

    }

    return params;
  }

  public Iterable<Long> iterateVids(final int idx, final int listIdx, final int count) {
    return new PagedIterable<Long, Long>() {
      @Override
      protected Long initialKey() {
        return -1L;
      }

      @Override
      protected PagedResult3<Long, Long> fetchPage(Long offset) throws Exception {
        return getVidPage(idx, listIdx, offset, count);
      }
    };
  }

  /**
   * onlyVids=true asks for bare ids rather than contact records, which the reply carries in a
   * "vids" array.
   */
  public PagedResult3<Long, Long> getVidPage(int id, int listId, long offset, int count) throws IOException, UnauthorizedApiException, ApiFailureException {
    List<Long> result = new ArrayList<>();

    JsonNode response = client.get(
      listPath(listId)  + "/contacts/all", id,
      "vidOffset", String.valueOf(offset),
      "count", String.valueOf(count),
      "onlyVids", "true")
      .getAsJsonNode();

    JsonNode vids = response.get("vids");

    // A reply without vids gives an empty last page whose offset is 0L, not the offset passed in.
    if (vids == null) {
      return new PagedResult3<>(Collections.emptyList(), false, 0L);
    }

    for (Iterator<JsonNode> iterator = vids.elements(); iterator.hasNext();) {
      result.add(iterator.next().longValue());
    }

    return PagedResult3.of(result, response.get("has-more").booleanValue(), response.get("vid-offset").longValue());
  }

  private PagedResult3<IdPair, VidOffset> getContactsPage(int id, VidOffset offset, int count, String scope) throws IOException, UnauthorizedApiException, ApiFailureException {
    List<IdPair> result = new ArrayList<>();

    // A VidOffset with time offset 0 is treated as the first page and sends only count and
    // property=vid; otherwise both time and vid offsets are sent.
    HttpResponse2 data = (offset.getTimeOffset() == 0) ?
                           client.get("lists/all/contacts/" + scope, id, "count", String.valueOf(count), "property", "vid") :
                           client.get("lists/all/contacts/" + scope, id,
                             "timeOffset", String.valueOf(offset.getTimeOffset()),
                             "vidOffset", String.valueOf(offset.getVid()),
                             "count", String.valueOf(count),
                             "property", "vid");

    JsonNode response = data.getAsJsonNode();

    JsonNode contacts = response.get("contacts");

    if (contacts == null) {
      return new PagedResult3<>(Collections.emptyList(), false, VidOffset.ZERO);
    }

    for (Iterator<JsonNode> iterator = contacts.elements(); iterator.hasNext();) {
      JsonNode contact = iterator.next();
      result.add(contactMapper.parseVidAndAddedAt(contact));
    }

    // A reply without time-offset leaves it at 0 in the returned VidOffset.
    long timeOffset = 0;
    if(response.has("time-offset")) {
      timeOffset = response.get("time-offset").longValue();
    }

    return new PagedResult3<>(result, response.get("has-more").booleanValue(), new VidOffset(response.get("vid-offset").longValue(), timeOffset));
  }

  public PagedResult3<IdPair, VidOffset> getAllContacts(int id, VidOffset offset, int count)
    throws IOException, UnauthorizedApiException, ApiFailureException {

    return getContactsPage(id, offset, count, "all");
  }

  public PagedResult3<IdPair, VidOffset> getRecentContacts(int id, VidOffset offset, int count)
    throws IOException, UnauthorizedApiException, ApiFailureException {

    return getContactsPage(id, offset, count, "recent");
  }

  public boolean containsVid(int idx, long vidx, int listIdx) throws IOException, UnauthorizedApiException, ApiFailureException {

    // Asks for one vid starting from vidx - 1 and treats the first vid returned as the one to
    // compare. For vidx 42 the request uses offset 41 and count 1; a returned 42 gives true,
    // anything else false.
    Iterator<Long> iterator = getVidPage(idx, listIdx, vidx - 1, 1).getResults().iterator();

    if (iterator.hasNext()) {
      long candidate = iterator.next();
      return candidate == vidx;
    } else {
      return false;
    }
  }

  public Map<Integer,List<DateSizeKey>> getListSizeHistory(int id, Optional<Integer> days, final Integer... listIds) throws UnauthorizedApiException, ApiFailureException, IOException {
    return getListSizeHistory(id, days, false, listIds);
  }

  public Map<Integer,List<DateSizeKey>> getListSizeHistory(
    int id,
    Optional<Integer> days,
    boolean spanListVersions,
    final Integer... listIds)
    throws UnauthorizedApiException, ApiFailureException, IOException {

    // days is only sent when present, each list id becomes its own listId pair, and
    // spanListVersions is only sent when true.
    List<String> params = Lists.newArrayListWithCapacity(listIds.length * 2);

    if (days.isPresent()) {
      params.add("days");
      params.add(days.get().toString());
    }

    for (Integer listId : listIds) {
      params.add("listId");
      params.add(Integer.toString(listId));
    }

    if (spanListVersions) {
      params.add("spanListVersions");
      params.add("true");
    }

    HttpResponse2 res = client.getWithParams(String.format("%s/%s", basePath, "size/history"), id, params);

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }

    return res.getAs(new TypeReference<Map<Integer, List<DateSizeKey>>>(){});
  }

  public Map<Integer,List<DateSizeKey>> getListSizesBetween(int id, LocalDate startDate, LocalDate endDate, List<Integer> listIds)
    throws UnauthorizedApiException, ApiFailureException, IOException {
    return getListSizesBetween(id, startDate, endDate, listIds, false);
  }

  public Map<Integer,List<DateSizeKey>> getListSizesBetween(int id, LocalDate startDate, LocalDate endDate, List<Integer> listIds, boolean spanListVersions)
    throws UnauthorizedApiException, ApiFailureException, IOException {

    // Start and end dates are sent as Joda LocalDate.toString values in ISO form, and
    // spanListVersions is always sent here, false included.
    List<String> params = new ArrayList<>(listIds.size() * 2 + 4);

    params.add("startDate");
    params.add(startDate.toString());

    params.add("endDate");
    params.add(endDate.toString());

    params.add("spanListVersions");
    params.add(String.valueOf(spanListVersions));

    for (Integer listId : listIds) {
      params.add("listId");
      params.add(Integer.toString(listId));
    }

    HttpResponse2 res = client.getWithParams(String.format("%s/%s", basePath, "size/between"), id, params);

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }

    return res.getAs(new TypeReference<Map<Integer, List<DateSizeKey>>>(){});
  }

  public Map<Integer, Integer> getHBaseToStaticIdMap(int portaId) throws UnauthorizedApiException, ApiFailureException, IOException {
    return getHBaseToStaticIdMap(portaId, false);
  }

  public Map<Integer, Integer> getHBaseToStaticIdMap(int portaId, boolean includeDeleted)
    throws UnauthorizedApiException, ApiFailureException, IOException {

    // includeDeleted is always sent as "true" or "false"; the one-argument overload sends false.
    HttpResponse2 res = client.get(String.format("%s/internal/getHBaseToStaticListIdMap", basePath), portaId, "includeDeleted", Boolean.toString(includeDeleted));

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }

    return res.getAs(new TypeReference<Map<Integer, Integer>>(){});
  }

  public Optional<Integer> getStaticListId(int portaId, int hbaseId) throws UnauthorizedApiException, ApiFailureException, IOException {

    HttpResponse2 res = client.get(String.format("%s/internal/getStaticListId/%d", basePath, hbaseId), portaId);

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }

    // The body is wrapped with Optional.of, so this method never returns absent.
    return Optional.of(res.getAs(Integer.class));
  }

  public Set<Integer> getActiveInternalStaticListIds(int portaId) throws IOException {

    HttpResponse2 res = client.get(String.format("%s/internal/getActiveInternalStaticListIds", basePath), portaId);

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }

    return res.getAs(new TypeReference<Set<Integer>>() {
    });
  }

  public List<Integer> getReferencingListIds(int portaId, int listId)
    throws IOException {

    HttpResponse2 res = client.get(String.format("%s/references/list/%d", basePath, listId), portaId);

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }

    return res.getAs(new TypeReference<List<Integer>>() {});
  }

  public Boolean checkVidPassed(int portaId, Integer listId, Long vid) throws IOException {
    HttpResponse2 res = client.get(String.format("%s/%s/check", basePath, listId), portaId, "vid", vid.toString());

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }

    // Reads vidsToPassed keyed by the vid's decimal string; asBoolean turns the entry into true or
    // false.
    return res.getAsJsonNode()
      .get("vidsToPassed")
      .get(vid.toString())
      .asBoolean();
  }

  public void shutdown() {
    client.shutdown();
  }

  public void bulkDeleteLists(int portalId, List<Integer> listIds) throws IOException {
    // An empty id list returns at once, with no request.
    if (listIds.isEmpty()) {
      return;
    }

    String path = String.format("%s/bulk-delete-lists", basePath);

    // Sent with Auth.NONE and failOnError=true; a non-success reply goes to
    // ContactsApiClient.unexpectedResponse.
    HttpRequestBuilder builder = client.buildRequest(path, portalId, HttpMethod.POST, "")
      .setAccept(ContentType2.JSON)
      .setAuth(Auth.NONE)
      .setBody(listIds)
      .setQueryParam("failOnError", "true");

    HttpResponse2 res = client.execute(builder.build());

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }
  }

  public boolean hasCapacity(int portalId) throws IOException {
    int storedSize = getStoredSize(portalId);
    int concurrency = migrationConcurrency.get();

    // For example, with concurrency 5, a queue listing 5 tasks has no room and one listing 4 does;
    // listTasks asks for at most concurrency tasks from position 0, so counting stops at the
    // limit.
    if (storedSize == 0) {
      // with no stored size, both the small and the large queue need room
      TaskBatch smallBatch = searchClient.listTasks(listRegistry.getSmallQueueName(), 0, concurrency);
      TaskBatch largeBatch = searchClient.listTasks(listRegistry.getLargeQueueName(), 0, concurrency);

      return largeBatch.getResultCount() < concurrency && smallBatch.getResultCount() < concurrency;
    } else {
      // A known stored size picks one queue through the registry, and only that queue's task count
      // is compared with concurrency.
      String queueName = listRegistry.getQueueNameForSize(storedSize);
      TaskBatch batch = searchClient.listTasks(queueName, 0, concurrency);
      return batch.getResultCount() < concurrency;
    }
  }

  public boolean isWithinLimit(int portalId) throws IOException {
    // Returns the registry's isAboveThreshold result for the stored size as is, with no other
    // check.
    int size = getStoredSize(portalId);

    return listRegistry.isAboveThreshold(size);
  }

  public int getStoredSize(int portalId) throws IOException {
    // Stored size is always read for the ALL internal list, so it reflects the portal as a whole
    // rather than any one list.
    String path = String.format("%s/internal/getStoredSizeForInternalListId/%s", basePath, InternalList.ALL.getValue());

    HttpRequest2 request = client
      .buildRequest(path, portalId, HttpMethod.GET, "")
      .setAccept(ContentType2.JSON)
      .setAuth(Auth.NONE)
      .build();

    HttpResponse2 res = client.execute(request);

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }

    return res.getAs(Integer.class);
  }

  public Set<ContactProtos.ContactProperty> getDependentLists(int portalId, int listId) throws IOException {
    String path = String.format("%s/%s/dependentLists", basePath, listId);

    // Dependent lists are fetched with an empty POST rather than a GET.
    HttpResponse2 res = client.postEmpty(path, portalId);

    if (!res.isSuccess()) {
      ContactsApiClient.unexpectedResponse(res);
    }
    // Collected into a Set, so any equal ContactProperty values from the reply collapse into one
    // entry.
    return res.getAs(new TypeReference<Collection<ContactList>>(){})
        .stream()
        .map(contactList -> contactList.build())
        .collect(Collectors.toSet());
  }
}
