/*
 * Describes a numbered item, as HashUtils.NumberedItem requires, that also carries a content
 * format and a content style.
 */
package com.hubspot.content;

public interface NumberedFormat extends HashUtils.NumberedItem {
  @Override
  int getNumber();
  ContentTypes.ContentFormat getFormat();
  ContentTypes.ContentStyle getStyle();
}
