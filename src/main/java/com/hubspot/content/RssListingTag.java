package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.data.content.BlogPostRepository;
import com.hubspot.content.data.rss.RssDataFetcher;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.rss.RssData;
import com.hubspot.content.model.rss.RssItem;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders the contents of the RSS feed provided. The tag accepts either a keyword
 * reference to and internal content module/blog or a valid RSS feed
 * URL as a source attribute.
 */
@JinjavaDoc(
    value = "RSS Listing",
    params = {
        @JinjavaParam(
            value = "show_title",
            type = "boolean",
            defaultValue = "True",
            desc = "Shows or hides RSS feed title"
        ),
        @JinjavaParam(
            value = "show_date",
            type = "boolean",
            defaultValue = "True",
            desc = "Displays post date"
        ),
        @JinjavaParam(
            value = "show_author",
            type = "boolean",
            defaultValue = "True",
            desc = "Displays author name"
        ),
        @JinjavaParam(
            value = "show_detail",
            type = "boolean",
            defaultValue = "True",
            desc = "Display post summary up to number of characters set by limit_to_chars parameter"
        ),
        @JinjavaParam(
            value = "title",
            desc = "Populates a heading above the RSS feed listing"
        ),
        @JinjavaParam(
            value = "limit_to_chars",
            type = "number",
            defaultValue = "200",
            desc = "Maximum number of characters to display in summary"
        ),
        @JinjavaParam(
            value = "publish_date_format",
            desc = " Format for the publish date. Possible values include 'short', 'medium', 'long', or custom (MMMM d, yyyy)"
        ),
        @JinjavaParam(
            value = "attribution_text",
            defaultValue = "by",
            desc = "The text which attributes an author to a post"
        ),
        @JinjavaParam(
            value = "click_through_text",
            defaultValue = "Read more",
            desc = "The text which will be displayed for the click through link at the end of a post summary"
        ),
        @JinjavaParam(
            value = "publish_date_text",
            defaultValue = "posted at",
            desc = "The text which indicates when a post was published"
        ),
        @JinjavaParam(
            value = "include_featured_image",
            type = "boolean",
            defaultValue = "False",
            desc = "Displays featured image with post link for HubSpot generated RSS feeds"
        ),
        @JinjavaParam(
            value = "item_title_tag",
            defaultValue = "span",
            desc = "Specifies HTML tag of each post title"
        ),
        @JinjavaParam(
            value = "is_external",
            type = "boolean",
            defaultValue = "False",
            desc = "RSS feed is from an external blog"
        ),
        @JinjavaParam(
            value = "number_of_items",
            type = "number",
            defaultValue = "5",
            desc = "Maximum number of posts to display"
        ),
        @JinjavaParam(
            value = "publish_date_language",
            defaultValue = "en_US",
            desc = "Specifies the language of the publish date (for external feeds)"
        ),
        @JinjavaParam(
            value = "rss_url",
            type = "string",
            desc = "The URL where the RSS feed is located"
        ),
        @JinjavaParam(
            value = "content_group_id",
            type = "number",
            desc = "ID for blog when feed source is internal blog"
        ),
        @JinjavaParam(
            value = "topic_id",
            type = "number",
            desc = "ID for topic when feed source is internal blog"
        ),
        @JinjavaParam(
            value = "select_blog",
            type = "'default' or blog id",
            defaultValue = "default portal blog",
            desc = "Can be used to select an internal HubSpot blog feed"
        ),
        @JinjavaParam(
            value = "feed_source",
            desc = "Set source for RSS feed (contains is_external, rss_url, and/or content_group_id"
        ),
    },
    snippets = {
        @JinjavaSnippet(
            code = "{% rss_listing \"rss_listing\" %}"
        ),
        @JinjavaSnippet(
            code = "{% rss_listing \"my_rss_listing\" rss_url=\"\", publish_date_text=\"posted at\", feed_source={rss_url=\"\", is_external=False, content_group_id=\"24732847\"}, click_through_text=\"Read more\", show_date=True, include_featured_image=True, overrideable=False, publish_date_format=\"short\", show_detail=True, show_author=True, number_of_items=\"5\", is_external=False, title=\"\", content_group_id=\"24732847\", label=\"RSS Listing\", limit_to_chars=\"200\", attribution_text=\"by\" %}"
        )
    }
)
public class RssListingTag extends AbstractTag {

  private static final long serialVersionUID = 5567968732511971036L;
  // Returned by getAttributeNames. render also reads keys outside this set, such as is_external,
  // rss_url, topic_id, publish_date_language and item_title_tag.
  private static final Set<String> supportedAttributes = ImmutableSet.of(
      // custom args
      "title",
      "feed_source",
      "number_of_items",
      "include_featured_image",

      // detail summary args
      "show_author",
      "attribution_text",
      "show_detail",
      "limit_to_chars",
      "click_through_text",
      "show_date",
      "publish_date_format",
      "publish_date_text"
  );
  private static final Logger LOG = LoggerFactory.getLogger(RssListingTag.class);
  // The value of this request header is passed to the fetcher for external feeds.
  public static final String RSS_MODULE_REQUEST_HEADER = "x-hs-rss-module-request";

