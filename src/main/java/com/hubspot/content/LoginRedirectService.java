/*
 * Computes where a user lands after login and where logout sends them, and answers access
 * questions for JITA and impersonation. Redirects are tried in order: a feature gate for the home
 * page, a developer scope on the hub, then a configured nav id or the first product the hub has.
 * Access checks read the user's scopes on one configured hub, with JITA also behind a global
 * switch. The per-hub JITA setting defaults to permitted.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.UsersProtos.UserHubInfo;
import com.hubspot.content.UsersProtos.UserQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginRedirectService {
  private static final Logger LOG = LoggerFactory.getLogger(LoginRedirectService.class);

  static final String DEFAULT_NAV_ID = "dashboard";
  static final String NAV_ID_PROPERTY = "login.redirect.nav_id";
  static final String JITA_PERMITTED_PROPERTY = "login:jita-permitted";

  private final AppUrlConfig urls;
  private final HubLimitsService hubProvider;
  private final GateCheckerProxy featureChecker;
  private final TimezoneSettingsService hubSettings;
  /**
   * Built from the login.redirect.nav_id config value in the constructor and compared against
   * "dashboard" on each default redirect.
   */
  private final Value2<String> navIdProvider;
  private final Value2<String> appDomain;
  /**
   * The configured hub whose scopes decide JITA and impersonation access; it is distinct from the
   * hubId parameters of the redirect methods.
   */
  private final Value2<Integer> hubId;
  private final UserApi userClient;
  private final Value2<Boolean> jitaEnabled;

  @Inject
  public LoginRedirectService(final ConfigSource configSource, final AppUrlConfig urls, final HubLimitsService hubProvider,
      final GateCheckerProxy featureChecker, final UserApi userClient,
      final TimezoneSettingsService hubSettings,
      @Named("hubspot.app.domain") Value2<String> appDomain,
      @Named("hubspotters.hub.id") Value2<Integer> hubId,
      @Named("jita.enabled") Value2<Boolean> jitaEnabled) {
    this.urls = urls;
    this.hubProvider = hubProvider;
    this.featureChecker = featureChecker;
    this.hubSettings = hubSettings;
    this.navIdProvider = configSource.getStringValue(NAV_ID_PROPERTY);
    this.appDomain = appDomain;
    this.hubId = hubId;
    this.userClient = userClient;
    this.jitaEnabled = jitaEnabled;
  }

  public String getRedirectUrl(final int hubId, final Optional<Integer> appUserId) {
    if (featureChecker.hasValue("LoginClient:UseHomeService", hubId)) {
      return urls.getAppUrl().get() + "/home/" + hubId;
    }

    if (appUserId.isPresent()) {
      try {
        boolean hasDevAccess = userClient.getUserHubInfo(appUserId.get(), hubId)
            .getScopesList()
            .contains(AccessLevel.DEVELOPERS_ACCESS.getName());

        if (hasDevAccess) {
          return urls.getAppUrl().get() + "/developers/" + hubId;
        }
      } catch (Exception e) {
        LOG.warn("Exception getting user hub for redirect url");
      }
    }

    return getDefaultRedirectUrl(hubId);
  }

  public String getDefaultRedirectUrl(final int hubId) {
    // Any nav id other than "dashboard" wins outright. For nav id reports, the hub id is not used
    // and the result is "<app url>/l/reports".
    if (!DEFAULT_NAV_ID.equals(navIdProvider.get())) {
      return String.format("%s/l/%s", urls.getAppUrl().get(), navIdProvider.get());
    } else {
      // Prefer the Marketing Dashboard if the hub has marketing
      // access.  Check other products afterwards.
      final HubInfo hubInfo = hubProvider.findById(hubId).get();
      // The hub must exist, because the lookup result is unwrapped with get(). A hub with id 42
      // and only sales and service scopes gets "<app url>/sales/42/"; one with none of the three
      // falls back to the dashboard.
      final boolean hasMarketingApp = hubInfo.hasAllScopeNames(AccessLevel.MARKETING_PRODUCT.getName());
      final boolean hasSalesApp = hubInfo.hasAllScopeNames(AccessLevel.CRM_PRODUCT.getName());
      final boolean hasServiceApp = hubInfo.hasAllScopeNames(AccessLevel.TALLY_PRODUCT.getName());
      if (hasMarketingApp) {
        return String.format("%s/dashboard/%d/", urls.getAppUrl().get(), hubId);
      } else if (hasSalesApp) {
        return String.format("%s/sales/%d/", urls.getAppUrl().get(), hubId);
      } else if (hasServiceApp) {
        return String.format("%s/tally/%d/", urls.getAppUrl().get(), hubId);
      } else {
        return String.format("%s/dashboard/%d/", urls.getAppUrl().get(), hubId);
      }
    }
  }

  public String getLogoutUrl(final HubInfo hubInfo) {
    String allLogoutUrl = getAllLogoutUrl();

    // Community-edition hubs and hubs with the cos_only gate get the plain logout-all URL; all
    // others are routed through the hub domain's Logoff page first.
    if (hubInfo.getProduct().getId() == ProductEdition.COMMUNITY.getId()) {
      return allLogoutUrl;
    }

    if (featureChecker.hasValue("cos_only", hubInfo.getId())) {
      return allLogoutUrl;
    }

    return wrapLogoffUrl(allLogoutUrl, hubInfo);
  }

  private String getAllLogoutUrl() {
    return String.format("https://%s/login-api/v1/logout/all", appDomain.get());
  }

  private String wrapLogoffUrl(final String url, final HubInfo hubInfo) {
    try {
      // The logout-all URL is percent-encoded as the redirecturl query value, so its colon and
      // slashes survive inside the outer URL.
      return String.format("http://%s/Logoff.aspx?redirecturl=%s", hubInfo.getDomain(), URLEncoder.encode(url, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
    }

    // Reached only when encoding throws; the logoff page is then returned without a redirect.
    return String.format("http://%s/Logoff.aspx", hubInfo.getDomain());
  }

  public boolean hasJitaAccessByEmail(final String email) {
    final List<UserRecord> users = userClient.fetchUsers(UserQuery.newBuilder().setEmail(email).build());
    if (users.isEmpty()) {
      return false;
    }

    // Only the first user matching the email is checked; no match means no access.
    return hasJitaAccess(users.get(0).getId());
  }

  public int getHubId() {
    return hubId.get();
  }

  public boolean hasJitaAccess(int userId) {
    LOG.info("Checking if JITA is globally enabled / disabled");
    // The global switch is checked before any user lookup, so no remote call is made when it is
    // off.
    if (!jitaEnabled.get()) {
      LOG.info("JITA is disabled for some reason, so nobody gets it!");
      return false;
    }

    LOG.info("Checking if user " + userId + " has access to JITA using hub " + hubId.get());
    UserHubInfo result = null;
    try {
      result = userClient.getUserHubInfo(userId, getHubId());
    } catch (HubApiException e) {
      LOG.warn("Error getting info for possible jita user, so probably not.");
      return false;
    }

    LOG.info("User " + result.getUserId() + " has scopes on hub " + result.getHubId() + ": " + result.getScopesList());

    return result.getScopesList().contains(AccessLevel.JITA_ACCESS.getName());
  }

  public boolean hasImpersonationAccess(int userId) {
    LOG.info("Checking if user " + userId + " has impersonation access");
    UserHubInfo result = null;
    try {
      result = userClient.getUserHubInfo(userId, getHubId());
    } catch (HubApiException e) {
      LOG.warn("Error getting info for possible impersonation user, so probably not.");
      return false;
    }

    LOG.info("User " + result.getUserId() + " has scopes on hub " + result.getHubId() + ": " + result.getScopesList());

    return result.getScopesList().contains(AccessLevel.IMPERSONATE.getName());
  }

  public boolean isJitaPermitted(int hubId){
    LOG.info("Checking if JITA is permitted on the hub: " + hubId);
    final Optional<String> jitaPermittedSetting = hubSettings.findSettingValue(hubId, JITA_PERMITTED_PROPERTY);
    LOG.info("Hub permits JITA access? " + jitaPermittedSetting.or("not-set"));
    // An unset setting counts as "true"; any stored value other than a case-insensitive "true",
    // such as "yes", parses to false.
    return Boolean.parseBoolean(jitaPermittedSetting.or("true"));
  }
}
