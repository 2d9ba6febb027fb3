/*
 * Loads the widget preset catalogue once, at construction, and serves filtered views of it. The
 * constructor renders a template resource with a context of shared layout templates, JSON defaults
 * and type id lists. It parses the result as a list of preset groups with the snake-case mapper
 * and keeps an immutable copy, and any failure aborts construction. Later calls read that list:
 * the global module types, the groups shown on one screen for one portal, and a map from type to
 * lock flag. The screen view filters by per-portal gates and adds the portal's saved global
 * modules on edit and layouts screens.
 */
package com.hubspot.content.data.widgets;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Joiner;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.TemplateRenderer;
import com.hubspot.content.data.layouts.BuiltinLayoutRepository;
import com.hubspot.content.data.social.SocialSharingField;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.ScreenKey;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.WidgetPreset;
import com.hubspot.content.model.WidgetPresetGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;
import org.jooq.impl.DSL;

@Singleton
public class WidgetPresets {
  private static final TypeReference<List<WidgetPresetGroup>> PRESET_GROUPS_TYPE =
      new TypeReference<List<WidgetPresetGroup>>() {};

  private ObjectMapper mapper;
  private final GateCheckerProxy gatesClient;
  private final Provider<WidgetRepository> widgetRepository;
  private List<WidgetPresetGroup> widgetPresetGroups;

  @Inject
  public WidgetPresets(GateCheckerProxy gatesClient,
                       BuiltinLayoutRepository builtinLayoutRepository,
                       Provider<WidgetRepository> widgetRepository,
                       @Named("contentdata.snakecaseobjectmapper") ObjectMapper mapper) {
    this.mapper = mapper;
    this.gatesClient = gatesClient;
    this.widgetRepository = widgetRepository;

    String renderedTemplate = TemplateRenderer.renderTemplateResource("widgets/widget-presets.template",
        buildTemplateContext(builtinLayoutRepository.getSharedTemplates()));

    try {
      this.widgetPresetGroups = mapper.readValue(renderedTemplate, PRESET_GROUPS_TYPE);
      // The same list is returned on every call, so the copy keeps callers from adding or removing
      // groups.
      this.widgetPresetGroups = ImmutableList.copyOf(widgetPresetGroups);
    } catch (IOException e) {
      // Parse errors are rethrown unchecked, so creating this singleton fails.
      throw Throwables.propagate(e);
    }
  }

  private Map<String, String> buildTemplateContext(Map<String, String> templateContext) {
    // ImmutableMap.Builder rejects duplicate keys at build(), so a shared template whose key
    // matches one added here makes construction fail.
    ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
    builder.putAll(templateContext);

    final ClassLoader cl = TemplateRenderer.class.getClassLoader();
    // A missing resource gives a null stream and the read then fails; any read error becomes an
    // IllegalStateException naming the defaults.
    try (InputStream in = cl.getResourceAsStream("widgets/email-subscriptions.json")) {
      builder.put("email_subscriptions_initial", IOUtils.toString(in));
    } catch (Exception e) {
      throw new IllegalStateException("Could not load email subscriptions defaults", e);
    }
    try (InputStream in = cl.getResourceAsStream("widgets/email-simple-subscriptions.json")) {
      builder.put("email_simple_subscriptions_initial", IOUtils.toString(in));
    } catch (Exception e) {
      throw new IllegalStateException("Could not load email simple subscriptions defaults", e);
    }
    try (InputStream in = cl.getResourceAsStream("widgets/email-subscriptions-confirmation.json")) {
      builder.put("email_subscriptions_confirmation_initial", IOUtils.toString(in));
    } catch (Exception e) {
      throw new IllegalStateException("Could not load email subscriptions confirmation defaults", e);
    }
    Map<String, Object> socialSharingDefaults = new HashMap<>();
    // use_page_url is put first, so a default with the same key from SocialSharingField overrides
    // it.
    socialSharingDefaults.put("use_page_url", true);
    socialSharingDefaults.putAll(SocialSharingField.getDefaults());
    try {
      builder.put("social_sharing_params", mapper.writeValueAsString(socialSharingDefaults));
    } catch (JsonProcessingException e) {
      throw new IllegalStateException("Could not write social sharing defaults", e);
    }
    Joiner joiner = Joiner.on(",");
    Set<Integer> nonPwTypeIds = TemplateType.getTemplateTypeIds();
    nonPwTypeIds.remove(TemplateType.password_page.getId());
    // Ids are joined with commas in set iteration order; if the ids were 1, 4 and 9, with 4 the
    // password page, the value would be '1,9'.
    builder.put("non_password_prompt_template_type_ids", joiner.join(nonPwTypeIds));
    Set<Integer> unsubTemplateIds = ImmutableSet.of(TemplateType.subscription_preferences.getId(),
        TemplateType.unsubscribe_confirmation.getId(), TemplateType.unsubscribe_simple.getId());
    Set<Integer> nonUnsubTemplateIds = new HashSet<>(TemplateType.getTemplateTypeIds());
    nonUnsubTemplateIds.removeAll(unsubTemplateIds);
    // The same join, minus the subscription preferences type and the two unsubscribe types.
    builder.put("non_unsub_template_type_ids", joiner.join(nonUnsubTemplateIds));
    return builder.build();
  }