  private final BlogPostRepository blogPostRepository;
  private final BlogResolver contentGroupFinder;
  private final RssDataFetcher rssDataFetcher;
  private final ContentRenderingCache cache;

  @Inject
  public RssListingTag(BlogPostRepository blogPostRepository, BlogResolver contentGroupFinder, RssDataFetcher rssDataFetcher, ContentRenderingCache cache) {
    this.blogPostRepository = blogPostRepository;
    this.contentGroupFinder = contentGroupFinder;
    this.rssDataFetcher = rssDataFetcher;
    this.cache = cache;
  }

  /**
   * @return The name used in Jinja syntax which is used to identify this tag.
   */
  @Override
  public String getName() {
    return "rss_listing";
  }

  /**
   * @return Set of HUBL widget attributes supported by the tag.
   */
  @Override
  public Set<String> getAttributeNames() {
    return supportedAttributes;
  }

  /**
   * Renders the RSS module into HMTL markup based on the settings from a {@see WidgetDefinition} and the
   * contents of an RSS feed retrieved from either an internal blog or a linked RSS feed.
   *
   * @param definition {@see WidgetDefinition} containing all of the parameters required to display the RSS feed.
   * @param context {@see WidgetContext} containing request information.
   *
   * @return An HTML string representation of tag.
   */
  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // set defaults
    applyDefaults(definition);
    // These defaults go into the params map that is later bound as "widget", so the template can
    // read every key without its own fallbacks.
    definition.getOrPutParam("show_title", Boolean.TRUE);
    definition.getOrPutParam("show_date", Boolean.TRUE);
    definition.getOrPutParam("show_author", Boolean.TRUE);
    definition.getOrPutParam("show_detail", Boolean.TRUE);
    definition.getOrPutParam("module_title_tag", definition.getModuleTitleTag());
    definition.getOrPutParam("title", "");
    definition.getOrPutParam("limit_to_chars", 200);
    definition.getOrPutParam("attribution_text", "by");
    definition.getOrPutParam("click_through_text", "Read more");
    definition.getOrPutParam("publish_date_text", "posted at");
    definition.getOrPutParam("include_featured_image", false);
    definition.getOrPutParam("item_title_tag", "span");

    // Only one source is read. The internal path ignores rss_url, and the external path ignores
    // the blog selection.
    boolean isExternal = definition.getBoolean("is_external", false);
    int numberOfItems = definition.getInteger("number_of_items", 5);

    RssData data = null;
    if (isExternal) {
      data = fetchExternalRss(definition, context);
    } else {
      data = fetchInternalRss(definition, context);
    }

    // A null result here means an external fetch was skipped (feed fetcher user agent or blank
    // URL), and it renders as an empty listing.
    if (data == null) {
      data = new RssData();
    }
    // Click-through text comes from this widget, not from the feed or from the widget that filled a
    // cached listing, and is set on every item.
    for (RssItem item : data.getItems()) {
      item.setClickThroughText(definition.getString("click_through_text", "Read more"));
    }

    // Errors render as an HTML comment instead of a listing. escapeHtml4 turns ">" into "&gt;", so
    // message text cannot end the comment early.
    if (StringUtils.isNotBlank(data.getErrorMessage())) {
      return String.format("<!-- <![CDATA[ Error retrieving RSS data: %s ]]> -->", StringEscapeUtils.escapeHtml4(data.getErrorMessage()));
    }

    // Trims to the requested count. Math.min keeps a shorter feed whole, so 3 items with
    // number_of_items 5 stay 3. A negative count would make subList throw.
    data.setItems(
        data.getItems().subList(0, Math.min(numberOfItems, data.getItems().size()))
    );

    // This read must come after fetchInternalRss, which may already have set publish_date_language
    // to the blog's language.
    String language = definition.getString("publish_date_language", "en_US");
    String dateFormat = definition.getString("publish_date_format", "EEEE, MMMM d, yyyy h:mm a");

    // When the format fails this truthiness test, items keep their unformatted dates.
    if (Truthiness.truthy(dateFormat,
        sequence -> Truthiness.NOT_TRUE_STR.test(sequence) && Truthiness.NOT_FALSE_STR.test(sequence))) {
      // The try wraps the whole loop. The first failing item stops formatting for the remaining
      // items, but the listing still renders.
      try {
        for (RssItem item : data.getItems()) {
          // Uses the context's local_time_zone attribute if set, otherwise the JVM default zone.
          item.formatPublished(
              language,
              dateFormat,
              context.getAttributeOrDefault("local_time_zone", ZoneId.class, ZoneId.systemDefault())
          );
        }
      } catch (Exception e) {
        LOG.error("Error formatting a date for item, format=" + dateFormat, e);
      }
    }

