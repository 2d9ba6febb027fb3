/*
 * Resolves a secret name by searching up a tree of mounts held by a separate manager service, then
 * reads the value through CachingVaultClient. Two RefreshingProviders, built with the same refresh
 * duration, hold the manager's data: the map from each mount to its parent, and the set of
 * "mount/key" paths fetched for the configured mount. getSecret checks the configured mount first,
 * then follows parent links until a mount whose path is listed is found or no parent remains.
 * close shuts the caching client and both providers.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

@Singleton
public class HierarchicalVaultClient implements VaultClient {

  /**
   * Anonymous subclass keeps the generic type, despite erasure, so Jackson parses the manager's
   * JSON object into a Map of strings.
   */
  private static final TypeReference<Map<String, String>> HIERARCHY_TYPE = new TypeReference<Map<String, String>>() {};

  private final CachingVaultClient cachingClient;

  private final VaultAuthConfig authConfig;
  private final HttpClient2 managerHttpClient;
  private final Value2<String> managerUri;
  private final RefreshingProvider<Map<String, String>> hierarchyCache;
  private final RefreshingProvider<Set<String>> keysCache;

  @Inject
  public HierarchicalVaultClient(CachingVaultClient cachingClient,
                                 VaultAuthConfig authConfig,
                                 @Named("vaultManagerHttpClient") HttpClient2 httpClient,
                                 @Named("vault.manager.uri") Value2<String> managerUri,
                                 @Named("vault.client.refresh.seconds") IntegerDuration refreshDuration) {
    this.cachingClient = cachingClient;
    this.authConfig = authConfig;
    this.managerHttpClient = httpClient;
    this.managerUri = managerUri;
    // The injected duration is converted to milliseconds and shared by both providers.
    FixedLongDuration refresh = new FixedLongDuration(refreshDuration.getMillis());
    hierarchyCache = new RefreshingProvider<Map<String, String>>(this::loadHierarchy, refresh);
    keysCache = new RefreshingProvider<Set<String>>(this::loadHierarchyKeys, refresh);
  }

  /**
   * @return hierarchy as a map from each mount to the mount above it
   */
  public Map<String, String> getHierarchy() throws ExecutionException {
    return hierarchyCache.get();
  }


  private Map<String, String> loadHierarchy() {
    HttpRequest2 req = HttpRequest2.newBuilder()
        .setUrl(managerUri.get() + "hierarchy/")
        .build();

    HttpResponse2 response;

    try {
      response = managerHttpClient.execute(req);
    } catch (IOException e) {
      throw new ConfigRuntimeException("Failed to get hierarchy from Vault", e);
    }

    return response.getAs(HIERARCHY_TYPE);
  }


  /**
   * @return Set of "mount/key" paths known to the vault manager
   */
  public Set<String> getHierarchyKeys() throws ExecutionException {
    return keysCache.get();
  }

  private Set<String> loadHierarchyKeys() {
    HttpRequest2 req = HttpRequest2.newBuilder()
        .setUrl(managerUri.get() + "hierarchy/" + authConfig.getMount() + "/keys")
        .build();

    HttpResponse2 response;

    try {
      response = managerHttpClient.execute(req);
    } catch (IOException e) {
      throw new ConfigRuntimeException("Failed to get hierarchy keys from Vault", e);
    }

    return response.parseAsSet(String.class);
  }

  /**
   * Attempt to retrieve a secret stored at the mount nearest to the current
   * mount, walking up the hierarchy
   * <p>
   * Returns absent if no mount in the hierarchy has the secret
   */
  @Override
  public Optional<String> getSecret(String name) {
    try {
      String mount;

      Set<String> hierarchyKeys = getHierarchyKeys();
      mount = authConfig.getMount();

      // The configured mount is checked first, with the same mount getSecret reads under; mount
      // "app" and name "db" check "app/db".
      if (hierarchyKeys.contains(mount + "/" + name)) {
        return cachingClient.getSecret(name);
      }

      Map<String, String> hierarchy = getHierarchy();

      // Each pass follows one parent link. With {app: team, team: base} and "db" missing at app,
      // it checks "team/db", then "base/db", and stops because base has no entry. The loop ends
      // only on a hit or at a mount with no parent, so the map has to be acyclic.
      while (hierarchy.containsKey(mount)) {
        String superOfMount = hierarchy.get(mount);
        String keyToCheck = superOfMount + "/" + name;
        if (hierarchyKeys.contains(keyToCheck)) {
          // The matching ancestor's mount is passed explicitly, since getSecret would read under
          // the configured mount.
          return cachingClient.readSecretValue(superOfMount, name);
        } else {
          mount = superOfMount;
        }
      }
    } catch (ExecutionException e) {
      // Provider failures surface as the same unchecked ConfigRuntimeException used for Vault
      // errors.
      throw new ConfigRuntimeException("Failed to get hierarchy data from VaultManager", e);
    }

    // Reached when neither the configured mount nor any ancestor lists the name.
    return Optional.absent();
  }

  @Override
  public void close() throws IOException {
    cachingClient.close();
    hierarchyCache.close();
    keysCache.close();
  }
}
