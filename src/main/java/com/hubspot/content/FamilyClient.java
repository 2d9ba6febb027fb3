/*
 * Manages families and their scope and limit overrides over the product API, backed by a family
 * cache loader. Reads return the cached list or the derived family cache. Each save sends PUT to
 * the item's own path when it has an id and POST to the collection otherwise, then checks, parses
 * and closes the reply before invalidating the cache. Each delete checks and closes its reply
 * before invalidating. A failed call throws before invalidation, so the cache is dropped only
 * after a successful change.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class FamilyClient implements FamilyService {
  private final ProductApiClient apiClient;
  private final FamilyCacheLoader cache;

  @Inject
  public FamilyClient(ProductApiClient apiClient, FamilyCacheLoader cache) {
    this.apiClient = apiClient;
    this.cache = cache;
  }

  @Override
  public FamilyMessages.FamilyList getFamilies() {
    return cache.get();
  }

  @Override
  public FamilyCache getFamilyCache() {
    return cache.getDerived();
  }

  /**
   * The three parse helpers share one shape. Each parses the body bytes into its target message,
   * wraps an IOException together with the response as a ProductApiException, and closes the
   * response in finally.
   */
  private FamilyMessages.Family parseFamily(HttpResponse2 response) {
    try  {
      return FamilyMessages.Family.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  private FamilyMessages.FamilyScopeOverride parseFamilyScopeOverride(HttpResponse2 response) {
    try  {
      return FamilyMessages.FamilyScopeOverride.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  private FamilyMessages.FamilyLimitOverride parseFamilyLimitOverride(HttpResponse2 response) {
    try  {
      return FamilyMessages.FamilyLimitOverride.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public FamilyMessages.Family createFamily(FamilyMessages.Family family) {
    FamilyMessages.Family newFamily;
    // A family with id 12 is PUT to families/12, and one with no id is POSTed to families.
    if (family.hasId()) {
      newFamily = parseFamily(apiClient.checkResponse(
          apiClient.putMessage(String.format("families/%d", family.getId()), family),
          String.format("API error while attempting to update family!  family=%s", family)));
    } else {
      newFamily = parseFamily(apiClient.checkResponse(
          apiClient.postMessage("families", family),
          String.format("API error while attempting to upsert family!  family=%s", family)));
    }
    // This line is reached only when the request and the parse succeeded, so any exception above
    // leaves the cache as it was.
    cache.invalidate();
    return newFamily;
  }

  @Override
  public void delete(int id) {
    // The checked response is closed without reading its body, because only a successful status
    // matters here.
    apiClient.checkResponse(
        apiClient.delete(String.format("families/%d", id)),
        String.format("API error while attempting to deactivate family!  familyId=%d", id)
    ).close();
    cache.invalidate();
  }

  @Override
  public void reload() {
    // This posts the server's bust endpoint and closes that reply without checking it, then drops
    // the local cache.
    apiClient.post("families/bust").close();
    cache.invalidate();
  }

  @Override
  public FamilyMessages.FamilyScopeOverride addScope(FamilyMessages.FamilyScopeOverride override) {
    FamilyMessages.FamilyScopeOverride newOverride;
    // Scope overrides live under families/scope-overrides, so id 3 is PUT to
    // families/scope-overrides/3.
    if (override.hasId()) {
      newOverride = parseFamilyScopeOverride(apiClient.checkResponse(
          apiClient.putMessage(String.format("families/scope-overrides/%d", override.getId()), override),
          String.format("API error while attempting to update override! override=%s", override)));
    } else {
      newOverride = parseFamilyScopeOverride(apiClient.checkResponse(
          apiClient.postMessage("families/scope-overrides", override),
          String.format("API error while attempting to upsert override!  override=%s", override)));
    }
    cache.invalidate();
    return newOverride;
  }

  @Override
  public void deleteLink(int id) {
    // This deletes a scope override by the override's own id, not by the family's id.
    apiClient.checkResponse(
        apiClient.delete(String.format("families/scope-overrides/%d", id)),
        String.format("API error while attempting to deactivate override!  familyScopeOverrideId=%d", id)
    ).close();
    cache.invalidate();
  }

  @Override
  public FamilyMessages.FamilyLimitOverride addValue(FamilyMessages.FamilyLimitOverride override) {
    FamilyMessages.FamilyLimitOverride newOverride;
    // Limit overrides follow the same id rule under families/limit-overrides.
    if (override.hasId()) {
      newOverride = parseFamilyLimitOverride(apiClient.checkResponse(
          apiClient.putMessage(String.format("families/limit-overrides/%d", override.getId()), override),
          String.format("API error while attempting to update override! override=%s", override)));
    } else {
      newOverride = parseFamilyLimitOverride(apiClient.checkResponse(
          apiClient.postMessage("families/limit-overrides", override),
          String.format("API error while attempting to upsert override!  override=%s", override)));
    }
    cache.invalidate();
    return newOverride;
  }

  @Override
  public void deleteLimit(int id) {
    apiClient.checkResponse(
        apiClient.delete(String.format("families/limit-overrides/%d", id)),
        String.format("API error while attempting to deactivate override!  familyLimitOverrideId=%d", id)
    ).close();
    cache.invalidate();
  }
}
