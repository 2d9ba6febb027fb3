package com.hubspot.content;

import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.sameInstance;
import static org.junit.Assert.assertThat;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.ContactProtos.EmailRewriteSettings.UtmRewriteMode;
import com.hubspot.content.EmailProtos.UtmSettings;
import com.hubspot.content.LinkProtos.Link;

import java.util.Arrays;

import org.junit.Test;

/** URL utilities, through the UTM click rewriter that calls them, then their own rules. */
public class UrlUtilsTest {
  private final UtmRewriter rewriter = new UtmRewriter(ImmutableSet.of("/cs/c/"));
  private final UtmSettings settings = UtmSettings.newBuilder()
      .setUtmCampaign("spring%20sale").setUtmSource("email").setUtmMedium("").build();

  private static Link link(String href, String target) {
    return Link.newBuilder().setHref(href).setTargetUrl(target).setUrl(target).build();
  }

  // --- UTM rewriting of click links

  @Test
  public void rewriteAllAddsSetUtmParamsBeforeFragment() {
    Link out = rewriter.rewriteFunction(UtmRewriteMode.REWRITE_ALL, settings)
        .apply(link("http://s.example/p", "http://s.example/p?x=1&utm_source=old#f"));
    assertThat(out.getUrl(), is("http://s.example/p?x=1&utm_source=old&utm_campaign=spring+sale&utm_source=email#f"));
  }

  @Test
  public void ctaImageClickIsMarkedWithTheMode() {
    Link out = rewriter.rewriteFunction(UtmRewriteMode.REWRITE_BARE, settings)
        .apply(link("http://cta.example/cs/c/1", "http://s.example/p"));
    assertThat(out.getUrl(), is("http://s.example/p?utm_rewrite=REWRITE_BARE&utm_campaign=spring+sale&utm_source=email"));
  }

  @Test
  public void rewriteBareSkipsLinksWithAnyUtmParam() {
    Link tagged = link("http://s.example/p", "http://s.example/p?UTM_Medium=x");
    assertThat(rewriter.rewriteFunction(UtmRewriteMode.REWRITE_BARE, settings).apply(tagged), sameInstance(tagged));
    assertThat(rewriter.rewriteFunction(UtmRewriteMode.REWRITE_NONE, settings).apply(link("h", "http://s.example/")).getUrl(),
        is("http://s.example/"));
  }

  // --- UrlUtils rules

  @Test
  public void appendParamsEncodesValuesAndKeepsFragmentLast() {
    String url = UrlUtils.appendParams("http://s.example/p#top",
        Arrays.asList(new RequestHeader("a b", "1&2=3"), new RequestHeader("c", "#")));
    assertThat(url, is("http://s.example/p?a+b=1%262%3D3&c=%23#top"));
  }

  @Test
  public void stripTrackingParamsKeepsOtherParams() {
    assertThat(UrlUtils.stripTrackingParams("http://s.example/p?_hsenc=p2abc&q=a+b&_hsmi=7&_hse=1&_hsh=2"),
        is("http://s.example/p?q=a+b"));
    assertThat(UrlUtils.stripTrackingParams("http://s.example/p?_hsmi=7"), is("http://s.example/p"));
    assertThat(UrlUtils.stripTrackingParams("http://s.example/p?"), is("http://s.example/p?"));
    assertThat(UrlUtils.stripTrackingParams("http://s.example/p?q=a&_hsmi=7#frag"), is("http://s.example/p?q=a#frag"));
  }

  @Test
  public void excludedParamsMatchIgnoringCase() {
    assertThat(UrlUtils.hasExcludedParam("http://s.example/p?A=1&Gclid=2", Arrays.asList("gclid")), is(true));
    assertThat(UrlUtils.hasExcludedParam("http://s.example/p?a=1", Arrays.asList("gclid")), is(false));
    assertThat(UrlUtils.hasExcludedParam("http://s.example/p", Arrays.asList("gclid")), is(false));
  }

  @Test(expected = IllegalArgumentException.class)
  public void excludedParamsRejectUnparseableUrl() {
    UrlUtils.hasExcludedParam("no scheme?gclid=1", Arrays.asList("gclid"));
  }

  @Test
  public void baseUrlIsHttpsOnlyWhenPixelSslAndDomainSslOnly() {
    ContentDomain sslOnly = ContentDomain.builder().setDomain2("s.example").setSslEnabled(true).setSslOnly(true).build();
    assertThat(UrlUtils.buildBaseUrl(sslOnly, true), is("https://s.example"));
    assertThat(UrlUtils.buildBaseUrl(sslOnly, false), is("http://s.example"));
    assertThat(UrlUtils.buildBaseUrl(sslOnly.withSslOnly(false), true), is("http://s.example"));
  }

  @Test(expected = IllegalStateException.class)
  public void baseUrlRejectsDomainWithScheme() {
    UrlUtils.buildBaseUrl(ContentDomain.builder().setDomain2("https://s.example").setSslEnabled(true).setSslOnly(true).build(), true);
  }

  @Test
  public void queryParamPresenceNeedsEqualsSign() {
    assertThat(UrlQueryUtils.hasQueryParam("http://s.example/p?x=1&HSENC=2", "hsenc"), is(true));
    assertThat(UrlQueryUtils.hasQueryParam("http://s.example/p?hsenc", "hsenc"), is(false));
    assertThat(UrlQueryUtils.hasQueryParam("http://s.example/p?xhsenc=1", "hsenc"), is(false));
  }
}