  public List<WidgetPresetGroup> getWidgetPresets() {
    return this.widgetPresetGroups;
  }

  public List<String> getGlobalWidgetTypes() {
    List<String> results = new ArrayList<>();
    for (WidgetPresetGroup presetGroup : getWidgetPresets()) {
      for (WidgetPreset preset : presetGroup.getWidgets()) {
        // A type is added once per preset that lists global_widgets, so duplicates are kept, and
        // the order follows groups and then presets.
        if (preset.getDisplayedFor().contains("global_widgets")) {
          results.add(preset.getType());
        }
      }
    }
    return results;
  }

  public List<WidgetPresetGroup> getPresetsForScreen(int portalId,
                                                      ScreenKey screenKey,
                                                      boolean includeArchived) {
    List<WidgetPresetGroup> presetGroups = getWidgetPresets();
    List<WidgetPresetGroup> matchingPresetGroups = new ArrayList<>();
    for (WidgetPresetGroup presetGroup : presetGroups) {
      List<WidgetPreset> validPresets = new ArrayList<>();
      for (WidgetPreset preset : presetGroup.getWidgets()) {
        // A preset with a gate is kept only if the portal has that gate; ungated presets skip the
        // check.
        if (Truthiness.truthy(preset.getGate()) && !gatesClient.hasValue(preset.getGate(), portalId)) continue;
        if (!preset.getDisplayedFor().contains(screenKey.name())) continue;
        validPresets.add(preset);
      }
      if (!validPresets.isEmpty()) {
        // Kept presets go into a new group object so the cached groups are never trimmed; a group
        // with no kept presets is dropped.
        matchingPresetGroups.add(new WidgetPresetGroup(presetGroup.getLabel(), presetGroup.getName(), validPresets));
      }
    }
    // Only the edit and layouts screens get a trailing Global Modules group. It is built from the
    // portal's non-deleted widgets, including archived ones when includeArchived is set, and is
    // added only when non-empty.
    if (screenKey == ScreenKey.edit || screenKey == ScreenKey.layouts) {
      ModelQuery.ModelQueryBuilder query = ModelQuery.builder()
          .whereNotDeleted()
          .addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(portalId));

      if (!includeArchived) {
        query.addCondition(DSL.field(DSL.name("archived_at"), Long.class).eq(0L));
      }

      List<WidgetPreset> globalWidgets = widgetRepository.get().listFor(portalId, query.asQuery()).stream()
          .map(widget -> new WidgetPreset("global_widget", widget.getName(), widget.getType(), widget.getLabel(), Arrays.asList(Category.EMAIL.getId())))
          .collect(Collectors.toList());
      if (globalWidgets.size() > 0) {
        matchingPresetGroups.add(new WidgetPresetGroup("Global Modules", "global_modules", globalWidgets));
      }
    }
    return matchingPresetGroups;
  }

  public Map<String, Boolean> getPermLockedWidgetTypes() {
    return getWidgetPresets()
        .stream()
        .flatMap(group -> group.getWidgets()
            .stream())
        .collect(Collectors.toMap(WidgetPreset::getType, WidgetPreset::isPermanentlyLocked));
  }
}
