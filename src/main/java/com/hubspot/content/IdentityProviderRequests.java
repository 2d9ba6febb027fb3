/*
 * Builds the POST request that sends ContactOptions to the identity provider path under a
 * configured base URL, asking for a protobuf reply.
 */
package com.hubspot.content;

import com.hubspot.content.ContactsProtos.ContactOptions;

import java.io.IOException;

/**
 * Creates an {@link HttpRequest2} for Contacts identity provider operations.
 */
public class IdentityProviderRequests {

    public static final String PATH = "internal/identityprovider";

    private final Value2<String> baseUrl;

    public IdentityProviderRequests(final Value2<String> baseUrl) {
        this.baseUrl = baseUrl;
    }

    public HttpRequest2 buildRequest(final ContactOptions contactOptions) throws IOException {
        // The base URL is read on each call; with base "b" the URL is
        // "b/internal/identityprovider", and the portal id is copied from the options into a query
        // parameter.
        HttpRequest2 httpRequest = HttpRequest2.newBuilder()
                .setUrl(String.format("%s/%s", baseUrl.get(), PATH))
                .addQueryParam("portalId", contactOptions.getPortalId())
                .setBody(contactOptions)
                .setAccept(HttpRequest2.ContentType2.PROTOBUF)
                .setMethod(HttpRequest2.HttpMethod.POST)
                .build();

        return httpRequest;
    }
}
