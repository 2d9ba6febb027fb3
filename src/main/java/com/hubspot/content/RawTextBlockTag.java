/*
 * Hidden alias that registers raw_text_block with the end tag end_raw_text_block, inheriting all
 * rendering from RichTextBlockTag and therefore from RichTextTag.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

/**
 * Hidden alias of {@code rich_text_block}.
 *
 */
@JinjavaDoc(
    aliasOf = "rich_text_block",
    value = "",
    hidden = true
)
public class RawTextBlockTag extends RichTextBlockTag {

  private static final long serialVersionUID = 7350253738322107998L;

  @Override
  public String getEndTagName() {
    return "end_raw_text_block";
  }

  @Override
  public String getName() {
    return "raw_text_block";
  }
}
