/*
 * Combines audit-record and limit-attribute views with an integer limit id.
 */
package com.hubspot.content;

public interface HasLimitId extends AuditRecord, LimitAttributes {
    int getLimitId();
}
