/*
 * Renders the blog subscription tag as an embedded forms snippet for the resolved blog's
 * subscription form. render first validates params and falls back to a dummy form when
 * BlogResolver finds no blog. If FormModule produces an inline message, render returns that
 * instead. Otherwise it fills the blog-subscribe-embed-code-template with page, portal,
 * environment and form settings. wrapWithTitle adds the title heading around either output unless
 * no_title is true.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JinjavaDoc(
    value = "Blog subscription module",
    params = {
        @JinjavaParam(
            value = "select_blog",
            desc = "Selects which blog subscription form to render",
            type = "'default' or blog id",
            defaultValue = "default"
        ),
        @JinjavaParam(
            value = "title",
            desc = "Defines text in an h3 tag title above the subscribe form",
            defaultValue = "Subscribe Here!"
        ),
        @JinjavaParam(
            value = "no_title",
            desc = " If True, the h3 tag above the title is removed",
            type = "boolean",
            defaultValue = "False"
        ),
        @JinjavaParam(
            value = "response_message",
            desc = "Defines the inline thank-you message that is rendered when a user submits a form",
            defaultValue = "Thanks for Subscribing!"
        ),
        @JinjavaParam(
            value = "edit_form_link",
            desc = "Generates a link that allows users to click through to the corresponding Form editor screen"
        )
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% blog_subscribe \"blog_subscribe\" %}"
        ),
        @JinjavaSnippet(
            code = "{% blog_subscribe \"subscribe_designers_blog\" select_blog=\"default\", title=\"Subscribe to the Designers Blog\", response_message=\"Thanks for Subscribing!\", label=\"Blog Email Subscription\", overrideable=False %}"
        )
    }
)
public class BlogSubscribe extends AbstractTag {

  private static final Logger LOG = LoggerFactory.getLogger(BlogSubscribe.class);

  private static final long serialVersionUID = -867905959791756489L;

  private static final Set<String> SUPPORTED_PARAMS = ImmutableSet.of(
      "select_blog",
      "title",
      "response_message"
  );

  private BlogResolver blogResolver;
  private Environment2 environment;
  private UngateChecker featureChecker;
  // These configuration values are read through get() on each render rather than once at
  // construction.
  private Value2<String> legacyShimUrl;
  private Value2<String> embedUrl;

  @Inject
  public BlogSubscribe(
    @Named("content.rendering.hsforms.embedLegacyShimUrl")
    Value2<String> legacyShimUrl,
    @Named("content.rendering.hsforms.embedUrl")
    Value2<String> embedUrl,
    BlogResolver blogResolver,
    Environment2 environment,
    UngateChecker featureChecker
  ) {
    this.legacyShimUrl = legacyShimUrl;
    this.embedUrl = embedUrl;
    this.blogResolver = blogResolver;
    this.environment = environment;
    this.featureChecker = featureChecker;
  }

  @Override
  public String getName() {
    return "blog_subscribe";
  }

  @Override
  public Set<String> getSupportedParams() {
    return BlogSubscribe.SUPPORTED_PARAMS;
  }

  // Wraps html in the title snippet, using "Subscribe Here!" when no title is set, and binds the
  // widget name alongside it.
  private String wrapWithTitle(WidgetDefinition widgetDefinition, String html) {
    String title = widgetDefinition.getString("title", "Subscribe Here!");
    return Snippets.template("hubl/blog-subscribe-html-title")
        .bind("widget_name", widgetDefinition.getName())
        .bind("title", title)
        .bind("html", html)
        .toString();
  }

  @Override
  public String render(WidgetDefinition widgetDefinition, WidgetContext context) {
    validateParams(widgetDefinition);
    // The blog is resolved here and again below to get the form GUID. A missing blog yields the
    // dummy form, which is always wrapped in the title whatever no_title says.
    if (isBlogMissing(widgetDefinition, context)) {
      return renderDummyForm(widgetDefinition);
    }

    RequestContext2 request = context.getRequest();
    Integer portalId = context.getPortalId();
    Content content = context.getContent();
    // contentType defaults to the landing page category name. Listing views override it with
    // listing-page; otherwise the content's own category name is used. Content without a category
    // is logged and keeps the default.
    String contentType = Category.LANDING_PAGE.getName();

    if (context.getIsListingView()) {
      contentType = "listing-page";
    } else if (Truthiness.truthy(content)) {
      if (Truthiness.truthy(content.getCategory())) {
        contentType = content.getCategory().getName();
      } else {
        LOG.error("Content found with no Category.");
      }
    }

    // A non-blank inline message from FormModule becomes the whole output before any embed code is
    // built. It gets the title wrapper unless no_title is true.
    String inlineMessage = FormModule.renderInlineMessage(request, content, widgetDefinition);

    if (StringUtils.isNotBlank(inlineMessage)) {
      if (!Boolean.TRUE.equals(widgetDefinition.getBoolean("no_title", Boolean.FALSE))) {
        inlineMessage = wrapWithTitle(widgetDefinition, inlineMessage);
      }
      return inlineMessage;
    }

    ContentGroup relevantBlog = blogResolver.findBlog(widgetDefinition, context);

    String subscriptionFormGuid = null;
    if (relevantBlog != null) {
      subscriptionFormGuid = relevantBlog.getSubscriptionFormGuid();
    }

    // Defaults apply when there is no content or when its id or HTML title is not truthy: page id
    // 1 and page name None.
    Long pageId = 1L;
    String pageName = "None";

    if (content != null) {
      if (Truthiness.truthy(content.getId())) {
        pageId = content.getId();
      }
      if (Truthiness.truthy(content.getHtmlTitle())) {
        pageName = content.getHtmlTitle();
      }
    }

    String formsHost = "js.forms-qa.example";
    String env = "qa";
    String envStr = "env: \"qa\",";
    // Non-production renders point at the QA forms host and pass an env setting into the script.
    // Production clears both strings, so no env option is written.
    if (environment.isProd()) {
      formsHost = "js.forms.example";
      env = "";
      envStr = "";
    }

    final boolean formsNextUngated = featureChecker.isUngated("forms-legacy-embed", portalId);

    final String shimUrl = legacyShimUrl.get();

    final String formCode;
    if (StringUtils.isNotBlank(subscriptionFormGuid)) {
      Map<String, Object> payload = new HashMap<>();
      payload.put("content_type", contentType);
      payload.put("env_str", envStr);
      payload.put("embed_legacy_shim_url", shimUrl);
      payload.put("form_guid", subscriptionFormGuid);
      payload.put("forms_legacy_url", "https://" + formsHost + "/forms/current.js");
      // A new random instance id in the range 0 to 9999 is drawn on every render.
      payload.put("form_instance_id", ThreadLocalRandom.current().nextInt(10_000));
      payload.put("form_key", widgetDefinition.getName());
      payload.put("forms_next_ungated", !formsNextUngated);
      payload.put("env_suffix", env);
      payload.put("page_id", pageId);
      payload.put("page_name", stripLineBreaks(pageName));
      payload.put("portal_id", portalId);
      payload.put("js_footer_assets", context.getJsFooterAssets());

      String embedUrlVal = embedUrl.get();
      // Outside production, a _hsFormEmbedUrl request parameter overrides the configured embed
      // URL; production ignores it.
      if (!environment.isProd() && request.getParameter("_hsFormEmbedUrl") != null) {
        embedUrlVal = request.getParameter("_hsFormEmbedUrl");
      }
      payload.put("embed_url", embedUrlVal);
      // When the inline-message feature is on for the portal, a non-blank response_message is
      // passed as inline_message. Otherwise the form gets a redirect back to the current scheme,
      // domain and path, carrying an hsFormKey query from FormModule.formKeyFor and the widget
      // name as the anchor.
      if (featureChecker.isUngated("Forms:COS:InlineMessage", portalId)) {
        if (!StringUtils.isBlank(
            widgetDefinition.getString("response_message", ""))) {
          payload.put("inline_message", widgetDefinition.getString("response_message", ""));
        }
      } else {
        payload.put(
            "redirect_url",
            request.getScheme() + "://" + request.getDomain() + request.getPath() + "?hsFormKey="
                + FormModule.formKeyFor(ZonedDateTime.now(), widgetDefinition.getName()) + "#" + widgetDefinition.getName()
        );
      }
      formCode = Snippets.template("hubl/blog-subscribe-embed-code-template").bindAll(payload).toString();

      if (!Boolean.TRUE.equals(widgetDefinition.getBoolean("no_title", Boolean.FALSE))) {
        return wrapWithTitle(widgetDefinition, formCode);
      }
    } else {
      // With no subscription form GUID the tag renders nothing, not even the title.
      formCode = "";
    }
    return formCode;
  }

  private static final Pattern LINE_BREAK = Pattern.compile("\\r|\\n");

  // Trims the page name and removes every carriage return and newline, so a title of My, a
  // newline, then Post becomes MyPost.
  protected String stripLineBreaks(String str) {
    return LINE_BREAK.matcher(str.trim()).replaceAll("");
  }

  // Resolves the blog only to test it for null; render resolves it again separately.
  protected boolean isBlogMissing(WidgetDefinition widgetDefinition, WidgetContext context) {
    return blogResolver.findBlog(widgetDefinition, context) == null;
  }

  private String renderDummyForm(WidgetDefinition widgetDefinition) {
    return wrapWithTitle(
        widgetDefinition,
        Snippets.forName("hubl/blog-subscribe-dummy-form-html")
    );
  }

}
