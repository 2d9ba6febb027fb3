/*
 * Starts one dev server for the whole class, with a notes resource defined here, and drives it
 * over HTTP. Class rules supply a temporary folder, a test database and the server. startServer
 * creates the notes table, then starts the server on the folder's root with a Guice module that
 * binds the note DAO, the snapshot DAO and portal 53 over that database. Each test sends requests
 * through call, which opens a connection with open, checks the status and returns the body; json
 * parses those bodies. The tests share one server and one table, so notes created by one test are
 * still there in the next.
 */
package com.hubspot.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.util.Modules;
import com.hubspot.content.AbstractModelService;
import com.hubspot.content.AbstractPersistentModel;
import com.hubspot.content.AuthorTracker;
import com.hubspot.content.BaseDao;
import com.hubspot.content.BundleBuilder;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.Json;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.LocalDevModule;
import com.hubspot.content.LocalTemplateServer;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.UserSnapshotDao;
import com.hubspot.content.VersionedResourceBase;
import com.hubspot.content.data.TestDatabase;
import com.hubspot.content.hubl.dev.DevServer;
import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.hubspot.jersey.auth.common.injectables.stashes.HubIdStash;
import com.yammer.dropwizard.Service;
import com.yammer.dropwizard.config.Bootstrap;
import com.yammer.dropwizard.config.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.Path;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;

/**
 * A host application's resource: a subclass of the project's VersionedResourceBase on a table of
 * its own in MariaDB, served with the dev server's modules through the project's BundleBuilder (its
 * package scanned next to the project's), and called over HTTP.
 */
public class NotesResourceTest {
  /**
   * The root of this folder is the directory the server is started on, and custom-modules is
   * created under it before the start.
   */
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  /**
   * Its DBI is used both to create the notes table and to build the DAOs that the server uses, so
   * the server sees that table.
   */
  @ClassRule
  public static TestDatabase database = new TestDatabase();
  @ClassRule
  public static DevServer server = new DevServer();

  /**
   * Lower-case names with underscores match the column names created in startServer, for example
   * authorAt and author_at.
   */
  @NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
  public static class Note extends AbstractPersistentModel implements LifecycleModel<Long> {
    /**
     * Title can be filtered with ?title=; badFiltersAnswer400 expects title__gt to be refused, so
     * equality is the only operator this field takes.
     */
    @Converted(EqualOperator.class)
    private String title;
    private String author;
    /**
     * Boxed, so it stays null until setAuthorAt is called; the setter takes a primitive long.
     */
    private Long authorAt;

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

    @Override
    public String getAuthor() {
      return author;
    }

    @Override
    public void setAuthor(String author) {
      this.author = author;
    }

    @Override
    public Long getAuthorAt() {
      return authorAt;
    }

    @Override
    public void setAuthorAt(long authorAt) {
      this.authorAt = authorAt;
    }

    /**
     * Notes keep no author id, username or full name; the author string also serves as the
     * author's email.
     */
    @Override
    public Long getAuthorId() {
      return null;
    }

    @Override
    public String getAuthorEmail() {
      return author;
    }

    @Override
    public String getAuthorUsername() {
      return null;
    }

    @Override
    public String getAuthorFullName() {
      return null;
    }
  }

  /**
   * Left abstract: NotesModule gets the working instance from dbi.onDemand.
   */
  public abstract static class NoteDao extends BaseDao<Note, Long> {
    public NoteDao() {
      super(Note.class);
    }
  }

  public static class NoteService extends AbstractModelService<Note, Long, NoteDao> {
    @Inject
    public NoteService(NoteDao dao) {
      super(dao);
    }
  }

  /**
   * The project's AuthorTracker saves the stored row as a version before each update.
   */
  @Path("/notes")
  public static class NoteResource extends VersionedResourceBase<Note, NoteService, NoteDao> {
    @Inject
    @SuppressWarnings("unchecked")
    public NoteResource(NoteService service, AuthorTracker<Long, Note> versions) {
      super(Note.class, service, versions);
    }
  }

