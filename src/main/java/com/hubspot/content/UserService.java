/*
 * Answers user and permission questions through a UserStore and wraps user protos as UserWrapper2
 * with the role and realm services. Single-user lookups build a query, fetch the users and keep
 * the first; listUsers and listPermissionNames first fetch every matching user id, then split the
 * ids into batches no larger than the configured limit and fetch one batch at a time as the caller
 * iterates. Permission writes and deletes go straight to the store, and the deprecated variants
 * pass the default RequestMetadata.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.inject.name.Named;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class UserService {
	private final UserStore permissionApi;
	private final RoleService userRoles;
	private final RealmService hubRealms;
	/**
	 * Batch size for paginate, read once per paginate call.
	 */
	private final Value2<Integer> userLimit;

	@Inject
	public UserService(
				UserStore permissionApi,
				RoleService userRoles,
				RealmService hubRealms,
				@Named("auth.client.all.users.limit") Value2<Integer> userLimit) {
		this.permissionApi = permissionApi;
		this.userRoles = userRoles;
		this.hubRealms = hubRealms;
		this.userLimit = userLimit;
	}
	
	public Iterable<UserWrapper2> listUsers(UsersProtos.UserQuery query) {
		return paginate(query, (userQuery) -> fetchUsers(userQuery));
	}
	
	public Iterable<String> listPermissionNames(UsersProtos.UserQuery query) {
		// A query with getPermissionsRequested set fails with IllegalArgumentException before any
		// fetch.
		Preconditions.checkArgument(!query.getPermissionsRequested(), "Don't ask for permissions in an emails request!");
		return paginate(query, (userQuery) -> fetchPermissionNames(userQuery));
	}

	
	// batches requests into multiple smaller ones based on the userLimit setting.
	private <T> Iterable<T> paginate(UsersProtos.UserQuery query, Function<UsersProtos.UserQuery, List<T>> fetcher) {
		// The id query runs now, not on first iteration; Lists.partition then cuts the ids into
		// views of userLimit each, so 250 ids with a limit of 100 give batches of 100, 100 and 50,
		// and a limit below 1 makes partition throw IllegalArgumentException.
		final Iterator<List<Integer>> partitions = Lists.partition(fetchUserIds(query), userLimit.get()).iterator();
		// User ids are cleared so each batch query carries only its own batch.
		final UsersProtos.UserQuery baseQuery = query.toBuilder().clearUserIds().build();

		AbstractIterator<T> pageIterator = new AbstractIterator<T>() {
			private Iterator<T> iterator = Iterators.emptyIterator();

			@Override
			protected T computeNext() {
				// A loop rather than a single check, so a batch that returns nothing moves on to
				// the next batch instead of ending iteration early.
				while (!iterator.hasNext() && partitions.hasNext()) {
					iterator = fetcher.apply(baseQuery.toBuilder().addAllUserIds(partitions.next()).build()).iterator();
				}
				if (iterator.hasNext()) {
					return iterator.next();
				}

				return endOfData();
			}
		};

		// Every iterator() call returns the same iterator, so the result can be walked once; a
		// second loop sees only what remains.
		return new Iterable<T>() {
			@Override
			public Iterator<T> iterator() {
				return pageIterator;
			}
		};
	}

	/**
	 * Passes the role and realm services into each wrapper built from the matching users.
	 */
	public List<UserWrapper2> fetchUsers(UsersProtos.UserQuery query) {
		return UserWrapper2.wrapAll(permissionApi.queryUsers(query).getUsersList(), userRoles, hubRealms);
	}

	public List<Integer> fetchUserIds(UsersProtos.UserQuery query) {
		return permissionApi.queryPermissions(query).getUserIdsList();
	}

	public List<String> fetchPermissionNames(UsersProtos.UserQuery query) {
		// The names come from the emails list of the metadata reply.
		return permissionApi.queryMetadata(query).getEmailsList();
	}

	public Optional<UserWrapper2> findUserById(int id) {
		return findFirstUser(UsersProtos.UserQuery.newBuilder()
				.setUserId(id)
				.build());
	}

	public Optional<UserWrapper2> findActiveHubUser(int id, int hubId){
		// Active and inactive lookups differ only in the flag they set; both also ask for
		// permissions and roles.
		return findFirstUser(UsersProtos.UserQuery.newBuilder()
				.setUserId(id)
				.setHubId(hubId)
				.setIncludePermissions(true)
				.setIncludeRoles(true)
				.setActiveOnly(true)
				.build());
	}
	
	public Optional<UserWrapper2> findInactiveHubUser(int id, int hubId){
		return findFirstUser(UsersProtos.UserQuery.newBuilder()
				.setUserId(id)
				.setHubId(hubId)
				.setIncludePermissions(true)
				.setIncludeRoles(true)
				.setInactiveOnly(true)
				.build());
	}
	
	public Optional<UserWrapper2> findUserByEmail(String email) {
		return findFirstUser(UsersProtos.UserQuery.newBuilder()
				.setEmail(email)
				.build());
	}

	public Optional<UserWrapper2> findUserByEmailWithPermissions(String email) {
		return findFirstUser(UsersProtos.UserQuery.newBuilder()
				.setEmail(email)
				.setIncludePermissions(true)
				.setIncludeRoles(true)
				.build());
	}

	public Optional<UserWrapper2> findUserByEmailAndKey(String email, String key) {
		return findFirstUser(UsersProtos.UserQuery.newBuilder()
				.setEmail(email)
				.setAttributeKey(key)
				.setIncludeAttributes(true)
				.setIncludePermissions(true)
				.setIncludeRoles(true)
				.build());
	}

	public Optional<UserWrapper2> findUserByEmailAndValue(String email, String value) {
		return findFirstUser(UsersProtos.UserQuery.newBuilder()
				.setEmail(email)
				.setAttributeValue(value)
				.setIncludeAttributes(true)
				.setIncludePermissions(true)
				.setIncludeRoles(true)
				.build());
	}

	public Optional<UserWrapper2> findUserByKeyValueHub(String email, String key, int hubId) {
		return findFirstUser(UsersProtos.UserQuery.newBuilder()
				.setEmail(email)
				.setAttributeKey(key)
				.setHubId(hubId)
				.setIncludeAttributes(true)
				.setIncludePermissions(true)
				.setIncludeRoles(true)
				.build());
	}

	/**
	 * The store's order decides which user is returned when several match.
	 */
	private Optional<UserWrapper2> findFirstUser(UsersProtos.UserQuery userQuery) {
		List<UserWrapper2> queryResults = fetchUsers(userQuery);

		if (queryResults.size() == 0) {
			return Optional.absent();
		} else {
			return Optional.of(queryResults.get(0));
		}
	}

	public UsersProtos.Permission grantPermission(UsersProtos.Permission permissions, UsersProtos.RequestMetadata requestMetadata){
		return permissionApi.savePermissionFor(permissions, requestMetadata);
	}

	public void revokePermissionsFor(int userId, UsersProtos.RequestMetadata requestMetadata){
		permissionApi.replacePermissions(userId, requestMetadata);
	}

	@Deprecated
	public UsersProtos.Permission grantPermissionDefault(UsersProtos.Permission permissions){
		return permissionApi.savePermissionFor(permissions, UsersProtos.RequestMetadata.getDefaultInstance());
	}

	@Deprecated
	public void revoke(int id){
		permissionApi.replacePermissions(id, UsersProtos.RequestMetadata.getDefaultInstance());
	}
	
	public List<UsersProtos.Permission> listPermissions() {
		return permissionApi.listPermissions().getPermissionsList();
	}

	public void revokePermissionIds(List<Integer> existingPermissionIds, UsersProtos.RequestMetadata requestMetadata){
		permissionApi.setPermissionsForUsers(existingPermissionIds, requestMetadata);
	}

	@Deprecated
	public void revokePermissionIdsDefault(List<Integer> existingPermissionIds){
		revokePermissionIds(existingPermissionIds, UsersProtos.RequestMetadata.getDefaultInstance());
	}

	public UserWrapper2 loadUser(UsersProtos.User2 user) {
		// Reuses wrapAll on a one-element list and returns that single wrapper.
		return UserWrapper2.wrapAll(Lists.newArrayList(user), userRoles, hubRealms).get(0);
	}

	public List<UserWrapper2> listScopedUsers(int hubId) {
		// Scoped and unscoped listings fetch in a single request, without batching by userLimit.
		return UserWrapper2.wrapAll(
				permissionApi.queryUsers(
						UsersProtos.UserQuery.newBuilder()
								.setHubId(hubId)
								.setScopedOnly(true)
								.build()
				).getUsersList(),
				userRoles,
				hubRealms);
	}

	public List<UserWrapper2> listUnscopedUsers(int hubId) {
		return UserWrapper2.wrapAll(
				permissionApi.queryUsers(
						UsersProtos.UserQuery.newBuilder()
								.setHubId(hubId)
								.setUnscopedOnly(true)
								.build()
				).getUsersList(),
				userRoles,
				hubRealms);
	}

	public UserStore getPermissionApi() {
		return permissionApi;
	}

	public Optional<UsersProtos.UserHubInfo> findUserHubInfo(int userId, int hubId) {
		return permissionApi.findPermission(userId, hubId);
	}


	public UsersProtos.UserHubInfo getUserHubInfo(int userId, int hubId) {
		// Strict form of findUserHubInfo: a missing record throws HubApiException with no response
		// attached.
		Optional<UsersProtos.UserHubInfo> info = findUserHubInfo(userId, hubId);

		if (!info.isPresent()) {
			throw new HubApiException(String.format("expected user hub info to exist for userId=%d, hubId=%d but it does not", userId, hubId));
		}

		return info.get();
	}

	public void deleteUser(int idToClear) {
		// Deleting a user only registers a CookieInvalidation for that id with the store.
		deleteUserRequest(CookieInvalidation.newBuilder().withUserId(idToClear).build());
	}
	
	public void deleteUserRequest(CookieInvalidation clear) {
		permissionApi.registerListener(clear);
	}
}
