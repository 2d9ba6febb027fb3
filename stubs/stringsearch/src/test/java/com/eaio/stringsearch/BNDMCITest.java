package com.eaio.stringsearch;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class BNDMCITest {
  private final BNDMCI search = new BNDMCI();

  private int find(String text, String pattern) {
    return search.searchString(text, pattern, search.processString(pattern));
  }

  @Test
  public void findsIgnoringCase() {
    assertEquals(4, find("abc <!--[IF mso]>", "<!--[if "));
    assertEquals(-1, find("abc <!-- [if", "<!--[if "));
    assertEquals(0, find("Webinar", "webinar"));
    assertEquals(-1, find("", "x"));
  }

  @Test
  public void agreesWithAPlainSearch() {
    Random random = new Random(1);
    for (int round = 0; round < 2000; round++) {
      String text = randomString(random, random.nextInt(40));
      String pattern = randomString(random, 1 + random.nextInt(round % 100 == 0 ? 80 : 4));
      assertEquals(text + " / " + pattern, text.toLowerCase().indexOf(pattern.toLowerCase()), find(text, pattern));
    }
  }

  private static String randomString(Random random, int length) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < length; i++) {
      builder.append("abAB".charAt(random.nextInt(4)));
    }
    return builder.toString();
  }
}
