/*
 * Checks how cloning a layout's module definitions rolls back. A recording definitions API logs
 * each call into a list and makes the clone fail. The mixin is then expected to issue a delete
 * after the clones and to flag the layout for deletion.
 */
package com.hubspot.content.data.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.FailingDefinitionsApi;
import com.hubspot.content.LayoutDefinitionLinker;
import com.hubspot.content.TargetedContentApi;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutSection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LayoutCrudMixinTest {

  @Test
  public void aServerErrorWhileCloningDeletesTheDefinitionsAlreadyLinked() {
    List<String> calls = new ArrayList<>();
    TargetedContentApi definitions = FailingDefinitionsApi.recordingInto(calls);
    // The nested section sits in a row of the root section under the key "0", so the cloning must
    // walk from the root into its rows to reach definition 2.
    LayoutSection second = new LayoutSection("module");
    second.getParams().put("definition_id", 2L);
    LayoutSection first = new LayoutSection("row");
    first.getParams().put("definition_id", 1L);
    first.getRows().add(ImmutableMap.of("0", second));
    Layout layout = new Layout(7, 40L);
    layout.setLayoutData(first);

    // Only the definitions API and its linker are real. The other seven collaborators are null, as
    // cloneDefinitions is expected to use nothing else.
    new LayoutCrudMixin(null, null, null, null, null, null, null, definitions, new LayoutDefinitionLinker(definitions))
        .cloneDefinitions(layout);

    // The expected list fixes the order: root definition 1 is cloned before nested definition 2,
    // and a single delete, of definition 11, follows both.
    assertEquals(ImmutableList.of("cloneDefinition 7 1", "cloneDefinition 7 2", "deleteDefinition 7 11"), calls);
    assertTrue(layout.getRequiresDeletion());
  }
}
