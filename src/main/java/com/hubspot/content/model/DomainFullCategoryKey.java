/*
 * Maps four domain categories to the full category key strings that Domain compares
 * fullCategoryKey against, each built as "1:" plus the SubCategory constant's name.
 */
package com.hubspot.content.model;

public enum DomainFullCategoryKey {

    PERFORMABLE(SubCategory.performable_landing_page),
    PERFORMABLE_CUTOVER(SubCategory.performable_landing_page_cutover),
    LEGACY(SubCategory.legacy_page),
    STAGING(SubCategory.staged_page);

    private String name;

    DomainFullCategoryKey(SubCategory subCategory) {
        this.name = "1:" + subCategory.name();
    }

    public String getName() {
        return name;
    }
}
