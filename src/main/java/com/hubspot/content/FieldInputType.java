/*
 * Kinds of input a field can use: single and multi selects, text, and date or time entry.
 */
package com.hubspot.content;

public enum FieldInputType {
    EnumerationSingleSelect,
    EnumerationSingleSelectDynamic,
    EnumerationMultiSelect,
    WebhookSingleSelect,
    WebhookSingleSelectDynamic,
    WebhookMultiSelect,
    Text,
    LongText,
    Date,
    DateTime,
    Time,
}
