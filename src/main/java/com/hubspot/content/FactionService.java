package com.hubspot.content;

/**
 * Reads and changes factions and their scopes. FactionClient does it through the product API.
 */
public interface FactionService {
  FactionMessages.FactionList getFactions();

  FactionCache getFactionCache();

  FactionMessages.Faction createFaction(FactionMessages.Faction faction);

  void delete(int id);

  void reload();

  FactionMessages.FactionScope addScope(FactionMessages.FactionScope factionScope);

  void removeScope(int id);
}
