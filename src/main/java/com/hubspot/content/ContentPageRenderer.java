/*
 * Fills a TemplateContext with everything a single content page needs before its template renders:
 * page metadata, the analytics tracking snippet, body classes, category-specific data, and the
 * header and footer include strings. renderContentPage is the entry point and runs these steps in
 * a fixed order, each writing named keys into the shared context. buildHeadTags runs last because
 * it extends the header and footer strings already in the context, and it also writes meta_author,
 * html_lang and html_lang_dir. Blog posts with a parent blog get extra canonical, social, RSS and
 * footer output, and per-portal feature flags switch the CSS macro names and the named body
 * classes.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.seventeen.common.base.Joiner;
import com.hubspot.content.data.content.ContentLanguageVariantRepository;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogAuthor;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.ISO639Code;
import com.hubspot.content.model.PageMeta;
import com.hubspot.content.model.utils.Slugifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContentPageRenderer {
  private final static Logger LOG = LoggerFactory.getLogger(ContentPageRenderer.class);
  private final EditorAssetTags headerLinkBuilder;
  /**
   * Read through get() each time the analytics snippet is built, not captured once at
   * construction.
   */
  private final Value2<String> analyticsDomain;
  private final Value2<String> scriptLoaderBaseUrl;
  private final PageContextBuilder analyticsHelper;
  private final SocialLocaleResolvers cosConfig;
  private final BlogPageContextPopulator blogPostRenderer;
  private final EmailContentPreparer emailRenderer;
  private final PerformableFormPopulator landingPageRenderer;
  private final UngateChecker featureChecker;
  /**
   * Used only to invalidate the portal's contents cache when category rendering meets a content
   * object of the wrong subclass.
   */
  private final ContentRenderingCache cacheClearer;
  private final ContentLanguageVariantRepository languageVariantRepository;
  private final SiteSettingsRepository siteSettingsRepository;

  /**
   * Per-portal flag; when ungated, the CSS expressions use the require_* macros instead of
   * include_*.
   */
  private final static String HEAD_REVAMP_FLAG = "cos_renderer_head_revamp";

  @Inject
  public ContentPageRenderer(
                  PageContextBuilder analyticsHelper,
                  SocialLocaleResolvers cosConfig,
                  BlogPageContextPopulator blogPostRenderer,
                  EmailContentPreparer emailRenderer,
                  PerformableFormPopulator landingPageRenderer,
                  UngateChecker featureChecker,
                  @Named("content.rendering.analytics.domain")
                  Value2<String> analyticsDomain,
                  @Named("content.rendering.script.loader.baseUrl")
                  Value2<String> scriptLoaderBaseUrl,
                  EditorAssetTags headerLinkBuilder,
                  ContentRenderingCache cacheClearer,
                  ContentLanguageVariantRepository languageVariantRepository,
                  SiteSettingsRepository siteSettingsRepository) {
    this.analyticsHelper = analyticsHelper;
    this.cosConfig = cosConfig;
    this.blogPostRenderer = blogPostRenderer;
    this.emailRenderer = emailRenderer;
    this.landingPageRenderer = landingPageRenderer;
    this.featureChecker = featureChecker;
    this.analyticsDomain = analyticsDomain;
    this.scriptLoaderBaseUrl = scriptLoaderBaseUrl;
    this.headerLinkBuilder = headerLinkBuilder;
    this.cacheClearer = cacheClearer;
    this.languageVariantRepository = languageVariantRepository;
    this.siteSettingsRepository = siteSettingsRepository;
  }

  /**
   * Requires context.getContent() to hold a value, since get() on an empty Optional throws
   * NoSuchElementException. The analytics helper is called only after setPageVariables has put
   * page_meta, content_group and the tracking code into the context. buildHeadTags comes after
   * every other step and extends whatever header and footer includes the context holds by then.
   */
  public void renderContentPage(TemplateContext context) {
    Content content = context.getContent().get();

    setPageVariables(context, content);
    analyticsHelper.populateTemplateContext(context);
    setBodyClasses(context, content);
    renderByCategory(context, content);
    buildHeadTags(context, content);
  }
  
  /**
   * Only blog posts, emails and landing pages get extra data; other categories pass through. A
   * ContentTypeMismatchException is logged and answered by invalidating the portal's cached
   * contents, and the page still renders without that category's data.
   */
  private void renderByCategory(TemplateContext context, Content content) {
    try {
      switch (content.getCategory()) {
        case BLOG_POST:
          blogPostRenderer.populateContext(context);
          break;
        case EMAIL:
          emailRenderer.prepare(context);
          break;
        case LANDING_PAGE:
          landingPageRenderer.addPerformableFormAttributes(context);
          break;
        default:
          break;
      }
    } catch (ContentTypeMismatchException e) {
      LOG.error("Clearing cache for portal {} for incorrect subclass exception", context.getPortalId(), e);
      cacheClearer.invalidateResource(context.getPortalId(), "contents");
    }
  }

  private void buildHeadTags(TemplateContext context, Content content) {

    // Starts from the existing header include string as the first element (empty string if
    // absent), so every tag below is appended after it.
    List<String> headTags = Lists.newArrayList((String) context.get("standard_header_includes", ""));

    // og:url uses the preview URL for the current buffer mode; Objects.toString turns a null URL
    // into the text "null" before HTML escaping.
    headTags.add("<meta property=\"og:url\" content=\"" + StringEscapeUtils.escapeHtml4(Objects.toString(ContentUrls.previewUrl(content, context.getBufferMode()))) + "\"/>");
    ContentGroup group = null;
    boolean isBlogPost = content instanceof BlogPost;

    if (isBlogPost) {
      group = ((BlogPost) content).getParentBlog();
    }

    // group stays null for non-blog content and for posts without a parent blog, and the
    // canonical, social and footer block further down depends on that. The author's name goes to
    // meta_author in the context, not into a header tag.
    if (isBlogPost && group!= null) {
      BlogAuthor blogPostAuthor = ((BlogPost) content).getBlogPostAuthor();
      if (blogPostAuthor != null) {
        String twitterUsername = blogPostAuthor.getTwitterUsername();
        if (StringUtils.isNotBlank(twitterUsername)) {
          headTags.add("<meta name=\"twitter:creator\" content=\"" + StringEscapeUtils.escapeHtml4(twitterUsername) + "\">");
        }

        String fullName = blogPostAuthor.getFullName();
        if (StringUtils.isNotBlank(fullName)) {
          context.put("meta_author", fullName);
        }
      }
    }

    // Preview and public preview pages also get the hsVars script and the editor asset tags.
    if (context.getBufferMode().getIsPublicPreview() || context.getBufferMode().isPreview()) {
      headTags.add(hsVarsScript(context));
      headTags.add(buildPreviewIncludes(context, content));
    }

    List<String> footerIncludes = Lists.newArrayList((String) context.get("standard_footer_includes", ""));

    if (group != null) {
      // Everything in this block is for blog posts only; the blog's footer HTML and share links go
      // into the footer list rather than the head.
      headTags.add("\n<link rel=\"canonical\" href=\"" + StringEscapeUtils.escapeHtml4(content.getAbsoluteUrl()) + "\" />");
      headTags.add(group.getPostHtmlHead());
      headTags.add("<meta property=\"og:type\" content=\"article\"/>");
      headTags.add(buildRssLink(group));
      headTags.add("<meta name=\"twitter:card\" content=\"summary\">");
      headTags.add("<meta name=\"twitter:domain\" content=\"" + StringEscapeUtils.escapeHtml4(group.getLiveDomain()) + "\">");

      // A missing Twitter account becomes an empty string, which isNotBlank then skips.
      String twitterSite = Objects.toString(group.getSocialAccountTwitter(), "");
      if (StringUtils.isNotBlank(twitterSite)) {
        headTags.add("<meta name=\"twitter:site\" content=\"" + StringEscapeUtils.escapeHtml4(twitterSite) + "\">");
      }
      headTags.add(BlogSocialSharing.buildLinkedInLink(group, context.getBufferMode(), cosConfig));
      footerIncludes.add(group.getPostHtmlFooter());
      footerIncludes.add(BlogSocialSharing.buildShareLinks(group, context.getBufferMode(), cosConfig));
    }

    Optional<ISO639Code> pageLanguage = Optional.empty();

    // The content's own language wins; only when it is not truthy is the domain's content_language
    // setting parsed. A null from fromLanguageTag leaves the Optional empty, so html_lang stays
    // unset.
    if (Truthiness.truthy(content.getLanguage())) {
      pageLanguage = Optional.of(content.getLanguage());
    } else if (Truthiness.truthy(context.getDomainSettings())) {
      pageLanguage = Optional.ofNullable(ISO639Code.fromLanguageTag(context.getDomainSettings().getValue("content_language", "", String.class)));
    }

    if (pageLanguage.isPresent()) {
      String languageTag = pageLanguage.get().getLanguageTag();
      headTags.add("<meta http-equiv=\"content-language\" content=\""+ languageTag + "\" />");
      context.put("html_lang", languageTag);
      // html_lang_dir is set only for right-to-left languages, as a ready-made attribute string of
      // the form dir="<tag>".
      if (ISO639Code.TextDirection.RTL.equals(pageLanguage.get().getTextDirection())) {
        context.put("html_lang_dir", String.format("dir=\"%s\"", pageLanguage.get().getTextDirectionTag()));
      }
    }

    // Alternate hreflang links need a portal, an id and a language on the content. The page's own
    // link comes first, using its published URL, then one link per variant that has both a
    // language and a published URL; variants lacking either are dropped without notice.
    if (Truthiness.truthy(content) && Truthiness.truthy(content.getPortalId()) && Truthiness.truthy(content.getId()) && Truthiness.truthy(content.getLanguage())) {
      List<Content> translations = languageVariantRepository.findVariants(content.getPortalId(), content.getId(),
          Optional.ofNullable(content.getTranslatedFromId()));


      headTags.add("<link rel=\"alternate\" hreflang=\"" + StringEscapeUtils.escapeHtml4(content.getLanguage().getLanguageTag()) +"\" href=\""+ StringEscapeUtils.escapeHtml4(Objects.toString(content.getPublishedUrl())) + "\" />");

      translations
          .stream()
          .filter(t -> Truthiness.truthy(t.getLanguage()))
          .filter(t -> Truthiness.truthy(t.getPublishedUrl()))
          .forEach(t -> {
            headTags.add("<link rel=\"alternate\" hreflang=\"" + StringEscapeUtils.escapeHtml4(t.getLanguage().getLanguageTag()) +"\" href=\""+ StringEscapeUtils.escapeHtml4(Objects.toString(t.getPublishedUrl())) + "\" />");
          });
    }


    List<String> css = new ArrayList<>();

    // The flag only swaps the macro family; the HubL expressions stay literal text here and are
    // evaluated later when the template renders, covering default custom CSS, domain or group
    // stylesheets, layout stylesheets and the content's own stylesheets in that order.
    if (featureChecker.isUngated(HEAD_REVAMP_FLAG, context.getPortalId())) {
      css.add("{{ require_default_custom_css(content.include_default_custom_css, template_meta.include_default_custom_css, domain_settings.include_default_custom_css) }}");
      css.add("{{ require_attached_css(content_group.attached_stylesheets or domain_settings.attached_stylesheets, content.enable_domain_stylesheets, template_meta.enable_domain_stylesheets, domain_settings.enable_domain_stylesheets) }}");
      css.add("{{ require_attached_css(template_meta.attached_stylesheets, content.enable_layout_stylesheets) }}");
      css.add("{{ require_attached_css(content.attached_stylesheets) }}");
    } else {
      css.add("{{ include_default_custom_css(content.include_default_custom_css, template_meta.include_default_custom_css, domain_settings.include_default_custom_css) }}");
      css.add("{{ include_attached_css(content_group.attached_stylesheets or domain_settings.attached_stylesheets, content.enable_domain_stylesheets, template_meta.enable_domain_stylesheets, domain_settings.enable_domain_stylesheets) }}");
      css.add("{{ include_attached_css(template_meta.attached_stylesheets, content.enable_layout_stylesheets) }}");
      css.add("{{ include_attached_css(content.attached_stylesheets) }}");
    }

    headTags.addAll(css);

    List<String> headOverrides = Lists.newArrayList();
    // Taken before the user's head HTML and the asset placeholders are appended, so
    // required_head_tags holds only the generated tags.
    context.put("required_head_tags", StringUtils.join(headTags, '\n'));
    headOverrides.add(content.getHeadHtml());
    // skipNulls makes a null head HTML yield an empty string instead of "null".
    context.put("user_head_overrides", Joiner.on('\n').skipNulls().join(headOverrides));
    // The overrides are read back from the context and appended, so standard_header_includes
    // carries them after the generated tags.
    headTags.add(Objects.toString(context.get("user_head_overrides"), ""));

    // The content's footer HTML (empty when null) and the Google Analytics footer snippet follow
    // any blog footer and share links.
    footerIncludes.add(Objects.toString(content.getFooterHtml(), ""));
    footerIncludes.add(buildFooterAnalytics(content, context.getDomainSettings()));

    // The assets that tags queue while the page renders (require_css, require_js) replace these.
    headTags.add(context.getCssHeadAssets().getPlaceholder());
    headTags.add(context.getJsHeadAssets().getPlaceholder());
    // Only the footer gets a JS placeholder; CSS is placed in the head alone.
    footerIncludes.add(context.getJsFooterAssets().getPlaceholder());

    // The joined strings replace the values read at the start, which they already contain as their
    // first element.
    context.put("standard_header_includes", StringUtils.join(headTags, '\n'));
    context.put("standard_footer_includes", StringUtils.join(footerIncludes, '\n'));
  }

  /**
   * Builds a one-line script defining hsVars.app_hs_base_url from the context value, or an empty
   * string when the key is absent.
   */
  String hsVarsScript(final TemplateContext context) {
    return "<script>var hsVars = { app_hs_base_url: '" + context.get("app_hs_base_url", "") + "' };</script>";
  }

  /**
   * content_group_id starts at 0 and is replaced only for blog posts with a parent blog, by the
   * content's group id or 0 if that is null. Other content gets a ContentGroup built from its page
   * meta so templates still find content_group, but group is set only for blog posts.
   */
  private void setPageVariables(final TemplateContext context, Content content) {
    PageMeta pageMeta = new PageMeta(content, content.getAbsoluteUrl());
    context.put("page_meta", pageMeta);

    setAnalyticsCode(context, content);

    context.put("content_id", content.getId());
    context.put("content_group_id", 0);

    ContentGroup group = content instanceof BlogPost ? ((BlogPost) content).getParentBlog() : null;

    if (group != null) {
      context.put("content_group", group);
      context.put("group", group);
      context.put("content_group_id", com.google.common.base.Objects.firstNonNull(content.getContentGroupId(), 0));
    } else {
      context.put("content_group", new ContentGroup(pageMeta));
    }

    context.put("canonical_url", content.getAbsoluteUrl());
    context.put("absolute_url", content.getAbsoluteUrl());
    context.put("slug", content.getSlug());
  }

  private void setAnalyticsCode(TemplateContext context, Content content) {
    // Tracking is suppressed with an empty string when the request disallows or excludes tracking,
    // or when the page is a preview.
    if(!context.getRequest().isTrackingAllowed() || context.getBufferMode().isPreview() || context.getRequest().isTrackingExcluded()) {
      context.put("hubspot_analytics_tracking_code", "");
    } else {
      // Values are bound as JavaScript literal text: absent ids become the word null,
      // legacy_page_id and language_code are wrapped in double quotes, and canonical_url is left
      // blank unless isOkStatus holds. content_id is given the translated-from id first, then the
      // page's own id, then null.
      Snippets.TemplateBuilder str = Snippets.template("context/analytics-code")
              .bind("portal_id", content.getPortalId())
              .bind("page_type", content.getAnalyticsPageType())
              .bind("canonical_url", analyticsHelper.isOkStatus(context) ? StringEscapeUtils.escapeEcmaScript(content.getAbsoluteUrl()): "")
              .bind("pk", content.getAnalyticsPageId())
              .bind("content_id", Truthiness.truthyOr(content.getTranslatedFromId(), content.getId(), "null"))
              .bind("analytics_domain", analyticsDomain.get())
              .bind("script_loader_base_url", scriptLoaderBaseUrl.get())
              .bind("content_group_id", Truthiness.truthyOr(content.getContentGroupId(), "null"))
              .bind("ab_test_id", Truthiness.truthyOr(content.getAbTestId(), "null"))
              .bind("legacy_page_id", "\"" + content.getAnalyticsPageId() + "\"")
              .bind("language_variant_id", Truthiness.truthyOr(content.getId(), "null"))
              .bind("language_code", (Truthiness.truthy(content.getLanguage()) ? "\"" + content.getLanguage().getLanguageTag() + "\"" : "null"))
              .bind("use_unified_script_loader", featureChecker.isUngated("ScriptLoader:CosRenderer", context.getPortalId()));

      context.put("hubspot_analytics_tracking_code", str.toString());
    }
  }

  /**
   * The order of checks matters: a landing page with subcategory site_page gets "hs-site-page
   * page", other landing pages "hs-landing-page hs-page", emails "hs-email", and every remaining
   * category falls to "hs-blog-post". For content id 42 as a landing page with the named-classes
   * flag ungated and no blog, the result is "hs-content-id-42 hs-landing-page hs-page " because
   * the empty id class still adds a separator.
   */
  private void setBodyClasses(TemplateContext context, Content content) {
    String categoryClass;

    if (content.getCategory() == Category.LANDING_PAGE && "site_page".equals(content.getSubcategory())) {
      categoryClass = "hs-site-page page";
    } else if (content.getCategory() == Category.LANDING_PAGE) {
      categoryClass = "hs-landing-page hs-page";
    } else if (content.getCategory() == Category.EMAIL) {
      categoryClass = "hs-email";
    }  else {
      categoryClass = "hs-blog-post";
    }

    String blogNameClass = "";
    String blogIdClass = "";

    ContentGroup group = content instanceof BlogPost ? ((BlogPost) content).getParentBlog() : null;

    // The blog classes stay empty unless the parent blog has a truthy id.
    if (group != null && Truthiness.truthy(group.getId())) {
      blogNameClass = "hs-blog-name-" + Slugifier.slugifyLimited(group.getName());
      blogIdClass = "hs-blog-id-" + group.getId();
    }

    List<String> bodyClasses = Lists.newArrayList(
            "hs-content-id-" + content.getId(),
            categoryClass
    );

    // Ungating this flag drops the path, name and blog-name classes; the blog-id class is added
    // either way. The name uses the unwrapped_name value, with getName() as the default.
    if (!featureChecker.isUngated("cos_dont_add_named_body_classes", context.getPortalId())) {
      bodyClasses.add("hs-content-path-" + Slugifier.slugifyLimited(content.getSlug()));
      bodyClasses.add("hs-content-name-" + Slugifier.slugifyLimited(content.getValue("unwrapped_name", content.getName(), String.class)));
      bodyClasses.add(blogNameClass);
    }

    bodyClasses.add(blogIdClass);

    String builtinBodyClasses = StringUtils.join(bodyClasses, " ");
    context.put("builtin_body_classes", builtinBodyClasses);
  }

  /**
   * Returns an empty string when there are no domain settings or the account is blank, so nothing
   * is added to the footer.
   */
  private String buildFooterAnalytics(Content content, DomainSettings domainSettings) {
    String account = domainSettings == null ? null : domainSettings.getGoogleAnalyticsAccount();

    if (StringUtils.isBlank(account)) {
      return "";
    }

    return Snippets
            .template("context/footer-analytics-code")
            .bind("account", account)
            .bind("domain", content.getLiveDomain())
            .bind("performable_page_id", content.getPerformableGuid())
            .bind("performable_variation_letter", content.getPerformableVariationLetter())
            .toString();
  }

  /**
   * Appends rss.xml to the blog's absolute URL, inserting a slash only when missing: URLs ending
   * in /blog and /blog/ both give .../blog/rss.xml. The isNotBlank check also keeps charAt off an
   * empty string; a blank URL yields an empty string.
   */
  private String buildRssLink(ContentGroup contentGroup) {

    String absoluteUrl = contentGroup.getAbsoluteUrl();
    if (StringUtils.isNotBlank(absoluteUrl)) {

      StringBuilder str = new StringBuilder(absoluteUrl);
      if (str.charAt(str.length() - 1) != '/') {
          str.append("/");

      }
      str.append("rss.xml");
      return "<link rel=\"alternate\" type=\"application/rss+xml\" href=\"" + StringEscapeUtils.escapeHtml4(str.toString()) + "\">";
    }
    return "";
  }

  /**
   * Joins the asset tags for the content and the context's bundle request, one per line.
   */
  private String buildPreviewIncludes(TemplateContext context, Content content) {
    List<String> previewIncludes = headerLinkBuilder.getAssetTags(content,
            context.getBundleRequest());
    return StringUtils.join(previewIncludes, "\n");
  }

}
