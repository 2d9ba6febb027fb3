package com.hubspot.content.hubl.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.yammer.dropwizard.config.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the dev server as a user does (the service's run with a config file) on a template folder
 * of its own, once for all the tests, and calls its routes over HTTP.
 */
public class LocalHubLDevServiceTest {
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  private static final AtomicReference<Server> server = new AtomicReference<>();
  private static Thread thread;
  private static int port;

  @BeforeClass
  public static void startServer() throws Exception {
    File templates = folder.newFolder("templates");
    new File(templates, "custom-modules").mkdir();
    new File(templates, "site/blog").mkdirs();
    write(new File(templates, "test-page.html"),
        "<html><head>{{ standard_header_includes }}</head><body>\n"
            + "{% require_css %}<link rel=\"stylesheet\" href=\"/queued.css\">{% end_require_css %}\n"
            + "<p>{% text \"greeting\" label=\"Greeting\", value=\"Hello from a tag\" %}</p>\n"
            + "<p>{{ \"#3A539B\"|convert_rgb }}</p>\n"
            + "<p>{{ color_variant(\"#3A539B\", 80) }}</p>\n"
            + "</body></html>\n");
    write(new File(templates, "site/blog/post.html"),
        "{% if contents %}{% for post in contents %}<h2>{{ post.name }}</h2>{% endfor %}"
            + "{% else %}<h1>{{ content.name }}</h1>{% endif %}\n");
    write(new File(templates, "stores.html"),
        "<nav>{% menu \"main\" site_map_name=\"Main\" %}</nav>\n"
            + "<p>posts:{% for post in blog_recent_posts('default', 3) %} {{ post.name }}{% endfor %}</p>\n"
            + "<p>topics: {{ blog_topics('default', 5)|length }}</p>\n"
            + "<p>authors: {{ blog_authors('default')|length }}</p>\n"
            + "<p>hubdb: {{ hubdb_table_rows(1)|length }}</p>\n");
    write(new File(templates, "site.css"), "body { color: red; }\n");
    write(new File(templates, "hubl-server-update.json"),
        "{\"newer\": true, \"version\": \"9.9\", \"downloadUrl\": \"http://localhost/hubl-server-9.9.zip\"}");

    port = freePort();
    File yml = folder.newFile("server.yml");
    write(yml, "http:\n  port: " + port + "\n  adminPort: " + freePort() + "\n"
        + "templateBaseDir: " + templates.getAbsolutePath() + "\n"
        + "contextBaseDir: " + new File("example/context").getAbsolutePath() + "\n");
    System.setProperty("content.hubl.dev.server.update.url", "http://localhost:" + port + "/file_manager/hubl-server-update.json");

    AtomicReference<Exception> failure = new AtomicReference<>();
    LocalHubLDevService service = new LocalHubLDevService() {
      @Override
      public void run(LocalHubLConfiguration configuration, Environment environment) throws Exception {
        super.run(configuration, environment);
        environment.addServerLifecycleListener(server::set);
      }
    };
    thread = new Thread(() -> {
      try {
        service.run(new String[] {"server", yml.getAbsolutePath()});
      } catch (Exception e) {
        failure.set(e);
      }
    });
    thread.setDaemon(true);
    thread.start();
    for (int i = 0; i < 1200 && server.get() == null && failure.get() == null && thread.isAlive(); i++) {
      Thread.sleep(100);
    }
    assertEquals(null, failure.get());
    assertTrue("server did not start", server.get() != null && listening(port));
  }

  @AfterClass
  public static void stopServer() throws Exception {
    if (server.get() != null) {
      server.get().stop();
    }
    thread.join(10000);
    System.clearProperty("content.hubl.dev.server.update.url");
  }

  @Test
  public void indexListsTemplatesAndTheUpdate() throws IOException {
    String index = get("/", 200);
    assertTrue(index, index.contains("href=\"test-page.html\""));
    assertTrue(index, index.contains("href=\"site/blog/post.html\""));
    assertTrue(index, index.contains("HubL Server (9.9) is available"));
  }

  @Test
  public void rendersTagsFiltersFunctionsAndQueuedAssets() throws IOException {
    String page = get("/test-page.html", 200);
    assertTrue(page, page.contains("Hello from a tag"));
    assertTrue(page, page.contains("58, 83, 155"));
    assertTrue(page, page.contains("#8aa3eb"));
    assertTrue(page, page.contains("/queued.css"));
    assertFalse(page, page.contains("{%"));
  }

  @Test
  public void rendersABlogPostAndAListing() throws IOException {
    assertTrue(get("/site/blog/post.html", 200).contains("<h1>Blog Post Title"));
    String listing = get("/site/blog/post.html?is_listing=true", 200);
    assertTrue(listing, listing.contains("<h2>Blog Post Title"));
    assertFalse(listing, listing.contains("<h1>"));
  }

  @Test
  public void tagsAndFunctionsReadTheEmptyDataStores() throws IOException {
    // The stores (menus, blogs, authors, topics, HubDB tables) are the server's empty H2 database:
    // no menu gives the default menu, no default blog gives empty sequences.
    String page = get("/stores.html", 200);
    assertTrue(page, page.contains("<nav><ul><li><a href=\"/\">Home</a>"));
    assertTrue(page, page.contains("<p>posts:</p>"));
    assertTrue(page, page.contains("<p>topics: 0</p>"));
    assertTrue(page, page.contains("<p>authors: 0</p>"));
    assertTrue(page, page.contains("<p>hubdb: 0</p>"));
  }

  @Test
  public void rawResourceRendersTheSameTemplate() throws IOException {
    assertTrue(get("/_hcms/raw-resource?path=test-page.html", 200).contains("Hello from a tag"));
  }

  @Test
  public void fileManagerServesFilesWithTheirType() throws IOException {
    HttpURLConnection connection = open("/file_manager/site.css");
    assertEquals(200, connection.getResponseCode());
    assertTrue(connection.getContentType(), connection.getContentType().startsWith("text/css"));
  }

  @Test
  public void aMissingTemplateIsNotFound() throws IOException {
    assertEquals(404, open("/no-such-page.html").getResponseCode());
  }

  private static void write(File file, String text) throws IOException {
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static int freePort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  private static boolean listening(int port) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      try (Socket socket = new Socket("localhost", port)) {
        return true;
      } catch (IOException e) {
        Thread.sleep(100);
      }
    }
    return false;
  }

  private static HttpURLConnection open(String path) throws IOException {
    return (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
  }

  private static String get(String path, int status) throws IOException {
    HttpURLConnection connection = open(path);
    assertEquals(path, status, connection.getResponseCode());
    try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
      return IOUtils.toString(in, StandardCharsets.UTF_8);
    }
  }
}
