/*
 * Checks tracking links built by TrackingLinkFactory. makeKey writes one key into the class-rule
 * folder, builds the factory from the properties that point at it, and opens a Crypter on the same
 * folder so a test can make a token the factory did not write. Tests build URLs, pull the _hsenc
 * and _hsmi parameters out with param, and decrypt the token back to check its email and portal.
 */
package com.hubspot.content;

import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertThat;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.io.File;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.keyczar.Crypter;
import org.keyczar.KeyczarFileReader;

/** Tracking links (encrypted _hsenc token, _hsmi member id) and click rewriting of links. */
public class TrackingLinkFactoryTest {
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  private static TrackingLinkFactory factory;
  private static Crypter sameKey;

  @BeforeClass
  public static void makeKey() throws Exception {
    File dir = folder.newFolder("keys");
    Properties keys = new Properties();
    DataLayerHost.addTrackingKey(keys, dir);
    factory = new TrackingLinkFactory(new ConfigSource(Maps.fromProperties(keys)));
    // Reads the same key the factory uses.
    sameKey = new Crypter(new KeyczarFileReader(dir.getPath()));
  }

  private static String param(String url, String name) throws Exception {
    // Captures a parameter's value after ? or & up to the next & or #, then URL-decodes it; for
    // "...&_hsmi=7#top" the value is "7".
    Matcher m = Pattern.compile("[?&]" + name + "=([^&#]*)").matcher(url);
    assertThat(name + " in " + url, m.find(), is(true));
    return URLDecoder.decode(m.group(1), "UTF-8");
  }

  @Test
  public void trackingUrlCarriesTokenAndMemberBeforeFragment() throws Exception {
    String url = factory.buildTrackingUrl(42, Optional.of(7L), "ann@example.com", "http://site.example/p?x=1#top");
    // The token is appended to the existing query with & and starts with "p2".
    assertThat(url, startsWith("http://site.example/p?x=1&_hsenc=p2"));
    // The member id comes after the token, and the fragment stays at the end of the URL.
    assertThat(url.endsWith("&_hsmi=7#top"), is(true));
    LinkProtos.TokenMessage token = factory.decryptToken(param(url, "_hsenc"));
    assertThat(token.getEmail(), is("ann@example.com"));
    assertThat(token.getPortalId(), is(42));
  }

  @Test
  public void urlWithoutQueryOrMemberGetsOnlyToken() throws Exception {
    // With no query the token starts one with ?, and an absent member adds no _hsmi.
    String url = factory.buildTrackingUrl(42, Optional.<Long>absent(), "ann@example.com", "http://site.example/p");
    assertThat(url, startsWith("http://site.example/p?_hsenc=p2"));
    assertThat(url.contains("_hsmi"), is(false));
  }

  @Test
  public void trackingFunctionRewritesUrlAndKeepsOriginal() throws Exception {
    LinkProtos.Link link = RewrittenLinks.fromUrlAndLinkId("http://site.example/a", "L1");
    // The function adds the tracking parameters to the link's URL and keeps its original URL and
    // link id.
    LinkProtos.Link rewritten = factory.trackingFunction(9, Optional.of(3L), "bo@example.com").apply(link);
    assertThat(rewritten.getOriginalUrl(), is("http://site.example/a"));
    assertThat(rewritten.getLinkId(), is("L1"));
    assertThat(param(rewritten.getUrl(), "_hsmi"), is("3"));
    assertThat(factory.decryptToken(param(rewritten.getUrl(), "_hsenc")).getPortalId(), is(9));
  }

  @Test(expected = IllegalArgumentException.class)
  public void nonPositivePortalIsRejected() {
    // A portal id of 0 is refused.
    factory.buildTrackingUrl(0, Optional.<Long>absent(), "ann@example.com", "http://site.example/p");
  }

  @Test
  public void legacyTokenDecryptsToEmailOnly() throws Exception {
    // A plain encrypted email with no "p2" prefix decrypts to a token that has an email but no
    // portal id.
    LinkProtos.TokenMessage token = factory.decryptToken(sameKey.encrypt("old@example.com"));
    assertThat(token.getEmail(), is("old@example.com"));
    assertThat(token.hasPortalId(), is(false));
  }

  @Test(expected = RuntimeException.class)
  public void garbageTokenFails() {
    // The "p2" prefix is present but what follows cannot be decrypted, so decryptToken throws.
    factory.decryptToken("p2not-a-token");
  }
}
