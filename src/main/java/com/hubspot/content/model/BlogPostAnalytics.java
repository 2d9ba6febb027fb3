/*
 * Holds page-view and CTA counters for one blog post, along with its slug and post id, which are
 * kept out of JSON. BlogPost reads these counters in place of its own when analytics are attached.
 * The counters are primitives that default to zero, so their boxed getters never return null.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class BlogPostAnalytics implements Serializable {

    private static final long serialVersionUID = -1865929479119931497L;

    private String slug;
    private Long blogPostId;
    private long pageViews;
    private long ctaViews;
    private long ctaClicks;

    public void setCtaViews(long ctaViews) {
        this.ctaViews = ctaViews;
    }

    public void setCtaClicks(long ctaClicks) {
        this.ctaClicks = ctaClicks;
    }

    public void setPageViews(long pageViews) {
        this.pageViews = pageViews;
    }

    public Long getPageViews() {
        return pageViews;
    }

    public Long getCtaViews() {
        return ctaViews;
    }

    public Long getCtaClicks() {
        return ctaClicks;
    }

    public Float getCtaClickRate() {
        // Click rate is clicks divided by views as a float, so 5 clicks over 200 views gives
        // 0.025. With zero views it returns 0 instead of dividing.
        if (pageViews >= 1) {
            return ((float) ctaClicks) / ((float) pageViews);
        } else {
            return 0f;
        }
    }

    @JsonIgnore
    public Long getBlogPostId() {
        return blogPostId;
    }

    @JsonIgnore
    public void setBlogPostId(Long blogPostId) {
        this.blogPostId = blogPostId;
    }

    @JsonIgnore
    public String getSlug() {
        return slug;
    }

    @JsonIgnore
    public void setSlug(String slug) {
        this.slug = slug;
    }
}
