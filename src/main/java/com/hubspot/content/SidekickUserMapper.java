/*
 * Maps content user ids to sidekick ids and back using attribute records stored under
 * SIDEKICK_USER_ID_KEY. Each record holds a user id, with the sidekick id as a decimal string for
 * its value. Lookups by sidekick id, user id or email go to the attribute service. The find
 * methods then fetch user details from the user store and combine both into SidekickUser or
 * SidekickUserHub values. Batch methods split their input into chunks of the configured batch size
 * and make one remote call per chunk.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.AttributeProtos.Attribute2;
import com.hubspot.content.AttributeProtos.AttributeQuery;
import com.hubspot.content.AttributeProtos.AttributeResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Handles mappings between Content UserService ids and the Sidekick Id.
 */
public class SidekickUserMapper {
  /**
   * This is the attribute key for every read and write here. Values under it are written with
   * String.valueOf and read back with Long.parseLong, which throws NumberFormatException on a
   * non-numeric value.
   */
  public static final String SIDEKICK_USER_ID_KEY = "sidekick:migration:userId";

  private final UserStore usersClient;
  private final AttributeService2 attributeClient;
  /**
   * Permission ids that count as sidekick access. Only findUserWithPermissions reads them.
   */
  private final Set<Integer> sidekickPermissionIds;
  /**
   * Read on every batched call, so a changed setting applies to the next call. It must be
   * positive, because Iterables.partition rejects a size below one.
   */
  private final Value2<Integer> batchSize;

  @Inject
  public SidekickUserMapper(@ContextRoles(Recipient.SIDEKICK) Set<Integer> sidekickPermissionIds,
                            UserStore usersClient,
                            AttributeService2 attributeClient,
                            @Named("sidekickusersmanager.batch.size") Value2<Integer> batchSize) {
    this.sidekickPermissionIds = sidekickPermissionIds;
    this.usersClient = usersClient;
    this.attributeClient = attributeClient;
    this.batchSize = batchSize;
  }

  /**
   * Returns the Content User Id associated with this sidekickUserId.
   *
   * @param sidekickUserId the ID of the user
   */
  public Optional<Integer> findUserId(long sidekickUserId) {
    AttributeQuery query = AttributeQuery.newBuilder()
                                           .setKey(SIDEKICK_USER_ID_KEY)
                                           .setValue(String.valueOf(sidekickUserId))
                                           .build();
    AttributeResponse response = attributeClient.queryAttributes(query);
    // More than one record for the same sidekick id throws IllegalArgumentException. No record
    // gives empty, and one record gives its user id.
    Preconditions.checkArgument(response.getAttributesCount() <= 1,
                                "more than one attribute mapping(%s) for sidekickUserId=%s!",
                                response.getAttributesList(),
                                String.valueOf(sidekickUserId));
    if (response.getAttributesCount() > 0) {
      Attribute2 attr = response.getAttributes(0);
      return Optional.of(attr.getUserId());
    }
    return Optional.empty();
  }

  /**
   * Looks up user ids for many sidekick ids in batches: 250 ids with a batch size of 100 make
   * three queries of 100, 100 and 50. Ids without a record are absent from the result, and an
   * empty set makes no call and returns an empty map.
   */
  public Map<Long, Integer> mapSidekickIdsToUserIds(Set<Long> sidekickIds) {
    Map<Long, Integer> userIdBySidekickId = new HashMap<>();
    for (List<Long> sidekickIdBatch : Iterables.partition(sidekickIds, batchSize.get())) {
      Set<String> sidekickIdStrings = sidekickIdBatch.stream().map(String::valueOf).collect(Collectors.toSet());
      AttributeQuery query = AttributeQuery.newBuilder()
                                             .setKey(SIDEKICK_USER_ID_KEY)
                                             .addAllValues(sidekickIdStrings)
                                             .build();

      AttributeResponse response = attributeClient.queryAttributes(query);
      for (Attribute2 attr : response.getAttributesList()) {
        // put returns the earlier user id when a sidekick id repeats. The check below then throws
        // IllegalArgumentException on the duplicate, including one that spans batches.
        Integer previousUserId = userIdBySidekickId.put(Long.parseLong(attr.getValue()), attr.getUserId());
        Preconditions.checkArgument(previousUserId == null,
                                    "It seems there are two userIds(%s,%s) mapped to the same sidekickUserId!",
                                    previousUserId,
                                    attr.getUserId(),
                                    attr.getValue());
      }
    }
    return userIdBySidekickId;
  }

