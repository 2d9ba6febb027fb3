/*
 * Stores and reads version history for one Versionable type through a SnapshotService. Saving
 * serializes the object to JSON and records creation time, claimed author time, author and
 * username. Reading gets snapshot rows, turns their JSON back into objects, and attaches author
 * details fetched in a single batch from UserService by email. An unknown author gets a
 * placeholder holding the raw author string.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionRepository<T extends Versionable<I>, I> extends AbstractVersionRepository<T, I> {
  private static final Logger LOG = LoggerFactory.getLogger(VersionRepository.class);

  private final SnapshotService snapshotService;
  private final UserService userService;
  private final ObjectMapper mapper;
  private final Class<T> type;

  public VersionRepository(SnapshotService snapshotService,
                           UserService userService,
                           Class<T> type)
  {
    this.snapshotService = snapshotService;
    this.userService = userService;
    this.type = type;
    // This mapper is tried first for both serializing and deserializing; Json.mapper serves only
    // as a fallback when reading.
    this.mapper = JsonUtils.getMapper();
  }

  @Override
  public void saveVersionAs(final T versionable, final String username) {
    // The id becomes the snapshot's row id, so a version cannot be saved for an object that has
    // not been stored yet.
    Preconditions.checkNotNull(versionable.getId(), "Model does not have an ID");

    RowSnapshot.Builder<I> builder = new RowSnapshot.Builder<I>(versionable.getId());
    // currentTimeMillis is called separately for created and for the authorAt fallback, so the two
    // values can differ slightly.
    RowSnapshot<I> rowSnapshot = builder.withCreated(System.currentTimeMillis())
      .withPortalId(versionable.getPortalId())
      .withTableName(versionable.getTableName())
      .withRowData(serialize(versionable))
      .withAuthorAt(Optional.fromNullable(versionable.getAuthorAt()).or(System.currentTimeMillis()))
      .withAuthor(resolveAuthor(versionable))
      .withUsername(username)
      .build();

      snapshotService.insertSnapshot(rowSnapshot);
  }

  @Override
  @Deprecated
  public void saveVersion(final T versionable) {
    // Uses the object's own author as the username, so the username depends on whoever last set
    // the author.
    saveVersionAs(versionable, versionable.getAuthor());
  }

  @Override
  public List<VersionedResult<T>> listVersions(final Integer portalId, final String tableName, final I rowId,
      final long offset, final long limit) {
    final List<RowSnapshot<I>> snapshots =
        snapshotService.listSnapshots(portalId, tableName, rowId, offset, limit);
    // Skips attachUsers, and with it the user lookup, when the page is empty.
    if (snapshots.isEmpty()) {
      return Collections.emptyList();
    }
    return attachUsers(snapshots);
  }

  @Override
  public int countVersions(Integer portalId, String tableName, I rowId) {
    return snapshotService.countSnapshots(portalId, tableName, rowId);
  }

  @Override
  public Optional<VersionedResult<T>> findVersion(final Integer portalId, final String tableName, final I rowId,
      final Long versionId) {
    Optional<RowSnapshot<I>> row = snapshotService.findSnapshot(portalId, tableName, rowId, versionId);
    if (!row.isPresent()) {
      return Optional.absent();
    }
    List<RowSnapshot<I>> snapshots = new ArrayList<>();
    snapshots.add(row.get());
    // Puts the single row through the same enrichment used for listing, so the author details
    // match what listVersions shows.
    List<VersionedResult<T>> versions = attachUsers(snapshots);
    if (versions.isEmpty()) {
      return Optional.absent();
    }
    return Optional.of(versions.get(0));
  }
  
  @Override
  public Optional<T> findVersionObject(final Integer portalId, final String tableName, final I rowId,
      final Long versionId) {
    Optional<RowSnapshot<I>> row = snapshotService.findSnapshot(portalId, tableName, rowId, versionId);
    if (!row.isPresent()) {
      return Optional.absent();
    }
    
    // Returns the object alone, without calling UserService.
    return deserialize(row.get().getRowData());
  }

  @Override
  public Optional<T> deserialize(JsonNode rowData) {
    Preconditions.checkNotNull(rowData);
    T obj = null;
    try {
      // A failure here is only logged at info level, because the fallback below may still succeed.
      obj = mapper.treeToValue(rowData, type);
    } catch (JsonProcessingException e) {
      LOG.info("Error deserializing version row data using Rosetta mapper", e);
    }

    // The second mapper is tried when the first fails or produces an object with no portal id. If
    // the second one also fails, obj keeps whatever the first attempt produced, which may be null.
    if (obj == null || obj.getPortalId() == null) {
      try {
        obj = Json.mapper.treeToValue(rowData, type);
      } catch (JsonProcessingException e2) {
        LOG.error("Unable to deserialize version row data using either Rosetta mapper or JsonUtils.MAPPER", e2);
      }
    }
    return Optional.fromNullable(obj);
  }

  @Override
  public JsonNode serialize(T versionable) {
    return mapper.valueToTree(versionable);
  }


  /**
   * Picks the author in order: the object's own non-blank author, then the latest author recorded
   * in its snapshots, and finally the literal "unknownuser".
   */
  private String resolveAuthor(T versionable) {
    if (StringUtils.isNotBlank(versionable.getAuthor())) {
      return versionable.getAuthor();
    }

    Optional<AuthorInfo> author = snapshotService.findAuthor(versionable.getPortalId(), versionable);
    if (author.isPresent()) {
      return author.get().getAuthor();
    }

    LOG.warn("User not found, saving version user as unknownuser");
    return "unknownuser";
  }

  private List<VersionedResult<T>> attachUsers(final List<RowSnapshot<I>> snapshots) {
    // Each row adds its author, or its username if the author is blank, so one batch call covers
    // every row.
    Set<String> emails = new HashSet<>();
    for (RowSnapshot<I> row : snapshots) {
      if (StringUtils.isNotBlank(row.getAuthor())) {
        emails.add(row.getAuthor());
      } else if (StringUtils.isNotBlank(row.getUsername())) {
        emails.add(row.getUsername());
      }
    }

    Map<String, VersionAuthor> users = fetchUsers(emails);
    List<VersionedResult<T>> results = new ArrayList<>();
    for (RowSnapshot<I> row : snapshots) {
      VersionedResult<T> result = new VersionedResult<>();
      // The object is null when the row data cannot be deserialized; the version is still
      // returned.
      result.setObject(deserialize(row.getRowData()).orNull());
      // When authorAt is null, updatedAt keeps its default of 0.
      if (row.getAuthorAt() != null)
        result.setUpdatedAt(row.getAuthorAt());
      result.setId(row.getId());

      Optional<VersionAuthor> user = Optional.absent();
      // The author is tried first, then the username, matching the keys gathered above.
      if (StringUtils.isNotBlank(row.getAuthor())) {
        user = Optional.fromNullable(users.get(row.getAuthor()));
      }
      if (!user.isPresent() && StringUtils.isNotBlank(row.getUsername())) {
        user = Optional.fromNullable(users.get(row.getUsername()));
      }
      if (user.isPresent()) {
        result.setUser(user.get());
        // Sets the username on the in-memory snapshot only; nothing is written back to the
        // database.
        if (StringUtils.isBlank(row.getUsername()) && StringUtils.isNotBlank(user.get().getUsername())) {
          row.setUsername(user.get().getUsername());
        }
      } else {
        // Placeholder used when no user matched, for example when the user lookup failed; its
        // username is the raw author string, which may be blank.
        VersionAuthor author = new VersionAuthor();
        author.setUsername(row.getAuthor());
        result.setUser(author);
      }

      results.add(result);
    }
    return results;
  }

  /**
   * Returns a map keyed by email; rows keyed by a username find a match only when that username
   * equals an email.
   */
  private Map<String, VersionAuthor> fetchUsers(Set<String> emails) {
    if (emails.isEmpty()) {
      return new HashMap<>();
    }

    UsersProtos.UserQuery query = UsersProtos.UserQuery.newBuilder()
      .addAllEmails(emails)
      .build();

    Iterable<UserWrapper2> users;
    try {
      // A runtime failure gives an empty map, so every row gets a placeholder author rather than
      // the listing failing.
      users = userService.listUsers(query);
    } catch (RuntimeException e) {
      LOG.error("Error retrieving users for version", e);
      return Collections.emptyMap();
    }

    Map<String, VersionAuthor> result = new HashMap<>();
    for (UserWrapper2 user : users) {
      VersionAuthor author = new VersionAuthor(
          user.getId(),
          user.getEmail(),
          user.getFirstNameOptional().or(""),
          user.getLastNameOptional().or(""));
      // If two users share an email, the one that comes later replaces the earlier one.
      result.put(user.getEmail(), author);
    }

    return result;
  }

}
