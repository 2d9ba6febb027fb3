/*
 * Wires the generic content pub/sub mixin to blog post events. Guice injects the shared
 * ObjectMapper and a separately named EventPublisher for each of unpublish, publish, delete,
 * create and update.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.EventPublisher;
import com.hubspot.content.data.content.pubsub.ContentPubSubMixin;
import com.hubspot.content.model.BlogPost;

public class BlogPostPubSubMixin extends ContentPubSubMixin<BlogPost> {

    @Inject
    public BlogPostPubSubMixin(ObjectMapper sharedFancyJsonMapper,
                              @Named("cos.blog.posts.unpublish") EventPublisher unpublishContentPublisher,
                              @Named("cos.blog.posts.publish") EventPublisher publishContentPublisher,
                              @Named("cos.blog.posts.delete") EventPublisher deleteContentPublisher,
                              @Named("cos.blog.posts.create") EventPublisher createContentPublisher,
                              @Named("cos.blog.posts.update") EventPublisher updateContentPublisher) {
       // Argument order must match the ContentPubSubMixin constructor; the five publishers share
       // one type, so a swap would still compile and send events to the wrong named publisher.
       super(sharedFancyJsonMapper, unpublishContentPublisher, publishContentPublisher, deleteContentPublisher, createContentPublisher, updateContentPublisher);
    }
}
