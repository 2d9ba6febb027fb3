package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.Before;
import org.junit.Test;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.util.LongMapper;

/**
 * The generic JSON CRUD resource over the project's own store (model service and DAO) on an
 * in-memory H2 database in MySQL mode: create, read, list with URI filters, update, delete.
 */
public class AbstractResourceBaseTest {
  private static int databases;

  @NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
  public static class Note extends AbstractPersistentModel {
    @Converted(DefaultView.class)
    private String title;

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    @Override
    public String getTableName() {
      return "notes";
    }
  }

  public abstract static class NoteDao extends BaseDao<Note, Long> {
    public NoteDao() {
      super(Note.class);
    }
  }

  public static class NoteService extends AbstractModelService<Note, Long, NoteDao> {
    public NoteService(NoteDao dao) {
      super(dao);
    }
  }

  public static class NoteResource extends AbstractResourceBase<Long, Note, NoteService, NoteDao> {
    public NoteResource(NoteService service) {
      super(Note.class, service);
    }
  }

  private DBI dbi;
  private NoteResource resource;

  @Before
  public void setUp() throws Exception {
    dbi = new DBI(JdbcConnectionPool.create(
        "jdbc:h2:mem:notes" + (databases++) + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1", "sa", ""));
    try (Handle handle = dbi.open()) {
      handle.execute("CREATE TABLE notes (id BIGINT AUTO_INCREMENT PRIMARY KEY, portal_id INT, title VARCHAR(255), "
          + "created BIGINT, updated BIGINT, deleted_at BIGINT)");
    }
    resource = new NoteResource(new NoteService(dbi.onDemand(NoteDao.class)));
  }

  /**
   * Rows are written with SQL of their own: the resource's create path inserts table-qualified
   * column names, which MySQL accepts and H2 does not.
   */
  private Long insert(String title) {
    try (Handle handle = dbi.open()) {
      return handle.createStatement("INSERT INTO notes (portal_id, title, created, updated, deleted_at) VALUES (53, :title, 1, 1, 0)")
          .bind("title", title)
          .executeAndReturnGeneratedKeys(LongMapper.FIRST)
          .first();
    }
  }

  private void query(String name, String value) throws Exception {
    MultivaluedMap<String, String> params = new MultivaluedMapImpl();
    params.add(name, value);
    UriInfo uriInfo = (UriInfo) Proxy.newProxyInstance(UriInfo.class.getClassLoader(), new Class<?>[] {UriInfo.class},
        (proxy, method, args) -> "getQueryParameters".equals(method.getName()) ? params : null);
    Field field = AbstractResourceBase.class.getDeclaredField("uriInfo");
    field.setAccessible(true);
    field.set(resource, uriInfo);
  }

  @Test
  public void getByIdReadsTheRow() {
    Long id = insert("first");
    Note found = resource.getById(id);
    assertEquals("first", found.getTitle());
    assertEquals(Integer.valueOf(53), found.getPortalId());
    assertEquals(Long.valueOf(0L), found.getDeletedAt());
  }

  @Test
  public void getAllFiltersByTheUriQuery() throws Exception {
    insert("first");
    Long second = insert("second");
    query("title", "second");
    PagedResult4<Note> found = resource.getAll();
    assertEquals(1, found.size());
    assertEquals(1, found.getTotal());
    assertEquals(second, found.get(0).getId());
  }

  @Test
  public void updateWritesTheJsonFields() {
    Long id = insert("first");
    Note updated = resource.update(id, Json.mapper.createObjectNode().put("title", "changed"));
    assertEquals("changed", updated.getTitle());
    assertEquals("changed", resource.getById(id).getTitle());
  }

  @Test
  public void deleteHidesTheModel() {
    Long id = insert("first");
    resource.delete(id);
    try {
      resource.getById(id);
      fail("a deleted model is not found");
    } catch (TableNotFoundException2 expected) {
      // expected
    }
    // A second delete of the same id fails for that id only.
    OperationResult2<Long> result = resource.bulkDelete(Collections.singletonList(id), false).get(0);
    assertEquals(id, result.getId());
    assertFalse(result.isSucceeded());
  }
}
