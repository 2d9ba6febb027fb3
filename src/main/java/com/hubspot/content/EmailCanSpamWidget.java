/*
 * Registers the tag name email_can_spam for a module that otherwise inherits EmailRichTextWidget,
 * including its empty render output.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(
    value = "Email can spam",
    hidden = true
)
public class EmailCanSpamWidget extends EmailRichTextWidget {

  private static final long serialVersionUID = 9180126101930768895L;

  @Override
  public String getName() {
    return "email_can_spam";
  }
}
