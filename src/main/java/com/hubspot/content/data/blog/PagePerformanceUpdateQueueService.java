/*
 * Schedules page-performance update work for a portal's blogs. It walks the blogs from
 * BlogRepository.getBlogs and filters them. A blog qualifies if it has a legacy tab id, or if its
 * live domain contains neither host fragment and it has at least one live post. Each qualifying
 * blog is put on a fixed task queue as a POST to the content API endpoint for that blog, with the
 * portal id and API key in the query string. Any failure while enqueuing is logged and rethrown as
 * an HTTP 500.
 */
package com.hubspot.content.data.blog;

import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.HttpException;
import com.hubspot.content.QueueClient;
import com.hubspot.content.model.ContentGroup;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PagePerformanceUpdateQueueService {

  private static final Logger LOG = LoggerFactory.getLogger(
    PagePerformanceUpdateQueueService.class
  );

  public static final String QUEUE_NAME = "cos_blog_page_performance_update_queue";

  private final BlogRepository blogRepository;
  private final QueueClient taskServiceApiClient;
  private final Value2<String> contentApiBase;
  private final Value2<String> hapikey;

  @Inject
  public PagePerformanceUpdateQueueService(
    BlogRepository blogRepository,
    QueueClient taskServiceApiClient,
    @Named("hubspot.content.api.base.url") Value2<String> contentApiBase,
    @Named("hapikey") Value2<String> hapikey
  ) {
    this.blogRepository = blogRepository;
    this.taskServiceApiClient = taskServiceApiClient;
    this.contentApiBase = contentApiBase;
    this.hapikey = hapikey;
  }

  /**
   * Blogs are handled in getBlogs order, and an exception from one blog ends the loop, so later
   * blogs in that run are not enqueued.
   */
  public void enqueuePagePerformanceUpdates(int portalId) {
    blogRepository
      .getBlogs(portalId)
      .forEach(blog -> {
        if (shouldEnqueue(blog)) {
          enqueueBatch(blog);
        }
      });
  }

  private boolean shouldEnqueue(ContentGroup blog) {
    // StringUtils.contains returns false for a null live domain, so a null domain passes those
    // checks; short-circuiting means the post count query runs only when the legacy check fails
    // and both domain checks pass.
    return (
      blog.hasLegacyTabId() ||
      (
        !StringUtils.contains(blog.getLiveDomain(), "sites.hubspot.") &&
        !StringUtils.contains(blog.getLiveDomain(), ".hs-sites.") &&
        blogRepository.countBlogPosts(blog.getPortalId(), blog.getId()) > 0
      )
    );
  }

  public void enqueueBatch(ContentGroup blog) {
    try {
      // The callback URL is the configured base followed by
      // /blogs/{blogId}/enqueue-page-performance-update-batches, with portalId and hapikey
      // inserted by String.format without encoding.
      HttpResponse2 response = taskServiceApiClient.enqueueWithMethod(
        QUEUE_NAME,
        String.format(
          "%s/blogs/%s/enqueue-page-performance-update-batches?portalId=%s&hapikey=%s",
          contentApiBase.get(),
          blog.getId(),
          blog.getPortalId(),
          hapikey.get()
        ),
        HttpRequest2.HttpMethod.POST
      );

      // A non-success response becomes an exception carrying the status code and body text, which
      // the catch below then turns into the 500 error.
      if (!response.isSuccess()) {
        throw new BadRequestException4(
          String.format(
            "could not register enqueuePagePerformanceUpdate task because of bad request: (%s) %s",
            response.getStatusCode(),
            response.getAsString()
          )
        );
      }
    } catch (Throwable t) {
      // Every Throwable, including the bad-request exception above, is caught here. Callers
      // therefore only see an HttpException 500 naming the portal, blog and queue, and the
      // original cause appears only in the log.
      String message = String.format(
        "could not register enqueuePagePerformanceUpdate task (portal_id=%s, blog_id=%s, queue_name=%s)",
        blog.getPortalId(),
        blog.getId(),
        QUEUE_NAME
      );
      LOG.error(message, t);
      throw new HttpException(500, message);
    }
  }
}
