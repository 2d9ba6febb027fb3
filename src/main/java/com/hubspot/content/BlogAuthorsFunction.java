/*
 * Exposes blog_authors to templates: the first argument picks a blog (a blog id, or "default" when
 * omitted), and the second caps how many authors come back. The blog is looked up through the
 * injected resolver, using a WidgetContext wrapped around the current interpreter context. Its
 * portal id and id are then passed to the author repository. A blog that cannot be found is
 * reported as a template warning and yields an empty list instead of an exception.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.data.blog.BlogAuthorRepository;
import com.hubspot.content.model.BlogAuthor;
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

import org.apache.commons.lang.math.NumberUtils;

/**
 * Provides blog author metadata given a blog's ID. Returns a sequence of blog author objects
 * sorted by slug ascending.
 */
public class BlogAuthorsFunction {

  @ELFunction("blog_authors")
  /**
   * @hubl {{ blog_authors('default') }}
   * Returns a sequence of blog author objects for the specified blog, sorted by slug ascending.
   */
  @JinjavaDoc(
    value = "Returns a sequence of blog author objects for the specified blog, sorted by slug ascending",
    params = {
      @JinjavaParam(
        value = "selected_blog",
        type = "blog id or 'default'",
        defaultValue = "default blog for portal",
        desc = "Specifies which blog to use"
      ),
      @JinjavaParam(
        value = "limit",
        type = "numeric",
        defaultValue = "250",
        desc = "Max authors to return"
      )
    },
    snippets = {
      @JinjavaSnippet(code = "{{ blog_authors() }}"),
      @JinjavaSnippet(code = "{{ blog_authors('default') }}")
    }
  )
  public List<BlogAuthor> blogAuthors(Object... args) {
    // The interpreter is the one currently rendering, and its context feeds both the resolver
    // lookup and the warning below.
    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext ctx = new WidgetContext(interpreter.getContext());

    Object blogId = "default";
    if (args.length > 0) {
      blogId = args[0];
    }

    int limit = 250;
    if (args.length > 1) {
      // Unparseable limits fall back to 250: "50" gives 50 and "ten" gives 250. A null argument
      // becomes the string "null" and also gives 250, while zero or negative numbers are passed on
      // unchanged.
      limit = NumberUtils.toInt(Objects.toString(args[1]), 250);
    }

    ContentGroup blog = contentGroupResolver.findBlogById(blogId, ctx);
    if (blog == null) {
      interpreter.addError(
        new TemplateError(
          TemplateError.ErrorType.WARNING,
          TemplateError.ErrorReason.MISSING,
          TemplateError.ErrorItem.FUNCTION,
          "blog_authors(): blog not found by id: " + blogId,
          null,
          interpreter.getLineNumber(),
          null,
          ErrorCode.BLOG_NOT_FOUND_BY_ID,
          ImmutableMap.of("id", String.valueOf(blogId), "function", "blog_authors()")
        )
      );
      // Returning an empty list keeps the template rendering, and the warning carries the id and
      // function name so the missing blog can be traced.
      return Collections.emptyList();
    }

    return blogAuthorRepository.getAuthorsByContentGroup(
      blog.getPortalId(),
      blog.getId(),
      limit
    );
  }

  private final BlogAuthorRepository blogAuthorRepository;
  private final BlogResolver contentGroupResolver;

  @Inject
  public BlogAuthorsFunction(
    BlogAuthorRepository blogAuthorRepository,
    BlogResolver contentGroupResolver
  ) {
    this.blogAuthorRepository = blogAuthorRepository;
    this.contentGroupResolver = contentGroupResolver;
  }
}
