/*
 * Renders a menu from a link tree given directly in the menu_tree param rather than from a stored
 * site menu. loadPageTree and buildNode turn the nested link maps into node maps, looking up page
 * and blog URLs in the repositories for linked ids, and wrap the result in a root PageTreeNode.
 * render then writes fixed flow, level, flyout, root type and site map params into the widget
 * definition. It hands a MenuContext built from that definition to the inherited renderMenu, so
 * the markup matches the advanced menu.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.seventeen.common.collect.ImmutableMap;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.data.content.GeneralContentRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.PageTreeNode;
import com.hubspot.content.model.RootType;
import com.hubspot.content.model.SiteMenu;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

@JinjavaDoc(
  value = "Simple menu, uses static link structure",
  params = {
    @JinjavaParam(
      value = "orientation",
      type = "enum horizontal|vertical",
      defaultValue = "horizontal",
      desc = "Defines classes of menu markup to allow to style the orientation of menu items on the page"
    ),
    @JinjavaParam(
      value = "menu_tree",
      type = "json list",
      desc = "Menu structure including page link names and target URLs"
    )
  },
  snippets = {
    @JinjavaSnippet(
      code = "{% simple_menu \"simple_menu\" %}"
    ),
    @JinjavaSnippet(
      code = "{% simple_menu \"my_simple_menu\" orientation=\"horizontal\", label=\"Simple Menu\" %}"
    )
  }
)
public class SimpleMenuTag extends AdvancedMenuTag {
  private static final long serialVersionUID = 4640746668306421952L;
  // The params this tag reports through getSupportedParams.
  private static final Set<String> SUPPORTED_PARAMS = ImmutableSet.of(
    "menu_tree",
    "orientation"
  );

  private final BlogRepository blogRepository;
  private final GeneralContentRepository contentRepository;

  @Inject
  public SimpleMenuTag(
    MenuContextFactory menuContextFactory,
    BlogRepository blogRepository,
    GeneralContentRepository contentRepository
  ) {
    super(menuContextFactory);
    this.blogRepository = blogRepository;
    this.contentRepository = contentRepository;
  }

  @Override
  public String getName() {
    return "simple_menu";
  }

  @Override
  public Set<String> getSupportedParams() {
    return SUPPORTED_PARAMS;
  }

  // Overrides the parent's render, so no fallback snippet, breadcrumb branch or has_menu_tag flag
  // applies; renderMenu is called directly.
  @Override
  public String render(WidgetDefinition widgetDef, RenderContext2 renderContext) {
    validateParams(widgetDef);

    PageTreeNode rootPageTreeNode = loadPageTree(widgetDef, renderContext.getPortalId());
    SiteMenu menuData = new SiteMenu();
    menuData.setPagesTreeNode(rootPageTreeNode);

    // orientation is copied to flow, with horizontal as the default. A max_levels of
    // Integer.MAX_VALUE lets every nesting level render. These params are written before the
    // MenuContext is built from widgetDef.
    widgetDef.putParam("flow", widgetDef.getString("orientation", "horizontal"));
    widgetDef.putParam("max_levels", Integer.MAX_VALUE);
    widgetDef.putParam("flyouts", true);
    widgetDef.putParam("root_type", RootType.site_root.name());
    widgetDef.putParam("site_map_name", "");
    return renderMenu(new MenuContext(widgetDef, renderContext, Optional.of(menuData)));
  }

  // Wraps the links under a root map that holds only children. renderMenu renders that root's
  // children, never the root itself.
  private PageTreeNode loadPageTree(WidgetDefinition widgetDef, Integer portalId) {
    List<Map<String, ?>> links = widgetDef.getList("menu_tree", new ArrayList<>());
    return new PageTreeNode(buildNode(portalId, ImmutableMap.of("children", links)));
  }

  // Removes every character from 0x00 to 0x20 and lowercases with Locale.ROOT before the prefix
  // check, so "Java Script:x", with a space or tab, normalizes to "javascript:x" and is caught
  // whatever the default locale.
  private static boolean isScriptUrl(String url) {
    String normalized = url.replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.ROOT);
    return normalized.startsWith("javascript:");
  }

  // Converts one link map to a node map and recurses into its children. Every node is marked
  // published and gets a fresh random guid on each call, so guids differ between renders.
  private Map<String, Object> buildNode(Integer portalId, Map<String, ?> linkData) {
    Map<String, Object> node = new HashMap<>();

    node.put("label", linkData.get("linkLabel"));
    node.put("is_published", Boolean.TRUE);
    node.put("guid", UUID.randomUUID().toString());

    // Stays "#" when a linked id matches neither content nor blog, or when linkUrl is empty or a
    // script URL.
    String url = "#";

    // A pageLinkId that is not a Number throws ClassCastException here.
    Number contentId = (Number) linkData.get("pageLinkId");
    if (Truthiness.truthy(contentId)) {
      // Tries content first, then a blog with the same id; a result counts only if its id is
      // truthy.
      Optional<Content> maybeContent = contentRepository.findById(
        portalId,
        contentId.longValue()
      );

      if (maybeContent.isPresent() && Truthiness.truthy(maybeContent.get().getId())) {
        Content content = maybeContent.get();
        url = content.getAbsoluteUrl();
      } else {
        Optional<ContentGroup> maybeBlog = blogRepository.findById(
          portalId,
          contentId.longValue()
        );

        if (maybeBlog.isPresent() && Truthiness.truthy(maybeBlog.get().getId())) {
          url = maybeBlog.get().getAbsoluteUrl();
        }
      }

      // Set whenever pageLinkId is truthy, even if no URL was found.
      node.put("page_id", contentId);
    } else {
      String linkUrl = (String) linkData.get("linkUrl");
      if (Truthiness.truthy(linkUrl) && !isScriptUrl(linkUrl)) {
        url = linkUrl;
      }
    }

    node.put("url", url);
    // Defaults to _self when linkTarget is missing or not truthy.
    node.put("link_target", Truthiness.truthyOr((String) linkData.get("linkTarget"), "_self"));

    // Trimmed, then prefixed with "?" unless it already starts with "?" or "#": "a=1&b=2" becomes
    // "?a=1&b=2", "#top" stays as it is, and a blank value gives "".
    String urlParams = Truthiness.truthyOr((String) linkData.get("linkParams"), "").trim();
    if (urlParams.length() > 0 && !StringUtils.startsWithAny(urlParams, "?", "#")) {
      urlParams = "?" + urlParams;
    }
    node.put("url_param_str", urlParams);

    List<Map<String, ?>> linkChildren = (List<Map<String, ?>>) linkData.get("children");
    List<Map<String, Object>> childNodes = new ArrayList<>();

    // A missing children list yields an empty list, so every node has a children entry.
    if (linkChildren != null) {
      for (Map<String, ?> linkChild : linkChildren) {
        childNodes.add(buildNode(portalId, linkChild));
      }
    }

    node.put("children", childNodes);

    return node;
  }
}
