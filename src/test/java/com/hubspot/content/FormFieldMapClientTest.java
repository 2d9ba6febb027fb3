/*
 * Drives the form field map client and the contact list client against a local RecordingServer,
 * checking the path, query, headers and body of each request sent. Each test registers answers per
 * method and path, then reads the recorded requests back through received, in order of arrival.
 * Each error status is checked to surface as its own exception type, which thrown catches and
 * returns.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/** Form field maps on the forms API (a local server here): paths, portal and source parameters, status mapping. */
public class FormFieldMapClientTest {
  @Rule
  public RecordingServer server = new RecordingServer().otherwise(request -> RecordingServer.answer(200, "[]"));

  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  private String received(int index) {
    RecordingServer.Request request = server.requests.get(index);
    // Joins the request line, both headers and the body with spaces; a header that was not sent
    // prints as null.
    return request + " " + request.header("X-Properties-Source") + " " + request.header("X-Override-Internal-Permissions") + " " + request.body;
  }

  /** As ContactsApiModule gives it, with the querystring override on and the header override off. */
  private FormFieldMapClient client() {
    return new FormFieldMapClient(new PropertyMappingSerializer(), server.url() + "/forms/v2",
        new ContactsApiModule().provideHttpClient(), "CONTENT", true, false);
  }

  @Test
  public void mapsAreReadForThePortalAndAMappingWithoutValueIsLeftOut() throws Exception {
    server.on("GET /forms/v2/formfieldmaps", 200, "[{\"field\":\"first\",\"value\":\"firstname\"},{\"field\":\"nick\"},{\"field\":\"mail\",\"value\":\"email\"}]");
    server.on("GET /forms/v2/formfieldmaps/a%2Fb", 200, "{\"field\":\"a/b\",\"value\":\"ab\"}");
    // The nick mapping has no value, so it is missing from the map.
    assertEquals(ImmutableMap.of("first", "firstname", "mail", "email"), client().getFieldMaps(42));
    assertEquals("ab", client().getFieldValue(42, "a/b").get());
    assertEquals("GET /forms/v2/formfieldmaps?portalId=42 null null ", received(0));
    // The slash in the field name is escaped into the path. Reads carry neither the source header,
    // nor the override parameter, nor a body.
    assertEquals("GET /forms/v2/formfieldmaps/a%2Fb?portalId=42 null null ", received(1));
  }

  @Test
  public void writesCarryTheSourceAndOverrideSettingsAndTheirConflictsAreTyped() throws Exception {
    server.on("POST /forms/v2/formfieldmaps", 409, "{\"message\":\"exists\"}");
    server.on("POST /forms/v2/formfieldmaps/first", 404, "");
    server.on("DELETE /forms/v2/formfieldmaps/first", 404, "");
    thrown(DuplicateMappingException.class, () -> client().addFieldMap(42, "first", "firstname"));
    thrown(MappingNotFoundException.class, () -> client().updateFieldMap(42, "first", "given"));
    thrown(MappingNotFoundException.class, () -> client().deleteFieldMap(42, "first"));
    // Writes add the override to the query string and send the source header as CONTENT, with the
    // header override false.
    String sent = "?portalId=42&overrideInternalPermissions=true CONTENT false ";
    assertEquals("POST /forms/v2/formfieldmaps" + sent + "{\"field\":\"first\",\"value\":\"firstname\"}", received(0));
    assertEquals("POST /forms/v2/formfieldmaps/first" + sent + "{\"field\":\"first\",\"value\":\"given\"}", received(1));
    assertEquals("DELETE /forms/v2/formfieldmaps/first" + sent, received(2));
    // Once answered with 204, the same delete returns without throwing.
    server.on("DELETE /forms/v2/formfieldmaps/first", 204, "");
    client().deleteFieldMap(42, "first");
  }

  @Test
  public void unauthorizedServerErrorAndOtherRefusalsEachFailTheirOwnWay() throws Exception {
    server.on("GET /forms/v2/formfieldmaps", 401, "no key");
    server.on("GET /forms/v2/formfieldmaps/x", 503, "down");
    server.on("GET /forms/v2/formfieldmaps/y", 400, "bad field");
    thrown(UnauthorizedApiException.class, () -> client().getFieldMaps(42));
    // A server error keeps its status code on the exception.
    assertEquals(503, thrown(ApiFailureException.class, () -> client().getFieldValue(42, "x")).getErrorCode());
    assertEquals("Unknown response from contacts api: status=400, message=bad field",
        thrown(RuntimeException.class, () -> client().getFieldValue(42, "y")).getMessage());
    server.on("GET /forms/v2/formfieldmaps/z", 200, "{\"field\":\"z\"}");
    // A mapping without a value reads as absent.
    assertFalse(client().getFieldValue(42, "z").isPresent());
  }

  /** The list client on the module's HTTP client: iterating a portal's contacts leaves deleted ones out unless asked. */
  @Test
  public void contactPagesLeaveDeletedContactsOut() {
    server.on("GET /contacts/v1/lists", 200, "{\"has-more\":false,\"items\":[]}");
    ContactListClient lists = new ContactListClient(null, new ContactsErrorClient(server.url() + "/contacts/v1",
        new ContactsApiModule().provideHttpClient(), "CONTENT", true, false), null, null, null, null);
    // The only page holds no items and says no more follow, so the iterator is empty at once.
    assertFalse(lists.iterateContacts(42, 10).iterator().hasNext());
    assertTrue(server.requests.get(0).query, server.requests.get(0).query.contains("includeDeleted=false"));
  }

  interface Call { void run() throws Exception; }

  private static <T extends Exception> T thrown(Class<T> type, Call call) throws Exception {
    try {
      call.run();
    } catch (Exception e) {
      // Only an exception of the requested type is returned; any other propagates and fails the
      // test.
      if (type.isInstance(e)) return type.cast(e);
      throw e;
    }
    // Reached only when the call returns normally.
    throw new AssertionError("no " + type.getSimpleName());
  }
}