  /**
   * The host's own bindings: its table and the version snapshots on its database, and the portal
   * of every request.
   */
  static class NotesModule extends AbstractModule {
    @Override
    protected void configure() {
      // The DBI from the database rule, so the server writes to the table that startServer
      // created.
      DBI dbi = database.getDbi();
      bind(NoteDao.class).toInstance(dbi.onDemand(NoteDao.class));
      bind(UserSnapshotDao.class).toInstance(dbi.onDemand(UserSnapshotDao.class));
      HubIdStash hubId = new HubIdStash();
      // Every request is treated as portal 53, the same portalId that the tests send in their POST
      // bodies.
      hubId.setValue(53, "test");
      bind(HubIdStash.class).toInstance(hubId);
    }
  }

  @BeforeClass
  public static void startServer() throws Exception {
    // The handle is closed by try-with-resources as soon as the table exists, before the server
    // starts.
    try (Handle handle = database.getDbi().open()) {
      // crudRoutes deletes a note and then restores it with its title, so a deleted note has to
      // stay as a row in this table.
      handle.execute("CREATE TABLE notes (id BIGINT AUTO_INCREMENT PRIMARY KEY, portal_id INT, title VARCHAR(255), "
          + "author VARCHAR(255), author_at BIGINT, created BIGINT, updated BIGINT, deleted_at BIGINT)");
    }
    folder.newFolder("custom-modules");
    server.start(new Service<LocalHubLConfiguration>() {
      @Override
      public void initialize(Bootstrap<LocalHubLConfiguration> bootstrap) {
        // Jdk8Module lets the server's Jackson mapper read and write Optional and the other JDK 8
        // types.
        bootstrap.getObjectMapperFactory().registerModule(new Jdk8Module());
        // Modules.override makes NotesModule's bindings win over LocalDevModule's for any type
        // both of them bind. Both packages are scanned, the project's and this test's, so
        // NoteResource with its @Path is picked up next to the project's resources.
        bootstrap.addBundle(BundleBuilder.builder()
            .withModule(Modules.override(new LocalDevModule()).with(new NotesModule()))
            .scanPackage(LocalTemplateServer.class.getPackage().getName())
            .scanPackage(NotesResourceTest.class.getPackage().getName())
            .configuredWith(LocalHubLConfiguration.class)
            .build());
      }

      @Override
      public void run(LocalHubLConfiguration configuration, Environment environment) {
        // Registers the DevServer rule as a listener on the server's lifecycle; its url() builds
        // every request address the tests use.
        environment.addServerLifecycleListener(server);
      }
    }, folder.getRoot());
  }

  @Test
  public void crudRoutes() throws IOException {
    // open is used instead of call to read the header that carries the new id; the second POST
    // takes its id from the response body instead.
    HttpURLConnection created = open("POST", "/notes", "{\"portalId\": 53, \"title\": \"first\"}");
    assertEquals(201, created.getResponseCode());
    String first = created.getHeaderField("x-hubspot-new-object-id");
    String second = json(call("POST", "/notes", "{\"portalId\": 53, \"title\": \"second\"}", 201)).get("id").asText();

    assertEquals("first", json(call("GET", "/notes/" + first, null, 200)).get("title").asText());
    // A total of 1 holds only while no other test creates a note titled "second".
    JsonNode listed = json(call("GET", "/notes?title=second", null, 200));
    assertEquals(listed.toString(), 1, listed.get("total").asInt());
    assertEquals(second, listed.get("objects").get(0).get("id").asText());
    assertTrue(call("GET", "/notes/apidoc", null, 200).contains("Note"));

    // A plain PUT returns the updated note, while the /raw PUT is checked through the GET that
    // follows it.
    assertEquals("changed", json(call("PUT", "/notes/" + first, "{\"title\": \"changed\"}", 200)).get("title").asText());
    call("PUT", "/notes/" + first + "/raw", "{\"title\": \"raw\"}", 200);
    assertEquals("raw", json(call("GET", "/notes/" + first, null, 200)).get("title").asText());

    call("DELETE", "/notes/" + first, null, 204);
    // The 404 body is read from the error stream, so its message can be checked.
    assertTrue(call("GET", "/notes/" + first, null, 404).contains("resource not found"));
    // The first id is already deleted, so only one of the two succeeds.
    assertTrue(call("DELETE", "/notes/bulk?id=" + first + "&id=" + second + "&failIfNotAllSucceed=true", null, 202)
        .contains("Only successful in 1 of 2 requests."));
    // The restored note comes back with its last title, "raw", rather than an earlier one.
    call("PUT", "/notes/" + first + "/restore-deleted", null, 200);
    assertEquals("raw", json(call("GET", "/notes/" + first, null, 200)).get("title").asText());
  }

