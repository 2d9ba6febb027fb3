/*
 * Email module registered as email_richtext whose render returns an empty string, so subclasses
 * that don't override render produce no output.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(
    value = "Email rich text",
    hidden = true
)
public class EmailRichTextWidget extends BaseModule {

  private static final long serialVersionUID = 977136329799106164L;

  @Override
  public String getName() {
    return "email_richtext";
  }

  @Override
  public String render(TagArgs tagArgs, RenderContext2 renderContext) {
    return "";
  }
}
