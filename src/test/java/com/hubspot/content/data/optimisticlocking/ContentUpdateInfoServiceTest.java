/*
 * Saves a layout through the repository's transition and store hooks and gives it a buffer. It
 * then computes update info for a stale editor copy. The test checks that the info reports a newer
 * timestamp and that the copy passed in is left unchanged.
 */
package com.hubspot.content.data.optimisticlocking;

import static org.junit.Assert.assertEquals;

import com.google.inject.TypeLiteral;
import com.hubspot.content.DataLayerHost;
import com.hubspot.content.Json;
import com.hubspot.content.data.buffer.BufferDAO;
import com.hubspot.content.data.buffer.BufferRepository;
import com.hubspot.content.data.layouts.LayoutDAO;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.layout.LayoutBuffer;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Job: working out the update info of a layout edit, on ContentDataModule as a host starts it, with
 * the test's MariaDB database.
 */
public class ContentUpdateInfoServiceTest {
  private static final int PORTAL_ID = 63;

  @ClassRule
  public static final DataLayerHost HOST = new DataLayerHost();

  @Test
  public void theInfoOfALayoutWithNoLiveRowComesFromItsBufferAndLeavesTheEditAsItIs() throws Exception {
    LayoutRepository layouts = HOST.get(LayoutRepository.class);
    BufferRepository buffers = HOST.get(BufferRepository.class);
    // The JSON is a minimal layout with one rich_text section in the root's first row. The portal
    // id is set afterwards because the JSON carries none.
    Layout layout = Json.mapper.readValue("{\"label\": \"Draft\", \"folder\": \"mine\", \"categoryId\": 1, \"templateTypeId\": 4,"
        + " \"layoutData\": {\"root\": true, \"rows\": [{\"0\": {\"type\": \"rich_text\", \"name\": \"main\", \"x\": 0, \"w\": 12, \"params\": {}}}]}}", Layout.class);
    layout.setPortalId(PORTAL_ID);
    // The layout returned here carries the id that every later lookup uses.
    Layout saved = layouts.onTransitionStart(layout);
    // The buffer is created from the saved layout before afterStore runs on a copy read back from
    // the repository.
    buffers.createBuffer(saved);
    layouts.afterStore((Layout) layouts.findOptionalById(PORTAL_ID, saved.getId()).get());

    // The editor's copy, older than the stored buffer, with an edit of its own.
    Layout edit = (Layout) layouts.findIncludingDeleted(layouts.getModelById(PORTAL_ID, saved.getId()), true).get();
    edit.setLabel("Mine");
    // An updated value of 1 makes the copy older than anything stored, so the assertion below only
    // needs the computed timestamp to exceed 1.
    edit.setUpdated(1L);
    // The service is built by hand, with the buffer type given as a TypeLiteral and the repository
    // supplied through a lambda. Calling get on the result presumes a value is present.
    ContentUpdateInfo info = new ContentUpdateInfoService<Layout, LayoutBuffer, LayoutRepository, LayoutDAO>(new TypeLiteral<LayoutBuffer>() {},
        () -> layouts, HOST.get(BufferDAO.class), buffers, HOST.get(ContentUpdateInfoProvider.class)).computeUpdateInfo(edit, false).get();
    assertEquals(true, info.getUpdated() > 1L);
    // The label and updated value of the edit are unchanged, so computing the info does not write
    // back into the model passed in.
    assertEquals("Mine", edit.getLabel());
    assertEquals(1L, (long) edit.getUpdated());
  }
}
