/*
 * Reads and writes factions and faction scopes through the product API while keeping one cache
 * loader in step with the server. Reads come straight from the cache, either as the raw list or as
 * its derived lookup. Each write picks PUT or POST by whether the message has an id, checks the
 * response, parses the returned message from the body, and only then invalidates the cache so that
 * the next read refetches.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class FactionClient implements FactionService {
  private final ProductApiClient apiClient;
  private final FactionCacheLoader cache;

  @Inject
  public FactionClient(ProductApiClient apiClient, FactionCacheLoader cache) {
    this.apiClient = apiClient;
    this.cache = cache;
  }

  @Override
  public FactionMessages.FactionList getFactions() {
    return cache.get();
  }

  @Override
  public FactionCache getFactionCache() {
    return cache.getDerived();
  }

  /**
   * The response is closed in finally whether or not parsing succeeds, so the caller must not
   * reuse it. A bad body becomes a ProductApiException that keeps the response.
   */
  private FactionMessages.Faction parseFaction(HttpResponse2 response) {
    try  {
      return FactionMessages.Faction.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  private FactionMessages.FactionScope parseFactionScope(HttpResponse2 response) {
    try  {
      return FactionMessages.FactionScope.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public FactionMessages.Faction createFaction(FactionMessages.Faction faction) {
    FactionMessages.Faction newFaction;
    // With an id the faction is updated in place: id 7 goes by PUT to factions/7. Without an id it
    // is POSTed to factions. Either way the version parsed from the reply is returned.
    if (faction.hasId()) {
      newFaction = parseFaction(apiClient.checkResponse(
          apiClient.putMessage(String.format("factions/%d", faction.getId()), faction),
          String.format("API error while attempting to update faction!  faction=%s", faction)));
    } else {
      newFaction = parseFaction(apiClient.checkResponse(
          apiClient.postMessage("factions", faction),
          String.format("API error while attempting to upsert faction!  faction=%s", faction)));
    }
    // This line is reached only when the request and the parse both succeeded, so any exception
    // above leaves the cache untouched.
    cache.invalidate();
    return newFaction;
  }

  @Override
  public void delete(int id) {
    apiClient.checkResponse(
        apiClient.delete(String.format("factions/%d", id)),
        String.format("API error while attempting to deactivate faction!  factionId=%d", id)
    ).close();
    cache.invalidate();
  }

  @Override
  public void reload() {
    // This posts the server's bust endpoint and closes that reply without reading its status, then
    // drops the local cache.
    apiClient.post("factions/bust").close();
    cache.invalidate();
  }

  @Override
  public FactionMessages.FactionScope addScope(FactionMessages.FactionScope factionScope) {
    FactionMessages.FactionScope newFactionScope;
    if (factionScope.hasId()) {
      newFactionScope = parseFactionScope(apiClient.checkResponse(
          apiClient.putMessage(String.format("factions/scopes/%d", factionScope.getId()), factionScope),
          String.format("API error while attempting to update factionScope! factionScope=%s", factionScope)));
    } else {
      newFactionScope = parseFactionScope(apiClient.checkResponse(
          apiClient.postMessage("factions/scopes", factionScope),
          String.format("API error while attempting to upsert factionScope!  factionScope=%s", factionScope)));
    }
    cache.invalidate();
    return newFactionScope;
  }

  @Override
  public void removeScope(int id) {

    apiClient.checkResponse(
        apiClient.delete(String.format("factions/scopes/%d", id)),
        String.format("API error while attempting to deactivate factionScope!  factionScopeId=%d", id)
    ).close();
    cache.invalidate();
  }
}
