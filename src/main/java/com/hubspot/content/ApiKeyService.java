/*
 * Contract for API key storage: create, single or bulk delete, paged search and lookup. Writes
 * always take options naming who asked and why, while search options may be absent.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.ApiKeyProtos.ApiKey;
import com.hubspot.content.ApiKeyProtos.ApiKeyLookup;
import com.hubspot.content.ApiKeyProtos.ApiKeyLookupResult;
import com.hubspot.content.ApiKeyProtos.ApiKeyOptions;
import com.hubspot.content.ApiKeyProtos.ApiKeyQuery;
import com.hubspot.content.ApiKeyProtos.ApiKeyResult;

import java.util.Collection;

public interface ApiKeyService {
  ApiKey createKey(ApiKey key, ApiKeyOptions options);
  void deleteKey(String key, ApiKeyOptions options);
  void deleteKeys(Collection<String> keys, ApiKeyOptions options);
  ApiKeyResult search(ApiKeyQuery query, Optional<ApiKeyOptions> options);
  ApiKeyLookupResult lookup(ApiKeyLookup request);
}
