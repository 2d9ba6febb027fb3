/*
 * Lists the kinds of smart content rule, each with a numeric id and a display label, and maps raw
 * ids, names or mixed input back to a constant.
 */
package com.hubspot.content.model;

public enum SmartType {
  NOT_SMART(0, "Not Smart"),
  LIST(1, "Contacts List"),
  LIFE_CYCLE(2, "Contact LifeCycle"),
  CONTACT_LIST(3, "Contacts List"),
  CONTACT_LIFECYCLE(4, "Contact LifeCycle"),
  GEO_IP(5, "Geo IP"),
  DEVICE_TYPE(6, "Device Type"),
  TRAFFIC_SOURCE(7, "Traffice Source"),
  ;

  int id;
  /**
   * Labels repeat (LIST and CONTACT_LIST share one), so a label cannot pick out a single constant.
   */
  String label;

  private SmartType(int id, String label) {
    this.id = id;
    this.label = label;
  }

  public int getId() {
    return id;
  }

  public String getLabel() {
    return label;
  }

  public static SmartType fromId(int id) {
    for (SmartType type : values()) {
      if (type.getId() == id) {
        return type;
      }
    }
    return null;
  }

  public static SmartType fromName(String name) {
    for (SmartType type : values()) {
      if (type.name().equalsIgnoreCase(name)) {
        return type;
      }
    }
    return null;
  }

  /**
   * Strings match the constant name, ignoring case, not the label, and numbers are cut to int
   * first, so 3.7 finds CONTACT_LIST; null, unknown values and other types all give null.
   */
  public static SmartType fromObject(Object object) {
    if (object instanceof String) {
      return fromName((String) object);
    }

    if (object instanceof Number) {
      return fromId(((Number) object).intValue());
    }

    return null;
  }

}
