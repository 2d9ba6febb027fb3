/*
 * Lists the editable email fields; only FROM_NAME, REPLY_TO and SUBJECT are built with canBeSmart
 * true.
 */
package com.hubspot.content.model;

public enum EmailField
{
    FROM_NAME( true ),
    REPLY_TO( true ),
    SUBJECT( true ),
    PREVIEW_TEXT,
    HTML_TITLE,
    MAILING_LISTS_INCLUDED,
    MAILING_LISTS_EXCLUDED,
    VIDS_INCLUDED,
    VIDS_EXCLUDED,
    RSS_TO_EMAIL_TIMING,
    PUBLISH_DATE,
    SUBSCRIPTION,
    SLUG,
    PAGE_EXPIRY_DATE,
    PAGE_EXPIRY_REDIRECT_ID;

    private final boolean canBeSmart;

    private EmailField() {
        this(false);
    }

    private EmailField(boolean canBeSmart) {
        this.canBeSmart = canBeSmart;
    }

    /**
     * Lower-cases the constant name, so PAGE_EXPIRY_REDIRECT_ID gives page_expiry_redirect_id.
     */
    public String getApiName() {
        return name().toLowerCase();
    }

    public boolean getCanBeSmart() {
        return canBeSmart;
    }
}
