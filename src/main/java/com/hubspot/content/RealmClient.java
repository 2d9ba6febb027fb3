/*
 * Reads realms through two injected query caches, one returning full realm lists and one returning
 * id lists, and writes them directly through the API client on the realms path. save posts a realm
 * and decodes the realm returned in the reply. delete sends a DELETE for a numeric id and closes
 * the response unread.
 */
package com.hubspot.content;

import java.io.IOException;

import javax.inject.Inject;

public class RealmClient implements RoleStore2 {
    private final ApiClient2 apiClient;
    private final QueryableCache<Contact3.RealmListResult, Contact3.RealmFilter> realmConverter;
    private final QueryableCache<Contact3.IdList, Contact3.RealmFilter> realmIdConverter;

    @Inject
    public RealmClient(ApiClient2 apiClient,
                       QueryableCache<Contact3.IdList, Contact3.RealmFilter> realmIdConverter,
                       QueryableCache<Contact3.RealmListResult, Contact3.RealmFilter> realmConverter) {
        this.apiClient = apiClient;
        this.realmIdConverter = realmIdConverter;
        this.realmConverter = realmConverter;
    }

    @Override
    public Contact3.RealmListResult fetch(Contact3.RealmFilter query) {
        return realmConverter.query(query);
    }

    @Override
    public Contact3.IdList fetchFirst(Contact3.RealmFilter query) {
        // Returns the id-list cache's answer for the filter, not a single realm.
        return realmIdConverter.query(query);
    }

    @Override
    public Contact3.Realm save(Contact3.Realm realm) {
        return parseActivatedRealm(apiClient.checkResponse(
                apiClient.postProto("realms", realm),
                String.format("API error while attempting to activate new realm!  realm=%s", realm))
        );
    }

    @Override
    public void delete(int realmId) {
        // The realm id becomes a decimal path segment, e.g. 9 gives realms/9.
        apiClient.checkResponse(
                apiClient.delete(String.format("realms/%d", realmId)),
                String.format("API error while attempting to deactivate realm!  realmId=%d", realmId)).close();
    }

    /**
     * Decodes the body as a Realm, turns an IOException into HubApiException and closes the
     * response in finally.
     */
    private Contact3.Realm parseActivatedRealm(HttpResponse2 response) {
        Contact3.Realm result;
        try {
            result = Contact3.Realm.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
        return result;
    }
}
