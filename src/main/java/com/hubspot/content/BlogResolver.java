/*
 * Resolves which blog a widget refers to by trying sources in a fixed order and returning the
 * first one found. findBlog checks a numeric select_blog value, then the widget's
 * content_group_id, then the context's current content group, and finally the portal's default
 * blog. findBlogById follows the same chain but skips the widget content_group_id step. Either
 * method can still return null when no default blog exists.
 */
package com.hubspot.content;

import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.ContentGroup;

import javax.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;

public class BlogResolver {
  private BlogRepository blogRepository;

  @Inject
  public BlogResolver(BlogRepository blogRepository) {
    this.blogRepository = blogRepository;
  }

  public ContentGroup findBlog(WidgetDefinition definition, WidgetContext context) {
    ContentGroup blog = null;
    final Integer portalId = context.getPortalId();
    String selectBlog = definition.getString("select_blog", "default");
    // Only an all-digits value is looked up. For example, "359485112" is parsed to a long and
    // fetched, while "default", a blank value or "abc" go straight to the next fallback.
    if (!"default".equals(selectBlog)) {
      if (Truthiness.truthy(selectBlog)) {
        if (NumberUtils.isDigits(selectBlog)) {
          blog = (ContentGroup) blogRepository.findById(portalId, NumberUtils.toLong(selectBlog)).orElse(null);
        }
      }
    }
    if (blog == null && Truthiness.truthy(definition.getLong("content_group_id", 0L))) {
      blog = (ContentGroup) blogRepository.findById(portalId, definition.getLong("content_group_id", 0L)).orElse(null);
    }
    // The context attribute only decides whether this fallback applies; the blog actually used is
    // the context's content group.
    if (blog == null && Truthiness.truthy(context.getAttribute("content_group_id", Long.class))) {
      blog = context.getContentGroup();
    }
    if (blog == null) {
      blog = blogRepository.getDefaultBlog(portalId).orElse(null);
    }
    return blog;
  }

  public ContentGroup findBlogById(Object selectBlog, WidgetContext context) {
    ContentGroup blog = null;
    Integer portalId = context.getPortalId();

    if (!"default".equals(selectBlog)) {
      if (Truthiness.truthy(selectBlog)) {
        if (NumberUtils.isDigits(selectBlog.toString())) {
          blog = (ContentGroup) blogRepository.findById(portalId, NumberUtils.toLong(selectBlog.toString())).orElse(
              null);
        }
      }
    }

    if (blog == null && Truthiness.truthy(context.getAttribute("content_group_id", Long.class))) {
      blog = context.getContentGroup();
    }

    if (blog == null) {
      blog = blogRepository.getDefaultBlog(portalId).orElse(null);
    }

    return blog;
  }
}
