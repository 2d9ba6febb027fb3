/*
 * Renders a blog's filter links grouped by author, month or topic. render resolves the blog and
 * calls buildLinks, which resolves it again and asks loadPosts for per-group summaries. loadPosts
 * sorts them by order_by and may cut the list to max_links. buildLinks turns each summary into a
 * LinkItem holding a URL under the blog's address and a label. render then decides whether an
 * expand link is shown and binds everything into a snippet template. Month labels use the blog's
 * strftime-style pattern and language, with defaults when either is blank or invalid.
 */
package com.hubspot.content;

import com.google.common.primitives.Ints;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogPostSummary;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.objects.date.StrftimeFormatter;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JinjavaDoc(
    value = "Include a list of links to filter blog posts. Filter posts by topic, month, or author. \n"
        + "This module can only be used in templates for: Blog Post",
    params = {
        @JinjavaParam(value = "select_blog",
            type = "'default' or blog id",
            defaultValue = "default portal blog",
            desc = "Selects the HubSpot blog to use for the listing"),
        @JinjavaParam(value = "expand_link_text",
            defaultValue = "see all",
            desc = "Text link to display if more posts than max_links number available"),
        @JinjavaParam(value = "title_tag",
            defaultValue = "h3",
            desc = "Sets the tag used for the list title "),
        @JinjavaParam(value = "list_tag",
            defaultValue = "ul",
            desc = "Sets the tag used for the list"),
        @JinjavaParam(value = "list_title",
            desc = "List title to display"),
        @JinjavaParam(value = "max_links",
            type = "number",
            defaultValue = "100",
            desc = "Sets maximum number of links"),
        @JinjavaParam(value = "filter_type",
            type = "enum author|month|topic",
            desc = "Selects the type of filter")
    },
    snippets = {
        @JinjavaSnippet(code = "{% post_filter \"my_post_filter\" %}"),
        @JinjavaSnippet(code = "{% post_filter \"my_post_filter\" label=\"My Post Filter\", expand_link_text=\"see all\", " +
            "filter_type=\"topic\", list_title=\"Lists by Topic\", max_links=5, order_by=\"post_count\", " +
            "select_blog=\"default\" %}")
    }
)
public class PostFilterWidget extends BaseModule {

  private static final Logger LOG = LoggerFactory.getLogger(PostFilterWidget.class);

  private static final long serialVersionUID = 2698716157533710919L;

  private final BlogRepository blogRepository;
  private final BlogResolver blogGroupResolver;

  @Inject
  public PostFilterWidget(BlogRepository blogRepository,
                          BlogResolver blogGroupResolver) {
    this.blogRepository = blogRepository;
    this.blogGroupResolver = blogGroupResolver;
  }

  @Override
  public String getName() {
    return "post_filter";
  }

  @Override
  public String render(TagArgs tagArgs, RenderContext2 renderContext) {
    ContentGroup blog = blogGroupResolver.findBlog(tagArgs, renderContext);
    // A missing blog short-circuits with a plain message instead of template output; buildLinks
    // relies on this because it dereferences the blog it resolves again.
    if (blog == null) return "Blog not found";

    Map<String, Object> templateParams = new HashMap<>();

    templateParams.put("title_tag", tagArgs.getString("title_tag", "h3"));
    templateParams.put("list_tag", tagArgs.getString("list_tag", "ul"));
    templateParams.put("widget_title", tagArgs.getString("list_title", ""));
    templateParams.put("item_links", buildLinks(tagArgs, renderContext));

    // Reads back the list just stored, so links is the same list bound to item_links.
    List<LinkItem> links = (List<LinkItem>) templateParams.get("item_links");

    int maxLinks = LinkItem.getMaxLinks(tagArgs);

    String expandLinkText = "";
    // Expand text appears only when a limit is set and more links exist than the limit. loadPosts
    // truncates only when expand_link_text is blank, so an overflow remains only when the author
    // asked for expand text. Example: 12 topics, max_links=5, expand_link_text="see all" keeps all
    // 12 links, binds max_links 5 and shows "see all".
    if (Truthiness.truthy(maxLinks) && CollectionUtils.isNotEmpty(links) && links.size() > maxLinks) {
      expandLinkText = tagArgs.getString("expand_link_text", "");
    }

    // max_links is bound as the computed int, where 0 means no limit.
    templateParams.put("max_links", maxLinks);
    templateParams.put("expand_link_text", expandLinkText);

    return Snippets.template("hubl/post-filter-widget").bindAll(templateParams).toString();
  }

