/*
 * Lifecycle handler for site settings that validates updates, refreshes dependent data and keeps a
 * default CAN-SPAM record in step with the settings. validateTransition runs validateSettings,
 * which checks colours, then head and footer HTML at site and domain level, then checks email
 * sizing, opt-in, resubscribe, Google Analytics and merge tags. beforeLink runs onSettingsChanged,
 * which queues template screenshots when a visible field changed and then upserts CAN-SPAM.
 * beforeMerge also upserts CAN-SPAM, and afterReplace flags robots.txt edits. Validation failures
 * are thrown as bad-request exceptions; some checks call the email API or content store and write
 * timezone-service settings along the way.
 */
package com.hubspot.content.data.sitesettings;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.seventeen.common.collect.ImmutableMap;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.Json;
import com.hubspot.content.EmailApiClient;
import com.hubspot.content.data.content.GeneralContentDAO;
import com.hubspot.content.data.email.CanSpamSettingsRepository;
import com.hubspot.content.data.exceptions.TemplateErrorException;
import com.hubspot.content.data.templates.TemplateScreenshotMigrationQueueService;
import com.hubspot.content.data.templates.TemplateValidationOptions;
import com.hubspot.content.data.templates.TemplateValidationService;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.ErrorResponses;
import com.hubspot.content.TimezoneSettingsService;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.CanSpamSettings;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.jsintegrations.GoogleAnalytics;
import com.hubspot.content.model.jsintegrations.JavaScriptIntegrationModel;
import com.hubspot.exceptions.ErrorEntity;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jooq.impl.DSL;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class SiteSettingsCrudMixin implements LifecycleHandler {

  private final CanSpamSettingsRepository canSpamSettingsRepository;
  private final GeneralContentDAO contentDao;
  private final EmailApiClient emailApiCaller;
  private final TemplateScreenshotMigrationQueueService templateScreenshotMigrationQueueService;
  private final TimezoneSettingsService settingsClient;
  private final TemplateValidationService templateValidationService;

  @Inject
  public SiteSettingsCrudMixin(
    CanSpamSettingsRepository canSpamSettingsRepository,
    GeneralContentDAO contentDao,
    EmailApiClient emailApiCaller,
    TemplateScreenshotMigrationQueueService templateScreenshotMigrationQueueService,
    TimezoneSettingsService settingsClient,
    TemplateValidationService templateValidationService
  ) {
    this.canSpamSettingsRepository = canSpamSettingsRepository;
    this.contentDao = contentDao;
    this.emailApiCaller = emailApiCaller;
    this.templateScreenshotMigrationQueueService = templateScreenshotMigrationQueueService;
    this.settingsClient = settingsClient;
    this.templateValidationService = templateValidationService;
  }

  public void saveCanSpam(SiteSettings newSiteSettings) {
    upsertCanSpamSettings(newSiteSettings);
  }

  /**
   * Looks up the portal's first non-deleted record whose is_default column is true.
   */
  private void upsertCanSpamSettings(SiteSettings siteSettings) {
    Optional<CanSpamSettings> canSpamOptional =
      canSpamSettingsRepository.findFirst(
        siteSettings.getPortalId(),
        ModelQuery.builder()
          .whereNotDeleted()
          .addCondition(DSL.field(DSL.name("is_default")).eq(true))
          .asQuery()
      );
    // With no default record, a new one named "Default" is built from the site settings and passed
    // to onTransitionStart.
    if (!canSpamOptional.isPresent()) {
      CanSpamSettings canSpam = new CanSpamSettings();
      canSpam.setPortalId(siteSettings.getPortalId());
      canSpam.setIsDefault(true);
      canSpam.setName("Default");
      canSpam.copyFromSiteSettings(siteSettings);
      canSpamSettingsRepository.onTransitionStart(canSpam);
    } else {
      canSpamOptional.get().copyFromSiteSettings(siteSettings);
      canSpamSettingsRepository.deleteModel(canSpamOptional.get());
    }
  }

  /**
   * Objects.equals treats two null values as equal, so only a real change sets the flag, and
   * nothing here ever clears it.
   */
  public void checkRobotsTxtTouched(SiteSettings newSiteSettings, SiteSettings oldSiteSettings) {
    if (!Objects.equals(oldSiteSettings.getRobotsTxt(), newSiteSettings.getRobotsTxt())) {
      newSiteSettings.putPojo("robots_txt_touched", Boolean.TRUE);
    }
  }

  /**
   * Colour and HTML checks run first, regardless of the email fields; the remaining checks run
   * only when email body width and padding are both plain digit strings.
   */
  public void validateSettings(SiteSettings siteSettings, SiteSettings originalSettings) {
    validateColors(siteSettings);

    // Each validation runs against the site settings and then against every domain's settings.
    List<BiConsumer<SiteSettings, SiteSettings>> domainValidations =
      new ImmutableList.Builder<BiConsumer<SiteSettings, SiteSettings>>()
        .add(this::validateHeadHtml)
        .add(this::validateFooterHtml)
        .build();

    applyToDomains(siteSettings, originalSettings, domainValidations);

    // NumberUtils.isDigits accepts "600" but rejects "600px", "", null and negative numbers, so
    // any of those hits the final else.
    if (NumberUtils.isDigits(siteSettings.getEmailBodyWidth())
      && NumberUtils.isDigits(siteSettings.getEmailBodyPadding())) {
      Boolean originalEmailOptinEnabled =
        originalSettings.getValue("email_optin_enabled", null, Boolean.class);
      Boolean originalEmailOptinFollowupEnabled =
        originalSettings.getValue("email_optin_followup_enabled", null, Boolean.class);
      Boolean newEmailOptinEnabled =
        siteSettings.getValue("email_optin_enabled", null, Boolean.class);
      Boolean newEmailOptinFollowupEnabled =
        siteSettings.getValue("email_optin_followup_enabled", null, Boolean.class);

      // Opt-in checks run only when a flag is present on both sides and changed; a flag missing on
      // either side skips them.
      if (
        (originalEmailOptinEnabled != null
          && newEmailOptinEnabled != null
          && originalEmailOptinEnabled != newEmailOptinEnabled) ||
        (originalEmailOptinFollowupEnabled != null
          && newEmailOptinFollowupEnabled != null
          && originalEmailOptinFollowupEnabled != newEmailOptinFollowupEnabled)
      ) {
        validateOptin(siteSettings);
      }

      Boolean originalEmailResubscribeEnabled = originalSettings.getValue(
        "email_resubscribe_enabled",
        null,
        Boolean.class
      );
      Boolean newEmailResubscribeEnabled = siteSettings.getValue(
        "email_resubscribe_enabled",
        null,
        Boolean.class
      );

      if (
        originalEmailResubscribeEnabled != null &&
        newEmailResubscribeEnabled != null &&
        originalEmailResubscribeEnabled != newEmailResubscribeEnabled
      ) {
        validateResubscribe(siteSettings);
      }

      // The integration is keyed by the GoogleAnalytics simple class name; absent or disabled
      // settings are not checked.
      JavaScriptIntegrationModel googleAnalyticsSettings = siteSettings.getJavaScriptIntegrations()
        .get(GoogleAnalytics.class.getSimpleName());
      if (
        googleAnalyticsSettings != null &&
        googleAnalyticsSettings.isEnabled() &&
        !googleAnalyticsSettings.validate()
      ) {
        throw new BadRequestException4(
          "A valid Google Analytics Tracking ID is required to enable this service on your site."
        );
      }

      validateMergeTags(siteSettings, originalSettings);
    } else {
      throw new BadRequestException4(
        "Before you can proceed, you'll need to set your email size and padding in Content Settings (without entering the letters 'px')."
      );
    }
  }

  /**
   * When opt-in is on, the opt-in email must exist and be published; with follow-up also on, the
   * follow-up email must be published too. Both opt-in flags are then overwritten with the values
   * from the email API, whether or not opt-in is on.
   */
  private void validateOptin(SiteSettings siteSettings) {
    if (siteSettings.getEmailOptinEnabled()) {
      String errorMessage =
        "You must have a published Opt In email and choose a confirmation page in order to activate Double Email Opt In";
      Content email = contentDao.getByPortalAndId(
        siteSettings.getPortalId(),
        siteSettings.getEmailOptinContentId()
      );

      // Example: opt-in email published, follow-up enabled but its email missing, so enabled
      // becomes false and the longer follow-up message is thrown.
      boolean enabled = email != null && email.getIsPublished();

      if (siteSettings.getEmailOptinFollowupEnabled()) {
        email =
          contentDao.getByPortalAndId(
            siteSettings.getPortalId(),
            siteSettings.getEmailOptinFollowupContentId()
          );
        enabled = enabled && email != null && email.getIsPublished();
        errorMessage =
          "You must have a published Opt In email, a published Opt In followup email, and choose a confirmation page in order to activate Double Email Opt In";
      }

      if (!enabled) {
        throw new BadRequestException4(errorMessage);
      }
    }

    Map<String, Object> optinSettings = fetchOptinSettings(siteSettings);
    // An empty map from the email API sets both flags to null, because Map.get returns null for
    // missing keys.
    siteSettings.putPojo("email_optin_enabled", optinSettings.get("enabled"));
    siteSettings.putPojo(
      "email_optin_followup_enabled",
      optinSettings.get("welcomeEmailEnabled")
    );
  }

  /**
   * Sends a GET to the email API for the portal's opt-in settings; an absent body becomes an empty
   * map, and an IOException is rethrown unchecked.
   */
  private Map<String, Object> fetchOptinSettings(SiteSettings siteSettings) {
    try {
      HttpRequest2 request = emailApiCaller.buildJsonRequest(
        HttpRequest2.HttpMethod.GET,
        OptionalConverter.fromJavaOptional(Optional.of(siteSettings.getPortalId())),
        "optin/portals/" + siteSettings.getPortalId() + "/settings",
        Collections.emptyMap(),
        ImmutableMap.<String, String>of()
      );

      return emailApiCaller.fetchWithType(request, Json.objectMapType).or(Collections.emptyMap());
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Mirrors the resubscribe flag into the use_resubscribe_template setting. The setting is written
   * as "false" before the exception, so a failed validation still persists that value.
   */
  private void validateResubscribe(SiteSettings siteSettings) {
    if (siteSettings.getEmailResubscribeEnabled()) {
      // Fails when the content id is falsy or no content is found for it in this portal.
      if (
        !Truthiness.truthy(siteSettings.getEmailResubscribeContentId()) ||
        !Truthiness.truthy(
          contentDao.getByPortalAndId(
            siteSettings.getPortalId(),
            siteSettings.getEmailResubscribeContentId()
          )
        )
      ) {
        settingsClient.set(
          siteSettings.getPortalId(),
          "use_resubscribe_template",
          "false"
        );
        throw new BadRequestException4(
          "You must create a Resubscribe email in order to activate Resubscribe Emails"
        );
      } else {
        settingsClient.set(siteSettings.getPortalId(), "use_resubscribe_template", "true");
      }
    } else {
      settingsClient.set(
        siteSettings.getPortalId(),
        "use_resubscribe_template",
        Objects.toString(siteSettings.getEmailResubscribeEnabled())
      );
    }
  }

  /**
   * Loops over validations first, so every head check runs before any footer check. Each domain is
   * paired with the original domain of the same key; a domain new in this update gets null, which
   * the HTML validators treat as changed.
   */
  private void applyToDomains(
    SiteSettings siteSettings,
    SiteSettings originalSettings,
    List<BiConsumer<SiteSettings, SiteSettings>> list
  ) {
    Map<String, DomainSettings> portalDomainSettingsMap = siteSettings.getDomainSettings();
    Map<String, DomainSettings> originalPortalDomainSettingsMap = originalSettings.getDomainSettings();
    for (BiConsumer<SiteSettings, SiteSettings> consumer : list) {
      consumer.accept(siteSettings, originalSettings);
      for (Map.Entry<String, DomainSettings> settingsEntry : portalDomainSettingsMap.entrySet()) {
        consumer.accept(
          settingsEntry.getValue(),
          originalPortalDomainSettingsMap.get(settingsEntry.getKey())
        );
      }
    }
  }

  /**
   * Wraps the source in a throwaway resource marked unavailable for new content. A
   * TemplateErrorException becomes a bad-request entity error carrying the caller's type and
   * message, plus one entry per template error with its reason name and message.
   */
  private void validateTemplate(
    int portalId,
    String template,
    String errorType,
    String errorMessage,
    TemplateValidationOptions templateValidationOptions
  ) {
    ExtensionResource resource = new ExtensionResource();
    resource.setSource(template);
    resource.setIsAvailableForNewContent(false);
    try {
      templateValidationService.validateTemplate(
        portalId,
        resource,
        templateValidationOptions
      );
    } catch (TemplateErrorException e) {
      List<ErrorEntity> errors = e
        .getErrors()
        .stream()
        .map(templateError ->
          new ErrorEntity.Builder()
            .withErrorType(templateError.getReason().name())
            .withMessage(templateError.getMessage())
            .build()
        )
        .collect(Collectors.toList());

      throw ErrorResponses.entityErrorBuilder()
        .asBadRequest()
        .withMessage(errorMessage)
        .withErrorType(errorType)
        .withErrors(errors)
        .build();
    }
  }

  private static final String[] COLOR_FIELDS = {
    "primary_accent_color",
    "secondary_accent_color",
    "primary_font_color",
    "secondary_font_color",
    "body_color",
    "background_color",
    "body_border_color",
    "color_picker_favorite_1",
    "color_picker_favorite_2",
    "color_picker_favorite_3",
    "color_picker_favorite_4",
    "color_picker_favorite_5",
    "color_picker_favorite_6",
  };

  /**
   * Exactly '#' followed by six hex digits: "#1a2B3c" passes, while "#abc" and "1a2b3c" fail.
   */
  private static final Pattern COLOR_PATTERN = Pattern.compile("^#[0-9a-fA-F]{6}$");

  private void validateColors(SiteSettings siteSettings) {
    for (String colorField : COLOR_FIELDS) {
      String colorValue = siteSettings.getValue(colorField, null, String.class);
      // Null or empty colours are skipped, so a field can be cleared.
      if (Truthiness.truthy(colorValue) && !COLOR_PATTERN.matcher(colorValue).matches()) {
        throw new BadRequestException4("Invalid color for field " + colorField);
      }
    }
  }

  /**
   * Validation is skipped when the head HTML is unchanged, so stored content is not rechecked on
   * unrelated edits.
   */
  private void validateHeadHtml(SiteSettings newSettings, SiteSettings originalSettings) {
    if (
      originalSettings == null ||
      !newSettings.getHeadHtml().equals(originalSettings.getHeadHtml())
    ) {
      // Head HTML is validated in buffered mode with the head-HTML option set; the footer check
      // sets only buffering.
      TemplateValidationOptions opts = new TemplateValidationOptions.Builder()
        .setBuffer(true)
        .setHeadHtml(true)
        .buildCopy();
      validateTemplate(
        newSettings.getPortalId(),
        newSettings.getHeadHtml(),
        "INVALID_HEAD_HTML",
        "There is invalid HTML or HubL in the Head HTML",
        opts
      );
    }
  }

  private void validateFooterHtml(SiteSettings newSettings, SiteSettings originalSettings) {
    if (
      originalSettings == null ||
      !newSettings.getFooterHtml().equals(originalSettings.getFooterHtml())
    ) {
      TemplateValidationOptions opts = new TemplateValidationOptions.Builder()
        .setBuffer(true)
        .buildCopy();
      validateTemplate(
        newSettings.getPortalId(),
        newSettings.getFooterHtml(),
        "INVALID_FOOTER_HTML",
        "There is invalid HubL in the Footer HTML",
        opts
      );
    }
  }

  /**
   * Both email and page merge-tag maps, at contact and account level, are checked.
   */
  private static final String[] MERGE_TAG_FIELDS = {
    "merge_tag_defaults",
    "page_merge_tag_defaults",
    "account_merge_tag_defaults",
    "page_account_merge_tag_defaults",
  };

  private void validateMergeTags(
    SiteSettings newSettings,
    SiteSettings originalSettings
  ) {
    // most other validations are apply to all domains, so that they cannot be turned off
    // for any given domain. however, merge tags differ between domains, so we do not iterate
    // recursively through the domains to validate these

    for (String mergeTagField : MERGE_TAG_FIELDS) {
      Map<String, String> originalMergeTags = originalSettings.getValue(
        mergeTagField,
        null,
        Map.class
      );
      Map<String, String> newMergeTags = newSettings.getValue(mergeTagField, null, Map.class);
      // Only tags that are new or whose value changed are checked; unchanged values pass even if
      // they would fail now.
      if (Truthiness.truthy(newMergeTags)) {
        for (Map.Entry<String, String> mergeTag : newMergeTags.entrySet()) {
          if (
            originalMergeTags == null ||
            !originalMergeTags.containsKey(mergeTag.getKey()) ||
            !StringUtils.equals(
              mergeTag.getValue(),
              originalMergeTags.get(mergeTag.getKey())
            )
          ) {
            // Jsoup's basic whitelist allows simple formatting such as "<b>Hi</b>" but rejects
            // script tags and other markup outside it.
            if (!Jsoup.isValid(mergeTag.getValue(), Whitelist.basic())) {
              throw new BadRequestException4(
                "JavaScript tags and other reserved HTML cannot be used."
              );
            }
          }
        }
      }
    }
  }

  /**
   * Any difference in the seven fields that affect rendering queues one screenshot refresh for the
   * portal; the break stops at the first change. The CAN-SPAM upsert runs whether or not anything
   * changed.
   */
  public void onSettingsChanged(SiteSettings newSettings, SiteSettings oldSettings) {
    boolean screenshotIsStale = false;
    for (String field : new String[] {
      "attached_stylesheets",
      "include_default_custom_css",
      "logo_src",
      "logo_width",
      "logo_height",
      "head_html",
      "footer_html",
    }) {
      if (
        !Objects.equals(
          oldSettings.getValue(field, null, Object.class),
          newSettings.getValue(field, null, Object.class)
        )
      ) {
        screenshotIsStale = true;
        break;
      }
    }
    if (screenshotIsStale) {
      templateScreenshotMigrationQueueService.queueForPortal(newSettings.getPortalId());
    }
    upsertCanSpamSettings(newSettings);
  }

  /**
   * Each hook casts both models to SiteSettings, so this handler only works with site settings
   * models.
   */
  @Override
  public void beforeLink(Model newValue, Model oldValue) {
    onSettingsChanged((SiteSettings) newValue, (SiteSettings) oldValue);
  }

  @Override
  public void validateTransition(Model newValue, Model originalValue) {
    validateSettings((SiteSettings) newValue, (SiteSettings) originalValue);
  }

  @Override
  public void afterReplace(Model newValue, Model originalValue) {
    checkRobotsTxtTouched((SiteSettings) newValue, (SiteSettings) originalValue);
  }

  /**
   * No original is available here, so only the CAN-SPAM record is refreshed.
   */
  @Override
  public void beforeMerge(Model newValue) {
    saveCanSpam((SiteSettings) newValue);
  }
}
