/*
 * Takes the companies base URL, HTTP client, default source type and override-internal-permissions
 * flag from named injection and hands all four unchanged to AbstractCompaniesClient.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

public class CompaniesClient2 extends AbstractCompaniesClient {
    @Inject
    public CompaniesClient2(@Named("hubspot.companies.api.v2.base.url") String baseUrl,
                            @Named("Companies API HttpClient") HttpClient2 client,
                            @Named("hubspot.companies.source.type") String defaultSdkSourceType,
                            @Named("hubspot.contacts.override.internal.permissions") boolean useOverrideInternalHeader) {
        super(baseUrl, client, defaultSdkSourceType, useOverrideInternalHeader);
    }
}
