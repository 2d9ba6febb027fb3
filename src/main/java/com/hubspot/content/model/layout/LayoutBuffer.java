/*
 * Buffer of editable Layout values, typed as AbstractModelBuffer<Layout>. Several setters take
 * loosely typed input and normalize it. body accepts a JSON string or a map, and layoutData
 * accepts a string, map or LayoutSection. deletedAt goes through PyishDateUtil, and categoryId
 * becomes a Category. Input of any other type is ignored and the previous value kept. The
 * remaining fields are plain stored values.
 */
package com.hubspot.content.model.layout;

import com.hubspot.content.JsonUtils;
import com.hubspot.content.model.AbstractModelBuffer;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.utils.PyishDateUtil;
import com.hubspot.jinjava.objects.date.PyishDate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LayoutBuffer extends AbstractModelBuffer<Layout> {
  private static final Logger LOG = LoggerFactory.getLogger(LayoutBuffer.class);

  private String builtinId;
  private PyishDate deletedAt;
  private String updatedBy;
  private String label;
  private String path;
  private String folder;
  private Category category;
  private TemplateType templateType;

  /**
   * Starts empty so getBody is non-null even if setBody never receives a usable value.
   */
  private Map<String, Object> body = new HashMap<>();
  private LayoutSection layoutData;

  public Map<String, Object> getBody() {
    return body;
  }

  /**
   * A String goes through the inherited parseMap. A Map is cast unchecked and kept by reference,
   * so later changes to the caller's map show here. Null or other types leave body unchanged.
   */
  public void setBody(Object bodyObj) {
    if (bodyObj instanceof String) {
      this.body = parseMap((String) bodyObj);
    } else if (bodyObj instanceof Map) {
      this.body = (Map<String, Object>) bodyObj;
    }
  }

  public LayoutSection getLayoutData() {
      return layoutData;
    }

  /**
   * Uses the shared JsonUtils mapper. A String that fails to parse is logged and the previous
   * layoutData kept. A Map is converted with convertValue, and a LayoutSection is stored by
   * reference. Null or other types change nothing.
   */
  public void setLayoutData(Object layoutData) {
    if(layoutData instanceof String) {
      try {
        this.layoutData = JsonUtils.getMapper().readValue(layoutData.toString(), LayoutSection.class);
      } catch (IOException e) {
        LOG.error("Error deserializing layoutdata", e);
      }
    } else if(layoutData instanceof Map) {
      this.layoutData = JsonUtils.getMapper().convertValue(layoutData, LayoutSection.class);
    } else if(layoutData instanceof LayoutSection) {
      this.layoutData = (LayoutSection) layoutData;
    }
  }

  public String getBuiltinId() {
    return builtinId;
  }

  public void setBuiltinId(String builtinId) {
    this.builtinId = builtinId;
  }

  public PyishDate getDeletedAt() {
    return deletedAt;
  }

  /**
   * Accepts any value and hands the conversion to PyishDateUtil.toPyishDate.
   */
  public void setDeletedAt(Object deletedAt) {
    this.deletedAt = PyishDateUtil.toPyishDate(deletedAt);
  }

  public String getUpdatedBy() {
    return updatedBy;
  }

  public void setUpdatedBy(String updatedBy) {
    this.updatedBy = updatedBy;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getFolder() {
    return folder;
  }

  public void setFolder(String folder) {
    this.folder = folder;
  }

  public Category getCategory() {
    return category;
  }

  public void setCategory(Category category) {
    this.category = category;
  }

  /**
   * Category is the only stored form; the id is derived from it, giving 0 when no category is set.
   */
  public Integer getCategoryId() {
    return Optional.ofNullable(this.category).map(Category::getId).orElse(0);
  }

  /**
   * Converts through Category.fromId, so setCategoryId and setCategory overwrite the same field.
   */
  public void setCategoryId(Integer categoryId) {
    this.category = Category.fromId(categoryId);
  }

  public TemplateType getTemplateType(){
    return this.templateType;
  }

  public void setTemplateType(TemplateType templateType){
    this.templateType = templateType;
  }
}
