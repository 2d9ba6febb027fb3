/*
 * Runs CustomWidgetRepository from a DataLayerHost class rule. It saves a widget through
 * onTransitionStart and clones it under a new name. It then checks that the clone's module id
 * differs from the original's and that a lookup by that module id finds the renamed copy.
 */
package com.hubspot.content.data.customwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.hubspot.content.DataLayerHost;
import com.hubspot.content.model.CustomWidget;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Custom widgets run through CustomWidgetRepository as a host application starts it, on the test's
 * MariaDB database.
 */
public class CustomWidgetRepositoryTest {
  private static final int PORTAL_ID = 63;
  @ClassRule
  public static final DataLayerHost HOST = new DataLayerHost();

  @Test
  public void aCloneGetsAModuleIdOfItsOwn() {
    CustomWidgetRepository widgets = HOST.get(CustomWidgetRepository.class);
    CustomWidget original = new CustomWidget();
    original.setPortalId(PORTAL_ID);
    original.setName("Banner");
    // The returned widget carries the generated id that the clone request needs.
    original = widgets.onTransitionStart(original);

    CustomWidget clone = widgets.cloneWidget(PORTAL_ID, original.getId(), new CustomWidgetCloneRequest.Builder().setNewName("Banner copy"));

    assertNotEquals(original.getModuleId(), clone.getModuleId());
    assertEquals("Banner copy", widgets.findByModuleId(PORTAL_ID, clone.getModuleId()).get().getName());
  }
}
