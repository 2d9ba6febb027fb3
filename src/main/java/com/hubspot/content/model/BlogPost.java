/*
 * Models a blog post on top of Content: many post fields live in the inherited key/value store,
 * read with getValue and written with putPojo under snake_case keys, while analytics, author,
 * topics, neighbour-post links and comments are plain fields. Most rendering getters consult the
 * parent blog (a ContentGroup) to pick template paths, to choose summary or full body for
 * listings, emails and RSS, to decide whether a featured image is shown, and to apply comment and
 * captcha rules. Without a parent blog those getters fall back to defaults, empty strings or
 * false. JSON conversion goes through Json.mapper, and BlogPostBuffer is returned as the buffer
 * class.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.hubspot.content.ApiFieldPath;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.JoinAnnotation;
import com.hubspot.content.Json;
import com.hubspot.content.Marker2;
import com.hubspot.content.Model;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.PortalScoped;
import com.hubspot.content.Timestamped;
import com.hubspot.content.Tracked;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.utils.TypeReferences;
import com.hubspot.content.model.utils.URIHelpers;
import com.hubspot.jinjava.objects.date.FormattedDate;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Names Jackson's lower-case-with-underscores strategy, under which a property such as
 * blogAuthorId maps to blog_author_id; the cache expiry works out to 300 seconds.
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@CacheSettings(maxSize = 20, expireSeconds = 5 * 60, refreshSeconds = 0)
public class BlogPost extends Content implements PortalScoped, Timestamped {

    private static final long serialVersionUID = -6151263483254022523L;
    private static final Logger LOG = LoggerFactory.getLogger(BlogPost.class);

    /**
     * Campaign value that, like the legacy subcategory, makes isMigratedLegacyPost return true.
     */
    private static final String migratedCampaign = "migrated-blog-post";

    /**
     * A single topic id held apart from the topic_ids list; its join annotation names the
     * contents_topics table joined on content_id.
     */
    @JsonView(Marker2.class)
    @Converted({InOperator.class, EqualOperator.class})
    @JoinAnnotation(table = "contents_topics", idColumn = "id", joinColumn = "content_id")
    @Tracked
    private Long topicId;

    /**
     * A single keyword held apart from the keywords list; its join annotation names the
     * keywords_content table joined on content_id.
     */
    @JsonView(Marker2.class)
    @Converted({InOperator.class, EqualOperator.class})
    @JoinAnnotation(table = "keywords_content", idColumn = "id", joinColumn = "content_id")
    @Tracked
    private String keyword;

    /**
     * Set directly, or by setBlogAuthor when it is given a Number.
     */
    @Converted({EqualOperator.class, InOperator.class})
    private Long blogAuthorId;

    /**
     * When non-null, its counters replace the inherited view and CTA values in getViews,
     * getCtaViews and getCtaClicks.
     */
    @Tracked
    private BlogPostAnalytics analytics;

    /**
     * Transient flag; when true, getSearchTerms narrows the search terms to id and slug.
     */
    private transient boolean onlyIdSlug;

    @Tracked
    private int featuredImageWidth;
    @Tracked
    private int featuredImageHeight;
    @Tracked
    private int featuredImageLength;
    @Tracked
    private boolean upsizeFeaturedImage;
    /**
     * Starts as an empty list, but setTopicList may store null, which getTopicNames handles.
     */
    @Tracked
    private List<Topic> topicList = new ArrayList<>();

    @Tracked
    private BlogAuthor blogPostAuthor;

    /**
     * Transient neighbour-post fields, filled together by setPreviousPost and setNextPost.
     */
    @Tracked
    private transient String previousPostSlug;
    @Tracked
    private transient String previousPostName;
    @Tracked
    private transient String previousPostFeaturedImage;
    @Tracked
    private transient String nextPostSlug;
    @Tracked
    private transient String nextPostName;
    @Tracked
    private transient String nextPostFeaturedImage;

    @Tracked
    private String afterPostBody;

    @Tracked
    protected ContentGroup parentBlog;

    /**
     * Matches an opening or closing img tag up to the first '>', so both "<img src=a.png>" and
     * "</img>" match; stripImagesFromSummary removes them.
     */
    private static final Pattern imgTagPattern = Pattern.compile("</?(img)[^>]*>");

    /**
     * Either set directly or filled with placeholder comments by setCommentCount.
     */
    @Tracked
    private List<RenderComment> commentList;
    @Tracked
    private int commentCount;

    /**
     * Fixes the category to BLOG_POST, the subcategory to normal_blog_post and the domain to an
     * empty string, before any other setter runs.
     */
    public BlogPost() {
        setCategoryId(Category.BLOG_POST.getId());
        setSubcategory(SubCategory.normal_blog_post.toString());
        setDomain("");
    }

    /**
     * Builds an unsaved post with id 0 from page metadata. A null parentBlog gives content group
     * id 0 and a null portal id; pageMeta is dereferenced, so it must not be null.
     */
    public BlogPost(PageMeta pageMeta, ContentGroup parentBlog) {
        this();

        setParentBlog(parentBlog);
        setId(0L);
        setContentGroupId(parentBlog != null ? parentBlog.getId() : 0);
        setPortalId(parentBlog != null ? parentBlog.getPortalId() : null);
        // Page metadata goes into the key/value store under snake_case keys rather than into
        // fields.
        putPojo("html_title", pageMeta.getHtmlTitle());
        putPojo("meta_description", pageMeta.getMetaDescription());
        putPojo("meta_keywords", pageMeta.getMetaKeywords());
        setName(pageMeta.getName());
        setAbsoluteUrl(pageMeta.getCanonicalUrl());
    }

    @Override
    public Long getId() {
        return super.getId();
    }

    @Override
    public void setId(Long id) {
        super.setId(id);
    }

    @BeanProperty2("portalId")
    @Override
    public Integer getPortalId() {
        return super.getPortalId();
    }

    @Override
    public Integer getCategoryId() {
        // Returns the BLOG_POST id whatever category is stored.
        return Category.BLOG_POST.getId();
    }

    @Override
    public Optional<List<String>> getSearchTerms() {
        // The default search terms apply unless onlyIdSlug is set.
        if (!isOnlyIdSlug()) {
            return super.getSearchTerms();
        }
        return Optional.of(ImmutableList.of("id", "slug"));
    }

    @ApiFieldPath("publishedDate")
    @JsonView(ApiFieldPath.class)
    public Long getPublishDateLong() {
        // Publish date as epoch milliseconds under the camel-case API name; fails with a
        // NullPointerException when getPublishDate returns null.
        return super.getPublishDate().getTime();
    }

    @ApiFieldPath("published_date")
    @JsonView(ApiFieldPath.class)
    public Long getPublishDateSnakeCaseLong() {
        // The same value as getPublishDateLong, exposed under the snake_case API name.
        return super.getPublishDate().getTime();
    }

    @Override
    public Long getCreated() {
        return super.getCreated();
    }

    @Override
    public void setCreated(long created) {
        super.setCreated(created);
    }

    @Override
    public Long getUpdated() { return super.getUpdated(); }

    @Override
    public void setUpdated(long updated) {
        super.setUpdated(updated);
    }

    @Override
    public Long getDeletedAt() {
        return super.getDeletedAt();
    }

    @Override
    public void setDeletedAt(long deletedAt) {
        super.setDeletedAt(deletedAt);
    }

    public Long getContentGroup() {
        // Alias that returns the content group id, not a ContentGroup object.
        return getContentGroupId();
    }

    public ContentGroup getParentBlog() {
        return parentBlog;
    }

    public void setParentBlog(ContentGroup parentBlog) {
        this.parentBlog = parentBlog;
    }

    @JsonProperty("topics")
    public List<Long> getTopicsForBuffer() {
        return getTopicIds();
    }

    /**
     * Accepts mixed ids. Numbers are truncated by longValue (3.7 becomes 3), and strings are
     * parsed, so "42" gives 42. Unparseable strings and any other types are dropped. A null
     * argument stores an empty list, and the result always replaces topic_ids.
     */
    public void setTopicIds(List<Object> topicsIds) {

        List<Long> parsedTopics = new ArrayList<>();

        if (topicsIds != null) {
            for (Object topic : topicsIds) {
                if (topic instanceof Number) {
                    parsedTopics.add(((Number) topic).longValue());
                } else if (topic instanceof String) {
                    Optional<Long> parsed = parseId((String) topic);
                    if (parsed.isPresent()) {
                        parsedTopics.add(parsed.get());
                    }
                }
            }
        }

        putPojo("topic_ids", parsedTopics);
    }

    /**
     * Returns empty for strings that Long.parseLong rejects, such as "abc" or "12.5".
     */
    private Optional<Long> parseId(String topicId) {
        try {
            return Optional.of(Long.parseLong(topicId));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    @Override
    public String getAuthorName() {
        return super.getAuthorName();
    }

    @Override
    public Long getViews() {
        // When analytics is set, its value wins even when it is zero; the two other counter
        // getters below follow the same rule.
        if (analytics != null) {
            return analytics.getPageViews();
        } else {
            return super.getViews();
        }
    }

    @Override
    public Long getCtaViews() {
        if (analytics != null) {
            return analytics.getCtaViews();
        } else {
            return super.getCtaViews();
        }
    }

    @Override
    public Long getCtaClicks() {
        if (analytics != null) {
            return analytics.getCtaClicks();
        } else {
            return super.getCtaClicks();
        }
    }

    /**
     * Builds a new BlogPost from the tree and leaves this instance untouched. Throwables.propagate
     * rethrows a JsonProcessingException as an unchecked exception, so the null initial value is
     * not returned on that path.
     */
    public BlogPost toBlogPost(ObjectNode objectNode) {
        BlogPost blogPost = null;
        try {
            blogPost = Json.mapper.treeToValue(objectNode, BlogPost.class);
        } catch (JsonProcessingException e) {
            Throwables.propagate(e);
        }
        return blogPost;
    }

    @Override
    public String getResolvedDomain() {
        // Tries this post's own resolved domain first, then the parent blog's, as judged by
        // Truthiness; if neither qualifies it returns an empty string.
        String resolvedDomain = super.getResolvedDomain();
        if (Truthiness.truthy(resolvedDomain)) {
            return resolvedDomain;
        } else if (parentBlog != null && Truthiness.truthy(parentBlog.getResolvedDomain())) {
            return parentBlog.getResolvedDomain();
        } else {
            return "";
        }
    }

    @Override
    public String getTemplatePathForRender() {
        // Uses the parent blog's item template path when it is not blank, otherwise the built-in
        // default; without a parent blog getPostTemplate is null, so the default applies.
        if (StringUtils.isNotBlank(getPostTemplate())) {
            return getPostTemplate();
        } else {
            return "basic/blog-post.html";
        }
    }

    public BlogPostAnalytics getAnalytics() {
        return analytics;
    }

    public void setAnalytics(BlogPostAnalytics analytics) {
        this.analytics = analytics;
    }

    public FormattedDate getPublishDateLocalized() {
        // Returns null when there is no local publish time. Without a parent blog, the format and
        // language reach FormattedDate as null.
        ZonedDateTime publishDate = getPublishDateLocalTime();

        if (publishDate == null) {
            return null;
        }

        String format = null, language = null;
        if (parentBlog != null) {
            format = parentBlog.getPublishDateFormat();
            language = parentBlog.getLanguage();
        }

        return new FormattedDate(format, language, publishDate);
    }

    @JsonIgnore
    public String getAmpUrl() {
        // Adds the query parameter hs_amp=true to the absolute URL through URIHelpers.
        return URIHelpers.setQueryParamSafe(getAbsoluteUrl(), "hs_amp", "true");
    }

    @JsonIgnore
    public void setPreviousPost(BlogPost blogPost) {
        // A null neighbour leaves the previous-post fields as they were; it does not clear them.
        if (blogPost != null) {
            setPreviousPostName(blogPost.getName());
            setPreviousPostSlug(blogPost.getSlug());
            setPreviousPostFeaturedImage(blogPost.getFeaturedImage());
        }
    }

    @JsonIgnore
    public void setNextPost(BlogPost blogPost) {
        // A null neighbour leaves the next-post fields as they were.
        if (blogPost != null) {
            setNextPostName(blogPost.getName());
            setNextPostSlug(blogPost.getSlug());
            setNextPostFeaturedImage(blogPost.getFeaturedImage());
        }
    }

    public String getPostTemplate() {
        // Null without a parent blog.
        if (parentBlog != null) {
            return parentBlog.getItemTemplatePath();
        }

        return null;
    }

    public String getListTemplate() {
        // Null without a parent blog.
        if (parentBlog != null) {
            return parentBlog.getListingTemplatePath();
        }

        return null;
    }

    public String getPreviousPostSlug() {
        return previousPostSlug;
    }

    public void setPreviousPostSlug(String previousPostSlug) {
        this.previousPostSlug = previousPostSlug;
    }

    public String getPreviousPostName() {
        return previousPostName;
    }

    public void setPreviousPostName(String previousPostName) {
        this.previousPostName = previousPostName;
    }

    public String getPreviousPostFeaturedImage() {
        return previousPostFeaturedImage;
    }

    public void setPreviousPostFeaturedImage(String previousPostFeaturedImage) {
        this.previousPostFeaturedImage = previousPostFeaturedImage;
    }

    public String getNextPostSlug() {
        return nextPostSlug;
    }

    public void setNextPostSlug(String nextPostSlug) {
        this.nextPostSlug = nextPostSlug;
    }

    public String getNextPostName() {
        return nextPostName;
    }

    public void setNextPostName(String nextPostName) {
        this.nextPostName = nextPostName;
    }

    public String getNextPostFeaturedImage() {
        return nextPostFeaturedImage;
    }

    public void setNextPostFeaturedImage(String nextPostFeaturedImage) {
        this.nextPostFeaturedImage = nextPostFeaturedImage;
    }

    public String getFeaturedImage() {
        // An empty string when the key is absent.
        return getValue("featured_image", "", String.class);
    }

    public void setFeaturedImage(String featuredImage) {
        putPojo("featured_image", featuredImage);
    }

    public Boolean getUseFeaturedImage() {
        // Defaults to true when the key is absent, so a post shows its featured image unless told
        // otherwise.
        return getValue("use_featured_image", true, Boolean.class);
    }

    public String getFeaturedImageAltText() {
        return getValue("featured_image_alt_text", "", String.class);
    }

    public void setFeaturedImageAltText(String featuredImageAltText) {
        putPojo("featured_image_alt_text", featuredImageAltText);
    }

    @JsonIgnore
    public String getSafeFeaturedImageAltText() {
        String featuredImageAltText = getFeaturedImageAltText();
        // Falls back to the title when the alt text is not truthy, for example when it is empty.
        return Truthiness.truthy(featuredImageAltText) ? featuredImageAltText : getTitle();
    }

    public int getFeaturedImageWidth() {
        return featuredImageWidth;
    }

    public void setFeaturedImageWidth(int featuredImageWidth) {
        this.featuredImageWidth = featuredImageWidth;
    }

    public int getFeaturedImageHeight() {
        return featuredImageHeight;
    }

    public void setFeaturedImageHeight(int featuredImageHeight) {
        this.featuredImageHeight = featuredImageHeight;
    }

    public int getFeaturedImageLength() {
        return featuredImageLength;
    }

    public void setFeaturedImageLength(int featuredImageLength) {
        this.featuredImageLength = featuredImageLength;
    }

    public boolean getUpsizeFeaturedImage() {
        return upsizeFeaturedImage;
    }

    public void setUpsizeFeaturedImage(boolean upsizeFeaturedImage) {
        this.upsizeFeaturedImage = upsizeFeaturedImage;
    }

    public void setUseFeaturedImage(Boolean useFeaturedImage) {
        putPojo("use_featured_image", useFeaturedImage);
    }

    // post body

    public String getPostBody() {
        // Null when no body is stored; the RSS, summary and task getters below also default to
        // null.
        return getValue("post_body", null, String.class);
    }

    public void setPostBody(String postBody) {
        putPojo("post_body", postBody);
    }

    public String getAfterPostBody() {
        return afterPostBody;
    }

    public void setAfterPostBody(String afterPostBody) {
        this.afterPostBody = afterPostBody;
    }

    public String getPostSummary() {
        return getValue("post_summary", null, String.class);
    }

    public void setPostSummary(String postSummary) {
        putPojo("post_summary", postSummary);
    }

    public String getBlogPostScheduleTaskUid() {
        return getValue("blog_post_schedule_task_uid", null, String.class);
    }

    public void setBlogPostScheduleTaskUid(String blogPostScheduleTaskUid) {
        putPojo("blog_post_schedule_task_uid", blogPostScheduleTaskUid);
    }

    public String getBlogPublishToSocialMediaTask() {
        return getValue("blog_publish_to_social_media_task", null, String.class);
    }

    public void setBlogPublishToSocialMediaTask(String blogPublishToSocialMediaTask) {
        putPojo("blog_publish_to_social_media_task", blogPublishToSocialMediaTask);
    }

    public String getBlogPublishInstantEmailTaskUid() {
        return getValue("blog_publish_instant_email_task_uid", null, String.class);
    }

    public void setBlogPublishInstantEmailTaskUid(String blogPublishInstantEmailTaskUid) {
        putPojo("blog_publish_instant_email_task_uid", blogPublishInstantEmailTaskUid);
    }

    public String getBlogPublishInstantEmailCampaignId() {
        return getValue("blog_publish_instant_email_campaign_id", null, String.class);
    }

    public void setBlogPublishInstantEmailCampaignId(String blogPublishInstantEmailCampaignId) {
        putPojo("blog_publish_instant_email_campaign_id", blogPublishInstantEmailCampaignId);
    }

    public Integer getBlogPublishInstantEmailRetryCount() {
        // Null rather than zero when no retry count has been stored.
        return getValue("blog_publish_instant_email_retry_count", null, Integer.class);
    }

    public void setBlogPublishInstantEmailRetryCount(Integer blogPublishInstantEmailRetryCount) {
        putPojo("blog_publish_instant_email_retry_count", blogPublishInstantEmailRetryCount);
    }

    /**
     * Removes matches that have no child elements and no text, such as "<span></span>". A match
     * that still holds a child element, even an empty one, is kept.
     */
    private void removeEmptyElements(Document htmlDoc, String cssQuery) {
        htmlDoc.select(cssQuery).forEach((element) -> {
            if (element.children().isEmpty() && !element.hasText()) {
                element.remove();
            }
        });
    }

    /**
     * Spans are pruned before paragraphs, so "<p><span></span></p>" loses its span first and then
     * its now-empty p. Jsoup.parse wraps the fragment in a full document, so html() returns it
     * with html, head and body tags.
     */
    private String cleanSummaryHtml(String summaryHtml) {
        Document htmlDoc = Jsoup.parse(summaryHtml);
        removeEmptyElements(htmlDoc, "p span");
        removeEmptyElements(htmlDoc, "p");

        return htmlDoc.html();
    }

    private String stripImagesFromSummary(String summaryHtml) {
        // Null or blank input yields an empty string.
        if (StringUtils.isBlank(summaryHtml)) {
            return "";
        } else if (parentBlog != null &&
            parentBlog.getUseFeaturedImageInSummary() &&
            getUseFeaturedImage() &&
            StringUtils.isNotBlank(getFeaturedImage())) {
            Matcher imgTagMatcher = imgTagPattern.matcher(summaryHtml);
            summaryHtml = cleanSummaryHtml(imgTagMatcher.replaceAll(""));
        }

        return summaryHtml;
    }

    public String getPostListContent() {
        // Without a parent blog, or when summaries are off for listings, this returns the full
        // body, which may be null.
        if (parentBlog != null && parentBlog.getShowSummaryInListing()) {
            return stripImagesFromSummary(getPostSummary());
        } else {
            return getPostBody();
        }
    }

    public String getPostEmailContent() {
        // Same choice as getPostListContent, driven by the parent blog's email setting.
        if (parentBlog != null && parentBlog.getShowSummaryInEmails()) {
            return stripImagesFromSummary(getPostSummary());
        } else {
            return getPostBody();
        }
    }

    public String getPostSummaryRss() {
        // A blank RSS summary yields an empty string; otherwise it gets the same image stripping
        // as the other summaries.
        if (StringUtils.isNotBlank(getRssSummary())) {
            return stripImagesFromSummary(getRssSummary());
        }

        return "";
    }

    public String getPostBodyRss() {
        // Maps a null or blank RSS body to an empty string.
        if (StringUtils.isNotBlank(getRssBody())) {
            return getRssBody();
        }

        return "";
    }

    public String getPostRssContent() {
        // Without a parent blog this takes the RSS body branch.
        if (parentBlog != null && parentBlog.getShowSummaryInRss()) {
            return getPostSummaryRss();
        } else {
            return getPostBodyRss();
        }
    }

    public String getRssSummaryFeaturedImage() {
        // Same result as getPostFeaturedImageIfEnabled.
        return getPostFeaturedImageIfEnabled();
    }

    public String getRssBody() {
        return getValue("rss_body", null, String.class);
    }

    public void setRssBody(String rssBody) {
        putPojo("rss_body", rssBody);
    }

    public String getRssSummary() {
        return getValue("rss_summary", null, String.class);
    }

    public void setRssSummary(String rssSummary) {
        putPojo("rss_summary", rssSummary);
    }

    public String getPostFeaturedImageIfEnabled() {
        // Returns the image only under the same four conditions that stripImagesFromSummary
        // checks, and an empty string otherwise.
        String featuredImage = "";
        if (parentBlog != null &&
            parentBlog.getUseFeaturedImageInSummary() &&
            getUseFeaturedImage() &&
            StringUtils.isNotBlank(getFeaturedImage())) {
            featuredImage = getFeaturedImage();
        }

        return featuredImage;
    }

    public String getPostListSummaryFeaturedImage() {
        // Unlike getPostFeaturedImageIfEnabled, this also requires summaries in listings and does
        // not check that the image is non-blank; an absent image still gives "". The RSS and email
        // variants below differ only in which show-summary setting they test.
        if (parentBlog != null &&
            parentBlog.getUseFeaturedImageInSummary() &&
            parentBlog.getShowSummaryInListing() &&
            getUseFeaturedImage()) {
            return getFeaturedImage();
        } else {
            return "";
        }
    }

    public String getPostRssSummaryFeaturedImage() {
        if (parentBlog != null &&
            parentBlog.getUseFeaturedImageInSummary() &&
            parentBlog.getShowSummaryInRss() &&
            getUseFeaturedImage()) {
            return getFeaturedImage();
        } else {
            return "";
        }
    }

    public String getPostEmailSummaryFeaturedImage() {
        if (parentBlog != null &&
            parentBlog.getUseFeaturedImageInSummary() &&
            parentBlog.getShowSummaryInEmails() &&
            getUseFeaturedImage()) {
            return getFeaturedImage();
        } else {
            return "";
        }
    }

    @JsonIgnore
    public boolean isOnlyIdSlug() {
        return onlyIdSlug;
    }

    public void setOnlyIdSlug(boolean onlyIdSlug) {
        this.onlyIdSlug = onlyIdSlug;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<Map<String, Object>> getKeywords() {
        return getValueOrSupplied("keywords", ArrayList::new, TypeReferences.MAP_LIST);
    }

    public void setKeywords(List<Map<String, Object>> keywords) {
        putPojo("keywords", keywords);
    }

    public boolean getIsInstantEmailEnabled() {
        ContentGroup parentBlog = getParentBlog();
        // Enabled only when a parent blog exists and its instant notification email id is truthy.
        return parentBlog != null && Truthiness.truthy(parentBlog.getInstantNotificationEmailId());
    }

    public boolean getIsSocialPublishingEnabled() {
        ContentGroup parentBlog = getParentBlog();
        // Enabled only when a parent blog exists and its social auto-publishing setting is truthy.
        return parentBlog != null && (Truthiness.truthy(parentBlog.getEnableSocialAutoPublishing()));
    }

    public BlogAuthor getBlogAuthor() {
        // Returns the same field as getBlogPostAuthor.
        return blogPostAuthor;
    }

    public BlogAuthor getBlogPostAuthor() {
        return blogPostAuthor;
    }

    public void setBlogPostAuthor(BlogAuthor blogPostAuthor) {
        this.blogPostAuthor = blogPostAuthor;
    }

    public Long getBlogAuthorId() {
        return blogAuthorId;
    }

    public void setBlogAuthorId(Long blogAuthorId) {
        this.blogAuthorId = blogAuthorId;
    }

    public void setBlogAuthor(Object blogAuthor) {
        // A Number sets only the author id. A BlogAuthor sets only the author object, not the id.
        // A Map is converted by Json.mapper, and a failed conversion is logged and leaves the
        // author unchanged. Null and any other type are ignored.
        if (blogAuthor instanceof Number) {
            setBlogAuthorId(((Number) blogAuthor).longValue());
        } else if (blogAuthor instanceof BlogAuthor) {
            blogPostAuthor = (BlogAuthor) blogAuthor;
        } else if (blogAuthor instanceof Map) {
            try {
                BlogAuthor authorFromMap = Json.mapper.convertValue(blogAuthor, BlogAuthor.class);
                blogPostAuthor = authorFromMap;
            } catch (Exception e) {
                LOG.error("Error deserializing blog_author from json", e);
            }
        }
    }

    @JsonIgnore
    public List<RenderComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<RenderComment> commentList) {
        this.commentList = commentList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        // The count is stored first. If commentList is null or empty, it is filled with
        // commentCount blank placeholders, so 3 gives three. A non-empty list is kept, so its size
        // can differ from the count. A negative count makes the ArrayList constructor throw after
        // the field is already set.
        this.commentCount = commentCount;
        if (CollectionUtils.isEmpty(commentList)) {
            List<RenderComment> renderComments = new ArrayList<>(commentCount);
            for (int i = 0; i < commentCount; i++) {
                renderComments.add(new RenderComment());
            }
            setCommentList(renderComments);
        }
    }

    public List<Long> getTopicIds() {
        // Yields a new empty list when topic_ids is absent.
        return getValueOrSupplied("topic_ids", ArrayList::new, TypeReferences.LONG_LIST);
    }

    public void setTopicsIds(List<Long> topicIds) {
        // Stores the list as given, with no parsing or filtering, unlike setTopicIds.
        putPojo("topic_ids", topicIds);
    }

    public void setTopics(List<Long> topicsIds) {
        // Same as setTopicsIds.
        setTopicsIds(topicsIds);
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    public List<String> getTopicNames() {
        // A null topic list gives a new empty list.
        if (topicList == null) {
            return Lists.newArrayList();
        }
        return topicList.stream().map(Topic::getName).collect(Collectors.toList());
    }

    public boolean getAreCommentsAllowed() {
        // Comments need a parent blog that allows them. A closeCommentsOlder of 0 means no age
        // limit. Otherwise the publish date plus that many days must still be after now in UTC:
        // with 30 days, a post published 10 days ago stays open, while one published 40 days ago
        // is closed.
        if (parentBlog != null && parentBlog.getAllowComments()) {
            if (parentBlog.getCloseCommentsOlder() == 0) {
                return true;
            } else {
                return getPublishDate().toDateTime().plusDays(parentBlog.getCloseCommentsOlder()).isAfter(ZonedDateTime.now(ZoneOffset.UTC));
            }
        } else {
            return false;
        }
    }

    public boolean getIsCaptchaRequired() {
        // With no parent blog, no captcha is required.
        if (parentBlog == null) {
            return false;
        } else if (parentBlog.getCaptchaAlways()) {
            return true;
        }

        // A captchaAfterDays of 0 disables the age rule. Otherwise a captcha is required once the
        // publish date plus that many days is before now: with 7 days, a post published 10 days
        // ago requires one.
        if (parentBlog.getCaptchaAfterDays() == 0) {
            return false;
        } else {
            return getPublishDate().toDateTime().plusDays(parentBlog.getCaptchaAfterDays()).isBefore(ZonedDateTime.now(ZoneOffset.UTC));
        }
    }

    public boolean isSyncedWithBlogRoot() {
        // False without a parent blog or slug. True when the root slug is blank, or when the post
        // slug starts with the root slug plus '/': with root "blog", "blog/my-post" matches but
        // "blogger/x" does not.
        if (getParentBlog() == null || getSlug() == null) {
            return false;
        }

        String rootSlug = getParentBlog().getSlug();

        return StringUtils.isBlank(rootSlug) || getSlug().startsWith(rootSlug + '/');
    }

    @JsonIgnore
    public boolean isMigratedLegacyPost() {
        // True when either the campaign equals migratedCampaign or the subcategory is
        // legacy_blog_post.
        return migratedCampaign.equals(getCampaign()) || SubCategory.legacy_blog_post.name().equals(getSubcategory());
    }

    @Override
    public Class<BlogPostBuffer> getBufferClass() {
        return BlogPostBuffer.class;
    }

    @Override
    public Model fromObjectNode(ObjectNode objectNode) {
        // Returns a new instance built from the node, not this one.
        return toBlogPost(objectNode);
    }
}
