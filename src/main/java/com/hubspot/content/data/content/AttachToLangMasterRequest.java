/*
 * Mutable request bean that holds the id of the content a translation comes from, together with
 * that translation's language.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.model.ISO639Code;

public class AttachToLangMasterRequest {
  private long translatedFromId;
  private ISO639Code language;

  public void setLanguage(ISO639Code language) {
    this.language = language;
  }

  public ISO639Code getLanguage() {
    return language;
  }

  public void setTranslatedFromId(long translatedFromId) {
    this.translatedFromId = translatedFromId;
  }

  /**
   * The primitive field is boxed on return, so this never returns null, and an unset id reads as
   * 0.
   */
  public Long getTranslatedFromId() {
    return translatedFromId;
  }
}
