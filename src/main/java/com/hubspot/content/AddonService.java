/*
 * Writes addons and addon scope overrides through the product API and serves reads from a cache
 * loader. Reads return the loader's cached AddonList or its derived MarketingCatalog. Each write
 * sends one request through ProductApiClient, passes it to checkResponse, parses the returned
 * protobuf where there is one, and then calls invalidate so the next read reloads. The two save
 * methods pick PUT to an id path when the message has an id, and POST to the collection path
 * otherwise.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class AddonService implements AddonRepository {
  private final ProductApiClient productApi;
  private final ScopedFactionCacheLoader addonsCache;

  @Inject
  public AddonService(
      ProductApiClient productApi,
      ScopedFactionCacheLoader addonsCache
  ) {
    this.productApi = productApi;
    this.addonsCache = addonsCache;
  }

  @Override
  public AddonProtos.AddonList getProto() {
    return addonsCache.getValue();
  }

  @Override
  public MarketingCatalog getRegistry() {
    return addonsCache.getDerived();
  }

  /**
   * Parses the body as an Addon. An IOException is rethrown as ProductApiException carrying the
   * response. The finally block closes the response on success and on failure alike.
   */
  private AddonProtos.Addon parseAddon(HttpResponse2 response) {
    try {
      return AddonProtos.Addon.parseFrom(response.getAsBytes());
    } catch (IOException io) {
      throw new ProductApiException(io, response);
    } finally {
      response.close();
    }
  }

  /**
   * Same parse, wrap and close steps as parseAddon, but for an AddonScope body.
   */
  private AddonProtos.AddonScope parseScopeOverride(HttpResponse2 response) {
    try {
      return AddonProtos.AddonScope.parseFrom(response.getAsBytes());
    } catch (IOException io) {
      throw new ProductApiException(io, response);
    } finally {
      response.close();
    }
  }

  @Override
  public AddonProtos.Addon saveAddon(AddonProtos.Addon addon) {
    AddonProtos.Addon savedAddon;
    // For example, an addon with id 7 is sent as PUT "addons/7", and one with no id is sent as
    // POST "addons". Either way the saved copy comes from the response body.
    if(addon.hasId()) {
      savedAddon = parseAddon(
          productApi.checkResponse(
              productApi.putMessage(
                  String.format("addons/%d", addon.getId()),
                  addon
              ),
              String.format("API error while attempting to update addon!  addon=%s", addon)
          )
      );
    } else {
      savedAddon = parseAddon(
          productApi.checkResponse(
              productApi.postMessage("addons", addon),
              String.format("API error while attempting to upsert addon!  addon=%s", addon)
          )
      );
    }
    // Runs only after checkResponse and parsing succeed. If either throws, the cache is left
    // untouched.
    addonsCache.invalidate();

    return savedAddon;
  }

  @Override
  public void delete(int addonId) {
    // Sends DELETE "addons/{id}". The response has no body to read, so it is closed as soon as
    // checkResponse returns it.
    productApi.checkResponse(
        productApi.delete(String.format("addons/%d", addonId)),
        String.format("API error while attempting to deactivate addon!  addonId=%d", addonId)
    ).close();
    addonsCache.invalidate();
  }

  @Override
  public void bustCache() {
    // Posts to "addons/bust" with no body and closes the response, then clears the local cache as
    // well.
    productApi.post("addons/bust").close();
    addonsCache.invalidate();
  }

  @Override
  public AddonProtos.AddonScope saveAddonScope(AddonProtos.AddonScope addonScope) {
    AddonProtos.AddonScope savedScope;
    // Uses the same id rule as saveAddon under "addons/scope-overrides". For example, id 3 is sent
    // as PUT "addons/scope-overrides/3".
    if(addonScope.hasId()) {
      savedScope = parseScopeOverride(
          productApi.checkResponse(
              productApi.putMessage(
                  String.format("addons/scope-overrides/%d", addonScope.getId()),
                  addonScope
              ),
              String.format("API error while attempting to update override! override=%s", addonScope)
          )
      );
    } else {
      savedScope = parseScopeOverride(
          productApi.checkResponse(
              productApi.postMessage("addons/scope-overrides", addonScope),
              String.format("API error while attempting to upsert override!  override=%s", addonScope)
          )
      );
    }
    addonsCache.invalidate();

    return savedScope;
  }

  @Override
  public void deactivate(int addonScopeOverrideId) {
    // Sends DELETE "addons/scope-overrides/{id}" and closes the response before invalidating.
    productApi.checkResponse(
        productApi.delete(String.format("addons/scope-overrides/%d", addonScopeOverrideId)),
        String.format("API error while attempting to deactivate override!  addonScopeOverrideId=%d", addonScopeOverrideId)
    ).close();
    addonsCache.invalidate();
  }

}
