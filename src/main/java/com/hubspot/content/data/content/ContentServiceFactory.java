/*
 * Maps each content class to the service that handles it, building the map once at injection.
 * Callers pass either an instance or a class. The lookup is an exact match on the class, so a type
 * with no entry gets null back instead of a service.
 */
package com.hubspot.content.data.content;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.Page;

import java.util.Map;

public class ContentServiceFactory {

  /**
   * Holds four entries: BlogPost, Email, Page, and Content itself, which maps to the general
   * service.
   */
  private final Map<Class<? extends Content>, BaseContentService> serviceByContentType;

  @Inject
  public ContentServiceFactory(final BlogPostContentService blogPostService, final BaseEmailService emailService, 
    final GeneralContentService generalContentService, final LandingPageService pageService) {
    serviceByContentType = ImmutableMap.<Class<? extends Content>, BaseContentService>builder()
        .put(BlogPost.class, blogPostService)
        .put(Email.class, emailService)
        .put(Content.class, generalContentService)
        .put(Page.class, pageService)
        .build();
  }

  public <C extends Content, D extends BaseContentDAO<C>, R extends BaseContentRepository<C, D>> BaseContentService<C, D, R> serviceFor(C content) {
    // Uses the runtime class of the instance, so a subclass of a registered type gets no match.
    // The generic cast is unchecked.
    return serviceForClass((Class<C>) content.getClass());
  }

  public <C extends Content, D extends BaseContentDAO<C>, R extends BaseContentRepository<C, D>> BaseContentService<C, D, R> serviceForClass(Class<C> contentType) {
    // An unregistered class returns null rather than throwing, so callers must check the result.
    return serviceByContentType.get(contentType);
  }
}
