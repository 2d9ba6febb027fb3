/*
 * Lists the tag kinds, each with a fixed integer id. It maps to them from numeric ids, hyphenated
 * names and contact object types. Unmatched input gives null, except in the name lookup, which
 * throws.
 */
package com.hubspot.content;

/**
 * Type of asset tag.
 */
public enum TagType {
  CAMPAIGN(0),
  PERSONA(1),
  CONTACT_PROPERTY(2),
  COMPANY_PROPERTY(3),
  DEAL_PROPERTY(4),
  COLOR(5),
  STRING(6),
  PROJECT(7),
  PROJECT_TASK(8),
  FORM(9);

  // Converts hyphenated names to underscored ones so they can be matched against the constant names
  private static final Translator caseConverter =
    Translator.create(NamingConvention.HYPHENED, NamingConvention.UNDERSCORED);

  /**
   * Only CONTACT, COMPANY and DEAL map to a property tag type; any other client type returns null.
   */
  public static TagType fromObjectType(ContactProtos.ClientType objectType) {
    switch (objectType) {
      case CONTACT:
        return CONTACT_PROPERTY;
      case COMPANY:
        return COMPANY_PROPERTY;
      case DEAL:
        return DEAL_PROPERTY;
      default:
        return null;
    }
  }

  /**
   * valueOf throws IllegalArgumentException when the converted, uppercased name matches no
   * constant.
   */
  public static TagType fromHyphenatedName(String hyphenatedName) {
    return TagType.valueOf(caseConverter.translate(hyphenatedName).toUpperCase());
  }

  private final int id;

  TagType(int id) {
    this.id = id;
  }

  @ApiEnumName
  public int getId() {
    return id;
  }

  /**
   * Reverses getId: each id from 0 to 9 returns the constant declared with that id, and any other
   * id returns null. These cases must be kept in step with the constructor arguments.
   */
  @Bridged
  TagType fromId(int id) {
    switch (id) {
      case 0:
        return CAMPAIGN;
      case 1:
        return PERSONA;
      case 2:
        return CONTACT_PROPERTY;
      case 3:
        return COMPANY_PROPERTY;
      case 4:
        return DEAL_PROPERTY;
      case 5:
        return COLOR;
      case 6:
        return STRING;
      case 7:
        return PROJECT;
      case 8:
        return PROJECT_TASK;
      case 9:
        return FORM;
      default:
        return null;
    }
  }
}
