/*
 * Registers the tag name email_resubscribe_confirmation for a module whose remaining behaviour,
 * including rendering, is inherited from RichTextTag.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(
    value = "Email resubscribe confirmation",
    hidden = true
)
public class EmailResubscribeConfirmationWidget extends RichTextTag {

  private static final long serialVersionUID = -7319983484532833525L;

  @Override
  public String getName() {
    return "email_resubscribe_confirmation";
  }
}
