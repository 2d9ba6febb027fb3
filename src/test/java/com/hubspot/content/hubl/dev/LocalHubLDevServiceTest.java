/*
 * One server is started in @BeforeClass on a temporary template folder and stopped by the
 * DevServer class rule, and every test shares it. Tests that need a template write it into that
 * folder at run time and expect the running server to pick it up. Two system properties are set
 * before the start: the update-check URL points back at a JSON file that this server serves from
 * its own file manager, and the preview domain is this server's host and port. The get helper
 * asserts the status and reads the body from the error stream for error codes.
 */
package com.hubspot.content.hubl.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Set;

import org.apache.commons.io.IOUtils;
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
  @ClassRule
  public static DevServer server = new DevServer();

  /**
   * This runs after both class rules have set up, so the folder exists and the server's port is
   * already fixed for the properties below.
   */
  @BeforeClass
  public static void startServer() throws Exception {
    File templates = folder.newFolder("templates");
    new File(templates, "custom-modules").mkdir();
    // quote.json gives module_id 7 and defaults for text and signed, which the module test renders
    // without overrides.
    write(new File(templates, "custom-modules/quote.json"), "{\"name\": \"quote\", \"module_id\": 7, "
        + "\"source\": \"<blockquote>{{ module.text }}</blockquote>{% if module.signed %}<cite>signed</cite>{% endif %}\", \"fields\": [{\"name\": \"text\", \"type\": \"text\", "
        + "\"default\": \"A quote from a module file\"}, {\"name\": \"signed\", \"type\": \"boolean\", \"default\": true}]}");
    // photo.json has no module_id and reads its field through widget instead of module; the module
    // test reaches it by widget_name.
    write(new File(templates, "custom-modules/photo.json"), "{\"name\": \"photo\", \"source\": \"<img src='{{ widget.picture.src }}' "
        + "width='{{ widget.picture.width }}'>\", \"fields\": [{\"name\": \"picture\", \"type\": \"image\", \"default\": {\"src\": \"/photo.png\", \"width\": 300}}]}");
    new File(templates, "site/blog").mkdirs();
    // Each body line exercises one feature that the render test checks: a queued stylesheet, a
    // text tag, a colour filter, a colour function and the flip tag.
    write(new File(templates, "test-page.html"),
        "<html><head>{{ standard_header_includes }}</head><body>\n"
            + "{% require_css %}<link rel=\"stylesheet\" href=\"/queued.css\">{% end_require_css %}\n"
            + "<p>{% text \"greeting\" label=\"Greeting\", value=\"Hello from a tag\" %}</p>\n"
            + "<p>{{ \"#3A539B\"|convert_rgb }}</p>\n"
            + "<p>{{ color_variant(\"#3A539B\", 80) }}</p>\n"
            + "<p>{% flip true %}world{% with %}hello {% endflip %}</p>\n"
            + "</body></html>\n");
    // The template prints post names when contents is set and the single post's name otherwise.
    // The listing test switches between the two with is_listing=true.
    write(new File(templates, "site/blog/post.html"),
        "{% if contents %}{% for post in contents %}<h2>{{ post.name }}</h2>{% endfor %}"
            + "{% else %}<h1>{{ content.name }}</h1>{% endif %}\n");
    write(new File(templates, "stores.html"),
        "<nav>{% menu \"main\" site_map_name=\"Main\" %}</nav>\n"
            + "<p>posts:{% for post in blog_recent_posts('default', 3) %} {{ post.name }}{% endfor %}</p>\n"
            + "<p>topics: {{ blog_topics('default', 5)|length }}</p>\n"
            + "<p>authors: {{ blog_authors('default')|length }}</p>\n");
    // hubdb.html is copied from the example, so the HubDB test also depends on the example/context
    // folder that DevServer.start(File) puts in the yml.
    Files.copy(new File("example/templates/hubdb.html").toPath(), new File(templates, "hubdb.html").toPath());
    write(new File(templates, "site.css"), "body { color: red; }\n");
    // This file says a newer version 9.9 exists, and the index page is expected to announce it.
    write(new File(templates, "hubl-server-update.json"),
        "{\"newer\": true, \"version\": \"9.9\", \"downloadUrl\": \"http://localhost/hubl-server-9.9.zip\"}");
    // The URL is built from the port, which DevServer knows before the start. The server's own
    // file manager serves the JSON written above.
    System.setProperty("content.hubl.dev.server.update.url", server.url("/file_manager/hubl-server-update.json"));
    System.setProperty("content.rendering.preview.domain", "localhost:" + server.port);
    server.start(templates);
  }

  /**
   * Clears the properties so that later test classes in the same JVM start without them.
   */
  @AfterClass
  public static void clearProperties() {
    System.clearProperty("content.hubl.dev.server.update.url");
    System.clearProperty("content.rendering.preview.domain");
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
    // This is #3A539B as decimal RGB: 0x3A = 58, 0x53 = 83 and 0x9B = 155.
    assertTrue(page, page.contains("58, 83, 155"));
    // color_variant adds 80 to each channel: 58+80 = 138 = 0x8a, 83+80 = 163 = 0xa3 and 155+80 =
    // 235 = 0xeb.
    assertTrue(page, page.contains("#8aa3eb"));
    assertTrue(page, page.contains("/queued.css"));
    // a true flip gives its blocks reversed
    assertTrue(page, page.contains("<p>hello world</p>"));
    // No tag may be left unrendered in the output.
    assertFalse(page, page.contains("{%"));
  }

  @Test
  public void rendersABlogPostAndAListing() throws IOException {
    assertTrue(get("/site/blog/post.html", 200).contains("<h1>Blog Post Title"));
    // is_listing=true makes the template take the contents branch, so only h2 headings appear and
    // no h1.
    String listing = get("/site/blog/post.html?is_listing=true", 200);
    assertTrue(listing, listing.contains("<h2>Blog Post Title"));
    assertFalse(listing, listing.contains("<h1>"));
  }

  @Test
  public void tagsAndFunctionsReadTheEmptyDataStores() throws IOException {
    // The stores (menus, blogs, authors, topics) are the server's empty H2 database: no menu gives
    // the default menu, no default blog gives empty sequences.
    String page = get("/stores.html", 200);
    assertTrue(page, page.contains("<nav><ul><li><a href=\"/\">Home</a>"));
    assertTrue(page, page.contains("<p>posts:</p>"));
    assertTrue(page, page.contains("<p>topics: 0</p>"));
    assertTrue(page, page.contains("<p>authors: 0</p>"));
  }

  @Test
  public void hubDbFunctionsReadTheTablesOfTheContextFolder() throws IOException {
    // example/context/hubdb/offices.json (table 1) with the rows of offices.csv
    String page = get("/hubdb.html", 200);
    assertTrue(page, page.contains("<h1>offices: 2 rows</h1>"));
    assertTrue(page, page.contains("<tr><th>City</th><th>Country</th><th>Staff</th></tr>"));
    // The regex requires Lyon's row to come before Springfield's.
    assertTrue(page, page.matches("(?s).*<td>Lyon</td><td>France</td><td>5</td>.*<td>Springfield</td><td>United States</td><td>12</td>.*"));
    assertTrue(page, page.contains("Offices in France: Lyon</p>"));
    assertTrue(page, page.contains("Row 1: Springfield; through data_table_row: United States</p>"));
    assertTrue(page, page.contains("Column \"staff\" is labelled Staff</p>"));
    // staff__gt=9 keeps only Springfield, with 12 staff. country__in with the list France,Spain
    // matches only Lyon. The two loops are joined by ';'.
    write(new File(folder.getRoot(), "templates/hubdb-filters.html"), "{% for row in hubdb_table_rows(1, \"staff__gt=9\") %}{{ row.city }}{% endfor %};"
        + "{% for row in hubdb_table_rows(1, \"country__in=France,Spain\") %}{{ row.city }}{% endfor %}");
    assertEquals("Springfield;Lyon", get("/hubdb-filters.html", 200));
    write(new File(folder.getRoot(), "templates/missing-table.html"), "{{ hubdb_table_rows(99)|length }}");
    // A table id that is not in the context folder fails the render with a 500 that names the
    // table and portal 123.
    assertTrue(get("/missing-table.html", 500).contains("table 99 does not exist in portal 123"));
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
  public void aScriptTemplateIsServedAsJavaScript() throws IOException {
    // The file is written after the start and sits outside file_manager, so it is served through
    // the template route, yet it is typed by its .js name.
    write(new File(folder.getRoot(), "templates/script.js"), "var answer = {{ 6 * 7 }};\n");
    HttpURLConnection connection = open("/script.js");
    assertEquals(200, connection.getResponseCode());
    assertTrue(connection.getContentType(), connection.getContentType().startsWith("application/javascript"));
  }

  @Test
  public void aMissingTemplateIsNotFound() throws IOException {
    assertEquals(404, open("/no-such-page.html").getResponseCode());
  }

  @Test
  public void aBrokenTemplateAnswersTheErrorPageWithTheErrorsLine() throws IOException {
    write(new File(folder.getRoot(), "templates/unknown-tag.html"), "<p>\n{% no_such_tag %}\n</p>\n");
    write(new File(folder.getRoot(), "templates/missing-endif.html"), "<p>\n</p>\n{% if true %}\nopen\n");
    write(new File(folder.getRoot(), "templates/bad-expression.html"), "<p>\n{{ 1 + }}\n</p>\n");
    String page = get("/unknown-tag.html", 500);
    assertTrue(page, page.contains("Unknown tag: no_such_tag</span><span class=\"line-number\">Line: 2<"));
    page = get("/missing-endif.html", 500);
    assertTrue(page, page.contains("Missing end tag: endif</span><span class=\"line-number\">Line: 3<"));
    page = get("/bad-expression.html", 500);
    // The wording of a syntax error varies, so only its prefix and the line number are matched.
    assertTrue(page, page.matches("(?s).*Syntax Error: [^<]*</span><span class=\"line-number\">Line: 2<.*"));
  }

  @Test
  public void globalWidgetsRenderAStoredBuiltInWidget() throws Exception {
    // A global widget is a row of the widgets store whose type is a built-in widget. The first
    // render finds none (and makes the server's database); the second finds the row added then.
    write(new File(folder.getRoot(), "templates/globals.html"),
        "{% global_widget \"site_header\" %}\n{% global_module \"header\" global_widget_name=\"site_header\" %}\n");
    // Both tags render to nothing, leaving only the template's two newlines.
    assertEquals("\n\n", get("/globals.html", 200));
    // Without DB_CLOSE_DELAY, an in-memory H2 database lasts only while some connection holds it,
    // so this connection reaches the server's tables only while the server keeps one open.
    try (Connection db = DriverManager.getConnection("jdbc:h2:mem:hubl-dev;MODE=MySQL;DATABASE_TO_LOWER=TRUE", "sa", "");
         PreparedStatement insert = db.prepareStatement(
             "INSERT INTO widgets (id, portal_id, name, label, type, body, deleted_at) VALUES (?, ?, ?, ?, ?, ?, 0)")) {
      insert.setLong(1, 1L);
      // 123 is the portal the server renders for, the same one named in the HubDB error message.
      insert.setInt(2, 123);
      insert.setString(3, "site_header");
      insert.setString(4, "Site header");
      insert.setString(5, "rich_text");
      insert.setString(6, "{\"html\": \"<p>The stored header</p>\"}");
      insert.executeUpdate();
    }
    String page = get("/globals.html", 200);
    // Both tags show the stored body: global_widget finds the row by its name, and global_module
    // finds it through global_widget_name.
    assertTrue(page, page.matches("(?s).*<p>The stored header</p>.*<p>The stored header</p>.*"));
  }

  @Test
  public void moduleRendersACustomModuleFileByItsModuleId() throws IOException {
    write(new File(folder.getRoot(), "templates/module.html"), "{% module \"quote\" module_id=7 %}{% custom_widget \"pic\" widget_name=\"photo\" %}");
    String page = get("/module.html", 200);
    // With no parameters given, the module renders its field defaults, and signed = true adds the
    // cite.
    assertTrue(page, page.contains("<blockquote>A quote from a module file</blockquote><cite>signed</cite>"));
    assertTrue(page, page.contains("<img src='/photo.png' width='300'>"));
  }

  @Test
  public void ctaRendersItsEmbedCode() throws IOException {
    write(new File(folder.getRoot(), "templates/cta.html"), "{{ cta('5f2f1a2e-7f3c') }}");
    String page = get("/cta.html", 200);
    assertTrue(page, page.contains("<span class=\"hs-cta-wrapper\" id=\"hs-cta-wrapper-5f2f1a2e-7f3c\">"));
    assertTrue(page, page.contains("src=\"https://cta-nocache.example/cta/default/123/5f2f1a2e-7f3c.png\""));
  }

  @Test
  public void rssListingRendersTheItemsOfAnOutsideFeed() throws IOException {
    // The feed is served by this same server through file_manager, so rss_listing fetches an
    // outside URL without leaving the machine.
    write(new File(folder.getRoot(), "templates/feed.xml"), "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
        + "<title>The channel</title><link>http://localhost/</link><description>d</description>"
        + "<item><title>First item</title><link>http://localhost/1</link><description>One</description>"
        + "<author>Jane Doe</author><pubDate>Mon, 02 Jan 2023 12:00:00 GMT</pubDate></item>"
        + "<item><title>Second item</title><link>http://localhost/2</link><description>Two</description></item>"
        + "</channel></rss>");
    write(new File(folder.getRoot(), "templates/rss.html"), "{% rss_listing \"news\" is_external=True, rss_url=\""
        + server.url("/file_manager/feed.xml") + "\", item_title_tag=\"h4\", publish_date_format=\"MMMM d, yyyy\" %}");
    String page = get("/rss.html", 200);
    // The title uses the h4 tag asked for, and the pubDate is formatted with the given
    // publish_date_format.
    assertTrue(page, page.contains("<h4 class=\"hs-rss-title\"><a href=\"http://localhost/1\">First item</a></h4>"
        + "<div class=\"hs-rss-byline\"><span class=\"hs-rss-author\">by Jane Doe</span> <span class=\"hs-rss-date\">posted at January 2, 2023</span></div>"
        + "<div class=\"hs-rss-description\">One <a href=\"http://localhost/1\">Read more</a></div>"));
    // The second item has no author or date but is still rendered, while the channel's own title
    // is not.
    assertTrue(page, page.contains(">Second item</a></h4>"));
    assertFalse(page, page.contains("The channel"));
  }

  @Test
  public void googleSearchSearchesThisSiteAndFillsItsBoxWithThePathsEndOnlyWhenAsked() throws IOException {
    write(new File(folder.getRoot(), "templates/search.html"),
        "{% google_search \"filled\" prefill_input_with_pathname=True %}\n{% google_search \"empty\" %}\n");
    String page = get("/search.html", 200);
    // The form appends " site:" plus the page's hostname to the query on submit.
    assertTrue(page, page.contains("<form action=\"https://www.google.com/search\" onsubmit=\"this.q.value += ' site:' + window.location.hostname\">"
        + "<label>Search this site on Google</label><input type=\"text\" class=\"hs-search-field__input\" name=\"q\"><button type=\"submit\">Search Google</button></form>"));
    // The back-reference \1 ties the script's selector to the first box's id, so the script must
    // follow the box that asked for prefill. The second box must have nothing after it but
    // whitespace.
    assertTrue(page, page.matches("(?s)<div class=\"hs-search-field\" id=\"hs-search-([-0-9a-f]+)\">.*?</div>\\s*"
        + "<script>document.querySelector\\(\"#hs-search-\\1 input\"\\).value = window.location.pathname.split\\(\"/\"\\).pop\\(\\);</script>\\s*"
        + "<div class=\"hs-search-field\" id=\"hs-search-[-0-9a-f]+\">[^\n]*</div>\\s*"));
  }

  @Test
  public void aStartThatFailsLeavesNoThreadThatHoldsTheJvm() throws Exception {
    // On a port in use the whole server is made (every tag and the stores they read) before Jetty
    // fails. A missing template folder fails at the first tag that reads it, in no fixed order.
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    DevServer failing = new DevServer();
    // Holding the DevServer's chosen port open makes Jetty's bind fail.
    try (ServerSocket taken = new ServerSocket(failing.port)) {
      failing.start(new File(folder.getRoot(), "templates"));
      fail("started");
    } catch (AssertionError e) {
      // start reports the failure through its own assertion, because serverStarted was never
      // called.
      assertEquals("server did not start", e.getMessage());
    } finally {
      // Jetty is null here, so after() stops nothing and only deletes the temporary yml.
      failing.after();
    }
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (!thread.isDaemon() && !before.contains(thread)) {
        thread.join(5000); // a stopped pool's thread may still be on its way out
        assertFalse(thread.getName(), thread.isAlive());
      }
    }
  }

  @Test
  public void stylesheetFunctionsLinkAFileThatTheServerServes() throws IOException {
    write(new File(folder.getRoot(), "templates/styled.html"), "{{ include_css(\"site.css\") }}");
    String page = get("/styled.html", 200);
    // The link is protocol-relative to localhost and the port, and the regex keeps the path and
    // query that follow.
    String href = page.replaceFirst("(?s).*<link href=\"//localhost:" + server.port + "([^\"]*)\".*", "$1");
    // The &amp; of the HTML attribute is turned back into & before the request.
    HttpURLConnection connection = open(href.replace("&amp;", "&"));
    assertEquals(page, 200, connection.getResponseCode());
    assertTrue(connection.getContentType().startsWith("text/css"));
    // The server must answer with the exact bytes of site.css as it was written in startServer.
    assertEquals("body { color: red; }\n", IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8));
  }

  private static void write(File file, String text) throws IOException {
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static HttpURLConnection open(String path) throws IOException {
    return (HttpURLConnection) new URL(server.url(path)).openConnection();
  }

  private static String get(String path, int status) throws IOException {
    HttpURLConnection connection = open(path);
    assertEquals(path, status, connection.getResponseCode());
    // HttpURLConnection's getInputStream throws on a 4xx or 5xx response, so for those statuses
    // the body is read from the error stream.
    try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
      return IOUtils.toString(in, StandardCharsets.UTF_8);
    }
  }
}
