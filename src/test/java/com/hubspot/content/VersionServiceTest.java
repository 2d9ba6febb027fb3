package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hubspot.notes.NotesResourceTest.Note;
import com.hubspot.notes.NotesResourceTest.NoteDao;
import com.hubspot.notes.NotesResourceTest.NoteService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.Before;
import org.junit.Test;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;

/**
 * Version history, on the host model of NotesResourceTest. The current row lives in H2 and
 * is read and written through the model service; the stored versions come from an in-test snapshot
 * DAO over a list (NotesResourceTest reads the snapshot table itself, on MariaDB) and the user
 * lookup answers no users.
 */
public class VersionServiceTest {
  private static int databases;

  /** Stored versions of row 1 of portal 53, newest first. */
  private final List<RowSnapshot<Long>> snapshots = new ArrayList<>();
  private DBI dbi;
  private VersionRepository<Note, Long> versions;
  private VersionService<Long, Note, NoteDao> service;

  @Before
  public void setUp() {
    dbi = new DBI(JdbcConnectionPool.create(
        "jdbc:h2:mem:versions" + (databases++) + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1", "sa", ""));
    try (Handle handle = dbi.open()) {
      handle.execute("CREATE TABLE notes (id BIGINT AUTO_INCREMENT PRIMARY KEY, portal_id INT, title VARCHAR(255), "
          + "author VARCHAR(255), author_at BIGINT, created BIGINT, updated BIGINT, deleted_at BIGINT)");
      handle.execute("INSERT INTO notes (portal_id, title, created, updated, deleted_at) VALUES (53, 'current', 1, 1, 0)");
    }

    UserSnapshotDao snapshotDao = (UserSnapshotDao) Proxy.newProxyInstance(UserSnapshotDao.class.getClassLoader(),
        new Class<?>[] {UserSnapshotDao.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "listSnapshots":
              return snapshots.stream().filter(s -> s.getPortalId().equals(args[0]))
                  .skip((Long) args[3]).limit((Long) args[4]).collect(Collectors.toList());
            case "countSnapshots":
              return (int) snapshots.stream().filter(s -> s.getPortalId().equals(args[0])).count();
            case "findSnapshot":
              return snapshots.stream().filter(s -> s.getPortalId().equals(args[0]) && s.getId().equals(args[3]))
                  .findFirst().orElse(null);
            default:
              throw new UnsupportedOperationException(method.getName());
          }
        });
    UserStore users = (UserStore) Proxy.newProxyInstance(UserStore.class.getClassLoader(), new Class<?>[] {UserStore.class},
        (proxy, method, args) -> method.getReturnType().getMethod("getDefaultInstance").invoke(null));
    RepositoryFactory factory = new RepositoryFactory(new SnapshotService(snapshotDao, null, FixedValue.of("ns")),
        new UserService(users, null, null, FixedValue.of(100)), null);

    NoteService notes = new NoteService(dbi.onDemand(NoteDao.class));
    versions = factory.repositoryFor(Note.class);
    service = new VersionService<>(factory, notes);
  }

  /** Adds a stored version (newest first) whose object has the given title. */
  private void stored(long versionId, String title) {
    Note note = new Note();
    note.setId(1L);
    note.setPortalId(53);
    note.setTitle(title);
    RowSnapshot<Long> snapshot = new RowSnapshot.Builder<>(1L).withPortalId(53).withTableName("notes")
        .withRowData(versions.serialize(note)).withAuthor("a@example.test").withAuthorAt(versionId * 10).build();
    snapshot.setId(versionId);
    snapshots.add(0, snapshot);
  }

  private static List<Long> ids(List<VersionedResult<Note>> results) {
    return results.stream().map(VersionedResult::getId).collect(Collectors.toList());
  }

  @Test
  public void theFirstPageStartsWithTheCurrentRowAndKeepsTheLimit() {
    stored(100, "first");
    stored(200, "second");
    List<VersionedResult<Note>> page = service.getVersions(53, 1L, Optional.empty(), Optional.of(2L));
    assertEquals(listOf(VersionService.NO_VERSION, 200L), ids(page));
    assertEquals("current", page.get(0).getObject().getTitle());
    assertEquals("second", page.get(1).getObject().getTitle());
    assertEquals(2000L, page.get(1).getUpdatedAt());
    // No user matched, so the stored author is carried as the user name.
    assertEquals("a@example.test", page.get(1).getUser().getUsername());
  }

  @Test
  public void laterPagesCountTheCurrentRowInTheirOffsetAndTotal() {
    stored(100, "first");
    stored(200, "second");
    stored(300, "third");
    // Slot 0 is the current row, so offset 2 starts at the second stored version.
    PagedResult<VersionedResult<Note>> page = service.getVersionsCounted(53, 1L, Optional.of(2L), Optional.of(2L));
    assertEquals(listOf(200L, 100L), ids(page.getObjects()));
    assertEquals(4, page.getTotal());
    assertEquals(4, service.getVersionsCounted(53, 1L, Optional.empty(), Optional.of(2L)).getTotal());
  }

  @Test
  public void restoreFindsNeitherAnUnknownVersionNorTheRowOfAnotherPortal() {
    stored(100, "first");
    try {
      service.restoreVersion(53, 1L, 999L);
      fail("an unknown version is not found");
    } catch (TableNotFoundException2 expected) {
      // expected
    }
    try {
      service.restoreVersion(54, 1L, 100L);
      fail("another portal's row is not found");
    } catch (TableNotFoundException2 expected) {
      // expected
    }
  }

  private static List<Long> listOf(Long... values) {
    List<Long> list = new ArrayList<>();
    for (Long value : values) {
      list.add(value);
    }
    return list;
  }
}
