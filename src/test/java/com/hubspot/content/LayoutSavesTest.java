/*
 * Checks how LayoutRepository saves layouts. A new layout gets a generated template whose path is
 * built from its id. A flexible-area widget is saved only for a portal the gates service lists.
 * The host's loopback server answers both gate requests with one body, so the outcome for each
 * portal rests on the hub id in that body.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.layouts.LayoutsService;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.layout.Layout;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Jobs: saving layouts through LayoutRepository, on ContentDataModule as a host starts it, with the
 * test's MariaDB database; the gates service is the host's loopback server.
 */
public class LayoutSavesTest {
  /**
   * Portal id listed in the served gate; CLOSED is not listed, so both gates are shut for it.
   */
  private static final int OPEN = 62;
  private static final int CLOSED = 61;

  @ClassRule
  public static final DataLayerHost HOST = new DataLayerHost() {
    @Override
    protected Module configure(Properties properties) {
      // Both flexible-area gates are open for portal OPEN alone (the gate's bytes are all ASCII).
      String gate = new String(GateModels.Gate.newBuilder().addHubIds(OPEN).build().toByteArray(), StandardCharsets.UTF_8);
      // Pages and emails are checked against separate gate paths, so both must be answered, each
      // with the same body.
      services.on("GET /gates/v1/gates/cos_flex_areas", 200, gate).on("GET /gates/v1/gates/cos_email_flex_areas", 200, gate);
      properties.setProperty("gates.api.url", services.url());
      return Modules.EMPTY_MODULE;
    }
  };

  /**
   * Builds a one-row layout whose single widget spans all 12 columns. Label and type are spliced
   * into the JSON unescaped, so they must not contain quotes or backslashes.
   */
  private static Layout layout(int portalId, String label, int categoryId, int templateTypeId, String type) throws IOException {
    Layout layout = Json.mapper.readValue("{\"label\": \"" + label + "\", \"folder\": \"mine\", \"categoryId\": " + categoryId
        + ", \"templateTypeId\": " + templateTypeId + ", \"layoutData\": {\"root\": true, \"rows\": [{\"0\": {\"type\": \"" + type
        + "\", \"name\": \"main\", \"x\": 0, \"w\": 12, \"params\": {}}}]}}", Layout.class);
    layout.setPortalId(portalId);
    return layout;
  }

  @Test
  public void newLayoutsSaveTheirGeneratedPathAndKeepItOnUpdate() throws Exception {
    LayoutRepository layouts = HOST.get(LayoutRepository.class);
    Layout saved = layouts.onTransitionStart(layout(CLOSED, "First", 1, 4, "rich_text"));
    // For an id of 7 this is "generated_layouts/7.html"; the stored row and the generated template
    // must both carry it.
    String path = "generated_layouts/" + saved.getId() + ".html";
    Layout row = (Layout) layouts.findOptionalById(CLOSED, saved.getId()).get();
    assertEquals(path, row.getPath());
    ExtensionResource template = HOST.get(LayoutsService.class).getLayoutTemplate(CLOSED, saved.getId()).get();
    assertEquals(path, template.getPath());
    assertEquals(saved.getId().toString(), template.getGeneratedFromLayoutId().toString());

    row.setLabel("First again");
    layouts.deleteModel(row);
    // After the changed row goes through deleteModel, it is read back with the same path, and the
    // template's label follows the new label.
    assertEquals(path, ((Layout) layouts.findOptionalById(CLOSED, saved.getId()).get()).getPath());
    assertEquals("First again", HOST.get(LayoutsService.class).getLayoutTemplate(CLOSED, saved.getId()).get().getLabel());
  }

  @Test
  public void flexibleAreasSaveOnlyWhereTheirGateIsOpen() throws Exception {
    LayoutRepository layouts = HOST.get(LayoutRepository.class);
    // Each row gives categoryId, templateTypeId, widget type and the message expected when the
    // gate is shut; the first row is checked against the pages gate, the second against the email
    // gate.
    for (Object[] flex : new Object[][] {{1, 4, "flex_area", "You are not ungated for flexible areas in pages"},
        {2, 2, "email_flex_area", "You are not ungated for flexible areas in an email"}}) {
      assertNotNull(layouts.onTransitionStart(layout(OPEN, (String) flex[2], (int) flex[0], (int) flex[1], (String) flex[2])).getId());
      try {
        layouts.onTransitionStart(layout(CLOSED, (String) flex[2], (int) flex[0], (int) flex[1], (String) flex[2]));
        fail((String) flex[2]);
      } catch (ImportException e) {
        assertEquals(flex[3], e.getMessage());
      }
    }
  }
}
