/*
 * Registers the tag name email_resubscribe for a module whose remaining behaviour, including
 * rendering, is inherited from RichTextTag.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(
    value = "Email resubscribe module",
    hidden = true
)
public class EmailResubscribeWidget extends RichTextTag {

  private static final long serialVersionUID = -3045178473066739559L;

  @Override
  public String getName() {
    return "email_resubscribe";
  }
}
