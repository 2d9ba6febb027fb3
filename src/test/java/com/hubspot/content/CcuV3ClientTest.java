/*
 * Drives the CDN clients against a recording server. CcuV3Client is built by hand from fixed
 * credentials and the module's transport and signer, CcuV2Client comes from a Guice injector, and
 * AkamaiPropertyClient is built from a second module's parts. Each test checks what the client
 * returned and the requests the server recorded: their path, signature header and body.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.google.inject.util.Modules;

import java.util.Collections;
import java.util.Optional;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/**
 * CDN purges through the module's signer and transport. The purge API is https on the configured
 * host; the client's request filter sends the signed request to a local http server instead.
 */
public class CcuV3ClientTest {
  /**
   * A fresh server per test, so each test's request count starts at zero.
   */
  @Rule
  public RecordingServer server = new RecordingServer();

  /** The HTTP clients read their settings from the bootstrap, supplied as the dev server does. */
  @BeforeClass
  public static void bootstrap() {
    LocalDevModule.supplyBootstrap();
  }

  private CcuV3Client client(int status) {
    // Every request gets the given HTTP status with the same purge body, whatever the path.
    server.otherwise(request -> RecordingServer.answer(status, "{\"httpStatus\": 201, \"purgeId\": \"p-1\", \"estimatedSeconds\": 5}"));
    AkamaiCcuModule module = new AkamaiCcuModule();
    return new CcuV3Client(FixedValue.of("akab-access"), FixedValue.of("akab-client"), FixedValue.of("secret"),
        FixedValue.of("purge.cdn.test"), module.provideHttpTransport(), module.provideRequestSigner(), local());
  }

  private HttpClient2 local() {
    String local = server.url();
    // Only the scheme and host text is replaced, so the recorded path is the one the client built.
    return HttpClient2.builder("akamaiCcu")
        .addRequestFilter(request -> request.setUrl(request.getUri().replace("https://purge.cdn.test", local)))
        .build();
  }

  @Test
  public void aPurgeIsASignedPostToItsActionTypeAndEnvironment() {
    Optional<CcuPurgeResponse> response = client(201).invalidateUrls(new CcuPurgeRequest("www.site.test", "/a.html"));
    // The purge id and estimated seconds are read from the response body the server sent.
    assertEquals("p-1", response.get().getPurgeId());
    assertEquals(5, response.get().getEstimatedSeconds());

    client(201).deleteCpCode(new CcuPurgeRequest("www.site.test", "1234"));
    // Both calls hit the same server, so the second client's request is the second one recorded.
    assertEquals(2, server.requests.size());
    RecordingServer.Request first = server.requests.get(0);
    assertEquals("POST /ccu/v3/invalidate/url/production", first.toString());
    // The signer's header scheme shows the request was signed before it was sent.
    assertTrue(first.header("Authorization"), first.header("Authorization").startsWith("EG1-HMAC-SHA256"));
    assertTrue(first.body, first.body.contains("\"objects\":[\"/a.html\"]"));
    assertEquals("POST /ccu/v3/delete/cpcode/production", server.requests.get(1).toString());
  }

  /** CcuV2Client comes from the module's injector, as CcuV3Client does, and reads a purge's status. */
  @Test
  public void theModulesInjectorGivesTheV2ClientThatReadsAPurgeStatus() {
    server.otherwise(request -> RecordingServer.answer(200, "{\"purgeId\": \"p-1\", \"purgeStatus\": \"Done\"}"));
    CcuV2Client v2 = Guice.createInjector(Modules.override(new AkamaiCcuModule()).with(binder -> {
      for (String name : new String[] {"accessToken", "clientToken", "clientSecret", "host"}) {
        // Each named value holds its own name as its content, except host, which must match the
        // text the filter rewrites.
        binder.bind(new TypeLiteral<Value2<String>>() {}).annotatedWith(Names.named("akamai.ccu." + name)).toInstance(FixedValue.of(name.equals("host") ? "purge.cdn.test" : name));
      }
      // Binding the module's named HTTP client to the rewriting one sends the V2 client's calls to
      // the local server.
      binder.bind(HttpClient2.class).annotatedWith(Names.named(AkamaiCcuModule.HTTP_CLIENT_NAME)).toInstance(local());
    })).getInstance(CcuV2Client.class);
    assertEquals("Done", v2.getPurgeStatus("p-1").get().getPurgeStatus());
    assertEquals("GET /ccu/v2/purges/p-1", server.requests.get(0).toString());
  }

  /** A failed hostname listing stops the update: the PUT sends the whole list, so it would wipe the hostnames. */
  @Test
  public void aPropertyHostnameUpdateStopsWhenTheListingFails() {
    server.on("GET /papi/v0/properties/prp_1/versions/1/hostnames", 500, "");
    SslProvisioningModule2 module = new SslProvisioningModule2();
    AkamaiPropertyClient papi = new AkamaiPropertyClient(local(), module.provideHttpTransport(), module.provideRequestSigner(),
        FixedValue.of("akab-access"), FixedValue.of("akab-client"), FixedValue.of("secret"), FixedValue.of("purge.cdn.test"),
        FixedValue.of("1-C"), FixedValue.of("1-G"));
    // The listing returns 500, so the update reports false, and the single recorded request shows
    // that no PUT followed.
    assertFalse(papi.updateHostnames(Collections.singletonList(new CnameMapping("www.site.test", "site.edge.test")),
        Collections.emptyList(), "prp_1", 1));
    assertEquals(1, server.requests.size());
  }

  @Test
  public void aRefusedPurgeIsEmpty() {
    // A 403 answer gives an empty result after one request, with no retry.
    assertFalse(client(403).invalidateCpCode(new CcuPurgeRequest("www.site.test", "1234")).isPresent());
    assertEquals(1, server.requests.size());
  }
}
