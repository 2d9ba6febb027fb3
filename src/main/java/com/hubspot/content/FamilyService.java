package com.hubspot.content;

/**
 * Reads and changes product families, their scope overrides and their limit overrides.
 * FamilyClient does it through the product API.
 */
public interface FamilyService {
  FamilyMessages.FamilyList getFamilies();

  FamilyCache getFamilyCache();

  FamilyMessages.Family createFamily(FamilyMessages.Family family);

  void delete(int id);

  void reload();

  FamilyMessages.FamilyScopeOverride addScope(FamilyMessages.FamilyScopeOverride override);

  void deleteLink(int id);

  FamilyMessages.FamilyLimitOverride addValue(FamilyMessages.FamilyLimitOverride override);

  void deleteLimit(int id);
}