  protected List<LinkItem> buildLinks(TagArgs tagArgs, RenderContext2 renderContext) {
    // Lower-casing makes "Topic" match. Any value other than author, month or topic leaves
    // loadPosts' empty list, so no links are built.
    String filterType = tagArgs.getString("filter_type", "topic").toLowerCase();

    // The blog is resolved again rather than passed in from render, and it is used here without a
    // null check.
    ContentGroup blog = blogGroupResolver.findBlog(tagArgs, renderContext);

    List<BlogPostSummary> posts = loadPosts(tagArgs, renderContext, blog.getId(), filterType);

    // Pre-sized to the number of summaries, since every summary yields exactly one link.
    List<LinkItem> links = new ArrayList<>(posts.size());

    for (BlogPostSummary summary : posts) {
      String url = "";
      String linkText = "";
      int postCount = summary.getPostCount();

      // Each filter type reads different fields of the summary; an unmatched type would leave url
      // and linkText empty, but loadPosts returns no summaries in that case.
      switch (filterType) {
        case "author":
          // Example: a blog URL of "/blog" and author slug "abc" give "/blog/author/abc".
          url = blog.getAbsoluteUrl() + '/' + "author/" + summary.getAuthorSlug();
          linkText = summary.getAuthorFullName();
          break;
        case "month":
          // %02d zero-pads the month, so year Y with month 3 gives "archive/Y/03"; the year is
          // inserted with %s unchanged.
          url = blog.getAbsoluteUrl() + '/' +
            String.format("archive/%s/%02d", summary.getPublishYear(), summary.getPublishMonth());
          // The label is the publish period formatted in the blog's month pattern and language.
          linkText = formatMonth(summary.getPublishPeriod(), blog);
          break;
        case "topic":
          url = blog.getAbsoluteUrl() + '/' + "topic/" + summary.getTopicSlug();
          linkText = summary.getTopicName();
          break;
      }

      // The summary's post count is kept in the link as its count.
      links.add(new LinkItem(url, linkText, postCount));
    }
    return links;
  }

  protected List<BlogPostSummary> loadPosts(TagArgs tagArgs, RenderContext2 renderContext, Long groupId, String filterType) {
    Integer portalId = renderContext.getPortalId();

    // Starts as an empty list, so an unknown filter type returns no summaries. Repository lists
    // are sorted in place, so they must accept Collections.sort.
    List<BlogPostSummary> posts = Collections.emptyList();

    switch (filterType) {
      case "topic":
        posts = blogRepository.getTopicPostSummaries(portalId, groupId);
        sortByTopic(tagArgs, posts);
        break;
      case "author":
        posts = blogRepository.getBlogPostCountsByAuthor(portalId, groupId);
        sortByAuthor(tagArgs, posts);
        break;
      case "month":
        posts = blogRepository.getBlogPostCountsByMonth(portalId, groupId);
        sortByYearMonth(tagArgs, posts);
        break;
    }

    // The same max_links value render uses, so truncation here and the overflow check there agree.
    int maxLinks = LinkItem.getMaxLinks(tagArgs);

    // A null default means a missing expand_link_text counts as blank below.
    String expandLinkText = tagArgs.getString("expand_link_text", null);

    // Truncates only when no expand text is configured. Example: 10 summaries, max_links=3 and no
    // expand text keep the first 3 after sorting; subList returns a view of the sorted list.
    if (StringUtils.isBlank(expandLinkText) && maxLinks > 0 && maxLinks < posts.size()) {
      posts = posts.subList(0, maxLinks);
    }

    return posts;
  }

