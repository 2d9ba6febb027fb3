/*
 * Runs HubDbTableService as Guice builds it: an in-memory HBase table, the local table store and
 * ticket ids, a UserApi proxy, and a row limit of 1000. A single test follows one table through
 * its life: created from JSON, filled by CSV import, queried with filters, updated, then rows
 * deleted. After that a LOCATION table is imported and reimported, and finally an absent table is
 * queried. The steps share the table and its rows, so their order matters; later counts assume the
 * earlier delete.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMultimap;
import com.google.inject.Guice;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.hubspot.content.model.hubdb.HubDbTable;
import com.hubspot.content.model.hubdb.HubDbTableRow;
import com.hubspot.content.stubs.hbase.InMemoryTable;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.hadoop.cdh5.hbase.client.Table;
import org.junit.Test;

/**
 * HubDB as a host program runs it: the service from Guice on an HBase table (the in-memory
 * stand-in) and the local table store, a table read from its JSON.
 */
public class HubDbTableServiceTest {
  /**
   * The one portal used for every call; it also appears in the not-found message at the end.
   */
  private static final int PORTAL = 123;

  @Test
  public void createsATableAndImportsQueriesUpdatesAndDeletesItsRows() throws Exception {
    Table hbase = new InMemoryTable().asTable();
    HubDbTableService service = Guice.createInjector(binder -> {
      binder.bind(HubDbTableStore.class).to(LocalDevModule.LocalHubDbTables.class);
      binder.bind(TicketIdClient.class).to(LocalDevModule.LocalTicketIds.class);
      binder.bind(HBaseTableProvider.class).toInstance(() -> hbase);
      // Every UserApi method on this proxy returns an empty list, whatever it is called with.
      binder.bind(UserApi.class).toInstance((UserApi) Proxy.newProxyInstance(UserApi.class.getClassLoader(),
          new Class<?>[] {UserApi.class}, (proxy, method, args) -> Collections.emptyList()));
      // The row limit is bound under the name "content.datatables.rows.max"; 1000 is far above the
      // two rows imported here.
      binder.bind(new TypeLiteral<Value2<Integer>>() {}).annotatedWith(Names.named("content.datatables.rows.max"))
          .toInstance(Value2.fromSupplier(() -> 1000));
    }).getInstance(HubDbTableService.class);

    HubDbTable table = service.createTable(Optional.empty(), PORTAL, Json.mapper.readValue(
        "{\"name\":\"offices\",\"publishedAt\":1,\"columns\":[{\"name\":\"city\",\"type\":\"TEXT\"},{\"name\":\"staff\",\"type\":\"NUMBER\"}]}",
        HubDbTable.class));
    // Writing the created table as JSON, reading it back and writing it again must give the same
    // text, so every field the service fills survives the round trip.
    String json = Json.mapper.writeValueAsString(table);
    assertEquals(json, Json.mapper.writeValueAsString(Json.mapper.readValue(json, HubDbTable.class)));

    // The blank line between the two data rows must not count as an error; two rows result, Lyon
    // and Springfield, as the later not_null count of 2 shows.
    ValidationReport report = service.importCsv(Optional.empty(), PORTAL, table.getId(),
        new ByteArrayInputStream("city,staff\nLyon,5\n\nSpringfield,12\n".getBytes(StandardCharsets.UTF_8)),
        new ExportOptions("csv", 1, Arrays.asList(new ExportColumn(1, 1), new ExportColumn(2, 2)), Optional.empty(), false));
    assertEquals(Collections.emptyList(), report.getErrors());
    assertEquals(0, report.getErrorCount());

    List<HubDbTableRow> lyon = service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of("city", "Lyon")).getObjects();
    assertEquals(1, lyon.size());
    // a NUMBER column compares numbers (as text "9" sorts after "12"), and "in" and "not_in" take a list
    List<HubDbTableRow> moreStaff = service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of("staff__gt", "9")).getObjects();
    // Only Springfield (12) passes; compared as text, neither "5" nor "12" sorts after "9", so
    // nothing would match.
    assertEquals("Springfield", moreStaff.get(0).get("city"));
    assertEquals(1, moreStaff.size());
    // "in" splits its value on commas; Paris matches no row, so the result equals the plain Lyon
    // query, and "not_in" leaves only Springfield.
    List<HubDbTableRow> listed = service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of("city__in", "Paris,Lyon")).getObjects();
    assertEquals(lyon, listed);
    assertEquals(moreStaff, service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of("city__not_in", "Paris,Lyon")).getObjects());
    // The same list filters work on the NUMBER column: of 1 and 5, only Lyon's 5 occurs.
    assertEquals(lyon, service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of("staff__in", "1,5")).getObjects());
    assertEquals(moreStaff, service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of("staff__not_in", "1,5")).getObjects());
    // a text column compares strings, so a value's prefix is less than it (the quoted "Lyon" sorts after "Lyon Z" as bytes)
    assertEquals(lyon, service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of("city__lt", "Lyon Z")).getObjects());
    // the null checks take no value, also on a NUMBER column
    assertEquals(0, service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of("staff__is_null", "")).getObjects().size());
    // Both imported rows have a staff value, so the null check finds none and the not-null check
    // finds two.
    assertEquals(2, service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of("staff__not_null", "")).getObjects().size());
    long rowId = lyon.get(0).getId();
    // The update writes 7 to column 2, and reading the row back gives it as a long.
    service.updateRow(Optional.empty(), PORTAL, table.getId(), rowId, new HubDbTableRow().putStringValue(1, "Lyon").putLongValue(2, 7));
    assertEquals(7L, service.getRow(PORTAL, table.getId(), rowId).get().getValue(2).get().getLongValue().longValue());
    // a column the update leaves out is removed, also from the row it returns
    assertFalse(service.updateRow(Optional.empty(), PORTAL, table.getId(), rowId, new HubDbTableRow().putStringValue(1, "Lyon")).getValue(2).isPresent());

    // Deleting the same row twice must not throw, so deleting an absent row is accepted.
    service.deleteRow(Optional.empty(), PORTAL, table.getId(), rowId);
    service.deleteRow(Optional.empty(), PORTAL, table.getId(), rowId);
    assertFalse(service.getRow(PORTAL, table.getId(), rowId).isPresent());
    List<HubDbTableRow> left = service.queryRows(Optional.empty(), PORTAL, table.getId(), ImmutableMultimap.of()).getObjects();
    assertEquals("Springfield", left.get(0).get("city"));
    assertEquals(1, left.size());
    // The table's row count follows deletes: two imported, one deleted, one left.
    assertEquals(1, service.getTable(Optional.empty(), PORTAL, table.getId()).get().getRowCount());

    // a location is stored as text that an import reads back, also near zero
    HubDbTable places = service.createTable(Optional.empty(), PORTAL, Json.mapper.readValue(
        "{\"name\":\"places\",\"publishedAt\":1,\"columns\":[{\"name\":\"place\",\"type\":\"LOCATION\"}]}", HubDbTable.class));
    // The single mapped column feeds the table's only column, the LOCATION; quoting "0.0001,2"
    // keeps its comma inside one CSV field.
    ExportOptions placeColumn = new ExportOptions("csv", 1, Arrays.asList(new ExportColumn(1, 1)), Optional.empty(), false);
    service.importCsv(Optional.empty(), PORTAL, places.getId(),
        new ByteArrayInputStream("place\n\"0.0001,2\"\n".getBytes(StandardCharsets.UTF_8)), placeColumn);
    Object place = service.queryRows(Optional.empty(), PORTAL, places.getId(), ImmutableMultimap.of()).getObjects().get(0).get("place");
    // place is joined into the CSV through its toString, so whatever the row returns for a
    // LOCATION must print in a form the import accepts.
    assertEquals(Collections.emptyList(), service.importCsv(Optional.empty(), PORTAL, places.getId(),
        new ByteArrayInputStream(("place\n\"" + place + "\"\n").getBytes(StandardCharsets.UTF_8)), placeColumn).getErrors());

    try {
      // Table 99 was never created in this portal, so the query throws TableNotFoundException2
      // naming both the table and the portal.
      service.queryRows(Optional.empty(), PORTAL, 99, ImmutableMultimap.of());
      fail();
    } catch (TableNotFoundException2 e) {
      assertEquals("table 99 does not exist in portal 123", e.getMessage());
    }
  }
}
