package com.hubspot.content.data.content.pubsub;

/**
 *
 * Holder of constant values for the most-specific content type for a given event.
 *
 */
public class ContentPubSubEventUids {

  // Landing Pages publish events
  public static final String landingPagesUnpublish = "cos.landing.pages.unpublish";
  /**
   * Every value has the form cos.<type>.<action>, where <type> may be dotted, such as blog.posts,
   * and <action> is create, update, delete, publish or unpublish.
   */
  public static final String landingPagesPublish = "cos.landing.pages.publish";
  public static final String landingPagesDelete = "cos.landing.pages.delete";

  // Landing Page CRUD
  public static final String landingPagesCreate = "cos.landing.pages.create";
  /**
   * These share the landing.pages segment with the publish uids above, so the prefix
   * cos.landing.pages covers all five.
   */
  public static final String landingPagesUpdate = "cos.landing.pages.update";

  // Email publish events
  public static final String emailsUnpublish = "cos.emails.unpublish";
  public static final String emailsPublish = "cos.emails.publish";
  public static final String emailsDelete = "cos.emails.delete";

  // Email CRUD
  public static final String emailsCreate = "cos.emails.create";
  public static final String emailsUpdate = "cos.emails.update";

  // Blog Post publish events
  public static final String blogPostsUnpublish = "cos.blog.posts.unpublish";
  public static final String blogPostsPublish = "cos.blog.posts.publish";
  public static final String blogPostsDelete = "cos.blog.posts.delete";

  // Blog Post CRUD
  public static final String blogPostsCreate = "cos.blog.posts.create";
  public static final String blogPostsUpdate = "cos.blog.posts.update";

  // Blogs Crud
  public static final String blogsDelete = "cos.blogs.delete";
  /**
   * The prefix cos.blog. matches blog posts and blog authors but not these cos.blogs uids.
   */
  public static final String blogsCreate = "cos.blogs.create";
  public static final String blogsUpdate = "cos.blogs.update";

  // Topics CRUD
  public static final String topicsCreate = "cos.topics.create";
  /**
   * Topics, blogs and authors have only create, update and delete uids.
   */
  public static final String topicsUpdate = "cos.topics.update";
  public static final String topicsDelete = "cos.topics.delete";

  // Blog Authors CRUD
  public static final String blogAuthorsCreate = "cos.blog.authors.create";
  public static final String blogAuthorsUpdate = "cos.blog.authors.update";
  public static final String blogAuthorsDelete = "cos.blog.authors.delete";

}
