/*
 * Dropwizard-managed component that registers the email webpage expiry task queue with the queue
 * client when the application starts; stopping does nothing.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.QueueClient;
import com.hubspot.content.QueueConfig;
import com.yammer.dropwizard.lifecycle.Managed;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class EmailQueueManaged implements Managed {

    /**
     * Public constant, so other code can use the registered queue name without repeating the
     * literal.
     */
    public static final String EXPIRY_TASK_NAME = "content_email_webpage_expiry";

    private final QueueClient taskServiceApiClient;

    @Inject
    public EmailQueueManaged(QueueClient taskServiceApiClient) {
        this.taskServiceApiClient = taskServiceApiClient;
    }

        @Override
    public void start() throws Exception {
        // Registration runs on every call to start, with retry delays built by
        // QueueConfig.exponentialDelays in minutes. An exception thrown here propagates out of
        // start and fails the managed lifecycle start-up.
        taskServiceApiClient.registerQueueConfig(QueueConfig.builder(EXPIRY_TASK_NAME)
            .setFirstFlag(true)
            .setRetryDelays(
                QueueConfig.exponentialDelays(TimeUnit.MINUTES, 3)
            )
            .build()
        );
    }

    /**
     * Nothing to release, since the queue registration is not undone on shutdown.
     */
    @Override
    public void stop() throws Exception {
    }
}
