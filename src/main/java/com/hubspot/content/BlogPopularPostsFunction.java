/*
 * Backs the blog_popular_posts template function. It reads the current interpreter's context,
 * resolves the requested blog through BlogResolver, and asks PopularPostsFinder for that portal's
 * popular posts. Both arguments are optional, so the selector defaults to the string "default" and
 * the count defaults to ten. If the blog cannot be resolved, a warning is recorded on the
 * interpreter and an empty list is returned, so the template keeps rendering.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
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

public class BlogPopularPostsFunction {

  private final BlogResolver contentGroupResolver;
  private final PopularPostsFinder popularPostService;

  @Inject
  public BlogPopularPostsFunction(BlogResolver contentGroupResolver, PopularPostsFinder popularPostService) {
    this.contentGroupResolver = contentGroupResolver;
    this.popularPostService = popularPostService;
  }

  @ELFunction(value = "blog_popular_posts")
  @JinjavaDoc(
    value = "Returns a sequence of blog post objects for the specified blog, sorted by most popular first",
    params = {
      @JinjavaParam(value = "selected_blog", type = "blog id or 'default'", defaultValue = "default blog for portal",
        desc = "Specifies which blog to use"),
      @JinjavaParam(value = "limit", type = "number", defaultValue = "10",
        desc = "Specifies the number of posts to add to the sequence")
    },
    snippets = {
      @JinjavaSnippet(code = "{{ blog_popular_posts }}"),
      @JinjavaSnippet(code = "{{ blog_popular_posts('default', 5) }}")
    }
  )
  public List<BlogPost> popularPosts(Object... args) {
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext context = new WidgetContext(interpreter.getContext());
    // With no arguments, the literal "default" is passed to the resolver as the blog selector.
    Object selectedBlog = "default";
    if (args.length > 0) {
      selectedBlog = args[0];
    }

    ContentGroup blog = contentGroupResolver.findBlogById(selectedBlog, context);
    // A null blog is reported as a WARNING with the BLOG_NOT_FOUND_BY_ID code rather than as a
    // fatal error.
    if (blog == null) {
      interpreter.addError(new TemplateError(TemplateError.ErrorType.WARNING,
        TemplateError.ErrorReason.MISSING, TemplateError.ErrorItem.FUNCTION,
        "blog_popular_posts(): blog not found by id: " + selectedBlog,
        null, interpreter.getLineNumber(), null, ErrorCode.BLOG_NOT_FOUND_BY_ID,
        ImmutableMap.of("id", String.valueOf(selectedBlog), "function", "blog_popular_posts()")));
      return Collections.emptyList();
    }

    int limit = 10;
    if (args.length > 1) {
      // Input that does not parse as an int falls back to 10, including a null argument that
      // Objects.toString turns into "null". Larger values are capped at 200, so "500" becomes 200
      // while "5" stays 5. No lower bound is applied.
      limit = Math.min(NumberUtils.toInt(Objects.toString(args[1]), limit), 200);
    }

    // The portal id comes from the widget context, not from the resolved blog.
    return popularPostService.getPopularPosts(context.getPortalId(), blog, limit);
  }
}
