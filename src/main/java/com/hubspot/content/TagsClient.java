/*
 * Calls a versioned tags HTTP API to search, create, replace and delete tag-to-asset mappings for
 * a portal. It announces tag and asset deletions either through pub/sub publishers or by posting
 * to event endpoints. Each public method builds a URL from the base URL and the API version, then
 * passes the method, query params and optional body to sendRequest. sendRequest executes the call
 * and turns failures into TagsApiException. Results are read from the response as a single object
 * or as a list.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TagsClient {
  /**
   * The path formats nest. A base URL "B" with version 2 gives "B/tags/v2", and the tags, assets,
   * mappings and events formats are appended to that root.
   */
  private static final String versionedTagsPathFormat = "%s/tags/v%d";
  private static final String tagsPathFormat = "%s/tags";
  private static final String assetsPathFormat = "%s/assets";
  private static final String mappingsPathFormat = "%s/mappings";
  private static final String mappingPathFormat = "%s/%d";
  private static final String eventPathFormat = "%s/events/%s";

  private static final Optional<Multimap<String, String>> absentParams = Optional.absent();
  private static final Optional<Object> absentBody = Optional.absent();

  private final HttpClient2 httpClient;
  /**
   * The base URL and API version are read through get() each time a URI is built, not captured at
   * construction.
   */
  private final Value2<String> baseUrl;
  private final Value2<Integer> apiVersion;
  private final EventPublisher tagDeletedPublisher;
  private final EventPublisher assetDeletedPublisher;

  @Inject
  public TagsClient(@Named(TagsModule.TAGS_HTTP_CLIENT_NAME) HttpClient2 httpClient,
                    @Named("hubapi.url") Value2<String> baseUrl,
                    @Named("hubspot.tags.api.version") Value2<Integer> apiVersion,
                    @Named(TagPubSubPayloads.TAG_DELETED_PUBLISHER_NAME) EventPublisher tagDeletedPublisher,
                    @Named(TagPubSubPayloads.ASSET_DELETED_PUBLISHER_NAME) EventPublisher assetDeletedPublisher) {
    this.httpClient = httpClient;
    this.baseUrl = baseUrl;
    this.apiVersion = apiVersion;
    this.tagDeletedPublisher = tagDeletedPublisher;
    this.assetDeletedPublisher = assetDeletedPublisher;
  }

  /**
   * Sends no type or id filters, so the request carries only portalId and includeDeleted=false.
   */
  public List<PortalAssetTag> listAllTags(int portalId) {
    return searchTags(
      portalId,
      Optional.absent(),
      Optional.absent(),
      Optional.absent(),
      Optional.absent()
    );
  }

  public List<PortalAssetTag> searchTags(int portalId,
                                         Optional<TagType> tagType,
                                         Optional<String> tagId,
                                         Optional<AssetType2> assetType,
                                         Optional<String> assetId) {
    // A present id becomes a one-element list and an absent id an empty list. At most two ids are
    // sent, so the GET form is always used. Deleted mappings are excluded and the origin hub
    // header is not sent.
    return searchTagsWithFilters(
      portalId,
      tagType,
      tagId.isPresent() ? Collections.singletonList(tagId.get()) : Collections.emptyList(),
      assetType,
      assetId.isPresent() ? Collections.singletonList(assetId.get()) : Collections.emptyList(),
      false,
      false
    );
  }

  /**
   * tagIds and assetIds must be non-null, because their sizes are read first. For example, 6 tag
   * ids plus 5 asset ids total 11 and go as a POST to mappings/batch, while 5 plus 5 total 10 and
   * stay a GET.
   */
  public List<PortalAssetTag> searchTagsWithFilters(int portalId,
                                                    Optional<TagType> tagType,
                                                    List<String> tagIds,
                                                    Optional<AssetType2> assetType,
                                                    List<String> assetIds,
                                                    boolean includeDeleted,
                                                    boolean ignoreOriginHubId) {

    // Larger filter sets are sent as a batch query body instead of query parameters
    if ((tagIds.size() + assetIds.size()) > 10) {
      // The batch body carries every id whether or not the matching type is present; an absent
      // type is sent as a null field.
      return sendRequest(
          portalId,
          String.format("%s/batch", mappingsUri()),
          HttpMethod.POST,
          Optional.absent(),
          Optional.of(new TagSearchQuery(tagType.orNull(), tagIds, assetType.orNull(), assetIds, includeDeleted)),
          ignoreOriginHubId)
        .getAsList(PortalAssetTag.class);
    }

    // A multimap lets a key repeat, so each tag id and each asset id becomes its own tagId or
    // assetId parameter.
    final Multimap<String, String> optionalFilters = ArrayListMultimap.create();
    // In the GET form, ids are sent only together with their type. Tag ids given without a
    // tagType, or asset ids given without an assetType, are dropped from the request.
    if (tagType.isPresent()) {
      optionalFilters.put("tagType", tagType.get().name());
      tagIds.forEach(tagId -> optionalFilters.put("tagId", tagId));
    }
    if (assetType.isPresent()) {
      optionalFilters.put("assetType", assetType.get().name());
      assetIds.forEach(aId -> optionalFilters.put("assetId", aId));
    }
    // includeDeleted is always sent, as the string "true" or "false".
    optionalFilters.put("includeDeleted", String.valueOf(includeDeleted));

    return sendRequest(
        portalId,
        mappingsUri(),
        HttpMethod.GET,
        Optional.of(optionalFilters),
        absentBody,
        ignoreOriginHubId)
      .getAsList(PortalAssetTag.class);
  }

  public List<Asset> listAssetsForTag(int portalId, Tag2 tag) {
    return sendRequest(
      portalId,
      assetsUri(),
      HttpMethod.GET,
      tagQueryParams(tag),
      absentBody,
      false
    ).getAsList(Asset.class);
  }

  /**
   * The asset type name becomes the last path segment; for example, AssetType2.WORKFLOW gives
   * assetsUri() + "/WORKFLOW".
   */
  public List<Asset> listAssetsForTagByType(int portalId, Tag2 tag, AssetType2 assetType) {
    return sendRequest(
      portalId,
      String.format("%s/%s", assetsUri(), assetType.name()),
      HttpMethod.GET,
      tagQueryParams(tag),
      absentBody,
      false
    ).getAsList(Asset.class);
  }

  public List<Tag2> listTagsForAsset(int portalId, Asset asset) {
    return sendRequest(
      portalId,
      tagsUri(),
      HttpMethod.GET,
      assetQueryParams(asset),
      absentBody,
      false
    ).getAsList(Tag2.class);
  }

  public List<Tag2> listTagsForAssetByType(int portalId, Asset asset, TagType tagType) {
    return sendRequest(
      portalId,
      String.format("%s/%s", tagsUri(), tagType.name()),
      HttpMethod.GET,
      assetQueryParams(asset),
      absentBody,
      false
    ).getAsList(Tag2.class);
  }

  public PortalAssetTag getMapping(int portalId, int mappingId) {
    return sendRequest(
      portalId,
      mappingUri(mappingId),
      HttpMethod.GET,
      absentParams,
      absentBody,
      false
    ).getAs(PortalAssetTag.class);
  }

  public PortalAssetTag createMapping(int portalId, Tag2 tag, Asset asset) {
    return createMapping(portalId, tag, asset, false);
  }

  /**
   * The body is a new PortalAssetTag built from the same portalId that is also sent as a query
   * parameter. The created mapping is read back from the response.
   */
  public PortalAssetTag createMapping(int portalId, Tag2 tag, Asset asset, boolean ignoreOriginHubId) {
    return sendRequest(
      portalId,
      mappingsUri(),
      HttpMethod.POST,
      absentParams,
      Optional.of(new PortalAssetTag(
        portalId,
        tag,
        asset
      )),
      ignoreOriginHubId
    ).getAs(PortalAssetTag.class);
  }

  public List<Tag2> replaceTagsForAsset(int portalId,
                                        Asset asset,
                                        Collection<Tag2> tags,
                                        TagType... tagTypes) {
    // Asset type and id go as query params, plus one tagType param for each given type; with no
    // types, no tagType param is added. The tags collection is sent as the JSON body of a PUT.
    ImmutableMultimap.Builder<String, String> paramsBuilder =
      ImmutableMultimap.<String, String>builder().put("assetType", asset.getType().name()).put("assetId", asset.getId());
    for (TagType tagType : tagTypes) {
      paramsBuilder.put("tagType", tagType.name());
    }
    return sendRequest(
      portalId,
      tagsUri(),
      HttpMethod.PUT,
      Optional.of(paramsBuilder.build()),
      Optional.of(tags),
      false
    ).getAsList(Tag2.class);
  }

  /**
   * Unlike replaceTagsForAsset, this discards the response; a failed call still throws
   * TagsApiException from sendRequest.
   */
  public void replaceTagMappingsBatch(int portalId, List<TaggedAsset> taggedAssets, TagType... tagTypes) {
    ImmutableMultimap.Builder<String, String> paramsBuilder = ImmutableMultimap.<String, String>builder();
    for (TagType tagType : tagTypes) {
      paramsBuilder.put("tagType", tagType.name());
    }
    sendRequest(
      portalId,
      String.format("%s/batch", tagsUri()),
      HttpMethod.PUT,
      Optional.of(paramsBuilder.build()),
      Optional.of(taggedAssets),
      false
    );
  }

  public List<Asset> replaceAssetsForTag(int portalId,
                                         Tag2 tag,
                                         Collection<Asset> assets,
                                         AssetType2... assetTypes) {
    // Mirrors replaceTagsForAsset with the roles swapped: the tag is named in query params, and
    // one assetType param is added for each given type.
    ImmutableMultimap.Builder<String, String> paramsBuilder =
      ImmutableMultimap.<String, String>builder().put("tagType", tag.getType().name()).put("tagId", tag.getId());
    for (AssetType2 assetType : assetTypes) {
      paramsBuilder.put("assetType", assetType.name());
    }
    return sendRequest(
      portalId,
      assetsUri(),
      HttpMethod.PUT,
      Optional.of(paramsBuilder.build()),
      Optional.of(assets),
      false
    ).getAsList(Asset.class);
  }

  public PortalAssetTag updateMapping(int portalId, int mappingId, PortalAssetTag portalAssetTag) {
    return sendRequest(
      portalId,
      mappingUri(mappingId),
      HttpMethod.PUT,
      Optional.absent(),
      Optional.of(portalAssetTag),
      false
    ).getAs(PortalAssetTag.class);
  }

  /**
   * Identifies the mapping by tag type, tag id, asset type and asset id together, not by mapping
   * id.
   */
  public void deleteMapping(int portalId, Tag2 tag, Asset asset) {
    sendRequest(
      portalId,
      mappingsUri(),
      HttpMethod.DELETE,
      mappingQueryParams(tag, asset),
      absentBody,
      false
    );
  }

  public void deleteMappingById(int portalId, int mappingId) {
    sendRequest(
      portalId,
      mappingUri(mappingId),
      HttpMethod.DELETE,
      absentParams,
      absentBody,
      false
    );
  }

  /**
   * Publishes through the tag-deleted publisher and returns its future; no HTTP call is made.
   */
  public ListenableFuture<?> publishTagDeleted(int portalId, Tag2 tag) {
    return tagDeletedPublisher.publish(TagPubSubPayloads.tagDeletedPayload(portalId, tag));
  }

  /**
   * HTTP counterpart of publishTagDeleted. It posts the same TagDeleteMessage shape to the
   * delete-tag event endpoint and throws on failure.
   */
  public void sendDeleteTagEvent(int portalId, Tag2 tag) {
    sendRequest(
      null, // portal id travels in the body
      eventUri("delete-tag"),
      HttpMethod.POST,
      Optional.absent(),
      Optional.of(new TagDeleteMessage(portalId, tag)),
      false
    );
  }

  public ListenableFuture<?> publishAssetDeleted(int portalId, Asset asset) {
    return assetDeletedPublisher.publish(TagPubSubPayloads.assetDeletedPayload(portalId, asset));
  }

  /**
   * Same as sendDeleteTagEvent but for an asset: the message's tag is left null, and the origin
   * hub header is sent when ignoreOriginHubId is true.
   */
  public void sendDeleteAssetEvent(int portalId, Asset asset, boolean ignoreOriginHubId) {
    sendRequest(
      null, // portal id travels in the body
      eventUri("delete-asset"),
      HttpMethod.POST,
      Optional.absent(),
      Optional.of(new TagDeleteMessage(portalId, asset)),
      ignoreOriginHubId
    );
  }

  /**
   * The body is a protobuf message, so sendRequest sends it as protobuf rather than JSON.
   */
  public void purgePortal(int portalId) {
    sendRequest(
      null, // portal id travels in the body
      eventUri("purge-portal"),
      HttpMethod.POST,
      Optional.absent(),
      Optional.of(
        HubProtos.PortalPurgeEvent.newBuilder()
          .setPortalId(portalId)
          .build()
      ),
      false
    );
  }

  // Section for private utility methods
  private String getBaseUri() {
    return String.format(versionedTagsPathFormat, baseUrl.get(), apiVersion.get());
  }

  private String tagsUri() {
    return String.format(tagsPathFormat, getBaseUri());
  }

  private String assetsUri() {
    return String.format(assetsPathFormat, getBaseUri());
  }

  private String mappingsUri() {
    return String.format(mappingsPathFormat, getBaseUri());
  }

  /**
   * Nests under the mappings path; for example, mapping id 7 gives "B/tags/v2/mappings/7".
   */
  private String mappingUri(int mappingId) {
    return String.format(mappingPathFormat, mappingsUri(), mappingId);
  }

  private String eventUri(String event) {
    return String.format(eventPathFormat, getBaseUri(), event);
  }

  private Optional<Multimap<String, String>> tagQueryParams(Tag2 tag) {
    return Optional.of(ImmutableMultimap.of(
      "tagType",
      tag.getType().name(),
      "tagId",
        tag.getId()
    ));
  }

  private Optional<Multimap<String, String>> assetQueryParams(Asset asset) {
    return Optional.of(ImmutableMultimap.of(
      "assetType",
      asset.getType().name(),
      "assetId",
      asset.getId()
    ));
  }

  private Optional<Multimap<String, String>> mappingQueryParams(Tag2 tag, Asset asset) {
    return Optional.of(ImmutableMultimap.of(
      "tagType",
      tag.getType().name(),
      "tagId",
      tag.getId(),
      "assetType",
      asset.getType().name(),
      "assetId",
      asset.getId()
    ));
  }

  // Base method for sending a request to the tags api; non-success responses become TagsApiException
  private HttpResponse2 sendRequest(Integer portalId,
      String path,
      HttpMethod method,
      Optional<Multimap<String, String>> queryParams,
      Optional<Object> body,
      boolean ignoreOriginHubId) {
    final HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder().setUrl(path).setMethod(method);
    // A null portalId, as passed by the event methods, leaves out the portalId query parameter.
    if (portalId != null) {
      requestBuilder.setQueryParam("portalId", portalId);
    }
    if (queryParams.isPresent()) {
      requestBuilder.setQueryParams(queryParams.get());
    }
    if (body.isPresent()) {
      // Protobuf messages, such as the purge event, are detected by their runtime class and sent
      // as protobuf. Anything else, including collections, is serialized as JSON.
      if (Message.class.isAssignableFrom(body.get().getClass())) {
        requestBuilder.setProtobufBody((Message) body.get());
      } else {
        requestBuilder.setJsonBody(body.get());
      }
    }
    // Sent only when the caller passes true. Only searchTagsWithFilters, the four-argument
    // createMapping and sendDeleteAssetEvent let callers choose this.
    if (ignoreOriginHubId) {
      requestBuilder.addHeader("X-Origin-HubId-Ignore", "true");
    }
    try {
      final HttpResponse2 response = httpClient.execute(requestBuilder.build());
      // The error body text and the status code both go into the exception, so callers can tell a
      // server rejection from a transport failure.
      if (!response.isSuccess()) {
        throw new TagsApiException(response.getAsString(), response.getStatusCode());
      }
      return response;
    } catch (IOException ex) {
      throw new TagsApiException(ex);
    }
  }
}
