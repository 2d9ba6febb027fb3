/*
 * Backs the blog_recent_topic_posts template function, which lists a blog's published posts tagged
 * with one topic. It requires both the blog selector and the topic, resolves the blog through
 * BlogResolver, and asks BlogPostRepository for the first page filtered by that topic. Too few
 * arguments produce a fatal template error, and an unknown blog produces a warning. Either way the
 * function returns an empty list so rendering continues.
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

public class BlogRecentTopicPostsFunction {
  private final BlogPostRepository blogPostRepository;
  private final BlogResolver contentGroupResolver;

  @Inject
  public BlogRecentTopicPostsFunction(BlogPostRepository blogPostRepository, BlogResolver contentGroupResolver) {
    this.blogPostRepository = blogPostRepository;
    this.contentGroupResolver = contentGroupResolver;
  }

  @ELFunction(value = "blog_recent_topic_posts")
  @JinjavaDoc(
    value = "Returns a sequence of blog post objects for the specified blog, for the specified topic, sorted by most recent first",
    params = {
      @JinjavaParam(value = "selected_blog", type = "blog id or 'default'", defaultValue = "default blog for portal",
        desc = "Specifies which blog to use"),
      @JinjavaParam(value = "topic", type = "topic name",
          desc = "Specifies which topic to filter on"),
      @JinjavaParam(value = "limit", type = "number", defaultValue = "10",
        desc = "Specifies the number of posts to add to the sequence")
    },
    snippets = @JinjavaSnippet(
      code = "{{ blog_recent_topic_posts('default', 'culture', 5) }}"
    )
  )
  public List<BlogPost> recentTopicPosts(Object... args) {
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext context = new WidgetContext(interpreter.getContext());

    // The blog selector has no default here, so one or zero arguments is treated as a syntax error
    // rather than as a request for the default blog.
    if (args.length < 2) {
      interpreter.addError(new TemplateError(TemplateError.ErrorType.FATAL,
        TemplateError.ErrorReason.SYNTAX_ERROR, TemplateError.ErrorItem.FUNCTION,
        "blog_recent_topic_posts(): selected_blog and topic parameters are required",
        null, interpreter.getLineNumber(), null, ErrorCode.BLOG_INVALID_PARAMETERS,
        ImmutableMap.of("param1", "selected_blog", "param2", "topic parameters",
          "function", "blog_recent_topic_posts()")));
      return Collections.emptyList();
    }

    Object selectedBlog = args[0];
    // Resolution runs only after the argument check, so malformed calls never reach BlogResolver.
    ContentGroup blog = contentGroupResolver.findBlogById(selectedBlog, context);
    if (blog == null) {
      interpreter.addError(new TemplateError(TemplateError.ErrorType.WARNING,
        TemplateError.ErrorReason.MISSING, TemplateError.ErrorItem.FUNCTION,
        "blog_recent_topic_posts(): blog not found by id: " + selectedBlog,
        null, interpreter.getLineNumber(), null, ErrorCode.BLOG_NOT_FOUND_BY_ID,
        ImmutableMap.of("id", String.valueOf(selectedBlog),
          "function", "blog_recent_topic_posts()")));
      return Collections.emptyList();
    }

    // The topic name is taken as a string as given; a null argument becomes the string "null"
    // through Objects.toString.
    String topic = Objects.toString(args[1]);

    int limit = 10;
    if (args.length > 2) {
      // Input that does not parse falls back to 10, and the cap is 100: "abc" gives 10, "250"
      // gives 100. No lower bound is applied.
      limit = Math.min(NumberUtils.toInt(Objects.toString(args[2]), limit), 100);
    }

    // Fetches offset 0 with a page size of limit. The topic fills the filter slot that the author
    // variant leaves null, and the author slug slot is null here.
    return blogPostRepository.findPublishedPostsPage(context.getPortalId().intValue(), blog, false, limit, 0, topic, null, null, null).getObjects();
  }

}