  /**
   * Returns the user mapped to this sidekickUserId.
   *
   * @param sidekickUserId the ID of the sidekick user
   */
  public Optional<SidekickUser> findUser(long sidekickUserId) {
    // Makes two remote calls, the attribute lookup and then a user-store query with details. It
    // returns empty if either finds nothing.
    Optional<Integer> userIdOpt = findUserId(sidekickUserId);
    if (userIdOpt.isPresent()) {
      int userId = userIdOpt.get();
      UserQueryBuilder userQuery = UserQueryBuilder.newBuilder()
                                                     .setIncludeDetails(true)
                                                     .addUserIds(userId)
                                                     .build();
      UsersResponse response = usersClient.queryUsers(userQuery);
      if (response.getUsersCount() > 0) {
        User2 user = response.getUsers(0);
        return Optional.of(buildUser(sidekickUserId, user));
      }
    }
    return Optional.empty();
  }

  /**
   * Resolves sidekick ids to user ids, inverts that map so each returned user can be traced back
   * to its sidekick id, and then fetches details in batches.
   */
  public Map<Long, SidekickUser> findUsersBySidekickIds(Set<Long> sidekickIds) {
    Map<Long, Integer> userIdBySidekickId = mapSidekickIdsToUserIds(sidekickIds);
    // Collectors.toMap throws IllegalStateException if two sidekick ids map to the same user id.
    Map<Integer, Long> sidekickIdByUserId = userIdBySidekickId.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
    Map<Long, SidekickUser> usersBySidekickId = new HashMap<>();
    for (List<Integer> userIdBatch : Iterables.partition(userIdBySidekickId.values(), batchSize.get())) {
      UserQueryBuilder userQuery = UserQueryBuilder.newBuilder()
                                                     .setIncludeDetails(true)
                                                     .addAllUserIds(userIdBatch)
                                                     .build();
      UsersResponse response = usersClient.queryUsers(userQuery);
      // Users the store does not return are left out of the result.
      for (User2 user : response.getUsersList()) {
        long sidekickId = sidekickIdByUserId.get(user.getId());
        SidekickUser existingUser = usersBySidekickId.put(sidekickId, buildUser(sidekickId, user));
        Preconditions.checkArgument(existingUser == null,
                                    "It seems there are two userIds(%s,%s) mapped to the same sidekickUserId!",
                                    existingUser == null ? null : existingUser.getUserId(),
                                    user.getId(),
                                    sidekickId);
      }
    }
    return usersBySidekickId;
  }

  /**
   * Returns the Sidekick Id for this Content UserId.
   *
   * @param userId the ID of the user
   */
  public Optional<Long> getSidekickIdByUserId(int userId) {
    AttributeQuery query = AttributeQuery.newBuilder()
                                           .setKey(SIDEKICK_USER_ID_KEY)
                                           .setUserId(userId)
                                           .build();
    AttributeResponse response = attributeClient.queryAttributes(query);
    // There is no count check here: if several records match, the value of the first one is used.
    if (response.getAttributesCount() > 0) {
      Attribute2 attr = response.getAttributes(0);
      return Optional.of(Long.parseLong(attr.getValue()));
    }
    return Optional.empty();
  }