  private void sortByAuthor(TagArgs tagArgs, List<BlogPostSummary> posts) {
    // Only order_by="name" sorts alphabetically; any other value, or none, sorts by post count,
    // largest first.
    if (tagArgs.getString("order_by", "post_count").equals("name")) {
      Collections.sort(posts, PostOrder.AUTHOR_NAME);
    } else {
      Collections.sort(posts, PostOrder.POST_COUNT);
    }
  }

  private void sortByTopic(TagArgs tagArgs, List<BlogPostSummary> posts) {
    if (tagArgs.getString("order_by", "post_count").equals("name")) {
      Collections.sort(posts, PostOrder.TOPIC_NAME);
    } else {
      Collections.sort(posts, PostOrder.POST_COUNT);
    }
  }

  // Unlike author and topic, month defaults to order_by="name", which here means YEAR_MONTH
  // ordering, newest period first.
  private void sortByYearMonth(TagArgs tagArgs, List<BlogPostSummary> posts) {
    if (tagArgs.getString("order_by", "name").equals("name")) {
      Collections.sort(posts, PostOrder.YEAR_MONTH);
    } else {
      Collections.sort(posts, PostOrder.POST_COUNT);
    }
  }

  // Each constant supplies compareSummaries and compare delegates to it, so a constant can be
  // passed straight to Collections.sort. Name orders ignore case; YEAR_MONTH and POST_COUNT
  // compare the second argument to the first to sort descending.
  @SuppressWarnings("unused")
  enum PostOrder implements Comparator<BlogPostSummary> {
    AUTHOR_NAME {
      @Override
      public int compareSummaries(BlogPostSummary o1, BlogPostSummary o2) {
        // The author name must be non-null on the first summary, or compareToIgnoreCase throws
        // NullPointerException.
        return o1.getAuthorFullName().compareToIgnoreCase(o2.getAuthorFullName());
      }
    },
    TOPIC_NAME {
      @Override
      public int compareSummaries(BlogPostSummary o1, BlogPostSummary o2) {
        return o1.getTopicName().compareToIgnoreCase(o2.getTopicName());
      }
    },
    YEAR_MONTH {
      @Override
      public int compareSummaries(BlogPostSummary o1, BlogPostSummary o2) {
        // Operands are reversed so later publish periods sort first.
        return o2.getPublishPeriod().compareTo(o1.getPublishPeriod());
      }
    },
    POST_COUNT {
      @Override
      public int compareSummaries(BlogPostSummary o1, BlogPostSummary o2) {
        // Ints.compare avoids the overflow that subtracting counts could cause; the reversed
        // operands put the highest counts first.
        return Ints.compare(o2.getPostCount(), o1.getPostCount());
      }
    };

    public abstract int compareSummaries(BlogPostSummary o1, BlogPostSummary o2);

    @Override
    public int compare(BlogPostSummary o1, BlogPostSummary o2) {
      return compareSummaries(o1, o2);
    }
  }

  // The blog's language chooses the locale for month names, and its month filter format chooses
  // the pattern.
  private static String formatMonth(ZonedDateTime yearMonth, ContentGroup blog) {
    Locale locale = getLocale(blog.getLanguage());
    return monthFormatter(blog.getMonthFilterFormat())
      .withLocale(locale)
      .format(yearMonth);
  }

  // A blank or unparseable pattern falls back to the fixed "MMMM yyyy" pattern; an invalid one is
  // only logged, so formatting still proceeds.
  private static DateTimeFormatter monthFormatter(String monthFilterFormat) {
    if (!StringUtils.isBlank(monthFilterFormat)) {
      try {
        return StrftimeFormatter.formatter(monthFilterFormat);
      } catch (IllegalArgumentException e) {
        LOG.warn("Invalid month format: {}", monthFilterFormat);
      }
    }

    return StrftimeFormatter.formatter("MMMM yyyy");
  }

  // LocaleUtils.toLocale accepts forms such as "en" or "en_GB" and throws IllegalArgumentException
  // otherwise; blank or invalid input falls back to Locale.US.
  private static Locale getLocale(String language) {
    if (!StringUtils.isBlank(language)) {
      try {
        return LocaleUtils.toLocale(language);
      } catch (IllegalArgumentException e) {
        LOG.warn("Invalid language string: {}", language);
      }
    }

    return Locale.US;
  }
}
