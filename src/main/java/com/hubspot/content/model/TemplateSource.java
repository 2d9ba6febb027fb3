/*
 * Two template sources: standard, or pre-processed email HTML.
 */
package com.hubspot.content.model;

public enum TemplateSource {
    STANDARD,
    EMAIL_PRE_PROCESSED_HTML
}