  /**
   * Returns the Sidekick Id for the user with this email.
   */
  public Optional<Long> getSidekickIdByEmail(String email) {
    AttributeQuery query = AttributeQuery.newBuilder()
                                           .setKey(SIDEKICK_USER_ID_KEY)
                                           .setEmail(email)
                                           .build();
    AttributeResponse response = attributeClient.queryAttributes(query);
    // Two or more records for one email throw IllegalArgumentException listing their values.
    Preconditions.checkArgument(response.getAttributesCount() <= 1,
                                "More than one sidekickUserIds(%s) for email=%s",
                                response.getAttributesList().stream().map(Attribute2::getValue).collect(Collectors.toList()),
                                email);
    if (response.getAttributesCount() > 0) {
      Attribute2 attr = response.getAttributes(0);
      return Optional.of(Long.parseLong(attr.getValue()));
    }
    return Optional.empty();
  }

  /**
   * Batched like mapSidekickIdsToUserIds. If one user has several records, the last one returned
   * wins, because put overwrites the earlier value.
   */
  public Map<Integer, Long> mapUserIdsToSidekickIds(Set<Integer> userIds) {
    Map<Integer, Long> sidekickIdByUserId = new HashMap<>();
    for (List<Integer> userIdsBatch : Iterables.partition(userIds, batchSize.get())) {
      AttributeQuery query = AttributeQuery.newBuilder()
                                             .setKey(SIDEKICK_USER_ID_KEY)
                                             .addAllUserIds(userIdsBatch)
                                             .build();
      AttributeResponse response = attributeClient.queryAttributes(query);
      for (Attribute2 attr : response.getAttributesList()) {
        sidekickIdByUserId.put(attr.getUserId(), Long.parseLong(attr.getValue()));
      }
    }
    return sidekickIdByUserId;
  }

  public void linkEmailToSidekickId(String email, long sidekickUserId) {
    // Resolves the email to user ids through queryPermissions. Anything other than exactly one
    // match throws IllegalArgumentException, and nothing is saved.
    UserIdsResponse userIdsResponse = usersClient.queryPermissions(UserQueryBuilder
          .newBuilder()
          .setEmail(email)
          .build());
    Preconditions.checkArgument(userIdsResponse.getUserIdsCount() == 1, "email=%s is not a user in UsersService!", email);
    saveSidekickMapping(userIdsResponse.getUserIds(0), sidekickUserId);
  }

  /**
   * Writes one attribute record linking userId to sidekickUserId under the shared key.
   */
  public void saveSidekickMapping(int userId, long sidekickUserId) {
    attributeClient.saveAttribute(Attribute2.newBuilder()
                                               .setUserId(userId)
                                               .setKey(SIDEKICK_USER_ID_KEY)
                                               .setValue(String.valueOf(sidekickUserId))
                                               .build());
  }

  public Optional<SidekickUser> findSidekickUserByUserId(int userId) {
    // Details are fetched only after a mapping is found, so an unmapped user costs one call.
    Optional<Long> sidekickIdOptional = getSidekickIdByUserId(userId);
    if (sidekickIdOptional.isPresent()) {
      Optional<User2> optional = getUserDetails(userId);
      if (optional.isPresent()) {
        return Optional.of(buildUser(sidekickIdOptional.get(), optional.get()));
      }
    }
    return Optional.empty();
  }

  /**
   * Runs two batched passes and keeps only the user ids present in both. For example, ids {1,2,3}
   * with mappings for 1 and 2 and details for 2 and 3 yield just user 2.
   */
  public Map<Integer, SidekickUser> findSidekickUsersByUserIds(Set<Integer> userIds) {
    Map<Integer, Long> sidekickIdByUserId = mapUserIdsToSidekickIds(userIds);
    Map<Integer, User2> usersByUserId = fetchUserDetailsById(userIds);
    return Sets.intersection(sidekickIdByUserId.keySet(), usersByUserId.keySet())
               .stream()
               .collect(Collectors.toMap(userId -> userId,
                                         userId -> buildUser(sidekickIdByUserId.get(userId), usersByUserId.get(userId))));
  }

