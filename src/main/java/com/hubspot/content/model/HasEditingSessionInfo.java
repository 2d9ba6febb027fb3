/*
 * Stores the last edit session and update ids as named values through the implementer's getValue
 * and putPojo, so any class with that generic store gets these accessors.
 */
package com.hubspot.content.model;

import com.hubspot.content.PortalScoped;
import com.hubspot.content.Authored;

public interface HasEditingSessionInfo extends PortalScoped, Authored<Long> {

  <T> T getValue(String field, T fallback, Class<T> clazz);
  void putPojo(String field, Object pojo);
  Long getUpdated();

  default Long getLastEditSessionId() {
    // With a null fallback, a missing value reads as null.
    return getValue("last_edit_session_id", null, Long.class);
  }

  default void setLastEditSessionId(Long lastEditSessionId) {
    putPojo("last_edit_session_id", lastEditSessionId);
  }

  default Long getLastEditUpdateId() {
    return getValue("last_edit_update_id", null, Long.class);
  }

  default void setLastEditUpdateId(Long lastEditUpdateId) {
    putPojo("last_edit_update_id", lastEditUpdateId);
  }

}
