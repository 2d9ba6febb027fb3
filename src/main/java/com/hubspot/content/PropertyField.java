/*
 * Maps each property field to its wire name and back, through a lookup table built once from all
 * constants.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

public enum PropertyField {
    CALCULATED("calculated"),
    CREATED_USER_ID("createdUserId"),
    DELETED("deleted"),
    DESCRIPTION("description"),
    DISPLAY_MODE("displayMode"),
    DISPLAY_ORDER("displayOrder"),
    EXTERNAL_OPTIONS("externalOptions"),
    FAVORITED("favorited"),
    FAVORITED_ORDER("favorited_order"),
    FIELD_TYPE("fieldType"),
    FORM_FIELD("formField"),
    FROM_USER_ID("fromUserId"),
    GROUP_NAME("groupName"),
    HIDDEN("hidden"),
    HUBSPOT_DEFINED("hubspot_defined"),
    LABEL("label"),
    MUTABLE_DEFINITION_NOT_DELETABLE("mutableDefinitionNotDeletable"),
    NAME("name"),
    OPTIONS("options"),
    PORTAL_ID("portalId"),
    READ_ONLY_DEFINITION("readOnlyDefinition"),
    READ_ONLY_VALUE("readOnlyValue"),
    SHOW_CURRENCY_SYMBOL("showCurrencySymbol"),
    TYPE("type");

    /**
     * Built after every constant exists; uniqueIndex throws at class load if two constants share a
     * field name.
     */
    private static final Map<String, PropertyField> FIELDS_BY_NAME = Maps
        .uniqueIndex(Arrays.asList(PropertyField.values()),
            (field) -> field.getFieldName());

    /**
     * Lookup is exact and case-sensitive: "groupName" finds GROUP_NAME, but "groupname" gives an
     * empty Optional.
     */
    public static Optional<PropertyField> fromFieldName(String fieldName) {
        return Optional.ofNullable(FIELDS_BY_NAME.get(fieldName));
    }

    private final String fieldName;

    private PropertyField(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Differs from the wire name, e.g. CREATED_USER_ID gives "created_user_id" while getFieldName
     * gives "createdUserId".
     */
    public String toLowerName() {
        return this.name().toLowerCase();
    }

    public String getFieldName() {
        return this.fieldName;
    }
}
