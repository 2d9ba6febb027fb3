/*
 * Checks that Json.mapper reads a contentId above Integer.MAX_VALUE (2147483647) into a
 * RenderComment as a long, without losing any digits.
 */
package com.hubspot.content.model;

import static org.junit.Assert.assertEquals;

import com.hubspot.content.Json;

import org.junit.Test;

public class RenderCommentTest {

  @Test
  public void contentIdAboveTheIntRangeIsReadFromJson() throws Exception {
    RenderComment comment = Json.mapper.readValue("{\"portalId\": 61, \"contentId\": 5000000000}", RenderComment.class);

    assertEquals(5000000000L, comment.getContentId());
  }
}
