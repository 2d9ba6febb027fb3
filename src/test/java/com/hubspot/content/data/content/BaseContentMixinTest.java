/*
 * Checks that BaseContentMixin.pruneWidgetDefinitions undoes partial work when the definitions API
 * fails. Content 40 on portal 7 holds two widgets, each with a definition id and one smart object,
 * and the recording API logs every call. The expected log shows both definitions cloned, then a
 * single delete, with the content flagged as requiring deletion. Only the definitions API is
 * passed in; every other dependency is null, so the tested path must not use them.
 */
package com.hubspot.content.data.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.hubspot.content.FailingDefinitionsApi;
import com.hubspot.content.TargetedContentApi;
import com.hubspot.content.model.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BaseContentMixinTest {

  @Test
  public void aServerErrorWhileCloningDeletesTheClonesAlreadyMade() {
    List<String> calls = new ArrayList<>();
    TargetedContentApi definitions = FailingDefinitionsApi.recordingInto(calls);
    // LinkedHashMap keeps w1 before w2, matching the order in which the expected log lists the
    // clones.
    Map<String, Object> widgets = new LinkedHashMap<>();
    for (long definitionId = 1; definitionId <= 2; definitionId++) {
      Map<String, Object> widget = new HashMap<>();
      widget.put("definition_id", definitionId);
      widget.put("smart_objects", Lists.newArrayList(new HashMap<>(ImmutableMap.of("criterion_id", 5L))));
      widgets.put("w" + definitionId, widget);
    }
    Content content = new Content();
    content.setPortalId(7);
    content.setId(40L);
    content.setWidgets(widgets);

    new BaseContentMixin(null, null, null, null, definitions, null, null, null, null, null, null, null, null, null,
        null, null, null).pruneWidgetDefinitions(content);

    assertEquals(ImmutableList.of("cloneDefinition 7 1", "cloneDefinition 7 2", "deleteDefinition 7 11"), calls);
    assertTrue(content.getRequiresDeletion());
  }
}
