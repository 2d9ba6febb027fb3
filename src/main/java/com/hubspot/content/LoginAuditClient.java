/*
 * Writes login audit entries and pages through them over JSON endpoints. logAudit posts a single
 * entry message. Each of the four finders builds a path or an email parameter and hands it to
 * fetchAuditEntries, which appends an optional nextId cursor and maps the checked reply onto a
 * LoginAuditsPage.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class LoginAuditClient implements LoginAuditService {
    private final ApiClient2 apiClient;

    @Inject
    public LoginAuditClient(ApiClient2 apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void logAudit(UsersProtos.LoginAuditMessage auditMessage) {
        apiClient.checkResponse(
                apiClient.postProto("login/audit", auditMessage),
                String.format("API Error creating user audit entry: %s", auditMessage));
    }

    @Override
    public LoginAuditsPage findByUser(int userId, Optional<Integer> maybeNextId) {
        return fetchAuditEntries(
                UrlBuilder2.fromPath("login/audit/user-id/{userId}").build(userId).toString(),
                String.format("API Error fetching audit entries for user: %d", userId),
                maybeNextId);
    }

    @Override
    public LoginAuditsPage findByActingUser(int hubId, Optional<Integer> maybeNextId) {
        return fetchAuditEntries(
                UrlBuilder2.fromPath("login/audit/hub-id/{hubId}").build(hubId).toString(),
                String.format("API Error fetching audit entries for hub: %d", hubId),
                maybeNextId);
    }

    @Override
    public LoginAuditsPage findByRange(int userId, int hubId, Optional<Integer> maybeNextId) {
        return fetchAuditEntries(
                UrlBuilder2.fromPath("login/audit/user-id/{userId}/hub-id/{hubId}").build(userId, hubId).toString(),
                String.format("API Error fetching audit entries for user: %d and hub: %d", userId, hubId),
                maybeNextId);
    }

    @Override
    public LoginAuditsPage findByEmail(String email, Optional<Integer> next) {
        // The email goes as a query parameter named email on the base login/audit path, not in the
        // path itself.
        return fetchAuditEntries(
                "login/audit",
                String.format("API Error fetching audit entries for user email: %s", email),
                next,
                "email", email);
    }

    /**
     * params holds alternating names and values. A present nextId appends the pair nextId and its
     * decimal string, e.g. findByEmail with next 7 sends email, the address, nextId, 7; otherwise
     * params passes through unchanged.
     */
    private LoginAuditsPage fetchAuditEntries(String url, String errorMessage, Optional<Integer> nextId, String... params) {
        final HttpResponse2 response;
        if(nextId.isPresent()){
            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before the
            // cursor pair is added.
            final List<String> paramList = new ArrayList<>(Arrays.asList(params));
            paramList.add("nextId");
            paramList.add(nextId.get().toString());
            String[] paramArr = new String[paramList.size()];
            paramArr = paramList.toArray(paramArr);
            response = apiClient.getJson(url, paramArr);
        } else {
            response = apiClient.getJson(url, params);
        }
        // The reply is checked with the caller's error message, then mapped from JSON onto
        // LoginAuditsPage through a Jackson TypeReference.
        return apiClient
                .checkResponse(response, errorMessage)
                .getAs(new TypeReference<LoginAuditsPage>(){});
    }

}
