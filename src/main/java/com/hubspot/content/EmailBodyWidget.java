/*
 * Registers the tag name email_body for a module that otherwise inherits EmailRichTextWidget,
 * including its empty render output.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(
    value = "Email body",
    hidden = true
)
public class EmailBodyWidget extends EmailRichTextWidget {

  private static final long serialVersionUID = -4067609001798072914L;

  @Override
  public String getName() {
    return "email_body";
  }
}
