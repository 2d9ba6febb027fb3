/*
 * Same wiring as the blog author client, but for Topic entities under the "topics" path. Request
 * behavior comes from CrudApiClient, configured with the blog object mapper, HTTP client and base
 * URL.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.model.Topic;

public class TopicClient extends CrudApiClient<Topic, Long> {

    private static final String TOPICS_PATH = "topics";

    @Inject
    public TopicClient(@Named("contentblog.objectmapper") ObjectMapper objectMapper, @Named("contentblog.default.http.client") HttpClient2 httpClient,
                       @Named("contentblog.hubapi.url") Value2<String> blogApiUrl) {
        super(objectMapper, httpClient, blogApiUrl, Topic.class, TOPICS_PATH);
    }
}
