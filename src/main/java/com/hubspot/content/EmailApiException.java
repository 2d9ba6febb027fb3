/*
 * Base HTTP error for email operations, carrying a SendResult type and an EmailErrorEntity that
 * records the message, error type name, user-facing message and email address. Callers classify it
 * by status code and type: 412 counts as a failed precondition unless the type is
 * GRAYMAIL_SUPPRESSED, and 409 or 412 count as ignorable, which asIgnorable turns into a 202 copy
 * sharing the same error entity.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.seventeen.common.collect.ImmutableSet;

import java.net.HttpURLConnection;
import java.util.Set;

import javax.annotation.Nullable;

public class EmailApiException extends HttpException {

  protected static final int PRECONDITION_FAILED_CODE = 412;

  private static final Set<Integer> IGNORABLE_STATUS_CODES = ImmutableSet.of(HttpURLConnection.HTTP_CONFLICT,
                                                                             PRECONDITION_FAILED_CODE);
  private final SendResult errorType;
  private final String message;

  protected EmailApiException(int code, SendResult errorType, @Nullable String emailAddress, String userFacingMessage, String message) {
    super(code, message);
    // getMessage returns this field, so a null message reads back as an empty string, while the
    // superclass and the entity still receive the raw value.
    this.message = Strings.nullToEmpty(message);
    EmailErrorEntity entity = new EmailErrorEntity();
    entity.setMessage(message);
    this.errorType = errorType;
    // The type's name is read here, so building with a null errorType throws NullPointerException.
    entity.setErrorTypeName(errorType.name());
    entity.setUserMessage(userFacingMessage);
    entity.setEmailAddress(emailAddress);
    this.setErrorEntity(entity);
  }

  protected EmailApiException(int code, SendResult errorType, @Nullable String emailAddress, String message) {
    this(code, errorType, emailAddress, null, message);
  }

  protected EmailApiException(int code, SendResult errorType, @Nullable String emailAddress) {
    this(code, errorType, emailAddress, null, null);
  }

  @Override
  public String getMessage() {
    return message;
  }

  public boolean isGraymailSuppressed() {
    return (errorType != null && errorType == SendResult.GRAYMAIL_SUPPRESSED);
  }

  public boolean isPreconditionFailed() {
    // Example: a 412 of type GRAYMAIL_SUPPRESSED gives false, while a 412 of any other type gives
    // true.
    return getStatusCode() == PRECONDITION_FAILED_CODE && !isGraymailSuppressed();
  }

  public SendResult getErrorType() {
    return errorType;
  }

  public boolean isIgnorable() {
    return IGNORABLE_STATUS_CODES.contains(getStatusCode());
  }

  public HttpException asIgnorable() {
    if (isIgnorable()) {
      // The copy uses 202 so the failure reads as accepted; its entity is then replaced by the
      // original one, which restores the email address and user message this constructor leaves
      // out.
      EmailApiException ignorableException = new EmailApiException(HttpURLConnection.HTTP_ACCEPTED,
                                                                   getErrorType(),
                                                                   null,
                                                                   getMessage());
      ignorableException.setErrorEntity(getErrorEntity());
      return ignorableException;
    } else {
      return this;
    }
  }
}
