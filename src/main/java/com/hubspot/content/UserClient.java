/*
 * Handles users and permissions by routing three query shapes to injected caches and sending every
 * change straight to the API client. Writes post or put protobuf messages and decode the reply
 * through small parse helpers that close the response; deletions close the checked response
 * unread. Methods without request metadata pass the default instance to their metadata-taking
 * versions, and that metadata becomes HTTP headers. findPermission builds on queryUsers, turning
 * lookup failures and empty results into absent.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class UserClient implements UserStore {
    private final ApiClient2 apiClient;
    /**
     * The three caches share the UserQuery key type but answer with users, user ids or emails
     * respectively.
     */
    private final QueryableCache<UsersProtos.UsersResponse, UsersProtos.UserQuery> userConverter;
    private final QueryableCache<UsersProtos.UserIdsResponse, UsersProtos.UserQuery> userHubConverter;
    private final QueryableCache<UsersProtos.EmailsResponse, UsersProtos.UserQuery> userPermissionConverter;

    @Inject
    public UserClient(ApiClient2 apiClient,
                      QueryableCache<UsersProtos.UsersResponse, UsersProtos.UserQuery> userConverter,
                      QueryableCache<UsersProtos.UserIdsResponse, UsersProtos.UserQuery> userHubConverter,
                      QueryableCache<UsersProtos.EmailsResponse, UsersProtos.UserQuery> userPermissionConverter) {
        this.apiClient = apiClient;
        this.userConverter = userConverter;
        this.userHubConverter = userHubConverter;
        this.userPermissionConverter = userPermissionConverter;
    }

    @Override
    public UsersProtos.UsersResponse queryUsers(UsersProtos.UserQuery userQuery) {
        return userConverter.query(userQuery);
    }

    @Override
    public UsersProtos.UserIdsResponse queryPermissions(UsersProtos.UserQuery userQuery) {
        return userHubConverter.query(userQuery);
    }

    @Override
    public UsersProtos.EmailsResponse queryMetadata(UsersProtos.UserQuery userQuery) {
        return userPermissionConverter.query(userQuery);
    }

    @Override
    public UsersProtos.User2 saveUser(UsersProtos.User2 user) {
        // Posts the user to users and decodes the returned User2 through parseUser, which also
        // closes the response.
        return parseUser(apiClient.checkResponse(
                apiClient.postProto("users", user),
                String.format("API error on user activation  user=%s", user)));
    }

    @Override
    public void deleteUser(int userId) {
        // The user id becomes a decimal path segment, e.g. 5 gives users/5.
        apiClient.checkResponse(
                apiClient.delete(String.format("users/%d", userId)),
                String.format("API error on user deactivation  userId=%d", userId)).close();
    }

    @Override
    public UsersProtos.User2 findUser(int userId, String newPassword) {
        // Builds a message holding only the id and the new password, then PUTs it to
        // users/password and decodes the returned user.
        final UsersProtos.User2 user =
                UsersProtos.User2.newBuilder().setId(userId).setPassword(newPassword).build();
        return parseUser(apiClient.checkResponse(
                apiClient.putProto("users/password", user),
                String.format("API error on user password change  userId=%d", userId)));
    }

    @Override
    public UsersProtos.Permission savePermission(UsersProtos.Permission permission) {
        // Delegates with the default metadata instance in place of caller metadata.
        return savePermissionFor(permission, UsersProtos.RequestMetadata.getDefaultInstance());
    }

    @Override
    public UsersProtos.Permission savePermissionFor(UsersProtos.Permission permission, UsersProtos.RequestMetadata requestMetadata) {
        // The metadata becomes request headers, and its source and reason are also written into
        // the error message.
        return parseUserPermission(
                apiClient.checkResponse(
                        apiClient.postProtoWithHeaders("users/permissions", permission, RequestHeaders.toHeaders(requestMetadata)),
                        String.format("API error on activating user permission: permission=%s, source=%s, reason=%s",
                                permission, requestMetadata.getSource(), requestMetadata.getReason())
                ));
    }

    @Override
    public void revoke(int permissionId) {
        // Same default-metadata delegation as savePermission, here to the DELETE of a single
        // permission id.
        replacePermissions(permissionId, UsersProtos.RequestMetadata.getDefaultInstance());
    }

    @Override
    public void replacePermissions(int permissionId, UsersProtos.RequestMetadata requestMetadata) {
        // The permission id becomes a decimal path segment, e.g. 17 gives users/permissions/17.
        apiClient.checkResponse(
                apiClient.deleteWithHeaders(String.format("users/permissions/%d", permissionId), RequestHeaders.toHeaders(requestMetadata)),
                String.format("API error on deactivating user permission permissionId=%d, source=%s, reason=%s",
                        permissionId, requestMetadata.getSource(), requestMetadata.getReason())).close();
    }

    @Override
    public void deleteUsers(Collection<Integer> permissionIds) {
        setPermissionsForUsers(permissionIds, UsersProtos.RequestMetadata.getDefaultInstance());
    }

    @Override
    public void setPermissionsForUsers(Collection<Integer> permissionIds, UsersProtos.RequestMetadata requestMetadata) {
        // Copies the ids into a mutable list so the caller's collection stays intact while ids are
        // removed; an empty collection sends no request at all.
        List<Integer> uncommittedIds = Lists.newArrayList(permissionIds);
        while (!uncommittedIds.isEmpty()) {
            final Multimap<String, String> params = ArrayListMultimap.create();

            // Sends at most 50 permission ids per request
            int committedCount = 0;
            while (committedCount < 50 && !uncommittedIds.isEmpty()) {
                // Ids are taken from the end of the list, so batches go out in reverse input
                // order; for 120 ids the requests carry 50, 50 and then 20 ids, the last holding
                // the first 20 given.
                int permissionId = uncommittedIds.remove(uncommittedIds.size() - 1);
                // Duplicates are kept, since the multimap stores each put as a separate
                // permissionIds value.
                params.put("permissionIds", Integer.toString(permissionId));
                committedCount++;
            }
            // Each batch is a separate DELETE, so a failure on a later batch throws after earlier
            // batches have already been sent.
            apiClient.checkResponse(
                    apiClient.deleteWithParamsAndHeaders("users/permissions", params, RequestHeaders.toHeaders(requestMetadata)),
                    "API error deactivating many user permissions.").close();
        }
    }

    @Override
    public UsersProtos.PermissionsResponse listPermissions() {
        return parseExpiredPermissions(
                apiClient.checkResponse(
                        apiClient.getWithParams("users/permissions/expired"),
                        "API error on gathering expired permissions"));
    }

    /**
     * Every parse helper has the same shape: decode the body as its message type, wrap an
     * IOException in HubApiException with the response, and close the response in finally.
     */
    private UsersProtos.User2 parseUser(HttpResponse2 response) {
        UsersProtos.User2 result;
        try {
            result = UsersProtos.User2.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
        return result;
    }

    private UsersProtos.Permission parseUserPermission(HttpResponse2 response) {
        UsersProtos.Permission result;
        try {
            result = UsersProtos.Permission.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
        return result;
    }

    private UsersProtos.PermissionsResponse parseExpiredPermissions(HttpResponse2 response) {
        UsersProtos.PermissionsResponse result;
        try {
            result = UsersProtos.PermissionsResponse.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
        return result;
    }

    private UsersProtos.UserHubInfo parseUserHubInfo(HttpResponse2 response) {
        UsersProtos.UserHubInfo result;
        try {
            result = UsersProtos.UserHubInfo.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
        return result;
    }

    @Override
    public Optional<UsersProtos.UserHubInfo> findPermission(int userId, int hubId) {
        final UsersProtos.UsersResponse response;
        try {
            // Asks for user, hub and permission data for the exact user and hub pair through the
            // same cache as queryUsers.
            response = queryUsers(UsersProtos.UserQuery.newBuilder()
                    .setUserId(userId)
                    .setHubId(hubId)
                    .setIncludeUser(true)
                    .setIncludeHub(true)
                    .setIncludePermissions(true)
                    .build());
        } catch (HubApiException e) {
            // Any HubApiException from the query is treated as no result, so a failed lookup and a
            // missing user both give absent.
            return Optional.absent();
        }

        if (response.getCount() == 0) {
            return Optional.absent();
        }
        // More than one match throws HubApiException carrying the response text, rather than
        // picking one.
        if (response.getCount() > 1) {
            throw new HubApiException(String.format("API error getting user hub info userId=%d, hubId=%d, result=%s",
                    userId,
                    hubId,
                    response.toString()));
        }
        final UsersProtos.User2 user = response.getUser(0);
        // The result takes userId from the argument and the email and name from the user's primary
        // info.
        final UsersProtos.UserHubInfo.Builder builder = UsersProtos.UserHubInfo.newBuilder().setUserId(userId);
        builder.setEmail(user.getPrimaryInfo().getEmail());
        builder.setName(user.getPrimaryInfo().getName());

        // Paging fields nextId and totalCount are copied from the query response.
        builder.setNextId(response.getNextId());
        builder.setTotalCount(response.getTotalCount());
        return Optional.of(builder.build());
    }

    @Override
    public void registerListener(CookieInvalidation invalidation) {
        // The invalidation object is posted as a JSON body. Its user id and cookieValidAfter
        // appear in the error message, and the response is closed unread.
        apiClient.checkResponse(
                apiClient.postJsonBody("users/invalidate-cookies", invalidation),
                String.format("API error on invalidating cookies  user=%s cookieValidAfter=%s",
                        invalidation.getUserId(), invalidation.getCookieValidAfter())).close();
    }
}
