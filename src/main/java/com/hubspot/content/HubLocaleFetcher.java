/*
 * Builds a hub's locale settings record from several sources. The hub repository decides whether
 * the hub exists, a gate plus the language revamp flags give the starting lang-enabled value, and
 * the hub's stored settings supply the locale, the timezone and, under the revamp, lang-enabled.
 * Missing hubs and missing locale settings fall back to defaults. query adapts the untyped
 * AbstractFetcher entry point to fetchHubLocale.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.hubspot.content.LocaleSettings.HubStatus;
import com.hubspot.content.LocaleSettings.LocaleSettingsRecord;
import com.hubspot.content.LocaleSettings.Query;
import com.hubspot.content.LocaleSettings.TimezoneStatus;
import com.hubspot.content.SettingsProtos.Setting;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HubLocaleFetcher extends AbstractFetcher {
  private final static Logger log = LoggerFactory.getLogger(HubLocaleFetcher.class);

  // hub setting keys
  public final static String LOCALE_KEY = "hubspot:locale";
  public final static String LANG_ENABLED_KEY = "hubspot:langenabled";
  public final static String TIMEZONE_KEY =
    TimezoneSettingsService.SettingKey.TIMEZONE.getKey();

  public final static String DEFAULT_LOCALE = "en";
  private final HubLimitsService hubRepository;
  private final TimezoneSettingsService hubSettingsService;
  private final HubTimeZoneProvider timeZoneResolver;
  private final GateCheckerProxy langEnabledChecker;
  private final LangRevampFlags langSupportChecker;

  @Inject
  public HubLocaleFetcher(HubLimitsService hubRepository, final TimezoneSettingsService hubSettingsService,
                          final HubTimeZoneProvider timeZoneResolver, GateCheckerProxy langEnabledChecker, LangRevampFlags langSupportChecker
                         ) {
    this.hubRepository = hubRepository;
    this.hubSettingsService = hubSettingsService;
    this.timeZoneResolver = timeZoneResolver;
    this.langEnabledChecker = langEnabledChecker;
    this.langSupportChecker = langSupportChecker;
  }


  public LocaleSettingsRecord fetchHubLocale(Query query) {
    log.debug("Fetching hub locale for query " + query);
    // Only a valid hub id above zero passes; any other query fails here, before any service is
    // called.
    Preconditions2.checkArgument(query.hasValidHubId() && query.getHubId() > 0, "You must provide a positive integer hubId to fetch a hub locale!");
    int hubId = query.getHubId();
    log.debug("Hub id " + hubId);
    // Whether the hub exists is always decided by the repository.
    boolean hubExists = hubRepository.findById(hubId).isPresent();

    // The value starts true only if the gate holds and the revamp is off; under the revamp it may
    // be replaced below by the hub's stored flag.
    LocaleSettingsRecord.Builder builder = LocaleSettingsRecord.newBuilder()
                                             .setLangEnabled(
                                                 langEnabledChecker.hasValue("I18n:LangEnabled", hubId)
                                                    && !langSupportChecker.isLangRevampEnabled(hubId));

    if (hubExists) {
      Map<String, Setting> localeSettings = hubSettingsService.getSettingsMapFor(hubId, Lists.newArrayList(TIMEZONE_KEY, LOCALE_KEY, LANG_ENABLED_KEY));
      builder.setTimezone(timeZoneResolver.resolveTimeZone(localeSettings).getID()).setHubId(hubId);

      // The locale setting alone decides the hub status; without it, a stored lang-enabled value
      // is ignored.
      if (localeSettings.containsKey(LOCALE_KEY)) {
        builder.setLocale(localeSettings.get(LOCALE_KEY).getValue())
          .setHubStatus(HubStatus.HUB_EXISTS_HAS_SETTING);
        if (langSupportChecker.isLangRevampEnabled(hubId) && localeSettings.containsKey(LANG_ENABLED_KEY)) {
          // Any value but the exact string "true" gives false, so "TRUE" or "1" both give false.
          builder.setLangEnabled("true".equals(localeSettings.get(LANG_ENABLED_KEY).getValue()));
        }
      } else {
        // The locale falls back to "en", while the resolved timezone and hub id are kept.
        builder.setLocale(DEFAULT_LOCALE).setHubStatus(HubStatus.HUB_EXISTS_NO_SETTING);
      }
    } else {
      // For an unknown hub no settings are read, the default timezone is used and the hub id is
      // left unset on the record.
      builder.setTimezone(timeZoneResolver.getDefaultTimeZone().getID())
        .setTimezoneStatus(TimezoneStatus.TIMEZONE_HUB_NOT_EXISTS)
        .setLocale(DEFAULT_LOCALE).setHubStatus(HubStatus.HUB_NOT_EXISTS);
    }

    return builder.build();
  }


  @Override
  public Object query(Object query) {
    // The cast throws ClassCastException for anything other than a LocaleSettings.Query.
    return fetchHubLocale((LocaleSettings.Query) query);
  }
}
