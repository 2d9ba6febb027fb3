/*
 * Backs the blog_recent_posts template function. It resolves the requested blog, which defaults to
 * the "default" selector, and fetches up to limit published posts for the context's portal from
 * BlogPostRepository. There is no author or topic filter, so it calls findPublishedPosts rather
 * than the paged query that the filtered variants use. If the blog cannot be resolved, a warning
 * is recorded on the current interpreter and an empty list is returned.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.data.content.BlogPostRepository;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.fn.ELFunction;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;

public class BlogRecentPostsFunction {
  private final BlogPostRepository blogPostRepository;
  private final BlogResolver contentGroupResolver;

  @Inject
  public BlogRecentPostsFunction(BlogPostRepository blogPostRepository, BlogResolver contentGroupResolver) {
    this.blogPostRepository = blogPostRepository;
    this.contentGroupResolver = contentGroupResolver;
  }

  @ELFunction(value = "blog_recent_posts")
  @JinjavaDoc(
    value = "Returns a sequence of blog post objects for the specified blog, sorted by most recent first",
    params = {
      @JinjavaParam(value = "selected_blog", type = "blog id or 'default'", defaultValue = "default blog for portal",
        desc = "Specifies which blog to use"),
      @JinjavaParam(value = "limit", type = "number", defaultValue = "10",
        desc = "Specifies the number of posts to add to the sequence")
    },
    snippets = {
      @JinjavaSnippet(code = "{{ blog_recent_posts }}"),
      @JinjavaSnippet(code = "{{ blog_recent_posts('default', 5) }}")
    }
  )
  public List<BlogPost> recentPosts(Object... args) {
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext context = new WidgetContext(interpreter.getContext());
    // With no arguments, the literal "default" is passed on to the resolver as the blog selector.
    Object selectedBlog = "default";
    if (args.length > 0) {
      selectedBlog = args[0];
    }

    ContentGroup blog = contentGroupResolver.findBlogById(selectedBlog, context);
    // A missing blog is a warning, not fatal, so the page still renders with an empty sequence.
    if (blog == null) {
      interpreter.addError(new TemplateError(TemplateError.ErrorType.WARNING,
        TemplateError.ErrorReason.MISSING, TemplateError.ErrorItem.FUNCTION,
        "blog_recent_posts(): blog not found by id: " + selectedBlog,
        null, interpreter.getLineNumber(), null, ErrorCode.BLOG_NOT_FOUND_BY_ID,
        ImmutableMap.of("id", String.valueOf(selectedBlog), "function", "blog_recent_posts()")));
      return Collections.emptyList();
    }

    int limit = 10;
    if (args.length > 1) {
      // A non-numeric or null argument falls back to 10, and anything above 200 is clamped: "1000"
      // gives 200. Negative numbers pass through unchanged.
      limit = Math.min(NumberUtils.toInt(Objects.toString(args[1]), limit), 200);
    }

    // The portal id is taken from the widget context and narrowed to int for the repository call.
    return blogPostRepository.findPublishedPosts(context.getPortalId().intValue(), blog, limit, false).getObjects();
  }

}
