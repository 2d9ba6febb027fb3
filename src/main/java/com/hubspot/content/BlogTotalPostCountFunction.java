/*
 * Backs the blog_total_post_count template function. It resolves the requested blog, which
 * defaults to the "default" selector, and returns BlogRepository's published-post count for it. An
 * unresolvable blog records a warning on the interpreter and yields 0.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.fn.ELFunction;

import javax.inject.Inject;

public class BlogTotalPostCountFunction {

    private final BlogRepository blogRepository;
    private final BlogResolver contentGroupResolver;

    @Inject
    public BlogTotalPostCountFunction(BlogRepository blogRepository,
                                      BlogResolver contentGroupResolver) {
        this.blogRepository = blogRepository;
        this.contentGroupResolver = contentGroupResolver;
    }

    @ELFunction(value = "blog_total_post_count")
    @JinjavaDoc(
        value = "Returns the total number of published posts in the specified blog",
        params = {
            @JinjavaParam(value = "selected_blog", type = "blog id or 'default'", defaultValue = "default blog for portal",
                desc = "Specifies which blog to count")
        },
        snippets = {
            @JinjavaSnippet(code = "{{ blog_total_post_count }}"),
            @JinjavaSnippet(code = "{{ blog_total_post_count(359485112) }}")
        }
    )
    public int totalPostCount(Object... args) {
        JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
        WidgetContext context = new WidgetContext(interpreter.getContext());
        Object selectedBlog = "default";
        if (args.length > 0) {
            selectedBlog = args[0];
        }

        // Any extra arguments after the first are ignored.
        ContentGroup blog = contentGroupResolver.findBlogById(selectedBlog, context);
        if (blog == null) {
            interpreter.addError(new TemplateError(TemplateError.ErrorType.WARNING,
                    TemplateError.ErrorReason.MISSING, TemplateError.ErrorItem.FUNCTION,
                    "blog_total_post_count(): blog not found by id: " + selectedBlog,
                    null, interpreter.getLineNumber(), null, ErrorCode.BLOG_NOT_FOUND_BY_ID,
                    ImmutableMap.of("id", String.valueOf(selectedBlog), "function", "blog_total_post_count()")));
            // A missing blog returns 0, the same value an empty blog would give. Only the recorded
            // warning distinguishes the two cases.
            return 0;
        }

        // The count query combines the context's portal id with the resolved blog's id.
        return blogRepository.countBlogPosts(context.getPortalId(), blog.getId());
    }

}
