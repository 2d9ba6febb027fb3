/*
 * Lists the kinds of indexed objects, each with a numeric id and an optional display label. A
 * static map is built once from values() so that getById can turn a stored id back into a
 * constant, and it falls back to UNKNOWN when no constant has that id. getLabel builds a readable
 * label from the constant name when no label was given.
 */
package com.hubspot.content.model.index;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * With the OBJECT shape, Jackson writes each constant as a JSON object of its getters (id, label,
 * value) rather than as a bare name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum CosIndexObjectType {

  UNKNOWN(0),
  EXPORT_JOB(1),
  PORTAL_SETUP_LOG(2),
  DOMAIN(3),
  SITE(4),
  CONTENT(5),
  PORTAL_MIGRATION(6),
  CONTENT_TO_PLACEMENT(7),
  CONTENT_TO_LEAD_NURTURING(8),
  BUFFER(9),
  /**
   * Ids are not contiguous; 10 and 20 to 22, for example, have no constant, so getById(10) returns
   * UNKNOWN.
   */
  CONTENT_GROUP(11),
  CONTENT_GROUP_DEFINITION(12),
  URL_MAPPING(13),
  SITE_MAP(14),
  MENU(15),
  WIDGET(16),
  STYLE(17),
  WIDGET_TYPE(18),
  WIDGET_CONTAINER(19),
  EXTENSION_RESOURCE(23, "Coded file"),
  LAYOUT(24),
  SITE_SETTINGS(25),
  TOPIC(26),
  KEYWORD_RELATION(27),
  BLOG_AUTHOR(43),
  CUSTOM_WIDGET(47),
  EXTENSION_RESOURCE_FOLDER(48),
  CAN_SPAM_SETTINGS(49),
  FORM(50),
  PLACEMENT(51),
  EMAIL_ADDRESS(52),
  WORKFLOW(53);

  private final static Map<Integer, CosIndexObjectType> typesById;

  static {
    typesById = new HashMap<>();
    for (CosIndexObjectType type : values()) {
      // Ids must stay unique, because a duplicate id would make the later constant overwrite the
      // earlier one in the map.
      typesById.put(type.getId(), type);
    }
  }

  public static CosIndexObjectType getById(int id) {
    return typesById.getOrDefault(id, UNKNOWN);
  }

  private final int id;
  private final Optional<String> label;

  CosIndexObjectType(int id) {
    this.id = id;
    this.label = Optional.empty();
  }

  CosIndexObjectType(int id, String label) {
    this.id = id;
    this.label = Optional.of(label);
  }

  public int getId() {
    return id;
  }

  public String getLabel() {
    if (label.isPresent()) {
      return label.get();
    } else {
      String name = toString();
      // For CONTENT_GROUP this gives "Content group": the first letter is kept, and the rest is
      // lowercased with underscores turned into spaces.
      return name.charAt(0) + name.substring(1).toLowerCase().replace("_", " ");
    }
  }

  public String getValue() {
    return toString();
  }
}
