/*
 * Issues a token for a user id and checks token and user pairs.
 */
package com.hubspot.content;

public interface PasswordTokenChecker
{
    String generateToken(int userId);

    boolean isValidToken(String token, int userId);
}
