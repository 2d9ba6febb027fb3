/*
 * Builds placeholder content objects: blank Page, Email, BlogPost and ContentGroup instances with
 * zeroed ids and empty strings, plus lists of sample drafts for previewing a template without real
 * data. getDummyContentForTemplatePreviewing is the core builder. The blog-post variant calls it
 * and casts the results. For blog posts the builder uses getDummyAuthorForTemplatePreviewing, and
 * it uses getDummyGroupForTemplatePreviewing when no group is given. Nothing is kept between
 * calls, and each builder call returns new objects.
 */
package com.hubspot.content.model;

import com.hubspot.content.java.utils.Truthiness;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public class Contents {
  /**
   * Built once when the class loads, so its publish date is the load time and every caller shares
   * the same instance; getBlankContent returns a fresh one on each call.
   */
  public static final Content NULL_CONTENT = getBlankContent();
  public static final ContentGroup NULL_CONTENT_GROUP = getBlankContentGroup();

  public static Content getBlankContent() {
    Content content = new Page();
    content.setId(0L);
    content.setPortalId(0);
    content.setHtmlTitle("");
    content.setAbsoluteUrl("");
    content.setPublishDate(Instant.now().toEpochMilli());
    return content;
  }

  public static Email getBlankEmail() {
    Email email = new Email();
    email.setId(0L);
    email.setPortalId(0);
    email.setHtmlTitle("");
    email.setAbsoluteUrl("");
    email.setPublishDate(Instant.now().toEpochMilli());
    return email;
  }

  public static BlogPost getBlankBlogPost() {
    BlogPost post = new BlogPost();
    post.setId(0L);
    post.setPortalId(0);
    post.setHtmlTitle("");
    post.setAbsoluteUrl("");
    post.setPublishDate(Instant.now().toEpochMilli());

    BlogAuthor author = new BlogAuthor();
    author.setEmail("");
    author.setFullName("");
    post.setBlogPostAuthor(author);
    return post;
  }

  /**
   * Unlike the blank content objects, the group gets id 1 and portal 1 rather than 0.
   */
  public static ContentGroup getBlankContentGroup() {
    ContentGroup group = new ContentGroup();
    group.setId(1L);
    group.setPortalId(1);
    return group;
  }

  public static List<BlogPost> getDummyBlogPostsForTemplatePreviewing(
    int count,
    String templatePath,
    Integer portalId,
    Long siteId,
    ContentGroup contentGroup
  ) {
    // Passes an empty subcategory; the cast to BlogPost holds because the BLOG_POST branch of the
    // builder creates BlogPost instances.
    return getDummyContentForTemplatePreviewing(
      count,
      Category.BLOG_POST,
      templatePath,
      portalId,
      siteId,
      contentGroup,
      ""
    )
      .stream()
      .map(c -> (BlogPost) c)
      .collect(Collectors.toList());
  }

  public static List<Content> getDummyContentForTemplatePreviewing(
    int count,
    Category category,
    String templatePath,
    Integer portalId,
    Long siteId,
    ContentGroup contentGroup,
    String subCategory
  ) {
    // A negative count makes this ArrayList constructor throw IllegalArgumentException; a count of
    // zero returns an empty list.
    List<Content> list = new ArrayList<>(count);

    for (int i = 0; i < count; i++) {
      Content content;
      // Any category other than EMAIL or BLOG_POST becomes a Page; a null category also reaches
      // Page and then fails on category.getId() below.
      if (category == Category.EMAIL) content = new Email();
      else if (category == Category.BLOG_POST) content = new BlogPost();
      else content = new Page();

      // Ids start at 1, so a count of 3 gives ids 1, 2 and 3.
      content.setId((long) (i + 1));
      content.setCategoryId(category.getId());
      content.setTemplatePath(templatePath);
      // portalId and siteId pass through Truthiness.truthyOr with 1 as the fallback argument.
      content.setPortalId(Truthiness.truthyOr(portalId, 1));
      content.setSiteId(Truthiness.truthyOr(siteId, 1L));
      content.setSubcategory(subCategory);
      // Header and slug are new random UUIDs, so items differ even when all inputs are identical.
      content.setHeader(UUID.randomUUID().toString());
      // Created and updated each read the clock separately and can differ by a millisecond.
      content.setCreated(System.currentTimeMillis());
      content.setUpdated(System.currentTimeMillis());
      content.setState(State.DRAFT.name());
      content.setSlug(UUID.randomUUID().toString());
      // Left blank by default; the blog-post branch overwrites it with a numbered title.
      content.setHtmlTitle("");

      if (category == Category.EMAIL) {
        ((Email) content).setHsEmailBody(" ");
      } else if (category == Category.BLOG_POST) {
        BlogPost post = (BlogPost) content;

        // Without a supplied group, each post gets its own new Blog, built from the raw portalId
        // rather than the resolved one.
        post.setParentBlog(
          contentGroup == null ? getDummyGroupForTemplatePreviewing(portalId) : contentGroup
        );
        post.setBlogPostAuthor(getDummyAuthorForTemplatePreviewing());

        // For i = 0 the name and title are "Blog Post Title 1"; for i = 2 they are "Blog Post
        // Title 3".
        post.setName("Blog Post Title " + (i + 1));
        post.setHtmlTitle("Blog Post Title " + (i + 1));

        post.setPublishDate(System.currentTimeMillis());

        String blogPostBody =
          "<p>" +
          "This is sample blog post content. This is sample blog post content. This is sample blog post content. This is sample blog post content. This is sample blog post content. This is sample blog post content. " +
          "</p>";
        post.setPostBody(blogPostBody);

        String blogPostSummary =
          "<p>" +
          "This is sample blog post content. This is sample blog post content. This is sample blog post content. " +
          "</p>";
        post.setPostSummary(blogPostSummary);
      }

      list.add(content);
    }
    return list;
  }

  /**
   * Returns a new author with the same fixed sample profile values on every call.
   */
  public static BlogAuthor getDummyAuthorForTemplatePreviewing() {
    BlogAuthor author = new BlogAuthor();

    author.setId(1L);
    author.setAvatar("http://www.gravatar.com/avatar/00000000000000000000000000000000");
    author.setEmail("blog.author@domain.com");
    author.setFullName("Blog Author");
    author.setSlug("blog-author");

    author.setBio("");
    author.setGooglePlus("http://plus.google.com/123456789");
    author.setTwitter("http://twitter.com/examplecompany");
    author.setFacebook("http://www.facebook.com/examplecompany");
    author.setLinkedin("http://www.linkedin.com/company/examplecompany");
    return author;
  }

  public static Blog getDummyGroupForTemplatePreviewing(Integer portalId) {
    Blog blog = new Blog();
    blog.setId(1L);
    blog.setCategoryId(Category.BLOG_POST.getId());
    blog.setPortalId(Truthiness.truthyOr(portalId, 1));
    blog.setName("My Blog");
    // The HTML title has no setter here, so putPojo stores it in the JSON body under html_title.
    blog.putPojo("html_title", "Blog Title");
    blog.setPublicTitle("Blog's Public Title");
    return blog;
  }
}
