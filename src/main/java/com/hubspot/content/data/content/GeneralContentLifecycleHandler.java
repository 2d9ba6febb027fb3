/*
 * Routes lifecycle events for content to the handler of the repository that owns each concrete
 * type: BlogPost, Email or Page. Each map value wraps an injected repository Provider in a lambda,
 * so the repository and its handler are fetched only when the dispatcher calls get on the entry,
 * not at construction. The raw Provider casts let the lambdas fit the map's wildcard value type.
 */
package com.hubspot.content.data.content;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.DispatchingLifecycleHandler;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.Page;

public class GeneralContentLifecycleHandler extends DispatchingLifecycleHandler<Long, Content> {
  @Inject
  public GeneralContentLifecycleHandler(
      Provider<BlogPostRepository> blogPostRepository,
      Provider<EmailContentRepository> emailRepository,
      Provider<PageRepository> pageRepository) {
    super(
        ImmutableMap.<Class<? extends Content>, Provider<LifecycleHandler<Long, ? extends Content>>>builder()
            .put(
                BlogPost.class,
                (Provider) () -> blogPostRepository.get().getLifecycleHandler()
            )
            .put(
                Email.class,
                (Provider) () -> emailRepository.get().getLifecycleHandler()
            )
            .put(
                Page.class,
                (Provider) () -> pageRepository.get().getLifecycleHandler()
            )
            .build()
    );
  }
}
