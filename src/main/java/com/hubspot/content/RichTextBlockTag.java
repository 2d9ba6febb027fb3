/*
 * Hidden alias that registers rich_text_block with the end tag end_rich_text_block, inheriting all
 * rendering from RichTextTag unchanged.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

/**
 * Hidden alias of {@code rich_text}.
 *
 */
@JinjavaDoc(
    aliasOf = "rich_text",
    value = "",
    hidden = true
)
public class RichTextBlockTag extends RichTextTag {

  private static final long serialVersionUID = -330732772326085710L;

  @Override
  public String getEndTagName() {
    return "end_rich_text_block";
  }

  @Override
  public String getName() {
    return "rich_text_block";
  }
}
