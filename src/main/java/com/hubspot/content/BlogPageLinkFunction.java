package com.hubspot.content;

import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.utils.URIHelpers;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.fn.ELFunction;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides support for the blog_page_link function, which given a page number, returns an
 * absolute link to the appropriate page of the current blog.
 * <p>
 * The topic and author are not passed in; they are read from the values already
 * present in the Jinjava interpreter context.
 */
public class BlogPageLinkFunction {

  @ELFunction("blog_page_link")
  /**
   * @hubl {{ blog_page_link(current_page_num) }}
   * Returns the absolute url of the specified paginated listing page for the current blog
   */
  @JinjavaDoc(
    value = "Returns the absolute url of the specified paginated listing page for the current blog",
    params = {
      @JinjavaParam(
        value = "page",
        type = "number",
        desc = "Required page number used to generate url"
      )
    },
    snippets = {
      @JinjavaSnippet(code = "{{ blog_page_link(current_page_num) }}"),
      @JinjavaSnippet(code = "{{ blog_page_link(next_page_num) }}"),
      @JinjavaSnippet(code = "{{ blog_page_link(7) }}")
    }
  )
  public String blogPageLink(int page) {
    Context ctx = JinjavaInterpreter.getCurrent().getContext();

    // Outside a blog context, where "content_group" is absent, the link is an empty string.
    ContentGroup blog = (ContentGroup) ctx.get("content_group");
    if (blog == null) {
      return "";
    }
    // Topic and author must be Strings when present, or the cast fails.
    String topic = (String) ctx.get("topic");
    String author = (String) ctx.get("author");

    return buildPageLink(blog, topic, author, page);
  }

  /**
   * Static, so a page link can be built without an interpreter context.
   */
  public static String buildPageLink(
    ContentGroup blog,
    String topic,
    String author,
    int page
  ) {
    String basePath = blog.getAbsoluteUrl();
    // Topic takes precedence over author. When both are blank, the plain listing path is used.
    if (StringUtils.isNotBlank(topic)) {
      basePath = basePath + "/topic/" + URIHelpers.urlEncode(topic);
    } else if (StringUtils.isNotBlank(author)) {
      basePath = basePath + "/author/" + URIHelpers.urlEncode(author);
    }
    // For topic "news" and page 2, the result is the blog's absolute URL followed by
    // "/topic/news/page/2". The page is not validated, so 0 or a negative number goes into the
    // path.
    return basePath + "/page/" + page;
  }
}
