/*
 * Runs the shipped schema against a real MariaDB database that TestDatabase creates once for the
 * whole class. Each test builds one DAO with DBI.onDemand, writes two rows for one portal, then
 * reads, updates and lists them. It then deletes both rows and checks that nothing is left. The
 * three tests cover a DAO that extends a base class, an annotated SQL DAO and a string-template
 * DAO. Because all tests share one database, each test removes every row it made.
 */
package com.hubspot.content.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.buffer.BufferDAO;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.widgets.WidgetDAO;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.Widget;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The shipped schema on MariaDB: two rows created, read, updated, listed and deleted through one
 * DAO of each style, made as LocalDevModule makes them (DBI.onDemand).
 */
public class ContentSchemaTest {
  /**
   * Every row made here belongs to this portal, and every lookup and list call filters on it.
   */
  private static final int PORTAL_ID = 61;

  /**
   * A class rule: one database is created before the first test and dropped after the last.
   */
  @ClassRule
  public static final TestDatabase DATABASE = new TestDatabase();

  @Test
  public void baseDaoSubclass() {
    WidgetDAO widgets = DATABASE.getDbi().onDemand(WidgetDAO.class);
    // create returns the new id, and getByPortalAndId turns it back into the stored row, so first
    // and second hold database-generated ids.
    Widget first = widgets.getByPortalAndId(PORTAL_ID, widgets.create(new Widget(PORTAL_ID, "rich_text", "intro", "Intro")));
    Widget second = widgets.getByPortalAndId(PORTAL_ID, widgets.create(new Widget(PORTAL_ID, "rich_text", "outro", "Outro")));
    assertEquals("outro", second.getName());

    first.setName("welcome");
    // update returns the number of changed rows; exactly 1 shows that only first's row changed.
    assertEquals(1, (int) widgets.update(first));
    assertEquals("welcome", widgets.getByPortalAndId(PORTAL_ID, first.getId()).getName());
    // A Widget holding only the portal id acts as the filter, so both rows come back; names sorts
    // them so row order from the database does not matter.
    assertEquals(Arrays.asList("outro", "welcome"), names(widgets.listBy(new Widget(PORTAL_ID, null, null, null), ModelQuery.builder().asQuery())));

    widgets.delete3(first);
    widgets.delete3(second);
    // A deleted row comes back as null rather than as an exception.
    assertNull(widgets.getByPortalAndId(PORTAL_ID, first.getId()));
    assertTrue(widgets.listBy(new Widget(PORTAL_ID, null, null, null), ModelQuery.builder().asQuery()).isEmpty());
  }

  @Test
  public void annotatedDao() {
    BufferDAO buffers = DATABASE.getDbi().onDemand(BufferDAO.class);
    // The two rows share the portal and the "contents" key and differ at ids 100 and 101, the
    // values every later lookup uses.
    buffers.insertBuffer(PORTAL_ID, 1, 10L, 10L, "ann", 100L, "contents", bytes("{\"name\":\"a\"}"));
    buffers.insertBuffer(PORTAL_ID, 2, 10L, 10L, "ann", 101L, "contents", bytes("{\"name\":\"b\"}"));
    // getObjectData returns the raw bytes, compared by content with assertArrayEquals.
    assertArrayEquals(bytes("{\"name\":\"a\"}"), buffers.findBuffer(PORTAL_ID, 100L, "contents").getObjectData());

    assertEquals(1, (int) buffers.updateBuffer(PORTAL_ID, 101L, 20L, "bob", bytes("{\"name\":\"c\"}")));
    assertEquals("bob", buffers.findBuffer(PORTAL_ID, 101L, "contents").getUpdateUserName());
    // Both ids, given together as one list, must be found.
    assertEquals(2, buffers.findBuffersByIds(PORTAL_ID, "contents", Arrays.asList(100L, 101L)).size());

    buffers.deleteBuffer(PORTAL_ID, 100L, "contents");
    buffers.deleteBuffer(PORTAL_ID, 101L, "contents");
    assertTrue(buffers.findBuffersByIds(PORTAL_ID, "contents", Arrays.asList(100L, 101L)).isEmpty());
  }

  @Test
  public void stringTemplateDao() {
    DomainDAO domains = DATABASE.getDbi().onDemand(DomainDAO.class);
    // create returns the generated id; domain() clears any id so the database assigns one.
    long first = domains.create(domain("www.example.com"));
    long second = domains.create(domain("blog.example.com"));
    domains.updateSpsRequestId(first, 7);
    domains.updateSpsRequestId(second, 7);
    // Both domains carry request id 7, so the lookup by it returns two.
    assertEquals(2, domains.findBySpsRequestId(7).size());

    domains.markAddedToWaf(Arrays.asList(first, second));
    assertTrue(domains.getByPortalAndId(PORTAL_ID, second).getAddedToWaf());

    domains.delete3(domains.getByPortalAndId(PORTAL_ID, first));
    domains.delete3(domains.getByPortalAndId(PORTAL_ID, second));
    // Once both are deleted, no domain carries request id 7.
    assertTrue(domains.findBySpsRequestId(7).isEmpty());
  }

  private static Domain domain(String name) {
    Domain domain = new Domain(name, PORTAL_ID);
    // Any id set by the constructor is cleared so that create does not insert one of its own.
    domain.setId(null);
    return domain;
  }

  private static byte[] bytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  private static List<String> names(List<Widget> widgets) {
    return widgets.stream().map(Widget::getName).sorted().collect(Collectors.toList());
  }
}
