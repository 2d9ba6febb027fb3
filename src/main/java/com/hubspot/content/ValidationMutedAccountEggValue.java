/*
 * Account id and expiry date, read by both muted-account value types and their builders.
 */
package com.hubspot.content;

public interface ValidationMutedAccountEggValue {

    long getAccountId();

    long getExpiresDate();
}
