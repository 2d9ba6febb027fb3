/*
 * Reuses the content metadata but reports a widget map in place of the content summary as its
 * object.
 */
package com.hubspot.content.data.layouts;

import com.hubspot.content.model.Content;

import java.util.Map;

public class ContentWidgetMetaDataDto extends ContentMetaDataDto {

  private final Map<String, Object> widget;

  public ContentWidgetMetaDataDto(Content content, Map<String, Object> widget) {
    super(content);

    this.widget = widget;
  }

  @Override
  public Object getObject() {
    // Returns the stored map itself rather than a ContentMetaObject.
    return widget;
  }
}
