/*
 * Prepares the TemplateContext for a blog listing page, where no single post is shown: it seeds
 * pagination defaults and the default language, derives the page URL from the request and the
 * blog's live domain, and writes page meta, analytics code, body classes and header and footer
 * includes. populateListingPage is the sole entry point and requires context.getContentGroup() to
 * hold the blog. It appends to any header and footer include strings already in the context
 * instead of replacing them, and the same per-portal flags as content pages choose the CSS macro
 * names and the named body classes.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogAuthor;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.PageMeta;
import com.hubspot.content.model.Topic;
import com.hubspot.content.model.utils.Slugifier;
import com.hubspot.content.model.utils.URIHelpers;
import com.yammer.metrics.annotation.Timed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class ListingPageRenderer {
  private final PageContextBuilder analyticsHelper;
  private final SocialLocaleResolvers cosConfig;
  private final Value2<String> analyticsDomain;
  private final Value2<String> scriptLoaderBaseUrl;
  /**
   * Supplies html_lang; listing pages do not resolve a language from the blog.
   */
  private Value2<String> defaultLanguage;
  /**
   * Injected buffer mode passed to the social link builders; analytics suppression checks the
   * context's buffer mode instead.
   */
  private final BufferMode bufferMode;
  private final UngateChecker featureChecker;

  private final static String HEAD_REVAMP_FLAG = "cos_renderer_head_revamp";

  @Inject
  public ListingPageRenderer(PageContextBuilder analyticsHelper,
                             SocialLocaleResolvers cosConfig,
                             UngateChecker featureChecker,
                             @Named("content.rendering.analytics.domain")
                             Value2<String> analyticsDomain,
                             @Named("content.rendering.script.loader.baseUrl")
                             Value2<String> scriptLoaderBaseUrl,
                             @Named("content.data.language.default")
                             Value2<String> defaultLanguage,
                             BufferMode bufferMode) {
    this.analyticsHelper = analyticsHelper;
    this.cosConfig = cosConfig;
    this.featureChecker = featureChecker;
    this.analyticsDomain = analyticsDomain;
    this.scriptLoaderBaseUrl = scriptLoaderBaseUrl;
    this.defaultLanguage = defaultLanguage;
    this.bufferMode = bufferMode;
  }

  @Timed
  public void populateListingPage(TemplateContext context, BlogAuthor blogAuthor, Topic topic) {
    // Pagination values are set to 0 and simple_list_page to false before anything else is
    // written.
    context.put("last_page_num", 0);
    context.put("current_page_num", 0);
    context.put("next_page_num", 0);
    context.put("simple_list_page", false);
    context.put("html_lang", defaultLanguage.get());

    ContentGroup group = context.getContentGroup().get();
    context.setLocale(group.getLocale());

    String rawPath = StringUtils.equals(context.getRequest().getPath(), "/") ? "" : context.getRequest().getPath();
    String absoluteUrl = context.getRequest().getScheme() + "://" + group.getLiveDomain() + rawPath;

    PageMeta pageMeta = new PageMeta(group, absoluteUrl);

    // An author takes precedence over a topic; at most one of them is added to the page meta.
    if (blogAuthor != null) {
      pageMeta.addAuthor(blogAuthor);
    } else if (topic != null) {
      pageMeta.addTopic(topic);
    }

    context.put("page_meta", pageMeta);

    // Same suppression rules as content pages, but a listing has no content, A/B test, legacy page
    // id or language, so those bind the literal null and page_type is listing-page.
    if(context.getRequest().isTrackingAllowed() && !context.getBufferMode().isPreview() && !context.getRequest().isTrackingExcluded()) {
      Snippets.TemplateBuilder str = Snippets.template("context/analytics-code")
      .bind("portal_id", context.getPortalId())
      .bind("page_type", "listing-page")
      .bind("canonical_url", analyticsHelper.isOkStatus(context) ? StringEscapeUtils.escapeEcmaScript(absoluteUrl): "")
      .bind("pk", group.getAnalyticsPageId())
      .bind("content_group_id", Truthiness.truthyOr(group.getId(), "null"))
      .bind("content_id", "null")
      .bind("ab_test_id", "null")
      .bind("legacy_page_id", "null")
      .bind("analytics_domain", analyticsDomain.get())
      .bind("script_loader_base_url", scriptLoaderBaseUrl.get())
      .bind("language_variant_id", "null")
      .bind("language_code", "null")
      .bind("use_unified_script_loader", featureChecker.isUngated("ScriptLoader:CosRenderer", context.getPortalId()));
      context.put("hubspot_analytics_tracking_code", str.toString());
    } else {
      context.put("hubspot_analytics_tracking_code", "");
    }


    context.put("content_group", group);
    context.put("group", group);
    context.put("content_id", 0);
    // Uses 0L when the blog has no id.
    context.put("content_group_id", Optional.ofNullable(group.getId()).orElse(0L));
    context.put("is_listing_view", true);

    // Placeholder post carrying the listing's page meta and group
    context.put("content", new BlogPost(pageMeta, group));
    context.put("slug", group.getSlug());

    // Called only once content, group and page meta are already in the context.
    analyticsHelper.populateTemplateContext(context);

    // The first element is a single space, so the joined string begins with two spaces before
    // hs-blog-id-. The request path is URL-decoded before it is slugified.
    List<String> bodyClasses = Lists.newArrayList(" ", "hs-blog-id-" + group.getId(), "hs-blog-listing");

    if (!featureChecker.isUngated("cos_dont_add_named_body_classes", context.getPortalId())) {
      bodyClasses.add("hs-content-path-" + Slugifier.slugifyLimited(URIHelpers.urlDecode(context.getRequest().getPath())));
      bodyClasses.add("hs-blog-name-" + Slugifier.slugifyLimited(group.getName()));
    }

    String builtinBodyClasses = StringUtils.join(bodyClasses, " ");

    context.put("builtin_body_classes", builtinBodyClasses);

    List<String> standardHeaderIncludes = new LinkedList<>();

    standardHeaderIncludes.add(group.getHtmlHead());
    standardHeaderIncludes.add("<meta property=\"og:type\" content=\"blog\"/>");
    standardHeaderIncludes.add("<meta name=\"twitter:card\" content=\"summary\"/>");
    standardHeaderIncludes.add("<meta name=\"twitter:domain\" content=\"" + StringEscapeUtils.escapeHtml4(group.getLiveDomain()) + "\">");
    standardHeaderIncludes.add(buildRssLink(group));
    standardHeaderIncludes.add(BlogSocialSharing.buildLinkedInLink(group, bufferMode, cosConfig));

    List<String> css = new ArrayList<>();

    // Three CSS expressions, one fewer than for content pages: there is no
    // content.attached_stylesheets entry.
    if (featureChecker.isUngated(HEAD_REVAMP_FLAG, context.getPortalId())) {
      css.add("{{ require_default_custom_css(content.include_default_custom_css, template_meta.include_default_custom_css, domain_settings.include_default_custom_css) }}");
      css.add("{{ require_attached_css(content_group.attached_stylesheets or domain_settings.attached_stylesheets, content.enable_domain_stylesheets, template_meta.enable_domain_stylesheets, domain_settings.enable_domain_stylesheets) }}");
      css.add("{{ require_attached_css(template_meta.attached_stylesheets, content.enable_layout_stylesheets) }}");
    } else {
      css.add("{{ include_default_custom_css(content.include_default_custom_css, template_meta.include_default_custom_css, domain_settings.include_default_custom_css) }}");
      css.add("{{ include_attached_css(content_group.attached_stylesheets or domain_settings.attached_stylesheets, content.enable_domain_stylesheets, template_meta.enable_domain_stylesheets, domain_settings.enable_domain_stylesheets) }}");
      css.add("{{ include_attached_css(template_meta.attached_stylesheets, content.enable_layout_stylesheets) }}");
    }

    standardHeaderIncludes.addAll(css);

    // Appended after any existing header string with a newline; a null entry such as a missing RSS
    // link joins as an empty string under StringUtils.join. The footer likewise gains the blog's
    // footer HTML and share links.
    context.put("standard_header_includes", context.get("standard_header_includes", "") + "\n" + StringUtils.join(standardHeaderIncludes, "\n"));
    context.put("standard_footer_includes", context.get("standard_footer_includes", "") + "\n" +
      group.getHtmlFooter() + "\n" + BlogSocialSharing.buildShareLinks(group, bufferMode, cosConfig));

    // required_head_tags becomes a copy of the whole header string just written, including
    // whatever it held before.
    context.put("required_head_tags", context.get("standard_header_includes"));

    context.put("canonical_url", absoluteUrl);
    context.put("absolute_url", absoluteUrl);
  }

  /**
   * Adds a slash before rss.xml only when the URL lacks one; a blank URL gives null instead of a
   * tag.
   */
  private String buildRssLink(ContentGroup contentGroup) {
    if (StringUtils.isNotBlank(contentGroup.getAbsoluteUrl())) {
    String url = contentGroup.getAbsoluteUrl().endsWith("/")
    ? contentGroup.getAbsoluteUrl() + "rss.xml"
    : contentGroup.getAbsoluteUrl() + "/rss.xml";
    return "<link rel=\"alternate\" type=\"application/rss+xml\" href=\"" + StringEscapeUtils.escapeHtml4(url) + "\">";
    } else {
      return null;
    }
  }

}
