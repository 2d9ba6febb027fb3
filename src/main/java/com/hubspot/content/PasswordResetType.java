/*
 * Three kinds of password reset, carried by reset email requests.
 */
package com.hubspot.content;

public enum PasswordResetType
{
    MARKETING,
    SIDEKICK,
    LEADIN
}
