/*
 * Links each contact type's lowercase string value to a ContactLists.ReportFieldCode and offers
 * static lookups by either one. When the class loads, a static block fills a value-to-constant map
 * and a set of all report codes from values(). Every lookup then reads those fixed collections.
 */
package com.hubspot.content;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum ContactType {

  SUBSCRIBER("subscriber", ContactLists.ReportFieldCode.SUBSCRIBERS),
  LEAD("lead", ContactLists.ReportFieldCode.LEADS),
  MARKETING_QUALIFIED_LEAD("marketingqualifiedlead", ContactLists.ReportFieldCode.MARKETING_QUALIFIED_LEADS),
  SALES_QUALIFIED_LEAD("salesqualifiedlead", ContactLists.ReportFieldCode.SALES_QUALIFIED_LEADS),
  OPPORTUNITY("opportunity", ContactLists.ReportFieldCode.OPPORTUNITIES),
  EVANGELIST("evangelist", ContactLists.ReportFieldCode.EVANGELISTS),
  CUSTOMER("customer", ContactLists.ReportFieldCode.CUSTOMERS),
  OTHER("other", ContactLists.ReportFieldCode.OTHERS),
  CUSTOM_1("custom_1", ContactLists.ReportFieldCode.CUSTOM_1),
  CUSTOM_2("custom_2", ContactLists.ReportFieldCode.CUSTOM_2),
  CUSTOM_3("custom_3", ContactLists.ReportFieldCode.CUSTOM_3),
  CUSTOM_4("custom_4", ContactLists.ReportFieldCode.CUSTOM_4),
  CUSTOM_5("custom_5", ContactLists.ReportFieldCode.CUSTOM_5);

  private final String value;
  private final ContactLists.ReportFieldCode listType;

  private static final Set<ContactLists.ReportFieldCode> listTypes;
  private static final Map<String, ContactType> valueMap;

  static {
    ContactType[] values = values();
    valueMap = new HashMap<>(values.length);
    listTypes = new HashSet<>(values.length);
    for (ContactType type : values) {
      valueMap.put(type.getValue(), type);
      listTypes.add(type.getListType());
    }
  }

  private ContactType(String value, ContactLists.ReportFieldCode listType) {
    this.value = value;
    this.listType = listType;
  }

  public String getValue() {
    return value;
  }

  public ContactLists.ReportFieldCode getListType() {
    return listType;
  }

  /**
   * Throws NullPointerException for an unknown value, because get returns null, so check
   * containsValue first. For example, listTypeFor("lead") gives LEADS.
   */
  public static ContactLists.ReportFieldCode listTypeFor(String value) {
    return valueMap.get(value).getListType();
  }

  public static boolean containsListType(ContactLists.ReportFieldCode listType) {
    return listTypes.contains(listType);
  }

  public static boolean containsValue(String value) {
    return valueMap.containsKey(value);
  }

  /**
   * Unlike listTypeFor, an unknown or null value returns null instead of throwing.
   */
  public static ContactType fromValue(String value) {
    return valueMap.get(value);
  }

}
