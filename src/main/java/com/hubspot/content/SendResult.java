/*
 * Enumerates the outcomes of a send, each carrying a one-byte code, a category (success,
 * retryable, ignorable or fatal) and a previouslyRecorded flag. Codes convert to and from
 * single-byte arrays: getBytes wraps the code, toDroppedResultBytes prefixes it with the bytes of
 * EventType.DROPPED, and fromBytes scans values() for an exact array match. The is* predicates
 * test the category, except isGraymailSuppressed, which tests identity.
 */
package com.hubspot.content;

import com.google.seventeen.common.primitives.Bytes;

import java.util.Arrays;

public enum SendResult {
    /**
     * Constants given only a code default to SUCCESS, so SENT, IDEMPOTENT_IGNORE and QUEUED all
     * satisfy isSuccess(). Codes must stay distinct because fromBytes returns the first constant
     * whose byte matches.
     */
    SENT(0x01),
    IDEMPOTENT_IGNORE(0x02),
    QUEUED(0x20),

    // Transient failures
    IDEMPOTENT_FAIL(0x0A, ResultCategory.RETRYABLE_FAILURE),
    THROTTLED(0x0B, ResultCategory.RETRYABLE_FAILURE),
    EMAIL_DISABLED(0x0C, ResultCategory.RETRYABLE_FAILURE),

    // Other failures
    PORTAL_SUSPENDED(0x14, ResultCategory.IGNORABLE_FAILURE),
    INVALID_TO_ADDRESS(0x15, ResultCategory.IGNORABLE_FAILURE),
    BLOCKED_DOMAIN(0x16, ResultCategory.IGNORABLE_FAILURE),
    PREVIOUSLY_BOUNCED(0x17, ResultCategory.IGNORABLE_FAILURE, true),
    EMAIL_UNCONFIRMED(0x18, ResultCategory.IGNORABLE_FAILURE),
    PREVIOUS_SPAM(0x19, ResultCategory.IGNORABLE_FAILURE),
    PREVIOUSLY_UNSUBSCRIBED_MESSAGE(0x1A, ResultCategory.IGNORABLE_FAILURE, true),
    PREVIOUSLY_UNSUBSCRIBED_PORTAL(0x1B, ResultCategory.IGNORABLE_FAILURE, true),
    INVALID_FROM_ADDRESS(0x1C, ResultCategory.IGNORABLE_FAILURE),
    CAMPAIGN_CANCELLED(0x1D, ResultCategory.IGNORABLE_FAILURE),
    VALIDATION_FAILED(0x1E, ResultCategory.IGNORABLE_FAILURE),
    MTA_IGNORE(0x1F, ResultCategory.IGNORABLE_FAILURE),
    BLOCKED_ADDRESS(0x21, ResultCategory.IGNORABLE_FAILURE),
    PORTAL_OVER_LIMIT(0x22, ResultCategory.IGNORABLE_FAILURE),
    PORTAL_EXPIRED(0x23, ResultCategory.IGNORABLE_FAILURE),
    PORTAL_MISSING_MARKETING_SCOPE(0x24, ResultCategory.IGNORABLE_FAILURE),
    MISSING_TEMPLATE_PROPERTIES(0x25, ResultCategory.FATAL_ERROR),
    MISSING_REQUIRED_PARAMETER(0x26, ResultCategory.FATAL_ERROR),
    PORTAL_AUTHENTICATION_FAILURE(0x27, ResultCategory.FATAL_ERROR),
    MISSING_CONTENT(0x28, ResultCategory.IGNORABLE_FAILURE),
    CORRUPT_INPUT(0x29, ResultCategory.RETRYABLE_FAILURE),
    TEMPLATE_RENDER_EXCEPTION(0x2A, ResultCategory.FATAL_ERROR),
    GRAYMAIL_SUPPRESSED(0x2B, ResultCategory.IGNORABLE_FAILURE),

    UNCONFIGURED_SENDING_DOMAIN(0x2C, ResultCategory.RETRYABLE_FAILURE),
    UNDELIVERABLE(0x2D, ResultCategory.IGNORABLE_FAILURE);

    private final byte code;
    private final SendResult.ResultCategory category;
    /**
     * This flag is true only for PREVIOUSLY_BOUNCED, PREVIOUSLY_UNSUBSCRIBED_MESSAGE and
     * PREVIOUSLY_UNSUBSCRIBED_PORTAL; the two-argument constructor sets it to false.
     */
    private final boolean previouslyRecorded;

    SendResult(int code) {
        this(code, ResultCategory.SUCCESS);
    }

    SendResult(int code, SendResult.ResultCategory category) {
        this(code, category, false);
    }

    SendResult(int code, SendResult.ResultCategory category, boolean previouslyRecorded) {
        // The narrowing cast keeps the low eight bits; every code here is at most 0x2D, so each
        // fits as a positive byte.
        this.code = (byte) code;
        this.category = category;
        this.previouslyRecorded = previouslyRecorded;
    }

    public byte[] getBytes() {
        return new byte[]{code};
    }

    /**
     * The result is the DROPPED event bytes followed by this result's single code byte; for
     * example, THROTTLED ends with 0x0B.
     */
    public byte[] toDroppedResultBytes() {
        return Bytes.concat(EventType.DROPPED.toBytes(), getBytes());
    }

    public boolean isIgnorableFailure() {
        return category == ResultCategory.IGNORABLE_FAILURE;
    }

    public boolean isGraymailSuppressed() {
        return this == GRAYMAIL_SUPPRESSED;
    }

    public boolean isSuccess() {
        return category == ResultCategory.SUCCESS;
    }

    public boolean isFatalError() {
        return category == ResultCategory.FATAL_ERROR;
    }

    public boolean isRetryableFailure() {
        return category == ResultCategory.RETRYABLE_FAILURE;
    }

    /**
     * The method compares whole arrays, so it returns null for an array of any length other than
     * one or for a byte that no constant uses. The lookup is a linear scan over all constants.
     */
    public static SendResult fromBytes(byte[] bytes) {
        for (SendResult result : SendResult.values()) {
            if (Arrays.equals(result.getBytes(), bytes)) {
                return result;
            }
        }

        return null;
    }

    /**
     * This enum is package-private, so callers outside the package classify results through the
     * is* methods; the lone semicolon after the last constant is legal.
     */
    enum ResultCategory {
        SUCCESS,
        RETRYABLE_FAILURE,
        IGNORABLE_FAILURE,
        FATAL_ERROR,

        ;
    }
}
