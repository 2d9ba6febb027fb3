/*
 * Registers the tag name email_optin; all other behaviour, including rendering, is inherited from
 * RichTextTag.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(
    value = "Email opt in",
    hidden = true
)
public class EmailOptinWidget extends RichTextTag {

  private static final long serialVersionUID = 4765356618884091674L;

  @Override
  public String getName() {
    return "email_optin";
  }
}
