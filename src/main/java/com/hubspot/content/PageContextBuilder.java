/*
 * Fills a TemplateContext with the variables a page template reads before rendering: base
 * defaults, contact data, time zones, header and footer include HTML, literal constants, an
 * optional preview screenshot script and, for some buffer modes, merge-tag placeholders.
 * populateTemplateContext runs the private steps in a fixed order, because later steps read keys
 * that earlier ones wrote. The builder holds only injected services and configured values, and it
 * calls get() on each Value2 when it is used, so one singleton serves every request. All per-page
 * state lives in the passed context and in the DomainSettings it exposes, which the merge-tag step
 * edits in place.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.seventeen.common.base.Objects;
import com.hubspot.content.data.s3.Static3;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.Contents;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.ISO639Code;
import com.hubspot.content.model.PageMeta;
import com.hubspot.content.model.SiteSettings;

import java.net.URI;
import java.net.URISyntaxException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTimeZone;

@Singleton
public class PageContextBuilder {
  private final PortalCache domainService;
  private final UngateChecker featureToggles;
  private final Static3 staticAssets;
  private final TimeZoneProvider2 timeZoneProvider;

  private final Value2<String> hubspotDomain;
  private final Value2<String> jqueryUrl;
  private final Value2<String> jqueryMigrateUrl;
  private final Value2<String> jqueryLatestUrl;
  private final Value2<String> staticDomain;
  private Value2<String> defaultLanguage;

  /**
   * Feature flag that switches header and footer assembly to the v2 templates and moves jQuery
   * into the context's JS asset collections.
   */
  private static final String HEAD_REVAMP_FLAG = "cos_renderer_head_revamp";
  /**
   * Exact jQuery version setting that selects the latest 1.x URL instead of the default jQuery
   * URL.
   */
  private static final String JQUERY_1_11_VERSION = "1.11.x";

  @Inject
  public PageContextBuilder(
    PortalCache domainService,
    UngateChecker featureToggles,
    Static3 staticAssets,
    TimeZoneProvider2 timeZoneProvider,
    @Named("app.domain.hubspot") Value2<String> hubspotDomain,
    @Named("content.rendering.header.jquery.url") Value2<String> jqueryUrl,
    @Named("content.rendering.header.jquery.migrate.url") Value2<String> jqueryMigrateUrl,
    @Named(
      "content.rendering.header.jquery.latest.1.x.url"
    ) Value2<String> jqueryLatestUrl,
    @Named("hubspot.static.v2.domain") Value2<String> staticDomain,
    @Named("content.data.language.default") Value2<String> defaultLanguage
  ) {
    this.domainService = domainService;
    this.featureToggles = featureToggles;
    this.staticAssets = staticAssets;

    this.jqueryUrl = jqueryUrl;
    this.jqueryMigrateUrl = jqueryMigrateUrl;
    this.jqueryLatestUrl = jqueryLatestUrl;

    this.timeZoneProvider = timeZoneProvider;
    this.hubspotDomain = hubspotDomain;
    this.staticDomain = staticDomain;
    this.defaultLanguage = defaultLanguage;
  }

  /**
   * Order matters. addBaseVariables must run before addHeaderFooterIncludes, because the footer
   * binds app_hs_base_url and hubspot_analytics_tracking_code from the context.
   * addContactVariables runs before addMergeTagPlaceholders, so for pre-processed templates the
   * placeholders replace the contact maps. The screenshot step reads standard_header_includes, so
   * it must follow the header step.
   */
  public void populateTemplateContext(TemplateContext context) {
    addBaseVariables(context);
    addContactVariables(context);
    addTimeZoneVariables(context);
    addHeaderFooterIncludes(context);
    addConstantVariables(context);

    // Only template previews get the screenshot script; for other modes standard_header_includes
    // is left as built.
    if (context.getBufferMode().getIsTemplatePreview()) {
      addScreenshotScript(context);
    }

    addMergeTagPlaceholders(context);
  }

  /**
   * Two independent modes that can both apply. A pre-processed template gets ContactVariable
   * objects in place of the four contact maps. Pass-through merge tags get literal "{{...}}"
   * strings, so rendering writes the tag text rather than a value.
   */
  private void addMergeTagPlaceholders(TemplateContext context) {
    if (context.getBufferMode().getIsPreProcessedTemplate()) {
      context.put("contact", new ContactVariable("contact"));
      context.put("account", new ContactVariable("account"));
      context.put("company", new ContactVariable("company"));
      context.put("owner", new ContactVariable("owner"));
    }

    if (context.getBufferMode().getIsPassThroughMergetags()) {
      // The anchor snippet binds unsubscribe_link to the tag text, not a URL, and reads the font
      // color from the domain settings, which are not overwritten below.
      context.put(
        "unsubscribe_anchor",
        Snippets
          .template("context/unsubscribe-anchor")
          .bind("unsubscribe_link", "{{unsubscribe_link}}")
          .bind(
            "secondary_font_color",
            context.getDomainSettings().getSecondaryFontColor()
          )
          .toString()
      );
      context.put("encrypted_contact_id", "{{encrypted_contact_id}}");
      context.put("view_as_page_url", "{{view_as_page_url}}");
      context.put(
        "subscription_confirmation_url",
        "{{subscription_confirmation_url}}"
      );
      context.put("unsubscribe_link", "{{unsubscribe_link}}");
      context.put("unsubscribe_link_all", "{{unsubscribe_link_all}}");

      // The settings object is changed in place, so anything reading it after this call sees the
      // placeholder strings. Variables such as company_name were copied from it earlier by
      // addHeaderFooterIncludes and keep the values read then.
      final DomainSettings domainSettings = context.getDomainSettings();
      domainSettings.setCompanyName("{{site_settings.company_name}}");
      domainSettings.setCompanyStreetAddress1(
        "{{site_settings.company_street_address_1}}"
      );
      domainSettings.setCompanyStreetAddress2(
        "{{site_settings.company_street_address_2}}"
      );
      domainSettings.setCompanyCity("{{site_settings.company_city}}");
      domainSettings.setCompanyState("{{site_settings.company_state}}");
      domainSettings.setCompanyZip("{{site_settings.company_zip}}");
      domainSettings.setCompanyCountry("{{site_settings.company_country}}");
      domainSettings.setCompanyPhone("{{site_settings.company_phone}}");

      // Site settings get the same placeholders, so templates reading company fields through
      // either object print the same tag.
      final SiteSettings siteSettings = domainSettings.getSiteSettings();
      siteSettings.setCompanyName("{{site_settings.company_name}}");
      siteSettings.setCompanyStreetAddress1(
        "{{site_settings.company_street_address_1}}"
      );
      siteSettings.setCompanyStreetAddress2(
        "{{site_settings.company_street_address_2}}"
      );
      siteSettings.setCompanyCity("{{site_settings.company_city}}");
      siteSettings.setCompanyState("{{site_settings.company_state}}");
      siteSettings.setCompanyZip("{{site_settings.company_zip}}");
      siteSettings.setCompanyCountry("{{site_settings.company_country}}");
      siteSettings.setCompanyPhone("{{site_settings.company_phone}}");
    }
  }

  /**
   * putIfAbsent keeps values a caller stored in the context beforehand, while plain put overwrites
   * them on every call.
   */
  private void addBaseVariables(TemplateContext context) {
    context.putIfAbsent("is_listing_view", Boolean.FALSE);
    context.put("home_url", "/");
    context.put("builtin_body_classes", "");
    context.put("static_domain", staticDomain.get());
    context.put("wrap_field_tag", "span");
    context.put("html_lang", defaultLanguage.get());
    // The appDomain request parameter is used only if it resolves to the configured app host or a
    // sibling under the same parent domain; see resolveAppBaseUrl.
    context.put(
      "app_hs_base_url",
      resolveAppBaseUrl(context.getRequest().getParameter("appDomain"))
    );

    // The empty default means the alias below copies a string when no tracking code was supplied.
    context.putIfAbsent("hubspot_analytics_tracking_code", "");
    context.put(
      "hubspot_tracking_code",
      context.get("hubspot_analytics_tracking_code")
    );

    // New collections are made on each call, so widgets gathered for one context are not shared
    // with another.
    context.put("all_widgets", new LinkedList<>());
    context.put("widget_data", new HashMap<>());

    // Null-object defaults let templates read content fields without the keys being missing.
    context.putIfAbsent("content", Contents.NULL_CONTENT);
    context.putIfAbsent("content_group", Contents.NULL_CONTENT_GROUP);

    // An id is generated only when none is present, so a caller-supplied render pass id is kept.
    if (context.get("render_pass_id") == null) {
      context.put("render_pass_id", UUID.randomUUID().toString());
    }
  }

  /**
   * Builds the standard header and footer HTML from the domain settings, page meta and configured
   * asset URLs, and stores both strings plus several settings values in the context. When the head
   * revamp flag is ungated for the portal, jQuery and the common JS and CSS go into the context's
   * asset collections and the v2 templates get an empty jquery_import. Otherwise the jQuery tags
   * are rendered inline into the header template.
   */
  private void addHeaderFooterIncludes(TemplateContext context) {
    final RequestContext2 request = context.getRequest();
    final long portalId = context.getPortalId();
    final DomainSettings settings = context.getDomainSettings();

    context.put(
      "js_integrations",
      ImmutableList.copyOf(settings.getValidatedJavaScriptIntegrations().values())
    );
    context.put("company_name", settings.getCompanyName());
    context.put("meta_author", settings.getCompanyName());
    context.put("company_can_spam_info", settings.getCompanyCanSpamInfo());

    final String companyDomain = resolveCompanyDomain(settings);
    context.put("company_domain", companyDomain);

    // linked_logo is built only when the logo source counts as set under Truthiness.NOT_NONE_STR;
    // the plain logo below is built whatever the source is.
    if (Truthiness.truthy(settings.getLogoSrc(), Truthiness.NOT_NONE_STR)) {
      context.put(
        "linked_logo",
        "<a href=\"" +
        companyDomain +
        "\"><img border=\"0\" style=\"border:0;margin:0;padding:0;display:block;text-decoration:none;\" src=\"" +
        settings.getLogoSrc() +
        "\" alt=\"" +
        settings.getCompanyName() +
        "\"></a>"
      );
    } else {
      context.put("linked_logo", "");
    }
    context.put(
      "logo",
      "<img style=\"border:0;margin:0;padding:0;display:block;text-decoration:none;\" src=\"" +
      settings.getLogoSrc() +
      "\" class=\"hs-site-logo\" >"
    );
    context.put(
      "favicon_link",
      "<link rel=\"SHORTCUT ICON\" href=\"" +
      settings.getFaviconSrc() +
      "\" >"
    );

    // A page_meta already in the context wins; otherwise one is made from the request URL and
    // stored, so later readers share it.
    PageMeta meta = (PageMeta) context.get("page_meta");
    if (meta == null) {
      meta = new PageMeta(request.getUrl());
      context.put("page_meta", meta);
    }
    context.put("name", meta.getName());

    final String headHtml = settings.getHeadHtml();
    final String footerHtml = settings.getFooterHtml();

    context.put("custom_head_html", headHtml);
    context.put("custom_footer_html", footerHtml);

    // Collects the jQuery script tags; where they end up depends on the feature flag below.
    AssetCollection assets = new AssetCollection(AssetCollection.AssetLocation.JS);

    // A setting of "1.11.x" adds the latest 1.x URL and, if migrate is enabled, the migrate URL
    // after it. Any other value, including null, adds only the default jQuery URL.
    if (JQUERY_1_11_VERSION.equals(settings.getJQueryVersion())) {
      assets.add(new UrlAsset(jqueryLatestUrl.get()));

      if (settings.getIncludeJQueryMigrate()) {
        assets.add(new UrlAsset(jqueryMigrateUrl.get()));
      }
    } else {
      assets.add(new UrlAsset(jqueryUrl.get()));
    }

    String headTemplate = "context/standard-header";
    String footerTemplate = "context/standard-footer";
    String jqueryImport = "";

    if (
      featureToggles.isUngated(HEAD_REVAMP_FLAG, context.getPortalId())
    ) {
      context
        .getCssHeadAssets()
        .add(
          new HeadAsset(
            staticAssets.getUrl("content_shared_assets", "css/public_common.css")
          )
        );

      AssetCollection jsHeadAssets = context.getJsHeadAssets();
      AssetCollection jsFooterAssets = context.getJsFooterAssets();

      // Added after the jQuery URLs so the alias follows the library in the collection and
      // window.jQuery exists when it runs.
      assets.add(new Snippet("<script>hsjQuery = window['jQuery'];</script>"));

      // The whole jQuery group moves together, to either the footer or the head, so the alias
      // stays after the library.
      if (settings.getIncludeJQueryInFooter()) {
        jsFooterAssets.addAll(assets.get());
      } else {
        jsHeadAssets.addAll(assets.get());
      }

      jsFooterAssets.add(
        new UrlAsset(
          staticAssets.getUrl("content_shared_assets", "js/public_common.js")
        )
      );

      headTemplate = "context/standard-header-v2";
      footerTemplate = "context/standard-footer-v2";
    } else {
      // Without the flag, the jQuery tags are rendered to a string here and bound into the v1
      // header as jquery_import.
      jqueryImport = assets.render();
    }

    String header = Snippets
      .template(headTemplate)
      .bind("static_domain", staticDomain.get())
      .bind(
        "common_css_url",
        staticAssets.getUrl("content_shared_assets", "css/public_common.css")
      )
      .bind("jquery_import", jqueryImport)
      .bind("meta_description", meta.getMetaDescription())
      .bind("html_title", meta.getHtmlTitle())
      .bind("logo_src", settings.getLogoSrc())
      .toString();

    // The canonical link is added only when the context has no "group" key and the request status
    // is 200 or unset.
    if (!context.containsKey("group") && isOkStatus(context)) {
      header += "    <link rel=\"canonical\" href=\"" + meta.getCanonicalUrl() + "\" />\n";
    }

    String headerIncludes = header + "\n";
    headerIncludes +=
    Snippets
      .template("hubl/style-tag-html")
      .bind(
        "link_url",
        staticAssets.getUrl("content_shared_assets", "js/css3-mediaqueries.js")
      )
      .toString();

    // Custom head HTML from the settings comes last, after the standard tags.
    context.put("standard_header_includes", headerIncludes + "\n" + headHtml);

    // The footer gets the current epoch milliseconds as ticks, so its output differs on every
    // render.
    Snippets.TemplateBuilder builder = Snippets
      .template(footerTemplate)
      .bind("portal_id", portalId)
      .bind("app_hs_base_url", context.get("app_hs_base_url"))
      .bind(
        "hubspot_analytics_tracking_code",
        context.get("hubspot_analytics_tracking_code")
      )
      .bind("ticks", Instant.now().toEpochMilli())
      .bind(
        "common_js_url",
        staticAssets.getUrl("content_shared_assets", "js/public_common.js")
      );

    // With content present, language comes from the content (or the default when it has none), pk
    // is its id and group_id is its group id or 0. Without content, pk is 0 and group_id falls
    // back to the content group's id or 0.
    if (context.getContent().isPresent()) {
      final ISO639Code language = context.getContent().get().getLanguage();
      builder.bind(
        "language",
        language == null ? defaultLanguage.get() : language.getLanguageTag()
      );
      builder.bind("pk", context.getContent().get().getId());
      builder.bind(
        "group_id",
        context.getContent().map(Content::getContentGroupId).orElse(0L)
      );
    } else {
      builder.bind("language", defaultLanguage.get());
      builder.bind("pk", 0);
      builder.bind(
        "group_id",
        context.getContentGroup().map(ContentGroup::getId).orElse(0L)
      );
    }

    // Concatenation turns the builder into its rendered string, and the custom footer HTML is
    // appended after it.
    context.put("standard_footer_includes", builder + "\n" + footerHtml);
  }

  /**
   * A missing httpStatus attribute counts as 200; any other status, such as 404, gives false.
   */
  public boolean isOkStatus(TemplateContext context) {
    return (
      Optional
        .ofNullable((Integer) context.getRequest().getAttribute("httpStatus"))
        .orElse(200) ==
      200
    );
  }

  /**
   * The default zone is the provider's default, or America/New_York when the provider returns
   * null; each Joda zone is converted to java.time through its id. The local zone and year come
   * from the portal's zone, so year can differ from the eastern date around the new year.
   */
  private void addTimeZoneVariables(TemplateContext context) {
    final ZoneId easternZone = ZoneId.of(
      Objects.firstNonNull(
          timeZoneProvider.getDefaultDateTimeZone(),
          DateTimeZone.forID("America/New_York")
        )
        .getID()
    );
    context.setDefaultTimeZone(easternZone);
    context.put("eastern_dt", ZonedDateTime.now(easternZone));

    final ZoneId localZone = ZoneId.of(
      timeZoneProvider.getDateTimeZone(context.getPortalId()).getID()
    );
    final ZonedDateTime localTime = ZonedDateTime.now(localZone);
    context.setLocalTimeZone(localZone);
    context.put("local_dt", localTime);
    context.put("year", localTime.getYear());
    context.put("utcnow", ZonedDateTime.now(ZoneOffset.UTC));
  }

  /**
   * Preview mode exposes the full contact, account, company and owner maps. A logged-in buffer
   * mode or an authenticated request gets the tag maps instead. Every other case, including a
   * request with no contact context, gets empty maps. request_contact is the raw context, or null
   * when there is none.
   */
  private void addContactVariables(TemplateContext context) {
    final RequestContext2 request = context.getRequest();
    final Optional<ContactContext> optionalContacts = request.getGeoContacts();

    Map<String, ?> contact = Collections.emptyMap();
    Map<String, ?> account = Collections.emptyMap();
    Map<String, ?> company = Collections.emptyMap();
    Map<String, ?> owner = Collections.emptyMap();
    ContactVariable custom = new ContactVariable("custom");

    if (optionalContacts.isPresent()) {
      ContactContext contacts = optionalContacts.get();
      if (context.getBufferMode().isPreview()) {
        contact = contacts.getContactMap();
        account = contacts.getAccountMap();
        company = contacts.getCompanyMap();
        owner = contacts.getOwnerMap();
      } else if (
        context.getBufferMode().getIsLoggedIn() || request.isAuthenticated()
      ) {
        contact = contacts.getContactTags();
        account = contacts.getAccountTags();
        company = contacts.getCompanyTags();
        owner = contacts.getOwnerTags();
      }
    }

    context.put("contact", contact);
    context.put("account", account);
    context.put("company", company);
    context.put("owner", owner);
    context.put("custom", custom);
    context.put("request_contact", optionalContacts.orElse(null));
  }

  /**
   * Literal names such as "true", "True" and "null" are bound, so templates that use them as
   * variable names resolve them to the boolean or to null. Query exposes the first value of each
   * request parameter.
   */
  private void addConstantVariables(TemplateContext context) {
    context.put("site_id", 1);
    context.put("PerformableIsPaid", Boolean.TRUE);
    context.put("VersionID", "000.0");
    context.put("Query", context.getRequest().getParameterMap());
    context.put("null", null);
    context.put("true", Boolean.TRUE);
    context.put("false", Boolean.FALSE);
    context.put("True", Boolean.TRUE);
    context.put("False", Boolean.FALSE);
  }

  /**
   * Starts from the current header includes (empty when absent) and rewrites them only when the
   * previewScreenshot parameter is truthy and the screenshot flag is ungated for the portal; the
   * script is joined on after a newline. The localAssets parameter is passed to the asset URL
   * lookup.
   */
  private void addScreenshotScript(TemplateContext context) {
    final List<String> headerIncludes = Lists.newArrayList(
      (String) context.get("standard_header_includes", "")
    );
    final int portalId = context.getPortalId();
    final boolean localAssets = Truthiness.truthy(
      context.getRequest().getParameter("localAssets")
    );

    if (
      Truthiness.truthy(
        context
          .getRequest()
          .getParameter("previewScreenshot")
      ) &&
      featureToggles.isUngated(
        "cos_template_preview_screenshot_ready",
        portalId
      )
    ) {
      headerIncludes.add(
        "<script>hsjQuery.getScript(\"" +
        staticAssets.getUrl(
          "content_shared_assets",
          "js/template_preview_screenshot_ready.js",
          localAssets
        ) +
        "\")</script>"
      );

      context.put("standard_header_includes", StringUtils.join(headerIncludes, '\n'));
    }
  }

  private String resolveCompanyDomain(DomainSettings settings) {
    String companyDomain = "/";
    if (StringUtils.isNotBlank(settings.getCompanyDomain())) {
      companyDomain = settings.getCompanyDomain();
    } else {
      // use the domain of the portal if one has been configured.
      Optional<DomainRecord> domainRecord = domainService.getPortal(
        settings.getPortalId()
      );
      if (domainRecord.isPresent()) {
        companyDomain =
          java.util.Objects.toString(domainRecord.get().getDomain(), StringUtils.EMPTY);
      }
    }

    if (!companyDomain.equals("/") && !hasUrlScheme(companyDomain)) {
      companyDomain = "http://" + companyDomain;
    }

    return companyDomain;
  }

  /**
   * Returns the appDomain parameter unchanged only if it parses as a bare host matching the
   * configured base host, or ending in "." plus the base host's parent. A bare host has no user
   * info, query or fragment, and no path beyond "/". Anything else, including a parse failure,
   * gives the configured base URL. For example, with base host app.example.com the parent is
   * example.com, so eu.example.com is accepted but example.com is not. When the parent has no dot,
   * as for base host example.com, only the exact host passes.
   */
  private String resolveAppBaseUrl(String appDomain) {
    final String baseUrl = getHubspotBaseUrl();
    if (!Truthiness.truthy(appDomain)) {
      return baseUrl;
    }
    try {
      // https is prefixed only so the host can be parsed; the value returned is the caller's
      // string as given.
      final URI uri = new URI(hasUrlScheme(appDomain) ? appDomain : "https://" + appDomain);
      final String host = uri.getHost();
      final String baseHost = new URI(baseUrl).getHost();
      if (
        host == null ||
        baseHost == null ||
        uri.getRawUserInfo() != null ||
        uri.getRawQuery() != null ||
        uri.getRawFragment() != null ||
        !StringUtils.defaultString(uri.getRawPath()).matches("/?")
      ) {
        return baseUrl;
      }
      final String baseParent = baseHost.substring(baseHost.indexOf('.') + 1);
      if (
        host.equalsIgnoreCase(baseHost) ||
        (baseParent.contains(".") && StringUtils.endsWithIgnoreCase(host, "." + baseParent))
      ) {
        return appDomain;
      }
    } catch (URISyntaxException e) {
      // not a usable base url; use the configured one
    }
    return baseUrl;
  }

  private String getHubspotBaseUrl() {
    String hubspotBaseUrl = hubspotDomain.get();
    if (!hasUrlScheme(hubspotBaseUrl)) {
      hubspotBaseUrl = "https://" + hubspotBaseUrl;
    }

    return hubspotBaseUrl;
  }

  /**
   * A leading "//" counts as a scheme, so protocol-relative values are left as they are.
   */
  private boolean hasUrlScheme(String url) {
    return StringUtils.startsWithAny(url, "http://", "https://", "//");
  }
}