  /**
   * Returns the user mapped to this sidekickUserId together with their sidekick permissions,
   * if they have any.
   *
   * @param sidekickUserId the ID of the sidekick user
   */
  public Optional<SidekickUserHub> findUserWithPermissions(long sidekickUserId) {
    Optional<Integer> userIdOpt = findUserId(sidekickUserId);
    if (userIdOpt.isPresent()) {
      int userId = userIdOpt.get();
      UserQueryBuilder userQuery = UserQueryBuilder.newBuilder()
                                                     .setIncludeDetails(true)
                                                     .setIncludePermissions(true)
                                                     .setIncludeRoles(true)
                                                     .addUserIds(userId)
                                                     .build();
      UsersResponse response = usersClient.queryUsers(userQuery);
      if (response.getUsersCount() > 0) {
        User2 user = response.getUsers(0);
        // Keeps permissions that are not deleted and whose permission id is in
        // sidekickPermissionIds, and collects their role ids. When no such permission exists the
        // set is empty, and the method returns empty.
        Set<Integer> sidekickPermissions = user.getPermissionSet().getPermissionsList().stream()
                                               .filter(permission -> !permission.isDeleted())
                                               .filter(permission -> sidekickPermissionIds.contains(permission.getPermissionId()))
                                               .map(Permission::getRoleId)
                                               .collect(Collectors.toSet());
        if (!sidekickPermissions.isEmpty()) {
          return Optional.of(buildUserWithPermissions(sidekickUserId, user, sidekickPermissions));
        }
      }
    }
    return Optional.empty();
  }

  /**
   * Copies the id, emails and hub ids from the user record and pairs them with the given sidekick
   * id.
   */
  private SidekickUser buildUser(long sidekickUserId, User2 user) {
    return SidekickUser.builder()
                     .setSidekickUserId(sidekickUserId)
                     .setUserId(user.getId())
                     .addAllEmails(user.getEmailsList())
                     .addAllHubIds(user.getHubIdsList())
                     .build()
           ;
  }

  /**
   * The role set comes from Collectors.toSet, so which id counts as first follows that set's
   * iteration order, not the order of the permissions. All ids are still added as role ids.
   */
  private SidekickUserHub buildUserWithPermissions(long sidekickUserId, User2 user, Set<Integer> sidekickPermissions) {
    // only the first role found is used as the primary role
    Integer primaryRoleId = sidekickPermissions.iterator().next();
    return SidekickUserHub.builder()
                     .setSidekickUserId(sidekickUserId)
                     .setUserId(user.getId())
                     .addAllEmails(user.getEmailsList())
                     .addAllHubIds(user.getHubIdsList())
                     .setPrimaryRoleId(primaryRoleId)
                     .addAllRoleIds(sidekickPermissions)
                     .build()
           ;
  }

  private Optional<User2> getUserDetails(int userId) {
    UserQueryBuilder userQuery = UserQueryBuilder.newBuilder()
                                                   .setIncludeDetails(true)
                                                   .addUserIds(userId)
                                                   .build();
    UsersResponse response = usersClient.queryUsers(userQuery);
    // Only the first returned user is used.
    if (response.getUsersCount() == 0) {
      return Optional.empty();
    }
    return Optional.of(response.getUsers(0));
  }

  /**
   * Fetches details in batches, keyed by user id. Ids the store does not return are absent from
   * the map.
   */
  private Map<Integer, User2> fetchUserDetailsById(Set<Integer> userIds) {
    Map<Integer, User2> usersById = new HashMap<>();
    for (List<Integer> userIdsBatch : Iterables.partition(userIds, batchSize.get())) {
      UserQueryBuilder userQuery = UserQueryBuilder.newBuilder()
                                                     .setIncludeDetails(true)
                                                     .addAllUserIds(userIdsBatch)
                                                     .build();
      UsersResponse response = usersClient.queryUsers(userQuery);
      for (User2 user : response.getUsersList()) {
        usersById.put(user.getId(), user);
      }
    }
    return usersById;
  }
}
