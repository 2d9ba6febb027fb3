/*
 * Gives a typed view over the Jinjava context that widget tags share. Getters read an entry by key
 * in the requested type and return the given default, or null, when it is absent. The widget
 * lists, attribute defaults, widget data and attached ids are created lazily and stored back in
 * the context, so later calls and other tags add to the same objects. The in_container flag
 * decides where addWidget records a widget and whether addContainerWidget records anything.
 */
package com.hubspot.content;

import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.BundleRequest;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.JsonBodiedEntity;
import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.lib.tag.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WidgetContext {
  private static final Logger LOG = LoggerFactory.getLogger(WidgetContext.class);

  public static final String IN_CONTAINER = "in_container";
  public static final String CONTAINER_WIDGETS = "container_widgets";
  public static final String ALL_WIDGETS = "all_widgets";
  public static final String PARENT_WIDGET_NAME = "parent_widget_name";
  public static final String PARENT_CUSTOM_WIDGET_NAME = "parent_custom_widget_name";

  private final Context context;

  public WidgetContext(Context context) {
    this.context = context;
  }

  public <T> T getAttribute(String key, Class<T> clazz) {
    return getAttributeOrDefault(key, clazz, null);
  }

  public <T> T getAttributeOrDefault(String key, Class<T> clazz, T defaultValue) {
    return JsonBodiedEntity.getValueFromMap(context, key, defaultValue, clazz);
  }

  public void put(String key, Object value) {
    context.put(key, value);
  }

  public Object removeAttribute(String key) {
    return context.remove(key);
  }

  @NotNull
  public Integer getPortalId() {
    return getAttribute("portal_id", Integer.class);
  }

  public Content getContent() {
    return getAttribute("content", Content.class);
  }

  public Email getEmail() {
    Content content = getContent();
    // Null content returns null without a warning. Content of another type logs a warning and
    // returns null instead of failing on the cast.
    if (content != null && !(content instanceof Email)) {
      LOG.warn("Attempted to retrieve Email but Content was of type " + content.getClass().getSimpleName());
      return null;
    }
    return (Email) content;
  }

  public BlogPost getBlogPost() {
    Content content = getContent();
    // Same rule as getEmail: the result is null for absent or non-blog content.
    if (content != null && !(content instanceof BlogPost)) {
      LOG.warn("Attempted to retrieve BlogPost but Content was of type {}", content.getClass().getSimpleName());
      return null;
    }
    return (BlogPost) content;
  }

  public ContentGroup getContentGroup() {
    return getAttribute("content_group", ContentGroup.class);
  }

  @NotNull
  public Boolean getIsListingView() {
    return getAttribute("is_listing_view", Boolean.class);
  }

  @NotNull
  public RequestContext2 getRequest() {
    return getAttribute("request", RequestContext2.class);
  }

  @NotNull
  public DomainSettings getSiteSettings() {
    return getAttribute("site_settings", DomainSettings.class);
  }

  public ContactContext getRequestContact() {
    return getAttribute("request_contact", ContactContext.class);
  }

  @NotNull
  public BufferMode getBufferMode() {
    return getAttribute("buffer_mode", BufferMode.class);
  }

  @NotNull
  public BundleRequest getBundleRequest() {
    // The default is built on each call and, unlike the lists below, is not put into the context
    // here.
    return getAttributeOrDefault("bundle_request", BundleRequest.class, new BundleRequest());
  }

  public AssetCollection getCssAssets() {
    return getAttributeOrDefault("css_assets", AssetCollection.class, new AssetCollection(AssetCollection.AssetLocation.CSS_HEAD));
  }

  public AssetCollection getJsHeadAssets() {
    return getAttributeOrDefault("js_head_assets", AssetCollection.class, new AssetCollection(AssetCollection.AssetLocation.JS_HEAD));
  }

  public AssetCollection getJsFooterAssets() {
    return getAttributeOrDefault("js_footer_assets", AssetCollection.class, new AssetCollection(AssetCollection.AssetLocation.JS_FOOTER));
  }

  /**
   * Returns null both when no tag is registered for the type and when the registered tag is not a
   * WidgetTag.
   */
  public WidgetTag getWidgetTag(String widgetType) {
    Tag tag = context.getTag(widgetType);
    if (tag != null && WidgetTag.class.isAssignableFrom(tag.getClass())) {
      return (WidgetTag)tag;
    }
    return null;
  }

  /**
   * A widget is recorded once per name: in widgets_in_containers while in a container, otherwise
   * in all_widgets. A later widget with an existing name is ignored, so the first one wins.
   */
  public void addWidget(Widget2 widget) {
    List<Widget2> widgetsInContextForKey = getIsInContainer() ? getWidgetsInContainers() : getAllWidgets();
    // skip widgets already recorded under the same name
    for (Widget2 widget2 : widgetsInContextForKey) {
      if (StringUtils.equals(widget2.getName(), widget.getName())) {
        return;
      }
    }
    widgetsInContextForKey.add(widget);
  }

  public boolean hasParentCustomWidget() {
    String customWidgetName = getAttributeOrDefault(PARENT_CUSTOM_WIDGET_NAME, String.class, null);
    return customWidgetName != null;
  }

  public List<Widget2> getAllWidgets() {
    return getOrCreateList(ALL_WIDGETS);
  }

  public List<Widget2> getWidgetsInContainers() {
    return getOrCreateList("widgets_in_containers");
  }

  /**
   * A LinkedList is created and stored on first use, so every later caller appends to the same
   * list.
   */
  private List<Widget2> getOrCreateList(String key) {
    List<Widget2> list = getAttribute(key, List.class);
    if (list == null) {
      list = new LinkedList<>();
      put(key, list);
    }
    return list;
  }

  /**
   * Follows the same first-name-wins rule as addWidget, for the all_flex_areas list.
   */
  public void addFlexArea(Widget2 widget) {
    List<Widget2> flexAreas = getAllFlexAreas();
    for (Widget2 existingFlexArea : flexAreas) {
      if (StringUtils.equals(existingFlexArea.getName(), widget.getName())) {
        return;
      }
    }
    flexAreas.add(widget);
  }

  public List<Widget2> getAllFlexAreas() {
    return getOrCreateList("all_flex_areas");
  }

  public void putAttributeDefault(String attribute, String value) {
    getAttributeDefaults().put(attribute, value);
  }

  public Map<String, Object> getAttributeDefaults() {
    Map<String, Object> attDefaults = getAttribute("attribute_defaults", Map.class);
    if (attDefaults == null) {
      attDefaults = new HashMap<>();
      put("attribute_defaults", attDefaults);
    }
    return attDefaults;
  }

  /**
   * The params are keyed by widget name, so a later widget with the same name replaces the earlier
   * entry.
   */
  public void putWidgetData(WidgetDefinition widgetDefinition) {
    getWidgetData().put(widgetDefinition.getName(), widgetDefinition.getParams());
  }

  public Map<String, Object> getWidgetData() {
    Map<String, Object> widgetData = getAttribute("widget_data", Map.class);
    if (widgetData == null) {
      widgetData = new HashMap<>();
      put("widget_data", widgetData);
    }
    return widgetData;
  }

  /**
   * Does nothing unless the in_container flag is true. The list is created for the first widget.
   */
  public void addContainerWidget(WidgetDefinition widget) {
    if(getIsInContainer()) {
      List<WidgetDefinition> containerWidgets = getAttribute(CONTAINER_WIDGETS, List.class);
      if (containerWidgets == null) {
        containerWidgets = new ArrayList<>();
        put(CONTAINER_WIDGETS, containerWidgets);
      }
      containerWidgets.add(widget);
    }
  }

  /**
   * An absent flag and a false flag both mean not in a container.
   */
  public boolean getIsInContainer() {
    return BooleanUtils.isTrue(getAttribute(IN_CONTAINER, Boolean.class));
  }

  /**
   * Returns true if the id was already recorded. On the first call for an id, it records the id
   * and returns false.
   */
  public boolean markAttached(Long widgetId) {
    return !getAlreadyAttachedIds().add(widgetId);
  }

  public boolean hasAttachedIds() {
    return getAlreadyAttachedIds().size() > 0;
  }

  private Set<Long> getAlreadyAttachedIds() {
    Set<Long> alreadyAttachedIds = getAttribute("already_attached_ids", Set.class);
    if (alreadyAttachedIds== null) {
      alreadyAttachedIds = new HashSet<>();
      put("already_attached_ids", alreadyAttachedIds);
    }
    return alreadyAttachedIds;
  }

  public Context getContext() {
    return context;
  }
}
