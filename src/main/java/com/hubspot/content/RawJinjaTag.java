/*
 * Registers the hidden raw_jinja tag by name only; all rendering behavior comes from TextTag
 * unchanged.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

/**
 * Renders raw HubL
 *
 */
@JinjavaDoc(
    value = "Renders raw HubL",
    hidden = true
)
public class RawJinjaTag extends TextTag {
  public static final String RAW_JINJA_NAME = "raw_jinja";
  private static final long serialVersionUID = -6705163617025844245L;

  @Override
  public String getName() {
    return RAW_JINJA_NAME;
  }
}
