/*
 * Wraps the API key service so every create, save and delete carries an audit reason. Creation
 * goes through buildAndSave, which demands the rodan.family and rodan.cluster settings and records
 * them in the key's description. Lookups run searches and pick the first or last result. Each
 * deprecated overload forwards to its audited twin with the fixed text "No reason provided".
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.hubspot.content.ApiKeyProtos.ApiKey;
import com.hubspot.content.ApiKeyProtos.ApiKey;
import com.hubspot.content.ApiKeyProtos.ApiKeyOptions;
import com.hubspot.content.ApiKeyProtos.ApiKeyQuery;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class KeysAuditLogger {
  /**
   * Configuration keys read on each creation; both must be present for buildAndSave to proceed.
   */
  private static final String FAMILY_PROPERTY = "rodan.family";
  private static final String CLUSTER_PROPERTY = "rodan.cluster";
  private static final String DEFAULT_REASON = "No reason provided";

  private final ApiKeyService keyService;
  private final ConfigSource settings;

  @Inject
  public KeysAuditLogger(final ConfigSource settings, final ApiKeyService keyService) {
    this.settings = settings;
    this.keyService = keyService;
  }

  public Optional<ApiKey> findFirstByName(final String name) {
    List<ApiKey> keys = find(ApiKeyQuery.newBuilder().setName(name).build());

    // Returns the first key in the service's result order for that name, or absent when nothing
    // matches.
    return keys.size() == 0 ? Optional.absent() : Optional.of(keys.get(0));
  }

  public Optional<ApiKey> findLatestById(final int id) {
    ApiKeyQuery query = ApiKeyQuery.newBuilder()
        .setId(id)
        .setIncludeAll(true)
        .build();
    List<ApiKey> keys = find(query);

    // With includeAll set, the last element of the result list is taken as the latest key for this
    // id; an empty list gives absent.
    return keys.size() == 0 ? Optional.absent() : Optional.of(keys.get(keys.size() - 1));
  }

  /**
   * @deprecated use {@link #getOrCreate(int, String, String)}
   */
  @Deprecated
  public ApiKey getOrCreate(final int id, final String name) {
    return getOrCreate(id, name, DEFAULT_REASON);
  }

  /**
   * Looks up the key by id first and creates one only when none is found; the new key is
   * non-revocable, uses that id, and records the name as its creator.
   */
  public ApiKey getOrCreate(final int id, final String name, final String audit) {
    Optional<ApiKey> existing = findLatestById(id);

    if (existing.isPresent()) {
      return existing.get();
    }

    return buildAndSave(name, Optional.of(id), false, audit);
  }

  /**
   * @deprecated use {@link #create(String, String)}
   */
  @Deprecated
  public ApiKey create(final String creatorName) {
    return create(creatorName, DEFAULT_REASON);
  }

  public ApiKey create(final String creatorName, final String audit) {
    return buildAndSave(creatorName, Optional.absent(), false, audit);
  }

  /**
   * @deprecated use {@link #createRevocable(String, String)}
   */
  @Deprecated
  public ApiKey createRevocable(final String creatorName) {
    return createRevocable(creatorName, DEFAULT_REASON);
  }

  public ApiKey createRevocable(final String creatorName, final String audit) {
    return buildAndSave(creatorName, Optional.absent(), true, audit);
  }

  /**
   * @deprecated use {@link #createWithId(int, String, String)}
   */
  @Deprecated
  public ApiKey createWithId(final int id, final String creatorName) {
    return createWithId(id, creatorName, DEFAULT_REASON);
  }

  public ApiKey createWithId(final int id, final String creatorName, final String audit) {
    return buildAndSave(creatorName, Optional.of(id), false, audit);
  }

  /**
   * @deprecated use {@link #save(ApiKey, String)}
   */
  @Deprecated
  public ApiKey save(final ApiKey apiKey) {
    return save(apiKey, DEFAULT_REASON);
  }

  /**
   * Saves a caller-built key as is, skipping the family and cluster check and the description that
   * buildAndSave adds.
   */
  public ApiKey save(final ApiKey apiKey, final String audit) {
    return keyService.createKey(apiKey, ApiKeyOptions.newBuilder()
        .setReason(audit)
        .build());
  }

  public List<ApiKey> find(final ApiKeyQuery query) {
    return keyService.search(query, Optional.absent()).getApiKeysList();
  }

  /**
   * @deprecated use {@link #delete(Collection, String)}
   */
  @Deprecated
  public void delete(final Collection<String> keysToDelete) {
    delete(keysToDelete, DEFAULT_REASON);
  }

  public void delete(final Collection<String> keysToDelete, final String audit) {
    keyService.deleteKeys(keysToDelete, ApiKeyOptions.newBuilder()
        .setReason(audit)
        .build());
  }

  private ApiKey buildAndSave(final String creatorName, final Optional<Integer> id, final boolean revocable, final String reason) {
    final Optional<String> family = settings.getOptionalString(FAMILY_PROPERTY);
    final Optional<String> cluster = settings.getOptionalString(CLUSTER_PROPERTY);

    // Fails with IllegalArgumentException before anything is saved when either setting is missing
    // from configuration.
    Preconditions.checkArgument(family.isPresent() && cluster.isPresent(), String.format("%s and %s required for auditing", FAMILY_PROPERTY, CLUSTER_PROPERTY));

    ApiKey.Builder apiKeyBuilder = ApiKey.newBuilder()
        .setDescription(String.format("created via java HapiKeysClient [rodan-family: %s, rodan-cluster: %s]", family.get(), cluster.get()))
        .setCreatedBy(creatorName)
        .setRevocable(revocable);

    // Without an id, the field stays unset on the key sent to the service.
    if (id.isPresent()) {
      apiKeyBuilder = apiKeyBuilder.setId(id.get());
    }

    return keyService.createKey(apiKeyBuilder.build(), ApiKeyOptions.newBuilder()
        .setReason(reason)
        .build());
  }
}
