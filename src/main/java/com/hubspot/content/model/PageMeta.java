/*
 * Holds head metadata for a page: HTML title, meta keywords, meta description, name and canonical
 * URL. It can be filled from explicit values, from a Content, or from a ContentGroup. The text
 * getters HTML-escape on read and turn a null field into "". addTopic and addAuthor change the
 * title and description in place.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.java.utils.Truthiness;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

@NamingStrategy (value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PageMeta {

    // Group 1 is the URL without a trailing "/all", "/all/", "/page/N" or "/page/N/"; for example
    // "/news/page/2/" gives "/news".
    private static final Pattern URL_SUFFIX_PATTERN = Pattern.compile("^(.*)(/all/?|/page/[0-9]+/?)$");

    private String htmlTitle = "";
    private String metaKeywords = "";
    private String metaDescription = "";
    private String name = "";
    private String canonicalUrl;

    public PageMeta() {
    }

    // A null URL leaves canonicalUrl null while the text fields keep their "" defaults.
    public PageMeta (String canonicalUrl) {
        if (canonicalUrl == null) {
            return;
        }

        final Matcher urlMatcher = URL_SUFFIX_PATTERN.matcher(canonicalUrl);
        if (urlMatcher.find()) {
            this.canonicalUrl = urlMatcher.group(1);
        } else {
            this.canonicalUrl = canonicalUrl;
        }
    }

    // Stores every value as given: nulls are kept and no URL suffix is removed.
    public PageMeta (String htmlTitle, String metaKeywords, String metaDescription, String name, String canonicalUrl) {
        this.htmlTitle = htmlTitle;
        this.metaKeywords = metaKeywords;
        this.metaDescription = metaDescription;
        this.name = name;
        this.canonicalUrl = canonicalUrl;
    }

    public PageMeta (Content content, String canonicalUrl) {
        // Delegates first so the URL suffix is removed, then overwrites the text fields, which may
        // become null if the content returns null.
        this(canonicalUrl);

        this.htmlTitle = content.getHtmlTitle();
        this.metaKeywords = content.getMetaKeywords();
        this.metaDescription = content.getMetaDescription();
        this.name = content.getName();
    }

    public PageMeta (ContentGroup contentGroup, String canonicalUrl) {
        this(canonicalUrl);

        this.htmlTitle = contentGroup.getHtmlTitle();
        // A content group has no keywords, so the field is set to "".
        this.metaKeywords = "";
        this.metaDescription = contentGroup.getDescription();
        this.name = contentGroup.getName();
    }

    public String getHtmlTitle() {
        // escapeHtml4 returns null for null input, and truthyOr then gives "", so this never
        // returns null; for example a title a<b is returned as a&lt;b.
        return Truthiness.truthyOr(StringEscapeUtils.escapeHtml4(htmlTitle), "");
    }

    public String getMetaKeywords() {
        return Truthiness.truthyOr(StringEscapeUtils.escapeHtml4(metaKeywords), "");
    }

    public String getMetaDescription() {
        return Truthiness.truthyOr(StringEscapeUtils.escapeHtml4(metaDescription), "");
    }

    public String getName() {
        return Truthiness.truthyOr(StringEscapeUtils.escapeHtml4(name), "");
    }

    public String getCanonicalUrl() {
        // Not escaped, and null when no URL was given.
        return canonicalUrl;
    }

    public void addTopic(Topic topic) {
        // A null title or description counts as "". With title "Home" and topic "News" the title
        // becomes "Home | News" and the description "News | …". Each call appends again.
        htmlTitle = (htmlTitle == null ? "" : htmlTitle) + " | " + topic.getName();
        metaDescription = topic.getName() + " | " + (metaDescription == null ? "" : metaDescription);
    }

    public void addAuthor(BlogAuthor author) {
        htmlTitle = (htmlTitle == null ? "" : htmlTitle) + " | " + author.getDisplayName();
        // The author's bio replaces the description only when the bio is truthy; otherwise the
        // description stays as it was.
        metaDescription = Truthiness.truthyOr(author.getBio(), metaDescription);
    }
}
