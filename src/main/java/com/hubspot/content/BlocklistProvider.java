/*
 * Enumerates blocklist sources plus UNKNOWN and TRUNCATE; declaration order fixes each constant's
 * ordinal() and its position in values().
 */
package com.hubspot.content;

public enum BlocklistProvider {
    AOL,
    BARRACUDA,
    CASA,
    CLOUDMARK,
    FACEBOOK,
    INVALUEMENT,
    LASHBACK,
    MAIL_BLACKLIST,
    MANITU,
    MICROSOFT,
    PSBL,
    SORBS,
    SPAM_CANNIBAL,
    SPAM_COP,
    SPAMHAUS,
    SPAM_RATS,
    TRUNCATE,
    UCEPROTECT,
    UNKNOWN,
    WPBL,
    SPAMRL,
    MIMECAST,
    LOCAWEB,
    ;
}
