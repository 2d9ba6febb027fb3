/*
 * Both tests load the schema and the example rows into a database and point the dev server at it
 * through three system properties. Each then fetches blog.html once and matches fragments of the
 * page. The first test uses an in-memory H2 database in MySQL mode with a template of its own. The
 * second needs a MySQL-compatible server on local port 3306 and renders the example templates.
 * renderBlog sets the properties only around the start and the single fetch.
 */
package com.hubspot.content.hubl.dev;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the dev server as a user does, with its database setting pointed at a database that holds
 * the shipped schema and the example's rows ({@code example/blog-rows.sql}), and renders the blog
 * functions, listings and the menu from those rows.
 */
public class LocalHubLDevServiceBlogTest {
  /**
   * Both rules are per test, so each test gets a fresh folder and a fresh server on a new free
   * port, which DevServer stops afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  @Rule
  public DevServer server = new DevServer();

  @Test
  public void blogFunctionsListingsAndMenuReadTheRowsOfTheDatabaseSetting() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so the
    // server's later connection still sees the loaded rows. MODE=MySQL and DATABASE_TO_LOWER let
    // the MySQL-style schema run on H2.
    String url = "jdbc:h2:mem:hubl-dev-blog;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";
    try (Connection connection = DriverManager.getConnection(url, "sa", "");
         Statement statement = connection.createStatement()) {
      // The schema goes first because the rows need its tables. The schema is read from the
      // classpath, but the rows come from a path relative to the working directory, so the test
      // must run from the project root.
      statement.execute("RUNSCRIPT FROM 'classpath:db/content-schema.sql'");
      statement.execute("RUNSCRIPT FROM 'example/blog-rows.sql'");
    }
    File templates = folder.newFolder("templates");
    new File(templates, "custom-modules").mkdir();
    // One template calls each blog function on the blog 'default' with a limit of 5, plus the
    // post_listing and menu tags.
    Files.write(new File(templates, "blog.html").toPath(), (
        "<p>recent:{% for post in blog_recent_posts('default', 5) %} {{ post.name }}{% endfor %}</p>\n"
            + "<p>popular:{% for post in blog_popular_posts('default', 5) %} {{ post.name }}{% endfor %}</p>\n"
            + "<p>author:{% for post in blog_recent_author_posts('default', 'jane-doe', 5) %} {{ post.name }}{% endfor %}</p>\n"
            + "<p>topic:{% for post in blog_recent_topic_posts('default', 'data', 5) %} {{ post.name }}{% endfor %}</p>\n"
            + "<p>authors:{% for author in blog_authors('default', 5) %} {{ author.full_name }}{% endfor %}</p>\n"
            + "<p>count: {{ blog_total_post_count('default') }}</p>\n"
            + "{% post_listing \"listing\" listing_type=\"recent\" %}\n"
            + "<nav>{% menu \"main\" site_map_name=\"Main\" %}</nav>\n").getBytes(StandardCharsets.UTF_8));

    // The user and password "sa" and "" are the ones this H2 URL was opened with above.
    String page = renderBlog(templates, url, "sa", "");
    // Recent and popular list the same three posts in different orders, so the sorting of each is
    // pinned down.
    assertTrue(page, page.contains("<p>recent: Templates Meet Data Keeping Data Getting Started</p>"));
    assertTrue(page, page.contains("<p>popular: Getting Started Templates Meet Data Keeping Data</p>"));
    // The author filter and the topic filter each keep two of the three posts.
    assertTrue(page, page.contains("<p>author: Templates Meet Data Getting Started</p>"));
    assertTrue(page, page.contains("<p>topic: Templates Meet Data Keeping Data</p>"));
    assertTrue(page, page.contains("<p>authors: Jane Doe John Roe</p>"));
    assertTrue(page, page.contains("<p>count: 3</p>"));
    // Post links come out absolute on localhost:8080, while the menu link stays relative.
    assertTrue(page, page.contains("<a href=\"http://localhost:8080/blog/keeping-data\">Keeping Data</a>"));
    assertTrue(page, page.contains("<a href=\"/about-us\">About Us</a>"));
  }

  @Test
  public void theExampleBlogOnMariaDbListsTopicsAndLabelsThePostFilter() throws Exception {
    // blog_topics and post_filter count topic usage with MySQL's IF(), which H2 lacks.
    try (Connection connection = DriverManager.getConnection(
        "jdbc:mysql://127.0.0.1:3306/?useSSL=false&allowMultiQueries=true", "content", "content");
         Statement statement = connection.createStatement()) {
      // Dropping and re-creating the database gives each run the same empty start.
      // allowMultiQueries on the connection lets each execute call send a whole SQL file of many
      // statements.
      statement.execute("DROP DATABASE IF EXISTS hubl_dev_blog_test");
      statement.execute("CREATE DATABASE hubl_dev_blog_test");
      statement.execute("USE hubl_dev_blog_test");
      // Here the schema is read from the source tree as text, because it is sent through the JDBC
      // statement rather than loaded by the database.
      statement.execute(new String(Files.readAllBytes(Paths.get("src/main/resources/db/content-schema.sql")), StandardCharsets.UTF_8));
      statement.execute(new String(Files.readAllBytes(Paths.get("example/blog-rows.sql")), StandardCharsets.UTF_8));
    }

    // The example template folder is used as it stands, so these assertions depend on its markup.
    String page = renderBlog(new File("example/templates"), "jdbc:mysql://127.0.0.1:3306/hubl_dev_blog_test?useSSL=false",
        "content", "content");
    assertTrue(page, page.contains("<ul><li>Data</li><li>Templates</li></ul>"));
    assertTrue(page, page.contains("<a href=\"http://localhost:8080/blog/topic/data\">Data</a>"));
    // The byline's author and date and the description's text come from the example rows.
    assertTrue(page, page.contains("<span class=\"hs-rss-title\"><a href=\"http://localhost:8080/blog/templates-meet-data\">Templates Meet Data</a></span>"
        + "<div class=\"hs-rss-byline\"><span class=\"hs-rss-author\">by Jane Doe</span> <span class=\"hs-rss-date\">posted at June 26, 2018</span></div>"
        + "<div class=\"hs-rss-description\">Both at once. <a href=\"http://localhost:8080/blog/templates-meet-data\">Read more</a></div>"));
  }

  /**
   * The three properties carry the database settings to the server. The finally block clears them
   * even when the start or the fetch fails, since system properties outlive the test and would
   * otherwise reach later tests.
   */
  private String renderBlog(File templates, String url, String user, String password) throws Exception {
    System.setProperty("content.hubl.dev.database.url", url);
    System.setProperty("content.hubl.dev.database.user", user);
    System.setProperty("content.hubl.dev.database.password", password);
    try {
      server.start(templates);
      // The page comes over HTTP from the running server.
      return IOUtils.toString(new URL(server.url("/blog.html")), StandardCharsets.UTF_8);
    } finally {
      System.clearProperty("content.hubl.dev.database.url");
      System.clearProperty("content.hubl.dev.database.user");
      System.clearProperty("content.hubl.dev.database.password");
    }
  }
}
