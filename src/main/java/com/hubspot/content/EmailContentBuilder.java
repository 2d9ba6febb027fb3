/*
 * Builds the body, subject, title and slug of an email from either an RSS feed or a blog's
 * published posts, then writes them onto the Email. buildRssEmail picks the path: the blog path
 * loads posts cut by a frequency-based cutoff date, with sample posts standing in for empty
 * previews, while the feed path fetches entries and limits them. Each path changes its items in
 * place (authors, relative links, publish dates, image sizes as it needs) and then goes through
 * renderEmail, which chooses a custom or legacy template from a per-portal flag and the email's
 * own setting. Image sizing follows one rule set throughout: each img's size is read from its
 * style or attributes, scaled, and written back with marker attributes. The builder holds only its
 * injected collaborators, and any failure while building falls back to a default body.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;
import com.google.seventeen.common.base.Strings;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.data.content.BlogPostRepository;
import com.hubspot.content.data.content.GeneralContentRepository;
import com.hubspot.content.data.rss.RssDataFetcher;
import com.hubspot.content.data.rss.RssImageData;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.BlogAuthor;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.rss.RssData;
import com.hubspot.content.model.rss.RssEmailData;
import com.hubspot.content.model.rss.RssItem;
import com.hubspot.content.model.utils.Slugifier;
import com.steadystate.css.dom.CSSStyleDeclarationImpl;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.css.CSSStyleDeclaration;

@Singleton
public class EmailContentBuilder {

  private static final Logger LOG = LoggerFactory.getLogger(EmailContentBuilder.class);

  private final UngateChecker featureFlags;
  private final BlogRepository blogRepository;
  private final BlogPostRepository blogPostRepository;
  private final TrackingPixelRenderer postFooterRenderer;
  private final GeneralContentRepository generalContentRepository;
  private final RssDataFetcher rssDataFetcher;
  private final URLBuilder urlBuilder;

  /**
   * Matches a whole string of an address followed by whitespace and a parenthesised name; group 1
   * is the name. The flags make matching case-insensitive and Unicode-aware.
   */
  private static final Pattern emailSenderNamePattern = Pattern.compile("[^@]+@[^@]+\\.[^@]+\\s+\\((.+)\\)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.UNICODE_CHARACTER_CLASS);
  /**
   * Matches a summary placeholder with any spacing inside the braces, e.g. "{{post.summary}}" or
   * "{{ post.summary }}".
   */
  private static final Pattern summaryPlaceholderPattern = Pattern.compile("\\{\\{\\s*post\\.summary\\s*\\}\\}");

  /**
   * Feature-flag key checked per portal; together with the email's own entry-template switch it
   * selects the custom template path in renderEmail and the rendered featured image in
   * buildBlogEmailData.
   */
  private static final String customRssTemplatesSetting = "cos_email_custom_rss_templates";

  @Inject
  public EmailContentBuilder(UngateChecker featureFlags,
                             BlogRepository blogRepository,
                             BlogPostRepository blogPostRepository,
                             TrackingPixelRenderer postFooterRenderer,
                             GeneralContentRepository generalContentRepository,
                             RssDataFetcher rssDataFetcher,
                             URLBuilder urlBuilder
  ) {
    this.featureFlags = featureFlags;
    this.blogRepository = blogRepository;
    this.blogPostRepository = blogPostRepository;
    this.postFooterRenderer = postFooterRenderer;
    this.generalContentRepository = generalContentRepository;
    this.rssDataFetcher = rssDataFetcher;
    this.urlBuilder = urlBuilder;
  }

  // Builds an email from a provided template context
  public Email buildRssEmail(TemplateContext templateContext) {
    RssEmailData rssEmailData = null;
    // The content must be present and be an Email; otherwise get or the cast throws before the try
    // block.
    Email rssEmail = (Email) templateContext.getContent().get();
    BufferMode bufferMode = templateContext.getBufferMode();

    try {
      // Content-buffer and test-send modes both take the preview route: the preview feed fetch, or
      // for blogs no date cutoff and sample posts when none are found.
      rssEmailData = buildEmailContent(rssEmail, bufferMode.getIsContentBuffer() || bufferMode.getIsTestSend(), templateContext);
    } catch (Exception e) {
      // Any failure, whether fetching or rendering, is logged (timeouts only as warnings) and
      // replaced by a default body with empty subject, title and slug, so an Email is still
      // returned instead of the exception.
      if (e instanceof TimeoutException) {
        LOG.warn("{}-{} - Error fetching RSS Data for email with url {}", rssEmail.getPortalId(), rssEmail.getId(), rssEmail.getRssEmailUrl(), e);
      } else {
        LOG.error("{}-{} - Error fetching RSS Data for email with url {}", rssEmail.getPortalId(), rssEmail.getId(), rssEmail.getRssEmailUrl(), e);
      }
      return applyEmailContent(rssEmail, new RssEmailData("", Snippets.forName("hubl/default-email-body-rss"), "", "", null, ""));
    }

    return applyEmailContent(rssEmail, rssEmailData);
  }

  /**
   * Renders from feed data that was already fetched, using every entry with no cut to the email's
   * maximum entry count.
   */
  public RssEmailData buildRssEmailData(Email email, RssData rssData, TemplateContext templateContext) {
    return buildEmailFromItems(email, rssData, rssData.getEntries(), templateContext);
  }

  /**
   * Posts supplied by the caller are linked to the subscription blog and post-processed by the
   * content repository before rendering; the buffer mode's preview flag stands in for
   * contentBuffer, so previews get no tracking footer.
   */
  public RssEmailData buildEmailFromPosts(Email email, List<BlogPost> posts, TemplateContext templateContext) {
    Long blogId = email.getSubscriptionBlogId();
    Optional<ContentGroup> blog = blogRepository.findById(email.getPortalId(), blogId);

    if (!blog.isPresent()) {
      return new RssEmailData("", "The specified blog post doesn't exist.", "", "", new RssData(), null);
    }

    for (BlogPost post : posts) {
      post.setParentBlog(blog.get());
      generalContentRepository.afterQueryItemContent(post);
    }

    return buildBlogEmailData(blog.get(), posts, email, templateContext.getBufferMode().isPreview(), templateContext);
  }

  private RssEmailData buildEmailContent(Email email, boolean contentBuffer, TemplateContext templateContext) throws Exception {
    if (email.getIsBlogEmail()) {
      return buildBlogEmail(email, contentBuffer, templateContext);
    } else {
      return buildRssEmailFromFeed(email, contentBuffer, templateContext);
    }
  }

  /**
   * Attempt to 'safely' extract just the sender name from a from address
   * @param fromAddress  A from address, with possible sender name in the form "me@example.com (The Me)"
   * @return {String} Just the parsed sender name (`The Me`) if it exists otherwise the fromAddress
   */
  @VisibleForTesting
  protected String extractSenderName(String fromAddress) {
    Matcher matcher = emailSenderNamePattern.matcher(fromAddress);
    if (matcher.matches()) {
      return matcher.group(1);
    }
    return fromAddress;
  }

  private boolean isHubfsUrl(String url) {
    // True only for a non-empty URL containing /hub/, /hubfs/ or /hs-fs/ anywhere in it.
    return !Strings.isNullOrEmpty(url) && (url.contains("/hub/") || url.contains("/hubfs/") || url.contains("/hs-fs/"));
  }

  /**
   * For those URLs the result is always the scale length carried by data; the URL itself is not
   * inspected further.
   */
  @VisibleForTesting
  protected Optional<Integer> getHubfsImageLength(String url, RssImageData data) {
    if (!isHubfsUrl(url)) {
      return Optional.empty();
    }
    int finalLength = data.getScaleLength();
    return Optional.of(finalLength);
  }

  @VisibleForTesting
  protected RssImageData applyFeaturedImageSize(BlogPost blogPost, RssImageData data) {
    // Looks for the post's featured image URL inside the post body to borrow that img's declared
    // size; the incoming data is copied, so the caller's object stays as it was.
    String url = blogPost.getFeaturedImage();
    final RssImageData scaleData = new RssImageData(data);
    if (!Strings.isNullOrEmpty(url)) {
      Document doc = Jsoup.parseBodyFragment(Objects.toString(blogPost.getPostBody(), ""));
      // The URL is quoted so its dots and slashes match literally in the regex test on src, and
      // only the first matching img is used.
      Elements el = doc.select(String.format("img[src~=%s*]", Pattern.quote(url)));
      if (el.size() > 0) {
        Element img = el.first();
        CSSStyleDeclaration styles = null;
        // A style attribute that fails to parse is treated as having no declarations, so sizes
        // then come from the width and height attributes alone.
        try {
          String rawStyles = img.attr("style");
          styles = CssInliner.INSTANCE.parseDeclaration(rawStyles);
        } catch (IOException e) {
          styles = new CSSStyleDeclarationImpl();
        }

        scaleData.setWidth(getImageDimensionPixels(img, "width", styles));
        scaleData.setHeight(getImageDimensionPixels(img, "height", styles));
      }
    }
    // With no featured image or no matching img, the copy keeps the incoming dimensions before
    // being scaled.
    return scaleData.copyScaled();
  }

  /**
   * Normalises every img in an HTML fragment: known pixel sizes go into both the style and the
   * width/height attributes, and images on file-manager paths get marker attributes.
   */
  @VisibleForTesting
  protected String rewriteImageSizes(Integer portalId, TemplateContext context, String emailBody, Email email) {
    final Document doc = Jsoup.parseBodyFragment(emailBody);
    Elements imgs = doc.select("img");
    // Each image starts from these defaults, whose limits come from the email's body and RSS image
    // width settings.
    RssImageData defaultDimensions = new RssImageData(
      0, 0,
      EmailImageWidths.bodyImageWidth(context, email),
      EmailImageWidths.rssImageWidth(email)
    );
    for (Element img : imgs) {
      final boolean hasUpsize = img.hasAttr("data-filemanager-upsize");
      final boolean hasLength = img.hasAttr("data-filemanager-length");
      // Images already carrying a marker were handled in an earlier pass and are skipped, so
      // running this twice over the same HTML leaves them as they are.
      if (hasLength || hasUpsize) {
        continue;
      }
      CSSStyleDeclaration styles = null;
      try {
        String rawStyles = img.attr("style");
        styles = CssInliner.INSTANCE.parseDeclaration(rawStyles);
      } catch (IOException e) {
        styles = new CSSStyleDeclarationImpl();
      }
      RssImageData scaleData = new RssImageData(defaultDimensions);
      scaleData.setWidth(getImageDimensionPixels(img, "width", styles));
      scaleData.setHeight(getImageDimensionPixels(img, "height", styles));

      // A declared size caps the matching limit: width 300 against a max width of 600 lowers the
      // max to 300, while an undeclared size (0) leaves the limit alone.
      if (scaleData.getWidth() > 0) {
        scaleData.setMaxWidth(Math.min(scaleData.getMaxWidth(), scaleData.getWidth()));
      }
      if (scaleData.getHeight() > 0) {
        scaleData.setMaxHeight(Math.min(scaleData.getMaxHeight(), scaleData.getHeight()));
      }

      // A 1×1 image keeps its original markup untouched, style included.
      if (scaleData.getWidth() == 1 && scaleData.getHeight() == 1) {
        continue;
      }

      // The style attribute is dropped here and written back at the end from the parsed
      // declarations, with the sizing properties replaced when a size is known.
      if (img.hasAttr("style")) {
        img.removeAttr("style");
      }
      scaleData = scaleData.copyScaled();
      boolean isHubfs = isHubfsUrl(img.attr("src"));

      // Old width, height and max values are cleared before the scaled ones are set, so only the
      // scaled values remain.
      if (scaleData.getHeight() > 0 || scaleData.getWidth() > 0 || isHubfs) {
        // Remove sizing values
        styles.removeProperty("max-width");
        styles.removeProperty("max-height");
        styles.removeProperty("width");
        styles.removeProperty("height");

        if (scaleData.getHeight() > 0) {
          styles.setProperty("height", String.valueOf(scaleData.getHeight() + "px"), null);
          img.attr("height", String.valueOf(scaleData.getHeight()));
        }

        if (scaleData.getWidth() > 0) {
          styles.setProperty("width", String.valueOf(scaleData.getWidth() + "px"), null);
          img.attr("width", String.valueOf(scaleData.getWidth()));
        }

        // File-manager images with no known size get a length marker plus width 100% and a
        // max-width of that length; those with a known size are flagged for upsizing instead.
        if (isHubfs) {
          if (scaleData.getHeight() == 0 && scaleData.getWidth() == 0) {
            Optional<Integer> length = getHubfsImageLength(img.attr("src"), scaleData);
            if (length.isPresent()) {
              img.attr("data-filemanager-length", String.valueOf(length.get()));
              styles.setProperty("width", "100%", null);
              styles.setProperty("max-width", String.valueOf(length.get() + "px"), null);
            }
          } else {
            img.attr("data-filemanager-upsize", "true");
          }
        }
      }
      // An empty serialisation leaves the img without any style attribute.
      String newStyles = CssInliner.INSTANCE.serialize(styles);
      if (!Strings.isNullOrEmpty(newStyles)) {
        img.attr("style", newStyles);
      }
    }

    // parseBodyFragment wraps the input in html and body, so only the body's inner HTML is
    // returned.
    return doc.select("body").html();
  }

  /**
   * Precedence is the CSS property, then the HTML attribute, then the CSS max- property:
   * width="400" with style "width: 300px" gives "300px", and with no width at all but "max-width:
   * 500px" it gives "500px".
   */
  private String getImageDimension(final Element img, final String attributeName, final CSSStyleDeclaration styles) {
    String tagValue = img.attr(attributeName);
    String styleValue = styles.getPropertyValue(attributeName);

    if (!Strings.isNullOrEmpty(styleValue)) {
      tagValue = styleValue;
    }
    if (Strings.isNullOrEmpty(tagValue)) {
      final String maxValue = styles.getPropertyValue("max-" + attributeName);
      if (!Strings.isNullOrEmpty(maxValue)) {
        tagValue = maxValue;
      }
    }
    return tagValue;
  }



  /**
   * A trailing "px" is stripped and the rest read as an integer, falling back to 0: "300px" gives
   * 300, while "50%", "12.5px" or "" give 0, which callers treat as an unknown size.
   */
  private int parsePixels(String value) {
    if (value.endsWith("px")) {
      value = StringUtils.substring(value, 0, value.length() - 2);
    }
    return NumberUtils.toInt(value, 0);
  }

  private int getImageDimensionPixels(final Element img, final String attributeName, final CSSStyleDeclaration styles) {
    return parsePixels(getImageDimension(img, attributeName, styles));
  }

  /**
   * The preview fetch is used for content-buffer and test sends; either way the entries are cut to
   * the email's maximum before rendering.
   */
  private RssEmailData buildRssEmailFromFeed(Email rssEmail, boolean contentBuffer, TemplateContext templateContext) throws Exception {
    RssData data;

    if (contentBuffer) {
      data = rssDataFetcher.fetchPreviewRssData(rssEmail.getRssUrl(), rssEmail.getPortalId(), null, null, null, rssEmail.getMaxRssEntries());
    } else {
      data = rssDataFetcher.fetchRssData(rssEmail.getRssUrl(), rssEmail.getPortalId(), null, null, null, rssEmail.getMaxRssEntries());
    }
    return buildEmailFromItems(rssEmail, data, limitItems(data.getEntries(), rssEmail.getMaxRssEntries()), templateContext);
  }

  private RssEmailData buildEmailFromItems(Email rssEmail, RssData data, List<RssItem> rssItems, TemplateContext templateContext) {
    // No entries means an empty body and subject, and renderEmail is never reached, since it reads
    // the first entry.
    if (rssItems.isEmpty()) {
      return new RssEmailData("", "", "", "", data, "");
    }

    ZoneId localTimeZone = templateContext.getLocalTimeZone();
    String emailRssDateLanguage = templateContext.getDomainSettings().getEmailRssDateLanguage();
    String emailRssDateFormat = templateContext.getDomainSettings().getEmailRssDateFormat();

    // Items are changed in place: the author is reduced to the sender name, images in the
    // description are resized, and the publish date is formatted in the domain's date language and
    // format and the context's zone.
    for (RssItem post : rssItems) {
      String author = post.getAuthor();
      if (!Strings.isNullOrEmpty(author)) {
        post.setAuthor(extractSenderName(author));
      }
      post.setDescription(rewriteImageSizes(rssEmail.getPortalId(), templateContext, post.getDescription(), rssEmail));
      post.formatPublished(emailRssDateLanguage, emailRssDateFormat, localTimeZone);
    }

    // The custom template iterates data.getItems(), so the processed and limited list is stored
    // back on the feed data.
    data.setItems(rssItems);

    return renderEmail(rssEmail, data, rssItems, templateContext, Snippets.template("context/rss-emails/rss-to-email-legacy"));
  }

  @VisibleForTesting
  protected RssEmailData renderEmail(Email rssEmail, RssData data, List<?> rssItems, TemplateContext templateContext, Snippets.TemplateBuilder legacyTemplate) {
    String body;

    // The custom path needs both the portal's flag and the email's own switch; otherwise the
    // caller's legacy template is used, which differs for feed and blog emails.
    if (featureFlags.isUngated(customRssTemplatesSetting, rssEmail.getPortalId()) && rssEmail.getRssEmailEntryTemplateEnabled()) {
      body = renderCustomTemplate(rssEmail, data, templateContext);
    } else {
      body = renderLegacyTemplate(rssEmail, data, rssItems, templateContext, legacyTemplate);
    }

    // Reads the first entry, so callers must not pass empty entries. Jsoup reduces the title to
    // its text, for example "A &amp; <b>B</b>" becomes "A & B", and the slug is made from that
    // text.
    String subject = Strings.nullToEmpty(data.getEntries().get(0).getTitle());
    String title = Jsoup.parse(subject).text();

    return new RssEmailData(title, body, subject, Slugifier.slugify(title), data, "");
  }

  private String renderCustomTemplate(Email rssEmail, RssData data, TemplateContext templateContext) {
    // The template context is copied so the per-entry keys added below stay local to this render.
    Map<String, Object> emailContext = new HashMap<>(templateContext.getMap());
    // The feed's own title and link win; the first entry's values fill in when they are null.
    emailContext.putAll(ImmutableMap.of(
      "title", StringUtils.defaultString(data.getTitle(), Strings.nullToEmpty(data.getEntries().get(0).getTitle())),
      "link", StringUtils.defaultString(data.getLink(), Strings.nullToEmpty(data.getEntries().get(0).getLink()))
    ));

    // This template string will handle all of the iteration and join behavior for the multiple entries and will contain
    // a placeholder tied to the custom_entry_template variable where we put the feature flag handled custom entry
    // with variables already rendered.
    String templateString = Snippets.template("context/rss-emails/rss-custom-entry-wrapper")
      .bind("custom_entry_template", buildCustomEntryTemplate(rssEmail)).toString();

    String authorLineTemplate;
    // A blank author-line template falls back to the default one bound with the email's by-text.
    if (Strings.isNullOrEmpty(rssEmail.getRssEmailAuthorLineTemplate())) {
      authorLineTemplate = Snippets.template("context/rss-emails/rss-author-line-default")
        .bind("byline", rssEmail.getRssEmailByText()).toString();
    } else {
      authorLineTemplate = rssEmail.getRssEmailAuthorLineTemplate();
    }

    Snippets.TemplateBuilder entryTemplate = Snippets.jinjaTemplateString(templateString);
    // The stream runs in order and reuses emailContext, replacing its "post" entry for each item
    // before the wrapper renders; the joined output becomes rss_entries for the base template.
    emailContext.put("rss_entries", data.getItems().stream().map(entry -> {
      Map<String, String> tokenMap = entry.getTokenMap();
      if (!Strings.isNullOrEmpty(entry.getAuthor())) {
        // The author line is rendered against the entry's own tokens and HTML-escaped before being
        // stored back among them.
        tokenMap.put("author_line", StringEscapeUtils.escapeHtml(Snippets.jinjaTemplateString(authorLineTemplate)
          .bindAll(ImmutableMap.of("post", tokenMap)).toString()));
      }
      // Feed entries without a comments URL get the literal placeholder as comment_url, which
      // removeCommentLinks later finds and strips.
      if (!rssEmail.getIsBlogEmail() && Strings.isNullOrEmpty(entry.getComments())) {
        tokenMap.put("comment_url", "{{post.comment_url}}");
      }
      emailContext.put("post", tokenMap);
      return entryTemplate.bindAll(emailContext).toString();
    }).collect(Collectors.joining()));

    String body = Snippets.template("context/rss-emails/rss-email-base")
      .bindAll(emailContext).toString();

    // Only feed emails are cleaned of placeholder comment links; blog emails keep theirs.
    if (!rssEmail.getIsBlogEmail()) {
      body = removeCommentLinks(body);
    }

    return body;
  }

  private String buildCustomEntryTemplate(Email rssEmail) {
    String templateString = rssEmail.getRssEmailEntryTemplate();
    if (Strings.isNullOrEmpty(templateString)) {
      Snippets.TemplateBuilder defaultTemplate;
      if (rssEmail.getIsBlogEmail()) {
        defaultTemplate = Snippets.template("context/rss-emails/blog-to-email-custom-default");
      } else {
        defaultTemplate = Snippets.template("context/rss-emails/rss-to-email-custom-default");
      }
      templateString = defaultTemplate
        .bind("link_text", rssEmail.getRssEmailClickThroughText())
        .bind("comment_text", rssEmail.getRssEmailCommentText())
        .toString();
    }

    // Spans that hold nothing but the `{{ post.summary }}` jinja variable are turned into divs, so that the
    // rendered summary sits in a block element.
    Document doc = Jsoup.parseBodyFragment(templateString);
    // Only leaf spans qualify, so a span that also wraps other elements stays a span.
    doc.getElementsByTag("span")
      .stream()
      .filter(el -> el.children().size() == 0)
      .filter(el -> summaryPlaceholderPattern.matcher(el.text()).matches())
      .forEach(span -> span.tagName("div"));

    return doc.body().html();
  }

  /**
   * Whole anchors, text included, are removed when their href is exactly the placeholder; any
   * other spacing inside the braces would not match.
   */
  private String removeCommentLinks(String body) {
    Document doc = Jsoup.parseBodyFragment(body);
    doc.getElementsByTag("a")
      .stream()
      .filter(link -> link.attr("href").equals("{{post.comment_url}}"))
      .forEach(Node::remove);

    return doc.body().html();
  }

  private String renderLegacyTemplate(Email rssEmail, RssData data, List<?> rssItems, TemplateContext templateContext, Snippets.TemplateBuilder legacyTemplate) {
    // The legacy template receives the copied context plus feed-level values, the email's link
    // texts and the item list as entries.
    Map<String, Object> emailContext = new HashMap<>(templateContext.getMap());
    emailContext.put("url", data.getLink());
    emailContext.put("title", data.getTitle());
    emailContext.put("by_text", rssEmail.getRssEmailByText());
    emailContext.put("click_through_text", rssEmail.getRssEmailClickThroughText());
    emailContext.put("comment_click_through_text", rssEmail.getRssEmailCommentText());
    emailContext.put("entries", rssItems);

    return legacyTemplate.bindAll(emailContext).toString();
  }

  /**
   * Keeps the first maxEntries items in order: ten items with a maximum of 3 give the first three,
   * and a maximum of 0 gives none.
   */
  private List<RssItem> limitItems(List<RssItem> allItems, Integer maxEntries) {
    List<RssItem> items = new ArrayList<>();

    for (RssItem item : allItems) {
      if (items.size() >= maxEntries) {
        break;
      }

      items.add(item);
    }

    return items;
  }

  private RssEmailData buildBlogEmail(Email rssEmail, boolean contentBuffer, TemplateContext templateContext) throws Exception {
    List<BlogPost> posts;

    Long blogId = rssEmail.getSubscriptionBlogId();
    Optional<ContentGroup> blog = blogRepository.findById(rssEmail.getPortalId(), blogId);

    if (!blog.isPresent()) {
      return new RssEmailData("", "The specified blog doesn't exist.", "", "", new RssData(), null);
    }

    // Published posts of the subscription blog are queried, then cut by count and by the cutoff
    // date derived from the email's frequency.
    posts = blogPostRepository.findPublishedPosts(rssEmail.getPortalId(), blog.get(), 200, false).getObjects();
    posts = filterPostsSince(posts, rssEmail.getMaxRssEntries(), getCutoffDate(rssEmail, contentBuffer));

    // Previews and test sends with no matching posts get generated sample posts so the template
    // still has content.
    if (contentBuffer && posts.isEmpty()) {
      posts = createSamplePosts(blog.get(), rssEmail);
    }

    return buildBlogEmailData(blog.get(), posts, rssEmail, contentBuffer, templateContext);
  }

  /**
   * Rewrites root-relative links, hrefs starting with "/", in whichever field the blog shows in
   * emails: "/about" becomes urlBase followed by "/about". Absolute and other relative links are
   * untouched.
   */
  @VisibleForTesting
  protected void prefixRelativeLinks(String urlBase, ContentGroup blog, BlogPost post) {
    //Check if body or summary is used.
    Boolean isSummary = blog.getShowSummaryInEmails();
    String body = isSummary ? post.getPostSummary() : post.getPostBody();
    // An empty or missing field is left as it is.
    if (Strings.isNullOrEmpty(body)) {
      return;
    }
    final Document doc = Jsoup.parseBodyFragment(body);
    Elements elements = doc.select("a[href^=/]");
    for (Element element : elements) {
      element.attr("href", urlBase + element.attr("href"));
    }

    //Element replacement false above, manually replace inner html.
    if (isSummary) {
      post.setPostSummary(doc.select("body").html());
    } else {
      post.setPostBody(doc.select("body").html());
    }
  }

  private RssEmailData buildBlogEmailData(ContentGroup parentBlog, List<BlogPost> posts, Content email, boolean contentBuffer, TemplateContext templateContext) {
    Email blogEmail = (Email) email;
    // An empty post list yields empty email data without rendering.
    if (posts.isEmpty()) {
      return new RssEmailData("", "", "", "", new RssData(), null);
    }

    RssImageData emailImageSize = new RssImageData(0, 0,
      EmailImageWidths.getImageWidthFallback(blogEmail),
      EmailImageWidths.getImageWidth(blogEmail));

    // The blog's full URL is the base for prefixing relative links in each post.
    String absoluteUrl = urlBuilder.getFullContentGroupUrlWithSlug(parentBlog, false);
    ZoneId localTimeZone = templateContext.getLocalTimeZone();

    for (BlogPost post : posts) {
      // Example: a post published at 12:00 UTC, with a zone five hours behind UTC, shows 07:00
      // locally and is stored as 07:00 UTC epoch milliseconds; with no zone the date is kept.
      if (localTimeZone != null) {
        // Keep the local date and time of the publish in the given zone, stored as if it were UTC
        post.setPublishDate(post.getPublishDateLocalTime().withZoneSameInstant(localTimeZone).withZoneSameLocal(ZoneId.of("UTC")).toEpochSecond() * 1000);
      }
      prefixRelativeLinks(absoluteUrl, parentBlog, post);
      String featuredImage = post.getPostEmailSummaryFeaturedImage();
      if (!Strings.isNullOrEmpty(featuredImage)) {
        // Sizing reads the post's featured image URL and body before the custom path below may
        // replace the featured image with rendered HTML, so this order matters.
        RssImageData finalData = applyFeaturedImageSize(post, emailImageSize);
        post.setFeaturedImageWidth(finalData.getWidth());
        post.setFeaturedImageHeight(finalData.getHeight());
        // Same marker rule as in rewriteImageSizes: an unknown size gets a length, a known size an
        // upsize flag.
        if (isHubfsUrl(post.getPostEmailSummaryFeaturedImage())) {
          if (post.getFeaturedImageHeight() == 0 && post.getFeaturedImageWidth() == 0) {
            Optional<Integer> length = getHubfsImageLength(post.getPostEmailSummaryFeaturedImage(), finalData);
            if (length.isPresent()) {
              post.setFeaturedImageLength(length.get());
            }
          } else {
            post.setUpsizeFeaturedImage(true);
          }
        }
      }
      // The footer from the tracking-pixel renderer is added only for real sends; previews and
      // test sends get an empty footer.
      if (!contentBuffer) {
        post.setAfterPostBody( postFooterRenderer.render(post, parentBlog.getAbsoluteUrl(), "email", "http"));
      } else {
        post.setAfterPostBody("");
      }
      if (featureFlags.isUngated(customRssTemplatesSetting, blogEmail.getPortalId()) && blogEmail.getRssEmailEntryTemplateEnabled()) {
        // With custom templates the featured image field is replaced by the rendered image
        // snippet.
        post.setFeaturedImage(renderFeaturedImage(post));
      }
    }

    // The blog's title and absolute URL serve as the feed title and link for the templates.
    RssData rssData = new RssData(posts);
    rssData.setTitle(parentBlog.getTitle());
    rssData.setLink(parentBlog.getAbsoluteUrl());

    RssEmailData emailData = renderEmail(blogEmail, rssData, posts, templateContext, Snippets.template("context/rss-emails/blog-to-email-legacy"));

    // Image sizing runs once more over the whole rendered body, covering images in posts and
    // templates; images already marked are skipped.
    emailData.setBody(rewriteImageSizes(parentBlog.getPortalId(), templateContext, emailData.getBody(), blogEmail));
    return emailData;
  }

  @VisibleForTesting
  protected String renderFeaturedImage(BlogPost blogPost) {
    Snippets.TemplateBuilder imageTemplate = Snippets.template("context/rss-emails/blog-to-email-featured-image");
    // Right padding is on when a known length or known width is under 600, or when neither is
    // known: width 800 with no length gives false, width 450 gives true, and both 0 give true.
    boolean enableRightPadding = blogPost.getFeaturedImageLength() != 0 && blogPost.getFeaturedImageLength() < 600 ||
      blogPost.getFeaturedImageWidth() != 0 && blogPost.getFeaturedImageWidth() < 600 ||
      blogPost.getFeaturedImageLength() == 0 && blogPost.getFeaturedImageWidth() == 0;
    return imageTemplate.bind("entry", blogPost).bind("enable_right_padding", enableRightPadding).toString();
  }

  /**
   * Builds as many placeholder posts as the email's maximum entries, all sharing one body and
   * summary made from the blog name.
   */
  private List<BlogPost> createSamplePosts(ContentGroup blog, Email rssEmail) {
    String firstPara = Snippets.template("context/rss-email-sample-blog-first-para")
      .bind("name", blog.getName())
      .toString();

    String postBody = Snippets.template("context/rss-email-sample-blog-full-post")
      .bind("first_para", firstPara)
      .toString();

    List<BlogPost> posts = new ArrayList<>();

    for (int i = 0; i < rssEmail.getMaxRssEntries(); i++) {
      BlogPost post = new BlogPost();
      // Ids run 0, 1, 2 and so on from the list size, giving slugs such as "post-0-slug".
      post.setId((long) posts.size());
      post.setPortalId(blog.getPortalId());
      post.setParentBlog(blog);
      post.setPublishDate(Instant.now().toEpochMilli());
      post.setName("Sample Blog Post");
      post.setBlogPostAuthor(new BlogAuthor(blog.getPortalId(), "Joe Blogger"));
      post.setPostBody(postBody);
      post.setPostSummary(firstPara);
      post.setSlug("post-" + post.getId() + "-slug");

      posts.add(post);
    }

    return posts;
  }

  /**
   * Takes posts in list order until maxEntries are taken or a post dated before the cutoff day is
   * met; the scan stops there, so any later posts are dropped even if newer. A null date disables
   * the date check.
   */
  private List<BlogPost> filterPostsSince(List<BlogPost> posts, Integer maxEntries, LocalDate date) {
    List<BlogPost> filteredPosts = new ArrayList<>();

    for (int i = 0; i < posts.size(); i++) {
      BlogPost post = posts.get(i);

      // Indexes 0 to maxEntries - 1 are kept: a maximum of 5 keeps at most five posts.
      if (i > maxEntries - 1) {
        break;
      }

      if (date != null && post.getPublishDate().toDateTime().toLocalDate().isBefore(date)) {
        break;
      }

      filteredPosts.add(post);
    }

    return filteredPosts;
  }

  private LocalDate getCutoffDate(Email rssEmail, boolean contentBuffer) {
    if (contentBuffer) {
      // Don't apply date filtering if it's content buffer
      return null;
    }

    Map<String, Integer> dateMap = new HashMap<>();
    dateMap.put("daily", 1);
    dateMap.put("weekly", 7);
    dateMap.put("monthly", 31);

    // Unknown or missing types map to 0 days, so the cutoff is today; a weekly email keeps posts
    // dated from seven days ago onward.
    int numDaysBack = MapUtils.getIntValue(dateMap, rssEmail.getBlogEmailType(), 0);

    // The current time uses the system default zone, not the context's zone.
    return ZonedDateTime.now().minusDays(numDaysBack).toLocalDate();
  }

  private Email applyEmailContent(Email rssEmail, RssEmailData emailData) {
    // The body is always set; subject, slug and HTML title only when the email's flags ask for
    // them.
    rssEmail.setHsEmailBody(emailData.getBody());

    if (rssEmail.getUseRssHeadlineAsSubject()) {
      rssEmail.setSubject(emailData.getSubject());
    }

    if (rssEmail.getCreatePage()) {
      // The slug is made unique through the repository within the email category and portal before
      // it is stored.
      rssEmail.setSlug(generalContentRepository.generateUniqueSlug(emailData.getSlug(), Category.EMAIL.getId(), rssEmail.getPortalId()));
      rssEmail.setHtmlTitle(emailData.getTitle());
    }

    return rssEmail;
  }

}
