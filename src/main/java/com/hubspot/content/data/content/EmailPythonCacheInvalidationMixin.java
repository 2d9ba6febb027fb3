/*
 * Email variant of PythonCacheInvalidationMixin: it hands the content cache client and a named
 * executor to the base class and selects the EMAILS resource for invalidation.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.CacheInvalidationResource;
import com.hubspot.content.ContentCacheApiClient;
import com.hubspot.content.data.PythonCacheInvalidationMixin;
import com.hubspot.content.model.Email;

import java.util.concurrent.ExecutorService;

public class EmailPythonCacheInvalidationMixin extends PythonCacheInvalidationMixin<Email> {

    @Inject
    public EmailPythonCacheInvalidationMixin(
            ContentCacheApiClient contentApiClient,
            @Named("contentdata.python-cache-invalidation-executor") ExecutorService executorService
    ) {
        super(contentApiClient, executorService);
    }

    /**
     * The one email-specific hook: the resource this mixin reports to its base class.
     */
    @Override
    protected CacheInvalidationResource getResource() {
        return CacheInvalidationResource.EMAILS;
    }
}
