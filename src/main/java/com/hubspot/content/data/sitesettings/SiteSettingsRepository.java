/*
 * Loads and stores one site settings record per portal, found by querying the portal_id column.
 * Reads go through getHardByPortalId, which uses findFirstMaster and creates an empty record when
 * none is stored, so callers get a settings object without creating one themselves. The JavaScript
 * integration methods narrow a portal's stored integrations to the types an app id may use.
 * addSettingListValue adds a value to a sorted string-list setting and saves it through
 * saveSettings, which turns database string-encoding errors into bad requests.
 */
package com.hubspot.content.data.sitesettings;

import com.google.common.base.Throwables;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.Cacheable;
import com.hubspot.content.ConflictException3;
import com.hubspot.content.FilterMode;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.Model;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.data.base.VersionedCosRepository;
import com.hubspot.content.data.index.CosIndexMixin;
import com.hubspot.content.data.templates.AttachedStylesheetsMixin;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.jsintegrations.JavaScriptIntegrationDeserializer;
import com.hubspot.content.model.jsintegrations.JavaScriptIntegrationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@LifecycleHandlers2({
    AttachedStylesheetsMixin.class,
    SiteSettingsCrudMixin.class,
    CosIndexMixin.class,
    SiteSettingsPythonCacheInvalidationMixin.class
})
public class SiteSettingsRepository extends VersionedCosRepository {
  private static final Logger LOG = LoggerFactory.getLogger(SiteSettingsRepository.class);

  @Inject
  public SiteSettingsRepository(SiteSettingsDAO dao) {
    super(dao);
  }

  /**
   * Returns the site settings of a portal, falling back to {@link #getHardByPortalId(int)}
   * when the regular query finds none.
   */
  @Cacheable
  public SiteSettings getByPortalId(int portalId) {
    // The first lookup uses findFirst rather than findFirstMaster, and its result is returned
    // without an afterLoad call.
    Optional<SiteSettings> result = findFirst(
      portalId,
      ModelQuery.builder().addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(portalId))
    );
    if (result.isPresent()) {
      return result.get();
    }

    SiteSettings settings = getHardByPortalId(portalId);

    // Only the fallback path runs afterLoad here, on the object that getHardByPortalId returned or
    // created.
    getLifecycleHandler().afterLoad(settings);
    return settings;
  }

  /**
   * Fetches site settings with a hard read, creating empty settings when none exist yet.
   */
  public SiteSettings getHardByPortalId(int portalId) {
    Optional<SiteSettings> hard = findFirstMaster(
        portalId,
        ModelQuery.builder().addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(portalId))
    );
    if (hard.isPresent()) {
      return hard.get();
    }

    SiteSettings settings;
    // None stored yet, so create an empty one
    try {
      // onTransitionStart receives a new SiteSettings holding only the portal id and returns the
      // object that persisting it produced. afterQueryItem then runs on that result, not on the
      // unsaved instance.
      settings = (SiteSettings) onTransitionStart(new SiteSettings(portalId));
      getLifecycleHandler().afterQueryItem(settings);
    } catch (ConflictException3 exc) {
      // Creating failed on a conflict, so query again
      settings = (SiteSettings) findFirstMaster(
          portalId,
          ModelQuery.builder().addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(portalId))
      ).get();
    }
    return settings;
  }

  // Instantiates each registered integration model class through its no-argument constructor and
  // keeps the getType value of every model that allows this app id. An app allowed by no model
  // gets an empty set.
  public Set<String> getAllowedJavaScriptIntegrationModels(int appId) {
    Set<String> allowedModels = new HashSet<>();

    for (Class<?> clazz : JavaScriptIntegrationDeserializer.integrationModelTypes) {
      try {
        JavaScriptIntegrationModel javaScriptIntegrationModel = (JavaScriptIntegrationModel) clazz.newInstance();
        if (javaScriptIntegrationModel.isAppIdAllowed(appId)) {
          allowedModels.add(javaScriptIntegrationModel.getType());
        }
      } catch (Exception e) {
        // Throwables.propagate rethrows the reflection failure as an unchecked exception, so one
        // class that can't be instantiated fails the whole call.
        Throwables.propagate(e);
      }
    }
    return allowedModels;
  }

  public Set<JavaScriptIntegrationModel> getAllowedJavaScriptIntegrationsForDomain(int portalId,
                                                                                    int appId,
                                                                                    Optional<String> contextDomain) {
    Set<JavaScriptIntegrationModel> allowedIntegrations = new HashSet<>();
    SiteSettings settings = getHardByPortalId(portalId);
    if (contextDomain.isPresent()) {
      // With a context domain, the portal settings are wrapped in a DomainSettings for that
      // domain, and its integrations are read instead of the portal-level ones.
      settings = new DomainSettings(settings, contextDomain.get());
    }
    if (settings != null) {
      Set<String> allowedModels = getAllowedJavaScriptIntegrationModels(appId);
      // An integration is kept when its type is in the allowed set. For example, if the app may
      // only use type "a", then stored integrations of types "a" and "b" leave just the "a" one.
      allowedIntegrations =
          settings.getJavaScriptIntegrations().values().stream()
              .filter(integration -> allowedModels.contains(integration.getType()))
              .collect(Collectors.toSet());
    }

    return allowedIntegrations;
  }

  public SiteSettings addSettingListValue(int portalId, String settingsFieldName, String newValue) {
    SiteSettings settings = getHardByPortalId(portalId);

    // A missing setting starts as an empty list, so the first add creates the setting.
    List<String> currentValues =
      settings.getValue(settingsFieldName, new ArrayList<String>(), List.class);

    // Adding a value that is already present saves nothing and returns the settings as read. A new
    // value is added, the list is sorted, and the result is saved. For example, adding "c" to
    // ["b", "d"] stores ["b", "c", "d"].
    if (!currentValues.contains(newValue)) {
      currentValues.add(newValue);
      Collections.sort(currentValues);
      settings.putPojo(settingsFieldName, currentValues);
      saveSettings(settings);
    }

    return settings;
  }

  public Optional<SiteSettings> saveSettings(SiteSettings siteSettings) {
    try {
      return deleteWithMode(siteSettings, FilterMode.EXCLUDE);
    } catch (Exception e) {
      // The whole stack trace is searched for the database message text "Incorrect string value",
      // so a matching cause at any depth becomes a BadRequestException4. Every other exception is
      // rethrown unchanged.
      if (StringUtils.contains(ExceptionUtils.getStackTrace(e), "Incorrect string value")) {
        LOG.error("Trying to save emojis to menus", e);
        throw new BadRequestException4("Can't save menu with emojis.");
      } else {
        throw e;
      }
    }
  }

  @Override
  public Optional<SiteSettings> deleteModel(PersistentModel model) {
    return saveSettings((SiteSettings) model);
  }

  @Override
  public Optional<SiteSettings> findByKey(Model model) {
    return saveSettings((SiteSettings) model);
  }
}
