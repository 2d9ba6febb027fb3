/*
 * Posts contact options to the identity provider endpoint, using the request built by
 * IdentityProviderRequests, and parses the protobuf reply into a ContactProfile. Statuses 429 and
 * 413 each get their own exception, and any other unsuccessful status fails a Guava checkState
 * that carries the status and body.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ContactsProtos.ContactOptions;
import com.hubspot.content.ContactsProtos.ContactProfile;

import java.io.IOException;

public class AssociationClient {

    private HttpClient2 httpClient;
    private IdentityProviderRequests requestFactory;

    @Inject
    public AssociationClient(@Named("Contacts API HttpClient") HttpClient2 httpClient,
                              @Named("hubspot.contacts.api.base.url") Value2<String> baseUrl) {
        this.httpClient = httpClient;
        this.requestFactory = new IdentityProviderRequests(baseUrl);
    }

    public ContactProfile associate(final ContactOptions contactOptions) throws IOException {
        HttpResponse2 response = httpClient.execute(requestFactory.buildRequest(contactOptions));
        // These two statuses are tested before the general success check, so callers can tell a
        // rate limit or an oversized payload apart from other failures.
        if (response.getStatusCode() == 429) {
            throw new ContactFormSubmissionLimitException();
        } else if (response.getStatusCode() == 413) {
            throw new PayloadTooLargeException(response.getAsString());
        }
        Preconditions.checkState(response.isSuccess(), "Failed to associate. [%s] %s", response.getStatusCode(), response.getAsString());

        return ContactProfile.parseFrom(response.getAsBytes());
    }
}
