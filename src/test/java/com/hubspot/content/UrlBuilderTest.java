package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlBuilderTest {

  @Test
  public void buildReEncodesDecodedCredentials() {
    String url = "http://user:p%40ss%2Fword@example.com/path";
    UrlBuilder builder = new UrlBuilder(url);

    assertEquals("p@ss/word", builder.getPassword());
    assertEquals(url, builder.build());
  }
}
