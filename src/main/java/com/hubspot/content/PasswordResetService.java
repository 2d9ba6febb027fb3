/*
 * Thin front over two stores for password resets. One service sends reset emails and keeps reset
 * and usage records per user id, and a key-value store holds values under emails and tokens.
 * buildResetUrl fills the configured URL pattern with the encoded email and token.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.Optional;

public class PasswordResetService {
  private final KeyValueStore passwordClient;
  private final PasswordResetService2 resetClient;
  private final Value2<String> resetUrl;

  @Inject
  public PasswordResetService(
      final KeyValueStore passwordClient,
      final PasswordResetService2 resetClient,
      @Named("passwords.reset.url") final Value2<String> resetUrl
  ) {
    this.passwordClient = passwordClient;
    this.resetClient = resetClient;
    this.resetUrl = resetUrl;
  }

  public void sendReset(final String email, final PasswordResetType type, final Optional<String> resetRequestedFromHubIp) {
    resetClient.sendPasswordResetEmail(email, type, resetRequestedFromHubIp);
  }

  public String getResetToken(final String email) {
    // Reads the value stored under the email key, which this class treats as the reset token.
    return passwordClient.getValue(email);
  }


  public String buildResetUrl(final String email, final String token) {
    // The pattern receives the encoded email as its first argument and the encoded token as its
    // second, so its placeholders must follow that order.
    return String.format(resetUrl.get(), UrlCodec.encode(email), UrlCodec.encode(token));
  }

  public boolean verifyPassword(final String token, final String password) {
    return passwordClient.isMatching(token, password);
  }

  public void setPassword(final String token, final String password) {
    passwordClient.putValue(token, password);
  }

  public Collection<PasswordReset> listResets(final int uid) {
    return resetClient.findPasswordResets(uid);
  }

  public Collection<PasswordInvalidation> listPendingResets(final int uid) {
    return resetClient.findUsageRecords(uid);
  }

  public void saveReset(final PasswordInvalidation reset) {
    resetClient.saveUsageRecord(reset);
  }
}
