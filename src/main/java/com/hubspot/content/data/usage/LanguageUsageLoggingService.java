/*
 * Sends one usage event to the analytics client when a language is applied to a landing or site
 * page. logEvent skips content without a language and resolves a category slug from the category
 * and subcategory. It picks the user's email or a fallback actor, adds the portal, the language
 * tag and, when a request is present, the country. It then sends synchronously, and send failures
 * are only logged.
 */
package com.hubspot.content.data.usage;

import static com.hubspot.content.java.utils.Truthiness.truthy;

import com.google.inject.Inject;
import com.hubspot.content.GeoInfo;
import com.hubspot.content.HublyticsActor;
import com.hubspot.content.HublyticsActors;
import com.hubspot.content.HublyticsEvent;
import com.hubspot.content.HublyticsEventClient;
import com.hubspot.content.EventType2;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.RequestUtils;
import com.hubspot.content.UserBriefProvider;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.SubCategory;
import com.hubspot.jersey.auth.common.UserBrief;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanguageUsageLoggingService {
  private static final Logger LOG = LoggerFactory.getLogger(LanguageUsageLoggingService.class);
  private final HublyticsEventClient hublyticsClient;
  private final UserBriefProvider userBriefProvider;
  private final OptionalRequest requestProvider;

  @Inject
  public LanguageUsageLoggingService(
      HublyticsEventClient hublyticsClient,
      UserBriefProvider userBriefProvider,
      OptionalRequest requestProvider) {
    this.hublyticsClient = hublyticsClient;
    this.userBriefProvider = userBriefProvider;
    this.requestProvider = requestProvider;
  }

  public void logEvent(Content content, LanguageUsageEvents eventName) {
    if (!truthy(content.getLanguage())) return;

    String category = resolveCategorySlug(content);

    // Only the landing page category id yields a slug; any other content is logged as an error and
    // no event is sent.
    if (!truthy(category)) {
      LOG.error(String.format("Language applied to unexpected content type. "
              + "Portal: %s ContentId: %s CategoryId: %s Category: %s SubCategory: %s",
          content.getPortalId(), content.getId(), content.getCategoryId(), content.getCategory(), content.getSubcategory()));
      return;
    }

    HublyticsActor actor;
    if (userBriefProvider.get().isPresent()) {
      actor = HublyticsActors.fromEmail(userBriefProvider.get().get().getEmail());
    } else {
      // Without a user brief, the event is attributed to actor id 1.
      actor = HublyticsActors.fromId(1);
    }

    HublyticsEvent event = HublyticsEvent.create(category, "editor", EventType2.USAGE, eventName.getValue(), actor);
    event.setPortalId(content.getPortalId().toString());
    event.setLanguage(content.getLanguage().getLanguageTag());

    if (requestProvider.get().isPresent()) {
      GeoInfo geoInfo = RequestUtils.getGeoInfo(requestProvider.get().get());
      if (truthy(geoInfo)) event.setCountry(geoInfo.getCountry());
    }

    try {
      hublyticsClient.sendAllSync(Collections.singletonList(event));
    } catch (Exception e) {
      LOG.error("Error sending hublytics event {}", event, e);
    }
  }

  private String resolveCategorySlug(Content content) {
    if (Category.LANDING_PAGE.getId().equals(content.getCategoryId())) {
      // Landing page ids cover site pages too: the site_page subcategory picks the site pages
      // slug, and anything else picks the landing pages slug.
      return SubCategory.site_page.name().equals(content.getSubcategory())
          ? Category.SITE_PAGE.getSlugPlural()
          : Category.LANDING_PAGE.getSlugPlural();
    } else {
      return "";
    }
  }
}
