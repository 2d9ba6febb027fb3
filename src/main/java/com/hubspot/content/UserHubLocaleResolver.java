/*
 * Resolves the locale for a user within a hub. resolveLocale loads the hub's locale settings
 * (fresh when skipLookup is set) and starts a result from the hub timezone, then finds the user.
 * For a user it reads portal, global and lang-enabled attributes and picks the portal locale, else
 * the global one, else "en"; without a user it uses the hub record's locale and source. The
 * LangRevamp gate decides whether langEnabled comes from the hub record or from the user's
 * attribute. query is the untyped entry point and casts its argument to LocaleRequest.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.hubspot.content.AttributeProtos.Attribute2;
import com.hubspot.content.LocaleSettings.LocaleRequest;
import com.hubspot.content.LocaleSettings.LocaleResult;
import com.hubspot.content.LocaleSettings.LocaleSettingsRecord;
import com.hubspot.content.LocaleSettings.LocaleSource;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserHubLocaleResolver extends AbstractFetcher {

  private static final Logger log = LoggerFactory.getLogger(HubLocaleFetcher.class);

  private final HubLocaleService localeRepository;
  private final UserService userRepository;
  private final AuthClientAttributeFetcher settingsClient;
  private final LangRevampFlags langRevampFlags;

  public UserHubLocaleResolver(HubLocaleService localeRepository,
                               UserService userRepository,
                               AuthClientAttributeFetcher settingsClient,
                               LangRevampFlags langRevampFlags) {
    this.localeRepository = localeRepository;
    this.userRepository = userRepository;
    this.settingsClient = settingsClient;
    this.langRevampFlags = langRevampFlags;
  }

  public LocaleResult resolveLocale(LocaleRequest request) {

    // Both preconditions are checked before any fetch: a hub id, and at least one of user id or
    // email.
    ArgumentChecks.checkArgument(request.hasHubId(),
                  "You must provide a hub id to fetch a user hub locale!");

    ArgumentChecks.checkArgument(request.hasUserId() || request.hasEmail(),
                  "You must provide a user id or a user email to fetch a user hub " +
                  "locale!");

    final int portalId = request.getHubId();

    final LocaleSettingsRecord record;
    // Only an explicit skipLookup of true takes the fresh fetch; an unset or false flag uses
    // fetchHubLocale.
    if (request.hasSkipLookup() && request.getSkipLookup()) {
      record = localeRepository.fetchHubLocaleFresh(portalId);
    } else {
      record = localeRepository.fetchHubLocale(portalId);
    }

    final LocaleResult.Builder builder = LocaleResult.newBuilder()
                                            .setTimezone(record.getTimezone());

    // With the gate off, langEnabled always comes from the hub record. With it on, it is set
    // later: true only when the user's attribute is exactly "true", the hub value when no user is
    // found, and otherwise left unset.
    if (!langRevampFlags.isLangRevampEnabled(portalId)) {
      builder.setLangEnabled(record.getLangEnabled());
    }

    if (record.hasHubId()) {
      builder.setHubId(record.getHubId());
    }

    // Empty when no user matches the id or email; see findUserInfo for the skip-lookup shortcut.
    final Optional<UsersProtos.User2> userInfo = findUserInfo(request);

    if (userInfo.isPresent()) {

      // Uses the found user's id and email, which fill in whichever value the request lacked when
      // the user was looked up.
      builder.setUserId(userInfo.get().getId()).setEmail(userInfo.get().getEmail());

      final String globalKey = globalLocaleKey();
      final String portalKey = portalLocaleKey(portalId);
      final String langEnabledKey = langEnabledKey();
      // One attribute call fetches all three keys; for portal 42 they are "hubspot:locale:42:",
      // "hubspot:locale:" and "hubspot:langenabled:".
      final Map<String, Attribute2> attributes = settingsClient.getAttributeMap(
          userInfo.get().getId(), Lists.newArrayList(globalKey, portalKey, langEnabledKey));

      if (langRevampFlags.isLangRevampEnabled(request.getHubId())) {
        // Case-sensitive match, so "TRUE" leaves langEnabled unset.
        if (attributes.containsKey(langEnabledKey) &&
            "true".equals(attributes.get(langEnabledKey).getValue())) {
          builder.setLangEnabled(true);
        }
      }

      // A key's presence decides the branch even if its value is empty. Example: portal "de" and
      // global "fr" both present gives "de" with USER_EXISTS_HAS_PORTAL_SETTING.
      if (attributes.containsKey(portalKey)) {
        return buildResult(builder,
                           attributes.get(portalKey).getValue(),
                           LocaleSource.USER_EXISTS_HAS_PORTAL_SETTING);
      } else if (attributes.containsKey(globalKey)) {
        return buildResult(builder,
                           attributes.get(globalKey).getValue(),
                           LocaleSource.USER_EXISTS_HAS_GLOBAL_SETTING);
      } else {
        return buildResult(builder,
                           "en",
                           LocaleSource.USER_EXISTS_NO_SETTING);
      }

    } else {
      // With no user found, the gate-on case takes langEnabled from the hub record, the same value
      // the gate-off branch set earlier.
      if (langRevampFlags.isLangRevampEnabled(portalId)) {
        builder.setLangEnabled(record.getLangEnabled());
      }

      return buildResult(builder,
                         record.getLocale(),
                         record.getLocaleSource());
    }
  }

  private String portalLocaleKey(int portalId) {
    // Example: portal 42 gives "hubspot:locale:42:".
    return String.format("hubspot:locale:%d:", portalId);
  }

  private String globalLocaleKey() {
    return "hubspot:locale:";
  }

  private String langEnabledKey() {
    return "hubspot:langenabled:";
  }

  private Optional<UsersProtos.User2> findUserInfo(LocaleRequest request) {

    // With lookup skipped and both id and email given, the user is built from the request itself
    if (request.hasSkipLookup() && request.getSkipLookup() && request.hasUserId() && request.hasEmail()) {
      return Optional.of(UsersProtos.User2.newBuilder()
                                   .setId(request.getUserId())
                                   .setEmail(request.getEmail())
                                   .build());
    }

    final Optional<UserWrapper2> userAndPerms;

    // When the request has both fields, the user id is preferred over the email; the email is used
    // only when the id is absent, and the earlier checks guarantee one of them.
    if (request.hasUserId()) {
      userAndPerms = userRepository.findUserById(request.getUserId());
    } else {
      userAndPerms = userRepository.findUserByEmail(request.getEmail());
    }

    if (userAndPerms.isPresent()) {
      return Optional.of(userAndPerms.get().getUser());
    } else {
      return Optional.absent();
    }
  }

  private LocaleResult buildResult(LocaleResult.Builder builder,
                                   String locale,
                                   LocaleSource source) {
    // Finishes the shared builder; each resolveLocale path calls this exactly once.
    return builder.setLocale(locale)
                  .setSource(source)
                  .build();
  }

  @Override
  public Object query(Object request) {
    // Any argument that is not a LocaleRequest throws ClassCastException here.
    return resolveLocale((LocaleRequest)request);
  }
}
