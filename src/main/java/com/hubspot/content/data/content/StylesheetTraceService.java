/*
 * Builds a StylesheetTrace that lists the sources of CSS that can reach one content item: head
 * markup, style overrides, and stylesheet lists attached to the page, the domain and the layout.
 * traceFor drives the work. It resolves the content's template path to a layout and picks a
 * default style through a fallback chain. It then calls findCssLinks, resolveStylePath and
 * addPaths to turn template ids, style ids and head markup into stylesheet paths. The helpers keep
 * no state between calls and read only through the injected repositories.
 */
package com.hubspot.content.data.content;

import com.google.common.base.Objects;
import com.google.inject.Inject;
import com.hubspot.content.Value2;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.data.styles.StyleRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Blog;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.Style;
import com.hubspot.content.model.layout.Layout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Named;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class StylesheetTraceService {
  /**
   * Captures the raw text between the parentheses of a get_public_template_url_by_id call, up to
   * the first closing parenthesis; for {{ get_public_template_url_by_id(123) }}, group 1 is 123.
   */
  private static final Pattern templateUrlByIdPattern = Pattern.compile("\\{\\{\\s*get_public_template_url_by_id\\(([^\\)]+)\\)\\s*\\}\\}", Pattern.UNICODE_CHARACTER_CLASS | Pattern.UNICODE_CASE);
  /**
   * Captures the single- or double-quoted argument of get_public_template_url; for {{
   * get_public_template_url('custom/site.css') }}, group 1 is custom/site.css.
   */
  private static final Pattern templateUrlPattern = Pattern.compile("\\{\\{\\s*get_public_template_url\\(\\s*['\"]([^'\")]+)['\"]\\s*\\)\\s*}}", Pattern.UNICODE_CHARACTER_CLASS | Pattern.UNICODE_CASE);

  private final BlogRepository blogRepository;
  private final TemplateRepository templateRepository;
  private final LayoutRepository layoutRepository;
  private final StyleRepository styleRepository;
  private final SiteSettingsRepository siteSettingsRepository;
  private final Value2<String> defaultCustomCssPath;

  @Inject
  public StylesheetTraceService(SiteSettingsRepository siteSettingsRepository, LayoutRepository layoutRepository, TemplateRepository templateRepository,
                                BlogRepository blogRepository, StyleRepository styleRepository, @Named("hubspot.default.custom.css.path") Value2<String> defaultCustomCSSPath) {
    this.blogRepository = blogRepository;
    this.templateRepository = templateRepository;
    this.layoutRepository = layoutRepository;
    this.styleRepository = styleRepository;
    this.siteSettingsRepository = siteSettingsRepository;
    this.defaultCustomCssPath = defaultCustomCSSPath;
  }

  /**
   * Returns the .css paths referenced in markup. Links found by template id come first, resolved
   * through the template repository, then links named directly by path, each group in document
   * order. Duplicates are kept, and a null doc yields an empty list.
   */
  public List<String> findCssLinks(String doc, int portalId) {
    List<String> cssLinks = new ArrayList<>();
    List<String> templateIds = new ArrayList<>();

    String text = Objects.firstNonNull(doc, "");
    Matcher matcher = templateUrlByIdPattern.matcher(text);
    while (matcher.find()) {
      templateIds.add(matcher.group(1));
    }

    // Non-numeric captures are skipped, and so are ids whose template is missing or whose path
    // does not end in .css.
    for (String templateId : templateIds) {
      if (NumberUtils.isNumber(templateId)) {
        Optional<ExtensionResource> template = templateRepository.findById(portalId, Long.valueOf(templateId));
        if (template.isPresent() && template.get().getPath().endsWith(".css")) {
          cssLinks.add(template.get().getPath());
        }
      }
    }

    Matcher matcherPath = templateUrlPattern.matcher(text);
    while (matcherPath.find()) {
      String path = matcherPath.group(1);
      // The suffix check is case-sensitive, so a path ending in .CSS is dropped.
      if (path.endsWith(".css")) {
        cssLinks.add(path);
      }
    }

    return cssLinks;
  }

  /**
   * Uses only the content's own override and returns null when there is none; it does not use the
   * blog or domain fallbacks that traceFor applies.
   */
  public String resolveStyleOverride(Content content) {
    String styleOverrideId = content.getStyleOverrideId();
    if (StringUtils.isEmpty(styleOverrideId)) {
      return null;
    }

    return resolveStylePath(styleOverrideId, content.getPortalId());
  }

  /**
   * A value that is not all digits is taken as a path already and returned unchanged, e.g.
   * hubspot-default-plain. A digit string like 42 is looked up as a style, and the style's linked
   * resource id is then looked up as a template. Returns null if either lookup finds nothing.
   */
  public String resolveStylePath(Object styleId, int portalId) {
    // The argument must be a String; any other type throws ClassCastException.
    String sId = (String) styleId;

    // A null id fails isDigits and is returned as null.
    if (!NumberUtils.isDigits(sId)) {
      return sId;
    }

    Style style = styleRepository.getStyle(styleId, portalId);
    if (style == null) {
      return null;
    }

    Optional<ExtensionResource> templateTask = templateRepository.findById(portalId, style.getLinkedResourceId());
    if (!templateTask.isPresent()) {
      return null;
    }

    return templateTask.get().getPath();
  }

  /**
   * Each map must have an "id" entry. Entries with an id that is not all digits or no matching
   * template are dropped. Kept maps gain a "path" key in place and are returned as the same instances.
   */
  List<Map<String, Object>> addPaths(List<Map<String, Object>> cssFiles, int portalId) {
    List<Map<String, Object>> withPaths = new ArrayList<>();
    for (Map<String, Object> cssFile : cssFiles) {
      // Ids are compared in their toString form, so a numeric 42 and the string 42 behave alike.
      String id = cssFile.get("id").toString();
      if (!NumberUtils.isDigits(id)) {
        continue;
      }

      Optional<ExtensionResource> file = templateRepository.findById(portalId, Long.valueOf(id));
      if (file.isPresent()) {
        cssFile.put("path", file.get().getPath());
        withPaths.add(cssFile);
      }
    }

    return withPaths;
  }

  public StylesheetTrace traceFor(Content content) {
    StylesheetTrace trace = new StylesheetTrace();
    trace.setId(content.getId().toString());
    trace.setDefaultCustomCssPath(defaultCustomCssPath.get());

    String templatePath = content.getTemplatePath();
    // A blog post with no truthy template path of its own uses its parent blog's listing template
    // path.
    if (!Truthiness.truthy(templatePath) && content instanceof BlogPost) {
      BlogPost post = (BlogPost) content;
      templatePath = post.getParentBlog().getListingTemplatePath();
    }

    Optional<Layout> layout = Optional.empty();
    // A built-in layout is looked up only for paths not marked as generated. If that is skipped or
    // finds nothing, the template at the path is found and the layout it was generated from is
    // used.
    if (!layoutRepository.isGeneratedPath(templatePath)) {
      layout = layoutRepository.findBuiltinByPath(templatePath);
    }

    if (!layout.isPresent()) {
      Optional<ExtensionResource> template =
          Optional.ofNullable(templateRepository.findByPathOnly(templatePath, content.getPortalId()));

      if (template.isPresent()) {
        layout = layoutRepository.find(content.getPortalId(), template.get().getGeneratedFromLayoutId());
      }
    }

    if (layout.isPresent()) {
      trace.setIncludeDefaultCustomCSS(Objects.firstNonNull(layout.get().getIncludeDefaultCustomCss(), false));
      trace.setLayoutHeadCustomCss(findCssLinks(layout.get().getCustomHead(), content.getPortalId()));
    }

    Optional<Blog> blog = Optional.empty();

    SiteSettings siteSettings = siteSettingsRepository.getByPortalId(content.getPortalId());
    // Always present, since it is built with Optional.of from the site settings and the content's
    // resolved domain.
    Optional<DomainSettings> domainSettings =
        Optional.of(new DomainSettings(siteSettings, content.getResolvedDomain()));

    // The default style chain is the content's own override, then the blog's default group style
    // (blog posts only), then the domain's default page style, then hubspot-default-plain.
    String styleOverrideId = content.getStyleOverrideId();
    if (StringUtils.isEmpty(styleOverrideId) && content.getCategory() == Category.BLOG_POST) {
      Optional<Blog> optionalBlog = blogRepository.findById(content.getPortalId(), content.getContentGroupId());
      if (optionalBlog.isPresent()) {
        styleOverrideId = optionalBlog.get().getDefaultGroupStyleId();
      }
    }

    if (StringUtils.isEmpty(styleOverrideId) && domainSettings.isPresent()) {
      // Converted with toString, so a numeric id becomes its digit string; null becomes empty and
      // falls through to the built-in default.
      styleOverrideId = Objects.firstNonNull(domainSettings.get().getDefaultPageStyleId(), "").toString();
    }

    if (StringUtils.isEmpty(styleOverrideId)) {
      styleOverrideId = "hubspot-default-plain";
    }

    trace.setDomainDefaultStyle(resolveStylePath(styleOverrideId, content.getPortalId()));

    trace.setPageAttachedStylesheets(addPaths(content.getAttachedStylesheets(), content.getPortalId()));

    trace.setContentHeadCustomCss(findCssLinks(content.getHeadHtml(), content.getPortalId()));
    trace.setContentStyleOverride(resolveStyleOverride(content));

    // A null flag counts as false, so domain stylesheets need an explicit true.
    if (Objects.firstNonNull(content.getEnableDomainStylesheets(), false)) {
      List<Map<String, Object>> attachedStylesheets;
      // The domain's own list wins when it is non-empty; otherwise the site-wide list is used.
      if (domainSettings.isPresent() && CollectionUtils.isNotEmpty(domainSettings.get().getAttachedStylesheets())) {
        attachedStylesheets = domainSettings.get().getAttachedStylesheets();
      } else {
        attachedStylesheets = siteSettings.getAttachedStylesheets();
      }

      trace.setDomainAttachedStylesheets(addPaths(attachedStylesheets, content.getPortalId()));
    }

    // A null flag counts as true here, so only an explicit false leaves layout stylesheets out.
    if (layout.isPresent() && Objects.firstNonNull(content.getEnableLayoutStylesheets(), true)) {
      List<Map<String, Object>> attachedStylesheets = layout.get().getAttachedStylesheets();

      trace.setLayoutAttachedStylesheets(addPaths(attachedStylesheets, content.getPortalId()));
    }

    if (domainSettings.isPresent()){
      trace.setDomainHeadCustomCss(findCssLinks(domainSettings.get().getHeadHtml(), content.getPortalId()));
    }

    return trace;
  }
}
