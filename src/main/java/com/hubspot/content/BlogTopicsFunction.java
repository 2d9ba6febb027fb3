/*
 * Backs the blog_topics template function, which returns a blog's topics together with their usage
 * statistics. It parses an optional blog selector and an optional limit, resolves the blog through
 * BlogResolver, and loads the topic list from BlogRepository. The result is truncated to at most
 * limit entries. If the blog cannot be resolved, a warning is recorded and an empty list is
 * returned.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.TopicWithUsageStats;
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

import org.apache.commons.lang.math.NumberUtils;

public class BlogTopicsFunction {

  private final BlogResolver contentGroupResolver;
  private final BlogRepository blogRepository;

  @Inject
  public BlogTopicsFunction(BlogResolver contentGroupResolver, BlogRepository blogRepository) {
    this.contentGroupResolver = contentGroupResolver;
    this.blogRepository = blogRepository;
  }

  @ELFunction(value = "blog_topics")
  @JinjavaDoc(
    value = "Returns a sequence of the 250 most blogged-about topics (based on number of associated blog posts) for the specified"
      + " blog, sorted by blog post count",
    params = {
      @JinjavaParam(value = "selected_blog", type = "blog id or 'default'", defaultValue = "default blog for portal",
        desc = "Specifies which blog to use"),
      @JinjavaParam(value = "limit", type = "numeric", defaultValue = "250", desc = "Max topics to return")
    },
    snippets = {
      @JinjavaSnippet(code = "{{ blog_topics() }}"),
      @JinjavaSnippet(code = "{{ blog_topics('default') }}"),
      @JinjavaSnippet(code = "{{ blog_topics(blogId, 50) }}", desc = "Return the 50 most blogged-about topics for blogId")
    }
  )
  public List<TopicWithUsageStats> topics(Object... args) {
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext context = new WidgetContext(interpreter.getContext());

    Object selectedBlog = "default";
    if (args.length > 0) {
      selectedBlog = args[0];
    }

    int limit = 250;
    if (args.length > 1) {
      // Unlike the post functions, this limit has no upper cap. Non-numeric or null input falls
      // back to 250, and any parsed number is kept as is, including negatives.
      limit = NumberUtils.toInt(Objects.toString(args[1]), 250);
    }

    ContentGroup blog = contentGroupResolver.findBlogById(selectedBlog, context);
    if (blog == null) {
      interpreter.addError(new TemplateError(TemplateError.ErrorType.WARNING,
        TemplateError.ErrorReason.MISSING, TemplateError.ErrorItem.FUNCTION,
        "blog_topics(): blog not found by id: " + selectedBlog,
        null, interpreter.getLineNumber(), null, ErrorCode.BLOG_NOT_FOUND_BY_ID,
        ImmutableMap.of("id", String.valueOf(selectedBlog), "function", "blog_topics()")));
      return Collections.emptyList();
    }

    // The portal id is taken from the resolved blog itself, not from the widget context as in the
    // post functions.
    List<TopicWithUsageStats> topics = blogRepository.getTopicsWithUsageStats(blog.getPortalId(), blog.getId());
    // Clamps limit into the range 0 to the list size before calling subList, so neither bound can
    // throw. With 30 topics, a limit of 50 gives subList(0, 30) and -5 gives subList(0, 0), an
    // empty view. The result is a view of the repository's list.
    return topics.subList(0, Math.max(0, Math.min(limit, topics.size())));
  }

}