    Map<String, Object> map = new HashMap<>();
    map.put("rss_data", data);
    map.put("widget", definition.getParams());

    return Snippets.template("hubl/rss-listing-widget").bindAll(map).toString();
  }

  /**
   * Takes a {@see WidgetDefinition} and an {@see WidgetContext} and returns a {@see RssData} representation
   * of the response from the RSS feed URL provided in the widget definition.
   *
   * @param definition {@see WidgetDefinition} containing rss_url parameter for the feed URL to target.
   * @param context {@see WidgetContext} containing host request information.
   *
   * @return {@see RssData} containing parsed representation of an RSS feed.
   */
  protected RssData fetchExternalRss(WidgetDefinition definition, WidgetContext context) {
    String rssUrl = definition.getString("rss_url", "");
    int numberOfItems = definition.getInteger("number_of_items", 5);
    Integer portalId = context.getPortalId();
    RequestContext2 request = context.getRequest();

    // Requests whose User-Agent contains HubSpot-FeedFetcher never trigger an external fetch and
    // get an empty listing.
    if (StringUtils.contains(request.getHeader("User-Agent"), "HubSpot-FeedFetcher")) {
      return null;
    }

    if (StringUtils.isBlank(rssUrl)) {
      return null;
    }

    if (!rssUrl.startsWith("http")) {
      rssUrl = "http://" + rssUrl;
    }

    // The fetcher also receives the item count, but render trims the list again anyway.
    RssData data = rssDataFetcher.fetchRssData(
        rssUrl,
        portalId,
        request.getHeader(RSS_MODULE_REQUEST_HEADER),
        request.getDomain(),
        request.getPath(),
        numberOfItems
    );
    return data;
  }

  /**
   * Builds an in memory representation of data from the local blog post database.
   *
   * @param definition {@see WidgetDefinition} containing the blog selection and listing settings.
   * @param context {@see WidgetContext} containing host request information.
   *
   * @return {@see RssData} containing parsed representation of
   * items from the CMS data store for the RSS listing.
   */
  private RssData fetchInternalRss(WidgetDefinition definition, WidgetContext context) {
    // A missing blog yields an RssData carrying an error message, which render outputs as an HTML
    // comment.
    ContentGroup blog = contentGroupFinder.findBlog(definition, context);

    if (blog == null) {
      return new RssData("Blog not found");
    }

    // A falsy count such as 0 falls back to 100 for the query and cache key. render still trims to
    // the count it reads itself.
    Integer numberOfItems = Truthiness.truthyOr(
        definition.getInteger("number_of_items", 5),
        100
    );
    // Makes the blog's language the default date language unless the widget already sets one.
    definition.getOrPutParam("publish_date_language", blog.getLanguage());
    // 0 or absent means no topic filter, so the whole blog is listed.
    Long topicId = definition.getLong("topic_id", 0L);

    // Each blog, count and topic gets its own entry. For example, blog 42, 5 items and no topic
    // give "getInternalRssData:42:5:0".
    String key = "getInternalRssData:" + blog.getId() + ':' + numberOfItems + ':' + topicId;
    RssData data = (RssData) cache.getCached(
        blog.getPortalId(),
        "contents",
        key
    );
    // A cache hit returns before any repository query.
    if (data != null) {
      return data;
    }

    data = new RssData();
    List<BlogPost> posts;
    if (topicId > 0) {
      posts = blogPostRepository.findPublishedPostsByTopic(
          context.getPortalId(), blog.getId(), numberOfItems, topicId
      ).getObjects();
    } else {
      posts = blogPostRepository.findPublishedPostsByGroup(
          context.getPortalId(), blog.getId(), 0, numberOfItems, null, null, false, null, null
      ).getObjects();
    }
    for (BlogPost post : posts) {
      // Posts without an author get an empty author string.
      String author = post.getBlogPostAuthor() == null ? "" : post.getBlogPostAuthor().getFullName();
      // Body and title are stripped of all HTML by Whitelist.none(). A null body or title becomes
      // "" before cleaning.
      data.getItems().add(new RssItem(
          author,
          post.getPublishDate().toDate(),
          Jsoup.clean(Truthiness.truthyOr(post.getPostBody(), ""), Whitelist.none()),
          Jsoup.clean(Truthiness.truthyOr(post.getHtmlTitle(), ""), Whitelist.none()),
          post.getAbsoluteUrl(),
          null,
          post.getFeaturedImage(),
          post.getSafeFeaturedImageAltText(),
          definition.getString("click_through_text", "Read more")
      ));
    }
    // Entries live for 60 minutes, which is 3600 seconds.
    cache.setCached(
        blog.getPortalId(),
        "contents",
        key,
        TimeUnit.MINUTES.toSeconds(60),
        data
    );

    return data;
  }
}
