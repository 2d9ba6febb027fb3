/*
 * Outcome of validating one email address, built through chained setters on a builder that also
 * implements the interface, so the builder a factory returns is read directly through the getters.
 * The four static factories preset the common flag combinations over the builder's defaults, and
 * callers add messages, a suggestion or a retry delay afterwards. Jackson writes it with null
 * fields left out and ignores unknown properties on read.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonView;
import com.google.common.base.Optional;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public interface EmailValidationResult extends BuilderSource<EmailValidationResult.EmailValidationResultBuilder> {

  public static EmailValidationResultBuilder failure(String email) {
    return new EmailValidationResultBuilder().setEmail(email).setSuccess(false);
  }

  public static EmailValidationResultBuilder success(String email) {
    return new EmailValidationResultBuilder().setEmail(email).setSuccess(true);
  }

  /**
   * Ignored counts as a success with ignore set, so code that checks only isSuccess treats it like
   * success(email).
   */
  public static EmailValidationResultBuilder ignored(String email) {
    return new EmailValidationResultBuilder().setEmail(email).setSuccess(true).setIgnore(true);
  }

  /**
   * Only skip is set, so success keeps its default of true: skipped("x") reads success=true,
   * skip=true, ignore=false.
   */
  public static EmailValidationResultBuilder skipped(String email) {
    return new EmailValidationResultBuilder().setEmail(email).setSkip(true);
  }

  public boolean isSuccess();
  public boolean isBlocked();

  public Optional<String> getErrorMessage();
  public Optional<String> getWarningMessage();
  public String getEmail();
  public Optional<String> getSuggestion();
  public boolean isIgnore();
  /**
   * These three properties carry a Jackson view; with a view active they are written only when it
   * is SubTypeMarker or a subtype, while with no view active they are written like the rest.
   */
  @JsonView(TypeMarkers.SubTypeMarker.class)
  public boolean isShortCircuit();
  @JsonView(TypeMarkers.SubTypeMarker.class)
  public boolean isSkip();
  @JsonView(TypeMarkers.SubTypeMarker.class)
  public Optional<Long> getRetryAfterSeconds();

  public static class EmailValidationResultBuilder extends EqualityBuilderBase<EmailValidationResult, EmailValidationResultBuilder> implements EmailValidationResult {
    /**
     * Defaults: a fresh builder reads as an unblocked success with no messages, suggestion or
     * retry delay.
     */
    private boolean success = true;
    private boolean blocked = false;
    private Optional<String> errorMessage = Optional.<String>absent();
    private Optional<String> warningMessage = Optional.<String>absent();
    private String email;
    private Optional<String> suggestion = Optional.<String>absent();
    private boolean ignore = false;
    private boolean shortCircuit = false;
    private boolean skip = false;
    private Optional<Long> retryAfterSeconds = Optional.<Long>absent();

    @Override
    public Optional<Long> getRetryAfterSeconds() {
      return retryAfterSeconds;
    }

    public EmailValidationResultBuilder setRetryAfterSeconds(Optional<Long> retryAfterSeconds) {
      this.retryAfterSeconds = retryAfterSeconds;
      return this;
    }

    @Override
    public boolean isSkip() {
      return skip;
    }

    public EmailValidationResultBuilder setSkip(boolean skip) {
      this.skip = skip;
      return this;
    }

    @Override
    public boolean isSuccess() {
      return success;
    }

    public EmailValidationResultBuilder setSuccess(boolean success) {
      this.success = success;
      return this;
    }

    @Override
    public boolean isBlocked() {
      return blocked;
    }

    public EmailValidationResultBuilder setBlocked(boolean blocked) {
      this.blocked = blocked;
      return this;
    }

    @Override
    public Optional<String> getErrorMessage() {
      return errorMessage;
    }

    /**
     * Wrapped with Optional.of, so a null message throws NullPointerException; once set, this
     * builder has no setter that clears it back to absent.
     */
    public EmailValidationResultBuilder setErrorMessage(String errorMessage) {
      this.errorMessage = Optional.of(errorMessage);
      return this;
    }

    @Override
    public Optional<String> getWarningMessage() {
      return warningMessage;
    }

    public EmailValidationResultBuilder setWarningMessage(String warningMessage) {
      this.warningMessage = Optional.of(warningMessage);
      return this;
    }

    @Override
    public String getEmail() {
      return email;
    }

    public EmailValidationResultBuilder setEmail(String email) {
      this.email = email;
      return this;
    }

    @Override
    public Optional<String> getSuggestion() {
      return suggestion;
    }

    /**
     * Unlike the message setters, this takes the Optional as given, so passing absent clears an
     * earlier suggestion.
     */
    public EmailValidationResultBuilder setSuggestion(Optional<String> suggestion) {
      this.suggestion = suggestion;
      return this;
    }

    @Override
    public boolean isIgnore() {
      return ignore;
    }

    public EmailValidationResultBuilder setIgnore(boolean ignore) {
      this.ignore = ignore;
      return this;
    }

    @Override
    public boolean isShortCircuit() {
      return shortCircuit;
    }

    public EmailValidationResultBuilder setShortCircuit(boolean shortCircuit) {
      this.shortCircuit = shortCircuit;
      return this;
    }
  }
}