  @Test
  public void badFiltersAnswer400() throws IOException {
    // An unknown field, an operator the field lacks, a value that doesn't convert.
    for (String filter : new String[] {"nothing=1", "title__gt=a", "id=one"}) {
      call("GET", "/notes?" + filter, null, 400);
    }
  }

  @Test
  public void versionRoutes() throws IOException {
    // AuthorTracker stores the old row before each update. After v1→v2→v3 the note has v3 as its
    // current row plus v1 and v2 stored, 3 entries in all. The other note has other2 plus other, 2
    // entries, and these must not mix with the first note's.
    String note = json(call("POST", "/notes", "{\"portalId\": 53, \"title\": \"v1\"}", 201)).get("id").asText();
    call("PUT", "/notes/" + note, "{\"title\": \"v2\"}", 200);
    call("PUT", "/notes/" + note, "{\"title\": \"v3\"}", 200);
    String other = json(call("POST", "/notes", "{\"portalId\": 53, \"title\": \"other\"}", 201)).get("id").asText();
    call("PUT", "/notes/" + other, "{\"title\": \"other2\"}", 200);

    // The current row comes first, then the stored versions, newest first.
    JsonNode versions = json(call("GET", "/notes/" + note + "/versions", null, 200));
    assertEquals(versions.toString(), 3, versions.size());
    assertEquals("v3", versions.get(0).get("object").get("title").asText());
    assertEquals("v1", versions.get(2).get("object").get("title").asText());
    assertEquals(2, json(call("GET", "/notes/" + other + "/versions", null, 200)).size());
    // total counts all 3 entries, while limit=2 cuts objects down to 2.
    JsonNode counted = json(call("GET", "/notes/" + note + "/versions-counted?limit=2", null, 200));
    assertEquals(3, counted.get("total").asInt());
    assertEquals(2, counted.get("objects").size());

    // Index 2 is the oldest entry, v1, because the list is newest first.
    String v1 = versions.get(2).get("id").asText();
    assertEquals("v1", json(call("GET", "/notes/" + note + "/versions/" + v1, null, 200)).get("title").asText());
    // An unknown version id answers 404 and does not fall back to the current row.
    call("GET", "/notes/" + note + "/versions/999999", null, 404);

    // open is used here so the content type can be checked; the diff is an HTML page, not JSON.
    HttpURLConnection diff = open("GET", "/notes/" + note + "/versions/diff", null);
    assertEquals(200, diff.getResponseCode());
    assertTrue(diff.getContentType(), diff.getContentType().startsWith("text/html"));
    String page = IOUtils.toString(diff.getInputStream(), StandardCharsets.UTF_8);
    assertTrue(page, page.contains("<h2>Version 3</h2>") && page.contains("<span class=\"diff added\">"));

    // The body of the restore answer is the bare text true. The current title goes back to v1.
    assertEquals("true", call("POST", "/notes/" + note + "/versions/restore", "{\"versionId\": " + v1 + "}", 200));
    assertEquals("v1", json(call("GET", "/notes/" + note, null, 200)).get("title").asText());
  }

  /**
   * setDoOutput has to be called before getOutputStream. The request goes out when the caller
   * first asks for the response, so headers and body must be set before that.
   */
  private static HttpURLConnection open(String method, String path, String body) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(server.url(path)).openConnection();
    connection.setRequestMethod(method);
    if (body != null) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    return connection;
  }

  /**
   * For codes of 400 and above, getInputStream throws, so the error stream is read instead. The
   * error stream may be null when there is no body, which becomes "". A null resource in
   * try-with-resources is simply not closed. The failure message carries the body, which shows the
   * server's answer.
   */
  private static String call(String method, String path, String body, int status) throws IOException {
    HttpURLConnection connection = open(method, path, body);
    int code = connection.getResponseCode();
    try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
      String text = in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
      assertEquals(method + " " + path + ": " + text, status, code);
      return text;
    }
  }

  /**
   * Parses with the project's shared mapper; the field names the tests read are those it produces.
   */
  private static JsonNode json(String text) throws IOException {
    return Json.mapper.readTree(text);
  }
}
