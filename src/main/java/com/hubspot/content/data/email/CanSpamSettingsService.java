/*
 * Checks whether a portal has company details filled in, either in its site settings or in one
 * CAN-SPAM settings record. Both checks pass only when company name, street address, city and
 * state are all non-blank.
 */
package com.hubspot.content.data.email;

import com.google.inject.Inject;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.model.CanSpamSettings;
import com.hubspot.content.model.SiteSettings;

import org.apache.commons.lang3.StringUtils;

public class CanSpamSettingsService {

  private final CanSpamSettingsRepository canSpamSettingsRepository;
  private final SiteSettingsRepository siteSettingsRepository;

  @Inject
  public CanSpamSettingsService(CanSpamSettingsRepository canSpamSettingsRepository, SiteSettingsRepository siteSettingsRepository) {
    this.canSpamSettingsRepository = canSpamSettingsRepository;
    this.siteSettingsRepository = siteSettingsRepository;
  }

  public boolean isSiteSettingsCompliant(int portalId) {
    return hasSiteCompanyInfo(siteSettingsRepository.getByPortalId(portalId));
  }

  public boolean isCanSpamCompliant(int portalId, long canSpamSettingsId) {
    // A missing settings record counts as not compliant instead of throwing. The cast treats
    // findById's result as java.util.Optional.
    return ((java.util.Optional<CanSpamSettings>) canSpamSettingsRepository.findById(portalId, Long.valueOf(canSpamSettingsId)))
        .map(CanSpamSettingsService::hasCanSpamCompanyInfo)
        .orElse(false);
  }

  private static boolean hasSiteCompanyInfo(SiteSettings siteSettings) {
    // isNoneBlank returns false if any argument is null, empty or whitespace only; for example, a
    // city of "  " makes the whole check false.
    return StringUtils.isNoneBlank(
      siteSettings.getCompanyName(),
      siteSettings.getCompanyStreetAddress1(),
      siteSettings.getCompanyCity(),
      siteSettings.getCompanyState()
    );
  }

  private static boolean hasCanSpamCompanyInfo(CanSpamSettings canSpamSettings) {
    return StringUtils.isNoneBlank(
      canSpamSettings.getCompanyName(),
      canSpamSettings.getCompanyStreetAddress_1(),
      canSpamSettings.getCompanyCity(),
      canSpamSettings.getCompanyState()
    );
  }
}
