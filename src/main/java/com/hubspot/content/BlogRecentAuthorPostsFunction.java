/*
 * Backs the blog_recent_author_posts template function, which lists a blog's published posts by
 * one author. It first checks that both the blog selector and the author slug were given. It then
 * resolves the blog through BlogResolver and asks BlogPostRepository for the first page of posts
 * filtered by that slug. Missing arguments are reported as a fatal template error and an unknown
 * blog as a warning. In both cases the caller gets an empty list instead of an exception.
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

public class BlogRecentAuthorPostsFunction {
  private final BlogPostRepository blogPostRepository;
  private final BlogResolver contentGroupResolver;

  @Inject
  public BlogRecentAuthorPostsFunction(BlogResolver contentGroupResolver, BlogPostRepository blogPostRepository) {
    this.blogPostRepository = blogPostRepository;
    this.contentGroupResolver = contentGroupResolver;
  }

  @ELFunction(value = "blog_recent_author_posts")
  @JinjavaDoc(
    value = "Returns a sequence of blog post objects for the specified blog, by the specified author, sorted by most recent first",
    params = {
      @JinjavaParam(value = "selected_blog", type = "blog id or 'default'", defaultValue = "default blog for portal",
        desc = "Specifies which blog to use"),
      @JinjavaParam(value = "author_slug", type = "author slug",
        desc = "Specifies which author to filter on"),
      @JinjavaParam(value = "limit", type = "number", defaultValue = "10",
        desc = "Specifies the number of posts to add to the sequence")
    },
    snippets = @JinjavaSnippet(
      code = "{{ blog_recent_author_posts('default', 'sample-writer', 5) }}"
    )
  )
  public List<BlogPost> recentAuthorPosts(Object... args) {
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext context = new WidgetContext(interpreter.getContext());

    // The blog argument has no default here, so a call with fewer than two arguments cannot be
    // served. The error's parameter map also carries the current line number as a string.
    if (args.length < 2) {
      interpreter.addError(new TemplateError(TemplateError.ErrorType.FATAL,
        TemplateError.ErrorReason.SYNTAX_ERROR, TemplateError.ErrorItem.FUNCTION,
        "blog_recent_author_posts(): selected_blog and author_slug parameters are required",
        null, interpreter.getLineNumber(), null, ErrorCode.BLOG_INVALID_PARAMETERS,
        ImmutableMap.of("param1", "selected_blog", "param2", "author_slug", "function", "blog_recent_author_posts()",
          "lineNumber", String.valueOf(interpreter.getLineNumber()))));
      return Collections.emptyList();
    }

    Object selectedBlog = args[0];
    // The blog is resolved only after the argument count has passed, so no lookup happens for
    // malformed calls.
    ContentGroup blog = contentGroupResolver.findBlogById(selectedBlog, context);
    if (blog == null) {
      interpreter.addError(new TemplateError(TemplateError.ErrorType.WARNING,
        TemplateError.ErrorReason.MISSING, TemplateError.ErrorItem.FUNCTION,
        "blog_recent_author_posts(): blog not found by id: " + selectedBlog,
        null, interpreter.getLineNumber(), null, ErrorCode.BLOG_NOT_FOUND_BY_ID,
        ImmutableMap.of("id", String.valueOf(selectedBlog),
          "function", "blog_recent_author_posts()")));
      return Collections.emptyList();
    }

    // A null slug argument is not rejected; Objects.toString turns it into the string "null", and
    // that string is used as the filter.
    String authorSlug = Objects.toString(args[1]);

    int limit = 10;
    if (args.length > 2) {
      // Parsing works as in the other blog functions, but the cap is 100 instead of 200: "abc"
      // gives 10, "150" gives 100, and "7" gives 7.
      limit = Math.min(NumberUtils.toInt(Objects.toString(args[2]), limit), 100);
    }

    // Requests offset 0 with a page size of limit, with the author slug as the only filter
    // argument set. The remaining nulls are passed unset. The portal id is narrowed to int with
    // intValue.
    return blogPostRepository.findPublishedPostsPage(context.getPortalId().intValue(), blog, false, limit, 0, null, authorSlug, null, null).getObjects();
  }

}
