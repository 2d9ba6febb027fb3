package com.hubspot.content;

/**
 * Reads and changes add-ons and their scope overrides. AddonService does it through the product
 * API.
 */
public interface AddonRepository {
  AddonProtos.AddonList getProto();

  MarketingCatalog getRegistry();

  AddonProtos.Addon saveAddon(AddonProtos.Addon addon);

  void delete(int addonId);

  void bustCache();

  AddonProtos.AddonScope saveAddonScope(AddonProtos.AddonScope addonScope);

  void deactivate(int addonScopeOverrideId);
}
